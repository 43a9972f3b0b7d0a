package cn.evrolix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.evrolix.activity.*;

public class ShareScreenTest extends RunsApp {

	private static final int[] PANELS = { R.id.xsf_shengji_lin_chuangke, R.id.xsf_shengji_lin_tuiguangshang,
			R.id.xsf_shengji_lin_yunyingshang };
	private FenXiangActivity screen;

	private void open(String merType) {
		signIn("M0001", "13812345678", "S0001").edit().putString("merType", merType)
				.putString("merName", "张三便利店").putString("merTypeName", "普通商户").commit();
		screen = start(FenXiangActivity.class, null);
	}

	/** The chosen role's panel shows, the others hide; and whether 升级 shows. */
	private void role(int chosen, boolean upgrade) {
		for (int i = 0; i < 3; i++)
			assertEquals(i == chosen ? View.VISIBLE : View.GONE, view(PANELS[i]).getVisibility());
		assertEquals(upgrade ? View.VISIBLE : View.GONE, view(R.id.xsf_shengji_iv_shengji).getVisibility());
	}

	private View view(int id) {
		return screen.findViewById(id);
	}

	private static View sheet(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return d.findViewById(id);
	}

	private static String component() {
		return started().getComponent().getClassName();
	}

	@Test
	public void shareScreenUpgradesAndSharesTheLink() throws Exception {
		open("A");
		role(0, true);
		tap(view(R.id.xsf_shengji_iv_shengji));
		assertEquals(UpgradeActivity.class.getName(), component());
		tap(view(R.id.tv_right));
		assertEquals(MerListActivity.class.getName(), component());

		waitFor(() -> "TG10001".equals(prefs().getString("tgCodeNo", null)));
		String link = server.url() + "/doReg?agentId=0001&mobile=13812345678&appId=";
		String text = "我是普通商户张三便利店,正在使用.+收款，特推荐您下载体验！" + Pattern.quote(link);
		tap(view(R.id.xsf_shengji_iv_fenxiang));
		tap(sheet(R.id.share_duanxin_layout));
		Intent sms = started();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").matches(text));
		tap(sheet(R.id.share_qq_layout));
		Intent qq = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.tencent.mobileqq", qq.getPackage());
		assertTrue(qq.getStringExtra(Intent.EXTRA_TEXT).matches(text));
		tap(sheet(R.id.share_erweima_layout));
		Intent qr = started();
		assertEquals(WebViewMoretwoActivity.class.getName(), qr.getComponent().getClassName());
		assertEquals(server.url() + "/createTgQrCode?agentId=0001&merId=M0001&loginId=13812345678&appId=0001",
				qr.getStringExtra("url"));
		assertEquals("张三便利店", qr.getStringExtra("title"));

		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(screen.getPackageManager()).installPackage(weChat);
		tap(sheet(R.id.share_wechat_layout));
		tap(sheet(R.id.share_wxfriend_layout1));
		Intent sent = started();
		assertEquals("com.tencent.mm", sent.getPackage());
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + link));
	}

	@Test
	public void upgradeShowsOnlyOnTheOwnRole() {
		open("B");
		role(1, true);
		tap(view(R.id.xsf_shenxiang_tv_chuangke));
		role(0, false);
		tap(view(R.id.xsf_shenxiang_tv_yunyingshang));
		role(2, false);
		tap(view(R.id.xsf_shenxiang_tv_tuiguangshang));
		role(1, true);
	}

	@Test
	public void operatorNeedsNoUpgrade() {
		open("C");
		role(2, false);
		tap(view(R.id.xsf_shenxiang_tv_yunyingshang));
		role(2, false);
		tap(view(R.id.xsf_shengji_iv_shengji));
		assertEquals("您已是运营商，无需升级", ShadowToast.getTextOfLatestToast());
		assertNull(started());
	}
}
