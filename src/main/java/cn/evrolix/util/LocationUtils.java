/*
 * Static coordinates shared across the app and filled by MainAct, plus a device-id lookup that
 * turns a null id, or any error such as a missing permission, into "".
 */
package cn.evrolix.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class LocationUtils {

	// 最近一次的位置 (MainAct 填写)
	public static double latitude, longitude;

	/** 设备号; 系统不给时为 "" */
	public static String TelephonyMgr(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			return id == null ? "" : id;
		} catch (Throwable e) {
			return "";
		}
	}
}
