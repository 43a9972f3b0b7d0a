/*
 * Holds a list of image URLs and an ImageCycleViews. Only a call to getInstance pushes the list
 * into the view, and it returns the same object.
 */
package cn.evrolix.util;

import java.util.List;

import android.app.Activity;
import android.content.SharedPreferences;

import cn.evrolix.view.ImageCycleViews;

/** 把图片地址交给轮播控件 */
public class BannerUtil {

	private List<String> urls;
	private ImageCycleViews view;

	public BannerUtil(List<String> urls, ImageCycleViews view, SharedPreferences sp,
			Activity activity) {
		this.urls = urls;
		this.view = view;
	}

	public BannerUtil getInstance() {
		view.setImages(urls);
		return this;
	}
}
