/*
 * Network check that only delegates to CommUtil.isConnected.
 */
package cn.evrolix.util;

import android.content.Context;

public class HttpUtils {

	public static boolean isNetWork(Context context) {
		return CommUtil.isConnected(context);
	}
}
