/*
 * String and device helpers. They add separators to phone numbers, yyyyMMdd dates and HHmmss
 * times, read the clock in those formats, shift a date by a number of days, check for an active
 * network and colour the status bar.
 */
package cn.evrolix.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class CommUtil {

	/** 13812345678 -> 138-1234-5678 */
	public static String addBarToMobile(String mobile) {
		// A null number, or one shorter than 11 characters, is returned unchanged; a longer one
		// keeps everything after position 7 in its last group.
		if (mobile == null || mobile.length() < 11)
			return mobile;
		return mobile.substring(0, 3) + "-" + mobile.substring(3, 7) + "-" + mobile.substring(7);
	}

	/** 状态栏颜色 */
	public static void TitleBar(Context context, int colorRes) {
		// The status bar colour needs API 21 and an Activity window; otherwise the call does
		// nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && context instanceof Activity) {
			((Activity) context).getWindow().setStatusBarColor(
					context.getResources().getColor(colorRes));
		}
	}

	public static String getTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/** 20161005 -> 2016-10-05 */
	public static String addBarToDateString(String date) {
		// Needs at least eight characters; shorter input throws StringIndexOutOfBoundsException.
		return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
	}

	/** 235959 -> 23:59:59 */
	public static String addColonToTimeString(String time) {
		return time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as not connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 今天 yyyyMMdd */
	public static String getDate() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	/** date (yyyyMMdd) 前后移 days 天 */
	public static String getNextDate(String date, int days) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		Calendar c = Calendar.getInstance();
		try {
			// A date that does not parse is returned as given. Calendar carries over months and
			// years, so 20160301 with -1 gives 20160229.
			c.setTime(f.parse(date));
		} catch (Exception e) {
			return date;
		}
		c.add(Calendar.DAY_OF_MONTH, days);
		return f.format(c.getTime());
	}
}
