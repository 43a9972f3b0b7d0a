package cn.evrolix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Pattern;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.evrolix.activity.*;
import cn.evrolix.fragment.MainT2Fragment;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

public class TabsTest extends RunsApp {

	private static final String EXT = "/extSysLogin?agentId=0001&merId=";
	private MainAct main;

	/** Signs in, opens MainAct, lets the home tab store the merchant's data, picks a tab. */
	private void open(String merId, String loginId, String sessionId, int tab) throws Exception {
		signIn(merId, loginId, sessionId);
		main = start(MainAct.class, null);
		settle();
		tab(tab);
	}

	/** Waits for the home tab's queued tasks (it runs its merchant query twice) and their results. */
	private static void settle() throws Exception {
		AtomicBoolean done = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		waitFor(done::get);
		idle();
	}

	private void tab(int id) {
		tap(main.findViewById(id));
	}

	private View view(int id) {
		return main.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private static Intent opened(Class<?> type, String url, String title) {
		Intent i = started();
		assertEquals(type.getName(), i.getComponent().getClassName());
		assertEquals(url, i.getStringExtra("url"));
		assertEquals(title, i.getStringExtra("title"));
		return i;
	}

	@Test
	public void discoverTabOpensItsFivePages() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.25);
		here.setLongitude(121.5);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		open("M0001", "13812345678", "S0001", R.id.main_t2);
		String ext = server.url() + EXT + "M0001&extSysId=";

		tap(view(R.id.jsf_faxian_iv_chongzhi));
		assertEquals("手机充值", opened(WebViewActivity.class, ext + "0001", "手机充值").getStringExtra("type"));
		tap(view(R.id.jsf_faxian_iv_xykbanli));
		assertEquals("xyk", opened(WebViewActivity.class, ext + "0035", "信用卡办理").getStringExtra("falg"));
		tap(view(R.id.jsf_faxian_iv_zijijie));
		assertEquals("贷款", opened(WebViewActivity.class, ext + "0020&longitude=121.5&latitude=31.25&appType=android"
				+ "&clientModel=" + Build.MANUFACTURER + Build.MODEL + "&imei=860000000000001", "自己借").getStringExtra("type"));
		tap(view(R.id.jsf_faxian_iv_caipiao));
		opened(WebcpViewActivity.class, ext + "0032&appType=android", "彩票");
		tap(view(R.id.jsf_faxian_iv_licai));
		opened(WebcpViewActivity.class, "http://m.9cvc.com/Channel/Register.aspx?joincode=0009", "理财");
	}

	@Test
	public void loansNeedAPassedRealNameCheck() throws Exception {
		open("M0002", "13987654321", "S0002", R.id.main_t2); // the server says isAuthentication A
		refusesLoan();
		for (String state : new String[] { "F", "I" }) {
			prefs().edit().putString("isAuthentication", state).commit();
			tab(R.id.main_t1);
			tab(R.id.main_t2);
			refusesLoan();
		}
	}

	private void refusesLoan() {
		ShadowToast.reset();
		tap(view(R.id.jsf_faxian_iv_zijijie));
		assertEquals("只有实名通过才可以贷款，请去实名！", ShadowToast.getTextOfLatestToast());
		assertNull(started());
	}

	@Test
	public void chatOpensOnlyWithStoragePermission() throws Exception {
		open("M0001", "13812345678", "S0001", R.id.main_t2);
		MainT2Fragment discover = (MainT2Fragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
		String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
		discover.onRequestPermissionsResult(1, perms, new int[] { 0 });
		Intent chat = started();
		assertEquals(MQConversationActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("138-1234-5678", chat.getStringExtra(MQConversationActivity.CUSTOMIZED_ID));
		assertEquals("张三便利店", ((Map<?, ?>) chat.getSerializableExtra(MQConversationActivity.CLIENT_INFO)).get("name"));

		discover.onRequestPermissionsResult(1, perms, new int[] { -1 });
		assertEquals(main.getString(R.string.mq_sdcard_no_permission), ShadowToast.getTextOfLatestToast());
		assertNull(started());

		// granted in the answer but not held: it asks again instead of opening the chat
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(perms);
		discover.onRequestPermissionsResult(1, perms, new int[] { 0 });
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started().getAction());
		assertArrayEquals(perms, shadowOf(main).getLastRequestedPermission().requestedPermissions);
	}
	@Test
	public void shareTabShowsFiguresAndSharesTheRegistrationLink() throws Exception {
		open("M0001", "13812345678", "S0001", R.id.main_t4);
		assertEquals("128.50", text(R.id.jsf_fenxiang_tv_kucun));
		assertEquals("12", text(R.id.jsf_fenxiang_tv_zhuce_num));
		assertEquals("5", text(R.id.jsf_fenxiang_tv_shiming_num));
		assertEquals("总店", text(R.id.jsf_fenxiang_tv_jingxiaoshang_name));
		assertEquals("13800000000", text(R.id.jsf_fenxiang_tv_jingxiaoshang_tel));
		waitFor(() -> "TG10001".equals(prefs().getString("tgCodeNo", null)));
		String text = "我是普通商户张三便利店,正在使用.+收款，特推荐您下载体验！" + Pattern.quote(link());

		tap(view(R.id.jsf_fenxiang_tv_duanxin));
		Intent sms = started();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").matches(text));
		tap(view(R.id.jsf_fenxiang_tv_qq));
		Intent qq = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, qq.getAction());
		assertEquals("com.tencent.mobileqq", qq.getPackage());
		assertTrue(qq.getStringExtra(Intent.EXTRA_TEXT).matches(text));
		tap(view(R.id.jsf_fenxiang_tv_jilu));
		assertEquals(MerListActivity.class.getName(), started().getComponent().getClassName());
		tap(view(R.id.jsf_fenxiang_tv_saoma));
		opened(WebViewMoretwoActivity.class, server.url()
				+ "/createTgQrCode?agentId=0001&merId=M0001&loginId=13812345678&appId=0001", "张三便利店");
	}

	private static String link() {
		return server.url() + "/doReg?agentId=0001&mobile=13812345678&appId=0001";
	}

	@Test
	public void weChatShareNeedsWeChat() throws Exception {
		open("M0001", "13812345678", "S0001", R.id.main_t4);
		waitFor(() -> prefs().contains("tgCodeNo"));
		tap(view(R.id.jsf_fenxiang_tv_weixin));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel1));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		tap(view(R.id.jsf_fenxiang_tv_weixin));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat_layout1));
		assertEquals("您的手机未安装微信，请安装……", ShadowToast.getTextOfLatestToast());
		assertNull(started());

		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(main.getPackageManager()).installPackage(weChat);
		tap(view(R.id.jsf_fenxiang_tv_weixin));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.share_wxfriend_layout1));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		Intent sent = started();
		assertEquals("com.tencent.mm", sent.getPackage());
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + link()));
	}

	@Test
	public void upgradeOpensThePaymentOf98() throws Exception {
		open("M0001", "13812345678", "S0001", R.id.main_t1);
		tap(view(R.id.btn_sj));
		Intent up = opened(WebViewMoreoneActivity.class, server.url()
				+ "/doMerUpgrade?merId=M0001&transAmt=98.00&gateId=weixin&upgradeRemark=jfqb_ab&appId=0001", "升级");
		assertEquals("98.00", up.getStringExtra("showValue"));
	}

	@Test
	public void upgradeOnlyForTypeA() throws Exception {
		open("M0002", "13987654321", "S0002", R.id.main_t1); // the server says merType C
		assertEquals(View.GONE, view(R.id.btn_sj).getVisibility());
		prefs().edit().putString("merType", "B").commit();
		tab(R.id.main_t2);
		tab(R.id.main_t1);
		assertEquals(View.GONE, view(R.id.btn_sj).getVisibility());
		prefs().edit().putString("merType", "A").commit();
		tab(R.id.main_t2);
		tab(R.id.main_t1);
		assertEquals(View.VISIBLE, view(R.id.btn_sj).getVisibility());
	}
}
