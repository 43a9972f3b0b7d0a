package cn.evrolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import com.sun.net.httpserver.HttpServer;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.evrolix.activity.FanyongCxActivity;
import cn.evrolix.activity.FenxiangshouyiActivity;
import cn.evrolix.activity.LoginActivity;
import cn.evrolix.activity.RebateOutActivity;
import cn.evrolix.activity.Test1Activity;
import cn.evrolix.util.Constants;

public class RebateTest extends RunsApp {

	private Test1Activity list;
	private int changes;

	@Test
	public void rebateScreenShowsStoredAmountsAndOpensItsScreens() {
		signIn("M0001", "13812345678", "S0001").edit().putString("nowRebateAmt", "2.05")
				.putString("yestdayRebateAmt", "3.00").putString("RATE_avlBal", "88.80")
				.putString("totRebateAmt", "26.49").commit();
		FenxiangshouyiActivity a = start(FenxiangshouyiActivity.class, null);
		assertEquals("2.05", text(a.findViewById(R.id.tv_balance_money)));
		assertEquals("3.00", text(a.findViewById(R.id.tv_income_money)));
		assertEquals("88.80", text(a.findViewById(R.id.tv_tx_money)));
		assertEquals("26.49", text(a.findViewById(R.id.tv_lj_income)));
		tap(a.findViewById(R.id.btn_fy_withdraw));
		assertEquals(RebateOutActivity.class.getName(), started().getComponent().getClassName());
		tap(a.findViewById(R.id.tv_right));
		assertEquals(FanyongCxActivity.class.getName(), started().getComponent().getClassName());
		tap(a.findViewById(R.id.button1));
		assertTrue(a.isFinishing());
	}

	@Test
	public void withdrawableShowsZeroWhenNoneStored() {
		signIn("M0001", "13812345678", "S0001");
		FenxiangshouyiActivity a = start(FenxiangshouyiActivity.class, null);
		assertEquals("0.00", text(a.findViewById(R.id.tv_tx_money)));
	}

	@Test
	public void queryFormOpensDetailListThatRefreshesAndPagesOn() throws Exception {
		signIn("M0001", "13812345678", "S0001");
		FanyongCxActivity form = start(FanyongCxActivity.class, null);
		tap(form.findViewById(R.id.btn_query));
		Intent i = started();
		String begin = day(30), end = day(0);
		assertEquals(begin, i.getStringExtra("fy_begin"));
		assertEquals(end, i.getStringExtra("fy_end"));
		assertEquals("", i.getStringExtra("fy_jyzt"));
		assertEquals("全部", i.getStringExtra("fy_bankName"));
		open(i, 10);
		assertEquals("收益金额:26.49元     收益笔数:14", text(list.findViewById(R.id.tv_money)));
		assertEquals("开始时间:" + begin + "        结束时间:" + end, text(list.findViewById(R.id.tv_time)));
		list.onRefresh();
		idle();
		await(10);
		idle();
		ScrollView content = (ScrollView) list.findViewById(R.id.listView_fanyong).getParent().getParent();
		content.scrollTo(0, content.getChildAt(0).getHeight());
		swipeUp();
		idle();
		await(14);
	}

	@Test
	public void levelButtonsReloadTheListsDatesAndLaterEmptyPageToasts() throws Exception {
		signIn("M0001", "13812345678", "S0001");
		FanyongCxActivity form = start(FanyongCxActivity.class, null);
		tap(form.findViewById(R.id.tv_begin));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		LocalDate d = LocalDate.now().minusDays(10);
		picker.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
		tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		tap(form.findViewById(R.id.btn_query));
		open(started(), 8);
		tap(list.findViewById(R.id.yi_yh));
		await(5);
		assertEquals("收益金额:9.27元     收益笔数:5", text(list.findViewById(R.id.tv_money)));
		tap(list.findViewById(R.id.dj_yh));
		await(3);
		assertEquals("收益金额:5.44元     收益笔数:3", text(list.findViewById(R.id.tv_money)));
		tap(list.findViewById(R.id.rd_dl));
		await(8);
		list.onLoad();
		idle();
		await(8);
		assertEquals("已无更多记录!", ShadowToast.getTextOfLatestToast());
		list.findViewById(R.id.yi_yh).performClick(); // at once another level: its rows alone
		tap(list.findViewById(R.id.dj_yh));
		await(3);
	}

	@Test
	public void failedOrEmptyQueriesTellTheUser() throws Exception {
		signIn("M0001", "13812345678", "S0001");
		open(dates(day(4), day(4)), 0);
		assertEquals("还没有返佣记录", ShadowToast.getTextOfLatestToast());
		Constants.server_host = "http://127.0.0.1:1";
		open(dates(day(30), day(0)), 0);
		assertEquals("获取信息异常!", ShadowToast.getTextOfLatestToast());
		HttpServer odd = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		odd.createContext("/", ex -> {
			byte[] b = "{\"respCode\":\"000\",\"respDesc\":\"成功\",\"totalNum\":\"\",\"totalRebateAmt\":\"0\"}"
					.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		odd.start();
		Constants.server_host = "http://127.0.0.1:" + odd.getAddress().getPort();
		open(dates(day(30), day(0)), 0); // an empty totalNum ends the query
		assertEquals("", ShadowToast.getTextOfLatestToast());
		odd.stop(0);
		Constants.server_host = server.url();
		signIn("M0009", "13800000000", "S0009");
		open(dates(day(30), day(0)), 0);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		tap(alert.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(list.isFinishing());
	}

	private void open(Intent i, int rows) throws Exception {
		list = start(Test1Activity.class, i);
		changes = 0;
		((ListView) list.findViewById(R.id.listView_fanyong)).getAdapter()
				.registerDataSetObserver(new DataSetObserver() {
					public void onChanged() {
						changes++;
					}
				});
		waitFor(() -> count() == rows && text(list.findViewById(R.id.tv_money)).length() > 0);
		changes = 0;
	}

	/** Waits for the list's next reload and checks its row count. */
	private void await(int rows) throws Exception {
		waitFor(() -> changes > 0);
		changes = 0;
		assertEquals(rows, count());
	}

	private int count() {
		return ((ListView) list.findViewById(R.id.listView_fanyong)).getAdapter().getCount();
	}

	private void swipeUp() {
		long t = SystemClock.uptimeMillis();
		android.view.View v = list.findViewById(R.id.swipe_container);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	private static Intent dates(String begin, String end) {
		return new Intent().putExtra("fy_begin", begin).putExtra("fy_end", end).putExtra("fy_jyzt", "")
				.putExtra("fy_bankName", "全部");
	}

	private static String day(int ago) {
		return LocalDate.now().minusDays(ago).format(DateTimeFormatter.BASIC_ISO_DATE);
	}

	private static String text(android.view.View v) {
		return ((TextView) v).getText().toString();
	}
}
