/*
 * Pull-to-refresh layout that also calls onLoad once when the finger lifts after an upward drag
 * longer than the touch slop while the content cannot scroll further down. isLoading blocks repeat
 * loads until the owner calls setLoading(false).
 */
package cn.evrolix.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/** 下拉刷新, 并在内容到底后上拉时加载更多 */
public class RefreshLayout extends SwipeRefreshLayout {

	public interface OnLoadListener {
		void onLoad();
	}

	private OnLoadListener mOnLoadListener;
	private boolean isLoading;
	private final int mTouchSlop;
	private float mDownY;

	public RefreshLayout(Context context) {
		this(context, null);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mOnLoadListener = listener;
	}

	public void setLoading(boolean loading) {
		isLoading = loading;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			View child = getContent();
			// Example: a finger down at y 500 and up at y 480 with a slop of 8 is a 20 px upward
			// swipe, so it loads unless a load or a refresh is already running.
			if (mOnLoadListener != null && !isLoading && !isRefreshing()
					&& mDownY - event.getY() > mTouchSlop && child != null
					&& !child.canScrollVertically(1)) {
				isLoading = true;
				mOnLoadListener.onLoad();
			}
			break;
		}
		// The event still goes to SwipeRefreshLayout, so normal scrolling and pull-to-refresh keep
		// working.
		return super.dispatchTouchEvent(event);
	}

	// 内容控件 (SwipeRefreshLayout 自己的圆圈是个 ImageView)
	private View getContent() {
		for (int i = 0; i < getChildCount(); i++) {
			if (!(getChildAt(i) instanceof ImageView))
				return getChildAt(i);
		}
		return null;
	}
}
