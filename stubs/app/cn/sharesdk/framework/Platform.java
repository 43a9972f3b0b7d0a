// Stand-in for ShareSDK: a platform hands the title, text and link to the WeChat app
// (package com.tencent.mm) as an ACTION_SEND text; without WeChat it reports onError.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {
	public static final int SHARE_WEBPAGE = 4;
	static final int ACTION_SHARE = 9;
	static final String WECHAT = "com.tencent.mm";
	private PlatformActionListener listener;

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public void share(ShareParams p) {
		Context c = ShareSDK.context;
		try {
			c.getPackageManager().getPackageInfo(WECHAT, 0);
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.setPackage(WECHAT);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra(Intent.EXTRA_SUBJECT, p.title);
			i.putExtra(Intent.EXTRA_TEXT, p.text + " " + p.url);
			c.startActivity(i);
		} catch (Exception e) {
			if (listener != null)
				listener.onError(this, ACTION_SHARE, e);
			return;
		}
		if (listener != null)
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
	}

	public static class ShareParams {
		String title, text, url;

		public void setShareType(int type) {
		}

		public void setTitle(String s) {
			title = s;
		}

		public void setText(String s) {
			text = s;
		}

		public void setUrl(String s) {
			url = s;
		}

		public void setImageData(Bitmap b) {
		}
	}
}
