// Stand-in for XBanner: only the view type and its adapter interface are used.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class XBanner extends FrameLayout {
	public interface XBannerAdapter {
		void loadBanner(XBanner banner, Object model, View view, int position);
	}

	public XBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
