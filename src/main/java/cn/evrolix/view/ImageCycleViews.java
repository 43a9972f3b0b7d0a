/*
 * Horizontal strip that replaces all its children with one ImageView per URL, each loaded through
 * the shared ImageLoader that App initialises.
 */
package cn.evrolix.view;

import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

/** 横排显示给它的图片 */
public class ImageCycleViews extends LinearLayout {

	public ImageCycleViews(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImages(List<String> urls) {
		removeAllViews();
		for (String url : urls) {
			ImageView iv = new ImageView(getContext());
			// A width of 0 with weight 1 splits the row evenly: three URLs get a third each.
			addView(iv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			ImageLoader.getInstance().displayImage(url, iv);
		}
	}
}
