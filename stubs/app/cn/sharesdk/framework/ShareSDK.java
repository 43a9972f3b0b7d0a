// Stand-in for ShareSDK: keeps the application context and hands out platforms (friends and
// moments alike hand the share to the WeChat app).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	static Context context;

	public static void initSDK(Context c) {
		context = c.getApplicationContext();
	}

	public static Platform getPlatform(String name) {
		return new Platform();
	}
}
