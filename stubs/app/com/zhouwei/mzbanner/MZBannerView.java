// Stand-in for MZBanner: a ViewPager of the holders' views that turns by itself after start()
// and reports the position of a tapped page.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.List;

public class MZBannerView extends FrameLayout {
	public interface BannerPageClickListener {
		void onPageClick(View view, int position);
	}

	/**
	 * The interval is fixed in this stub; MZBanner's own view lets it be changed with
	 * setDelayedTime.
	 */
	private static final int DELAY = 3000;
	private final ViewPager pager;
	private final Handler handler = new Handler();
	private BannerPageClickListener listener;
	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			int n = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
			if (n > 1)
				pager.setCurrentItem((pager.getCurrentItem() + 1) % n);
			handler.postDelayed(this, DELAY);
		}
	};

	public MZBannerView(Context context) {
		this(context, null);
	}

	public MZBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setBannerPageClickListener(BannerPageClickListener l) {
		listener = l;
	}

	public <T, VH extends MZViewHolder<T>> void setPages(final List<T> datas,
			final MZHolderCreator<VH> creator) {
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return datas.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				VH holder = creator.createViewHolder();
				View view = holder.createView(getContext());
				holder.onBind(getContext(), position, datas.get(position));
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.onPageClick(v, position);
					}
				});
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	public void start() {
		handler.removeCallbacks(turn);
		handler.postDelayed(turn, DELAY);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(turn);
		super.onDetachedFromWindow();
	}
}
