/*
 * Flipper that replaces its children with one single-line TextView per string and shows them in
 * turn every three seconds. Calling it again restarts with the new list.
 */
package cn.evrolix.view;

import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.ViewFlipper;

/** 一行一行轮流显示 */
public class MarqueeView extends ViewFlipper {

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startWithList(List<String> lines) {
		removeAllViews();
		for (String line : lines) {
			TextView tv = new TextView(getContext());
			tv.setSingleLine();
			tv.setText(line);
			addView(tv);
		}
		setFlipInterval(3000);
		startFlipping();
	}
}
