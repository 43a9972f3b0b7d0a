package cn.evrolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.evrolix.http.HttpRequest;
import cn.evrolix.util.CommUtil;
import cn.evrolix.util.Constants;
import cn.evrolix.view.RefreshLayout;

public class RulesTest extends RunsApp {

	private int loads;

	@Test
	public void commUtilFormatsMobilesDatesAndTimes() {
		assertEquals("138-1234-5678", CommUtil.addBarToMobile("13812345678"));
		assertEquals("1381234", CommUtil.addBarToMobile("1381234"));
		assertEquals("2016-10-05", CommUtil.addBarToDateString("20161005"));
		assertEquals("23:59:59", CommUtil.addColonToTimeString("235959"));
		assertEquals("20160806", CommUtil.getNextDate("20161005", -60));
		assertEquals("20170101", CommUtil.getNextDate("20161231", 1));
		assertEquals("20160229", CommUtil.getNextDate("20160301", -1));
	}

	@Test
	public void httpRequestFailuresGiveTheSentinelOrThrow() throws Exception {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("merId", "M0001");
		assertEquals("999999", HttpRequest.getResponse("http://127.0.0.1:1/queryMerInfo", p));
		assertEquals("999999", HttpRequest.getResponse(server.url() + "/nothing", p));
		assertTrue(HttpRequest.getShortConnection("http://example.org/a?b=c").startsWith(server.url() + "/s/"));
		shortLinkFails("");
		Constants.server_host = "http://127.0.0.1:1";
		shortLinkFails("http://example.org/a");
	}

	@Test
	public void refreshLayoutLoadsOnceOnPullUpWhileIdle() {
		Context c = RuntimeEnvironment.getApplication();
		RefreshLayout r = new RefreshLayout(c);
		r.addView(new View(c));
		r.setOnLoadListener(() -> loads++);
		swipe(r, 100, 500);
		assertEquals(0, loads);
		swipe(r, 500, 100);
		swipe(r, 500, 100);
		assertEquals(1, loads);
		r.setLoading(false);
		r.setRefreshing(true);
		swipe(r, 500, 100);
		assertEquals(1, loads);
		r.setRefreshing(false);
		swipe(r, 500, 100);
		assertEquals(2, loads);
		RefreshLayout more = new RefreshLayout(c);
		more.addView(new View(c) {
			public boolean canScrollVertically(int direction) {
				return true;
			}
		});
		more.setOnLoadListener(() -> loads++);
		swipe(more, 500, 100);
		assertEquals(2, loads);
	}

	private static void shortLinkFails(String url) {
		try {
			HttpRequest.getShortConnection(url);
			fail();
		} catch (Exception expected) {
		}
	}

	private static void swipe(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, to, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
	}
}
