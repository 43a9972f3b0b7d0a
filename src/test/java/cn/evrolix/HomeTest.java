/*
 * Robolectric tests of the home tab of MainAct, run against what the server at server.url()
 * returns. Most tests call home, which signs in, starts MainAct, waits until the reward ticker has
 * lines, then drains started launches so each check sees only its own. The tests cover the
 * preferences written by the account load, the sign-in redirect for an unknown merchant, the
 * toasts on failure and on a missing network, the banner, marquee and ticker contents, and which
 * screen and url each home or pager entry opens.
 */
package cn.evrolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import cn.evrolix.activity.*;
import cn.evrolix.fragment.Fragment_one;
import cn.evrolix.fragment.Fragment_two;
import cn.evrolix.fragment.MainT3Fragment;
import cn.evrolix.fragment.SelectFragment1;
import cn.evrolix.util.Constants;
import cn.evrolix.util.FirstEvent;
import cn.evrolix.view.MarqueeView;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

public class HomeTest extends RunsApp {

	/**
	 * Prefix of the entry urls after server_host; opens appends the row's extSysId, so "0001" ends
	 * the url in extSysId=0001.
	 */
	private static final String LOGIN = "/extSysLogin?agentId=0001&merId=M0001&extSysId=";
	private MainAct main;

	@Test
	public void homeLoadsTheAccountIntoThePreferences() throws Exception {
		home("M0001", "13812345678", "S0001");
		String[][] want = { { "totalNum", "2" }, { "merName", "张三便利店" }, { "merType", "A" },
				{ "isAuthentication", "S" }, { "isBus", "Y" }, { "PAY0_avlBal", "1134.56" },
				{ "RATE_avlBal", "88.80" }, { "JF00_avlBal", "500.00" }, { "nowRebateAmt", "2.05" },
				{ "yestdayRebateAmt", "3.00" }, { "totRebateAmt", "26.49" } };
		for (String[] kv : want)
			assertEquals(kv[0], kv[1], prefs().getString(kv[0], null));
	}

	@Test
	public void anUnknownMerchantIsSentToSignIn() throws Exception {
		signIn("M0009", "13800000000", "S0009");
		main = start(MainAct.class, null);
		waitFor(() -> ShadowDialog.getShownDialogs().size() == 2); // one per account load
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName()); // messages
		// started() hands out each launch only once, so this null shows that nothing else started
		// before the dialog is tapped.
		assertNull(started());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("登录已失效，请重新登录", shadowOf(d).getMessage().toString());
		assertEquals("重新登录", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Only tapping the dialog's button opens sign-in again, finishes MainAct and leaves no
		// merName stored.
		tap(d.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertFalse(prefs().contains("merName"));
		// The reward request still completes, either with ticker lines or with the failure toast.
		waitFor(() -> reward().getChildCount() > 0 || ShadowToast.showedToast("数据请求失败"));
	}

	@Test
	public void anUnknownMerchantWhoLeftHomeIsStillSentToSignIn() throws Exception {
		signIn("M0009", "13800000000", "S0009");
		List<Runnable> held = new ArrayList<>();
		// Background tasks are held here instead of run, so the tab can change before any reply
		// arrives.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		main = start(MainAct.class, null);
		tap(main.findViewById(R.id.main_t2)); // home left before its answers come
		// The size is read on every pass, so tasks queued while held ones run are run too.
		for (int i = 0; i < held.size(); i++)
			held.get(i).run();
		idle();
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName()); // messages
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aFailedServerIsToldAndKeepsTheStoredAccount() throws Exception {
		signIn("M0001", "13812345678", "S0001").edit().putString("PAY0_avlBal", "1.00").commit();
		// Port 1 on loopback refuses connections, so every request returns "999999".
		Constants.server_host = "http://127.0.0.1:1";
		main = start(MainAct.class, null);
		waitFor(() -> ShadowToast.showedToast("请检查网络") // posters
				&& ShadowToast.showedToast("999999") // messages: the failure body as respDesc
				&& ShadowToast.showedToast("数据请求失败")); // rewards, the last task
		// Once all three toasts have shown, the stored balance and merId are still the values from
		// before the start.
		assertEquals("1.00", prefs().getString("PAY0_avlBal", null));
		assertEquals("M0001", prefs().getString("merId", null));
	}

	@Test
	public void withoutNetworkHomeSaysSoAndIgnoresPosterTaps() throws Exception {
		// Without an active network, CommUtil.isConnected returns false.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		home("M0001", "13812345678", "S0001");
		assertTrue(ShadowToast.showedToast("您当前手机没有网络"));
		assertEquals("", marquee().getText().toString()); // no message query
		waitFor(() -> banner().getAdapter() != null);
		assertNull(poster(0));
	}

	@Test
	public void postersFillTheBannerAndOpenTheirScreens() throws Exception {
		home("M0001", "13812345678", "S0001");
		waitFor(() -> banner().getAdapter() != null);
		// Four posters, checked in banner order: two screens, a share page built from the
		// signed-in ids, and a page on the server.
		assertEquals(4, banner().getAdapter().getCount());
		assertEquals(Statistics_Activity.class.getName(), poster(0).getComponent().getClassName());
		assertEquals(RebateOutActivity.class.getName(), poster(1).getComponent().getClassName());
		Intent share = poster(2);
		assertEquals(WebViewMoretwoActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(server.url() + "/createTgQrCode?agentId=0001&merId=M0001&loginId=13812345678&appId=0001",
				share.getStringExtra("url"));
		Intent link = poster(3);
		assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
		assertEquals(server.url() + "/page/activity.html", link.getStringExtra("url"));
	}

	@Test
	public void messagesOfTheLastSixtyDaysRunInTheMarquee() throws Exception {
		home("M0001", "13812345678", "S0001");
		assertEquals("今日收益已到账，请注意查收。系统将于本周日凌晨升级维护。分享推广码，邀请好友得奖励。欢迎使用，祝您生意兴隆！",
				marquee().getText().toString());
	}

	@Test
	public void rewardsTurnInTheTicker() throws Exception {
		home("M0001", "13812345678", "S0001");
		// The two lines show nowRebateAmt 2.05 and totRebateAmt 26.49 from the account load.
		assertEquals(2, reward().getChildCount());
		assertEquals("今日奖励:2.05元", ((TextView) reward().getChildAt(0)).getText().toString());
		assertEquals("历史奖励：26.49元", ((TextView) reward().getChildAt(1)).getText().toString());
		tap(main.findViewById(R.id.main_t2));
		tap(main.findViewById(R.id.main_t3)); // back home: the ticker starts afresh
		waitFor(() -> reward().getChildCount() > 0);
		// The new home fragment starts its ticker empty, so there are still two lines rather than
		// four.
		assertEquals(2, reward().getChildCount());
	}

	@Test
	public void homeEntriesOpenTheirScreens() throws Exception {
		home("M0001", "13812345678", "S0001");
		// Each row is {view id, screen, extSysId}; a null extSysId means the url extra is not
		// checked.
		Object[][] table = { { R.id.xsf_home_iv_xiaoxi, PushMessageActivity.class, null },
				{ R.id.xsf_home_iv_saoma, Payee_activity.class, null },
				{ R.id.xsf_home_tv_yue, Statistics_Activity.class, null },
				{ R.id.xsf_home_tv_fanyong, FenxiangshouyiActivity.class, null },
				{ R.id.xsf_home_tv_gulijin, WebcpViewActivity.class, "0040" },
				{ R.id.xsf_home_tv_chongzhi, WebViewActivity.class, "0001" },
				{ R.id.xsf_home_tv_fenxiang, FenXiangActivity.class, null },
				{ R.id.xsf_home_tv_caipiao, WebcpViewActivity.class, "0032&appType=android" },
				{ R.id.xsf_home_tv_xykhuankuan, WebViewActivity.class, "0012" },
				{ R.id.xsf_home_tv_zijijie, WebViewActivity.class, "0020" },
				{ R.id.xsf_home_tv_xykshenqing, WebViewActivity.class, "0035" },
				{ R.id.xsf_home_tv_heikeji, WebcpViewActivity.class, "0042&appType=android" } };
		opens(main.findViewById(android.R.id.content), table);
		// This entry starts no screen; it switches MainAct to its first tab, so SelectFragment1
		// fills the content and main_t1 is selected.
		tap(main.findViewById(R.id.xsf_home_iv_kuaijie));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof SelectFragment1);
		assertTrue(main.findViewById(R.id.main_t1).isSelected());
	}

	@Test
	public void scanNeedsASettledMerchant() throws Exception {
		home("M0002", "13987654321", "S0002");
		tap(main.findViewById(R.id.xsf_home_iv_saoma));
		assertEquals("进行商家入驻，方可使用", ShadowToast.getTextOfLatestToast());
		assertNull(started());
	}

	@Test
	public void firstEventThreeReloadsTheAccount() throws Exception {
		home("M0001", "13812345678", "S0001");
		FragmentManager fm = main.getSupportFragmentManager();
		Fragment f = fm.findFragmentById(R.id.main_content);
		// Detaching and then attaching rebuilds the home view on the same fragment before the
		// event is posted.
		fm.beginTransaction().detach(f).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(f).commit(); // the home view is made again
		fm.executePendingTransactions();
		waitFor(() -> reward().getChildCount() > 0);
		// merName is removed first, so only a reload caused by the event can write it back.
		prefs().edit().remove("merName").commit();
		EventBus.getDefault().post(new FirstEvent("3"));
		waitFor(() -> "张三便利店".equals(prefs().getString("merName", null)));
	}

	@Test
	public void pagerEntriesOpenTheirScreensAndDotsFollow() throws Exception {
		signIn("M0001", "13812345678", "S0001").edit().putString("isAuthentication", "S").commit();
		// Passing a null merId skips signing in again, keeping the isAuthentication of S stored
		// just above.
		home(null, null, null);
		Object[][] one = { { R.id.main_yue, Statistics_Activity.class, null },
				{ R.id.main_fanyong, EarningPowerAcitivty.class, null },
				{ R.id.main_jifen, ScoreDetailsAcitivty.class, null },
				{ R.id.main_zhuanzhang, PayListActivity.class, null },
				{ R.id.main_jifenshangcheng, WebViewActivity.class, "0001" },
				{ R.id.main_yiyuanduobao, WebViewActivity.class, "0020" },
				{ R.id.main_zhuanzhang1, WebViewActivity.class, "0012" },
				{ R.id.main_huankuan1, MyToZhuanZhangActivity.class, null } };
		opens(page(Fragment_one.class).getView(), one);
		tap(page(Fragment_one.class).getView().findViewById(R.id.main_chongzhi));
		assertEquals("http://m.51credit.com/mp/cc.html", started().getStringExtra("url"));

		ViewGroup dots = (ViewGroup) main.findViewById(R.id.ll);
		// The dot for the current page is the disabled one; moving to page 1 swaps which dot is
		// disabled.
		assertFalse(dots.getChildAt(0).isEnabled());
		assertTrue(dots.getChildAt(1).isEnabled());
		((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(1);
		idle();
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(1).isEnabled());

		View two = page(Fragment_two.class).getView();
		tap(two.findViewById(R.id.main_1));
		Intent chat = started();
		assertEquals(MQConversationActivity.class.getName(), chat.getComponent().getClassName());
		// The chat screen gets the login id with dashes as customizedId and the merchant name
		// under "name" in clientInfo.
		assertEquals("138-1234-5678", chat.getStringExtra("customizedId"));
		assertEquals("张三便利店", ((Map<?, ?>) chat.getSerializableExtra("clientInfo")).get("name"));
		opens(two, new Object[][] { { R.id.main_2, WebViewActivity.class, "0000" } });
	}

	@Test
	public void loansNeedAVerifiedAccount() throws Exception {
		home("M0002", "13987654321", "S0002"); // the server says A
		for (String status : new String[] { "A", "F", "I" }) {
			prefs().edit().putString("isAuthentication", status).commit();
			tap(main.findViewById(R.id.main_t2));
			tap(main.findViewById(R.id.main_t3)); // a new home page reads the status
			waitFor(() -> reward().getChildCount() > 0);
			// The toasts are reset so the assertion reads only the toast caused by this tap.
			ShadowToast.reset();
			tap(page(Fragment_one.class).getView().findViewById(R.id.main_yiyuanduobao));
			assertEquals(status, "只有实名通过才可以贷款，请去实名！", ShadowToast.getTextOfLatestToast());
			assertNull(started());
		}
	}

	/** Starts MainAct signed in (merId null: already signed in) and waits for the last home request. */
	private void home(String merId, String loginId, String sessionId) throws Exception {
		if (merId != null)
			signIn(merId, loginId, sessionId);
		main = start(MainAct.class, null);
		waitFor(() -> reward().getChildCount() > 0);
		// Drains the launches made while loading, so later started() calls return only launches
		// caused by the test's own taps.
		while (started() != null)
			;
	}

	/** Taps each {view id, screen, extSysId or null} in root and checks the screen opened. */
	private static void opens(View root, Object[][] table) {
		for (Object[] row : table) {
			tap(root.findViewById((Integer) row[0]));
			Intent i = started();
			assertEquals(((Class<?>) row[1]).getName(), i.getComponent().getClassName());
			// The expected url is built from server_host, so it follows whatever server_host
			// currently holds.
			if (row[2] != null)
				assertEquals(Constants.server_host + LOGIN + row[2], i.getStringExtra("url"));
		}
	}

	private Fragment page(Class<? extends Fragment> type) {
		Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
		// The pager's pages are child fragments of the home fragment that sits in main_content.
		for (Fragment f : ((MainT3Fragment) home).getChildFragmentManager().getFragments())
			if (type.isInstance(f))
				return f;
		throw new AssertionError(type + " not in the pager");
	}

	/** Taps banner page i and returns what it opened. */
	private Intent poster(int i) {
		// instantiateItem builds the page view for index i, and tapping that view runs its click
		// handler.
		tap((View) banner().getAdapter().instantiateItem(banner(), i));
		return started();
	}

	private ViewPager banner() {
		// The ViewPager is the first child of the banner container.
		return (ViewPager) ((ViewGroup) main.findViewById(R.id.xsf_home_banner)).getChildAt(0);
	}

	private MarqueeView reward() {
		return (MarqueeView) main.findViewById(R.id.todayReward);
	}

	private TextView marquee() {
		return (TextView) main.findViewById(R.id.xsf_home_marqueeView);
	}
}
