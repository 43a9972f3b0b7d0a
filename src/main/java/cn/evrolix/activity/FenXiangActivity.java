/*
 * Shows a sharing screen where the user picks one of three tier tabs (A, B, C), opens an upgrade
 * screen, or opens a bottom action sheet of share channels: a QR-code web page, an SMS draft, a QQ
 * text share, and a second sheet offering ShareSDK Wechat or WechatMoments webpage shares.
 * onCreate initializes ShareSDK and then calls init, which binds views, and initview, which reads
 * the "pos" preferences, starts InitQueryTgCodeTask and builds regUrl from loginId and appId. The
 * task fetches a code off the UI thread, stores it in the same preferences and rebuilds regUrl on
 * the UI thread. Every click goes through one onClick switch, and Wxdialog holds whichever sheet
 * was shown last.
 */
package cn.evrolix.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.evrolix.R;
import cn.evrolix.http.HttpRequest;
import cn.evrolix.util.Constants;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 分享
 *
 */
public class FenXiangActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

	/**
	 * Rows of the first sheet, inflated from share1; they are looked up again each time that sheet
	 * is built.
	 */
	private View share_erweima_layout, share_wechat_layout, share_frineds_layout, share_duanxin_layout,
			share_qq_layout;
	/**
	 * Rows of the second sheet, inflated from share; they exist only after a tap on
	 * share_wechat_layout.
	 */
	private View share_wechat_layout1, share_wxfriend_layout1;
	private View txt_cancel1;
	/**
	 * The sheet shown most recently; each sheet build replaces it, and share rows, cancel and
	 * onDestroy dismiss it.
	 */
	private Dialog Wxdialog;
	/**
	 * Root of the last inflated sheet; onClick's parameter hides this field, so the code writes
	 * this.view.
	 */
	private View view;

	private ImageView iv_shengji, iv_fenxiang;
	private LinearLayout lin;
	private TextView tv_chuangke, tv_tuiguangshang, tv_yunyingshang;
	private LinearLayout lin_chuangke, lin_tuiguangshang, lin_yunyingshang;
	/**
	 * merType is the stored tier; Agency is the selected tab letter set by the BackgroudColor
	 * methods, and comparing the two decides whether the upgrade image shows.
	 */
	private String merType, Agency;
	private String appId, loginId;

	private TextView tv_title_name, tv_right;
	private Button back;
	private String merId, merName;
	private String memberName;
	private FenXiangActivity fenXiangActivity;
	private SharedPreferences sp;
	private String chnlId;

	/**
	 * Not read anywhere in this class.
	 */
	private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;

	private String isAuthentication;

	// 推广码
	private String tgCodeNo;

	// 注册URL
	private String regUrl;
	/**
	 * Written on the background thread with the shortened link built in doInBackground.
	 */
	private String shareUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fenxiang);
		fenXiangActivity = this;
		// ShareSDK must be initialized before onClick calls ShareSDK.getPlatform.
		ShareSDK.initSDK(fenXiangActivity);
		sp = fenXiangActivity.getSharedPreferences("pos", Context.MODE_PRIVATE);

		// init must run first, because initview's tab methods touch the views that init binds.
		init();
		initview();
	}

	/**
	 * 创客背景
	 */
	private void BackgroudColor_chuangke() {
		// Each tab method gives its own tab the border and white text, shows its own panel, hides
		// the other two panels and records its letter in Agency; the three differ only in the tab
		// and the letter.
		if (fenXiangActivity != null) {
			changeBg(tv_chuangke);
			tv_chuangke.setTextColor(Color.WHITE);
			tv_tuiguangshang.setTextColor(Color.BLACK);
			tv_yunyingshang.setTextColor(Color.BLACK);
			lin_chuangke.setVisibility(View.VISIBLE);
			lin_tuiguangshang.setVisibility(View.GONE);
			lin_yunyingshang.setVisibility(View.GONE);
			Agency = "A";
		}
	}

	/**
	 * 推广商背景
	 */
	@SuppressLint("ResourceAsColor")
	private void BackgroudColor_tuiguangshang() {
		if (fenXiangActivity != null) {
			changeBg(tv_tuiguangshang);
			tv_chuangke.setTextColor(Color.BLACK);
			tv_tuiguangshang.setTextColor(Color.WHITE);
			tv_yunyingshang.setTextColor(Color.BLACK);
			lin_chuangke.setVisibility(View.GONE);
			lin_tuiguangshang.setVisibility(View.VISIBLE);
			lin_yunyingshang.setVisibility(View.GONE);
			Agency = "B";
		}
	}

	/**
	 * 运营商背景
	 */
	@SuppressLint("ResourceAsColor")
	private void BackgroudColor_yunyingshang() {
		if (fenXiangActivity != null) {
			changeBg(tv_yunyingshang);
			tv_chuangke.setTextColor(Color.BLACK);
			tv_tuiguangshang.setTextColor(Color.BLACK);
			tv_yunyingshang.setTextColor(Color.WHITE);
			lin_chuangke.setVisibility(View.GONE);
			lin_tuiguangshang.setVisibility(View.GONE);
			lin_yunyingshang.setVisibility(View.VISIBLE);

			Agency = "C";
		}
	}

	private void changeBg(TextView tv) {
		// Every child of lin is reset to white before the chosen tab gets the border, so the
		// previously selected tab loses its border.
		for (int i = 0; i < lin.getChildCount(); i++) {
			lin.getChildAt(i).setBackgroundResource(R.color.white);
		}
		tv.setBackgroundResource(R.drawable.border_bg_org);
	}

	private void init() {
		sp = fenXiangActivity.getSharedPreferences("pos", Context.MODE_PRIVATE);
		// Read here but not used elsewhere in this class.
		isAuthentication = sp.getString("isAuthentication", "");
		back = (Button) findViewById(R.id.button1);
		back.setOnClickListener(this);
		tv_title_name = (TextView) findViewById(R.id.tv_title);
		tv_title_name.setText("分享");
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("分享记录");
		tv_right.setOnClickListener(this);

		tv_chuangke = (TextView) findViewById(R.id.xsf_shenxiang_tv_chuangke);
		tv_tuiguangshang = (TextView) findViewById(R.id.xsf_shenxiang_tv_tuiguangshang);
		tv_yunyingshang = (TextView) findViewById(R.id.xsf_shenxiang_tv_yunyingshang);
		tv_chuangke.setOnClickListener(this);
		tv_tuiguangshang.setOnClickListener(this);
		tv_yunyingshang.setOnClickListener(this);

		iv_shengji = (ImageView) findViewById(R.id.xsf_shengji_iv_shengji);
		iv_fenxiang = (ImageView) findViewById(R.id.xsf_shengji_iv_fenxiang);
		iv_shengji.setOnClickListener(this);
		iv_fenxiang.setOnClickListener(this);

		lin = (LinearLayout) findViewById(R.id.lin);
		lin_chuangke = (LinearLayout) findViewById(R.id.xsf_shengji_lin_chuangke);
		lin_tuiguangshang = (LinearLayout) findViewById(R.id.xsf_shengji_lin_tuiguangshang);
		lin_yunyingshang = (LinearLayout) findViewById(R.id.xsf_shengji_lin_yunyingshang);

	}

	/**
	 * 分享到QQ
	 * 
	 * @param title
	 * @param text
	 */
	private void initShareIntent(String title, String text) {
		// ACTION_SEND of plain text, restricted by setPackage to com.tencent.mobileqq, opened
		// through a chooser titled with the app name.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setPackage("com.tencent.mobileqq");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(intent, title));
	}

	private void initview() {
		sp = fenXiangActivity.getSharedPreferences("pos", Context.MODE_PRIVATE);
		// merId is read before the task starts, because the task uses params[1] as the request's
		// merId and as the prefix of the link it shortens.
		merId = sp.getString("merId", "");
		// The task runs asynchronously; regUrl is set below and again in onPostExecute, so share
		// actions read whatever regUrl holds at click time.
		InitQueryTgCodeTask task = new InitQueryTgCodeTask();
		task.execute(new String[] { Constants.server_agent_id, merId });
		merName = sp.getString("merName", "");
		loginId = sp.getString("loginId", "");
		memberName = sp.getString("merTypeName", "");
		appId = sp.getString("appId", "");
		// Example: with loginId "138" and appId "x", this gives host + doReg path +
		// "?agentId=<agent id>&mobile=138&appId=x"; keys missing from preferences give empty
		// values.
		regUrl = Constants.server_host + Constants.server_doReg_url + "?agentId=" + Constants.server_agent_id
				+ "&mobile=" + loginId + "&appId=" + appId;
		merType = sp.getString("merType", "");
		tgCodeNo = sp.getString("tgCodeNo", "");
		Log.i("ll", "状态" + Agency);
		// merType "A" or "B" selects the matching tab and shows the upgrade image; any other
		// value, including empty, selects tab C and hides it.
		if (merType.equals("A")) {
			iv_shengji.setVisibility(View.VISIBLE);
			BackgroudColor_chuangke();

		} else if (merType.equals("B")) {
			iv_shengji.setVisibility(View.VISIBLE);
			BackgroudColor_tuiguangshang();
		}else{
			iv_shengji.setVisibility(View.GONE);
			BackgroudColor_yunyingshang();
		}
		// Trace: for "A" or "B", Agency equals merType, so the image stays visible; for "C", the
		// first branch hides it; any other value leaves Agency "C", which does not match, so it is
		// hidden.
		if (Agency.equals(merType) && merType.equals("C")) {
			iv_shengji.setVisibility(View.GONE);
		} else if (Agency.equals(merType) ) {
			iv_shengji.setVisibility(View.VISIBLE);
		} else {
			iv_shengji.setVisibility(View.GONE);
		}
	}

	/**
	 * The three PlatformActionListener callbacks have empty bodies, so a Wechat share result gives
	 * no feedback here.
	 */
	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

	}

	@SuppressLint("ShowToast")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0)
				Toast.makeText(fenXiangActivity, "取消分享", Toast.LENGTH_LONG).show();
			else if (msg.what == 1) {
				Toast.makeText(fenXiangActivity, "分享成功", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(fenXiangActivity, "您的手机未安装微信，请安装……", Toast.LENGTH_LONG).show();
			}
		};
	};

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {

	}

	@Override
	public void onCancel(Platform platform, int i) {

	}

	/**
	 * One handler serves the title bar, the tabs, both images and the rows of both sheets; a
	 * sheet's row ids can arrive only after that sheet has been inflated.
	 */
	@Override
	public void onClick(View view) {
		// Any exception thrown by a case is caught and printed, so that click ends with no
		// message.
		try {
			switch (view.getId()) {
			case R.id.button1:
				finish();
				break;
			case R.id.tv_right:
				Intent intent1 = new Intent(this, MerListActivity.class);
				startActivity(intent1);
				break;
			case R.id.xsf_shenxiang_tv_chuangke:
				BackgroudColor_chuangke();
				// The upgrade image shows only when the tapped tab matches the stored tier; e.g.
				// merType "B" with tab A tapped hides it.
				if (merType.equals(Agency)) {
					iv_shengji.setVisibility(View.VISIBLE);
				} else {
					iv_shengji.setVisibility(View.GONE);
				}
				break;
			case R.id.xsf_shenxiang_tv_tuiguangshang:
				BackgroudColor_tuiguangshang();
				if (merType.equals(Agency)) {
					iv_shengji.setVisibility(View.VISIBLE);
				} else {
					iv_shengji.setVisibility(View.GONE);
				}
				break;
			case R.id.xsf_shenxiang_tv_yunyingshang:
				BackgroudColor_yunyingshang();
				// Tab C hides the image whatever the stored tier is.
				iv_shengji.setVisibility(View.GONE);
				break;
			case R.id.xsf_shengji_iv_shengji:
				// Tier C gets a toast instead of UpgradeActivity.
				if (merType.equals("C")) {
					Toast.makeText(fenXiangActivity, "您已是运营商，无需升级", Toast.LENGTH_LONG).show();
				} else {
					startActivity(new Intent(fenXiangActivity, UpgradeActivity.class));
				}
				break;
			case R.id.xsf_shengji_iv_fenxiang:
				// 扫码分享
				this.view = LayoutInflater.from(fenXiangActivity).inflate(R.layout.share1, null);
				share_wechat_layout = this.view.findViewById(R.id.share_wechat_layout);
				share_erweima_layout = this.view.findViewById(R.id.share_erweima_layout);
				share_duanxin_layout = this.view.findViewById(R.id.share_duanxin_layout);
				share_qq_layout = this.view.findViewById(R.id.share_qq_layout);

				share_wechat_layout.setOnClickListener(this);
				share_erweima_layout.setOnClickListener(this);
				share_duanxin_layout.setOnClickListener(this);
				share_qq_layout.setOnClickListener(this);

				Wxdialog = new Dialog(fenXiangActivity, R.style.ActionSheetDialogStyle);
				Wxdialog.setContentView(this.view);
				Window window = Wxdialog.getWindow();
				// Bottom-left gravity with MATCH_PARENT width and zero offsets makes the sheet
				// span the bottom edge.
				window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.x = 0;
				lp.y = 0;
				window.setAttributes(lp);
				Wxdialog.show();
				break;
			case R.id.share_wechat_layout1:
				// Wxdialog is the second sheet here, since only that sheet has this row.
				Wxdialog.dismiss();
				Platform.ShareParams shareParams = new Platform.ShareParams();
				shareParams.setShareType(Platform.SHARE_WEBPAGE);
				shareParams.setTitle("我是" + memberName + merName + ",邀请您下载注册！");
				shareParams.setText("实时到账，费率低，信首富APP最全的支付模式，畅享无卡支付新时代！");
				// Uses regUrl as initview built it, or as onPostExecute rebuilt it if the task has
				// finished.
				shareParams.setUrl(regUrl);
				// The launcher icon is decoded on every share and sent as the page thumbnail.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
				shareParams.setImageData(bitmap);
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				wechat.setPlatformActionListener(this);
				wechat.share(shareParams);
				break;
			case R.id.share_wxfriend_layout1:
				Wxdialog.dismiss();
				Platform.ShareParams shareParams2 = new Platform.ShareParams();
				shareParams2.setShareType(Platform.SHARE_WEBPAGE);
				shareParams2.setTitle("我是" + memberName + merName + ",邀请您注册信首富！");
				shareParams2.setText("实时到账，费率低，信首富APP最全的支付模式，畅享无卡支付新时代！");
				shareParams2.setUrl(regUrl);
				Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
				shareParams2.setImageData(bitmap2);
				// Same as the Wechat case, except for the WechatMoments platform and the title.
				Platform friend = ShareSDK.getPlatform(WechatMoments.NAME);
				friend.setPlatformActionListener(this);
				friend.share(shareParams2);
				break;
			case R.id.share_qq_layout:
				String appName = getString(R.string.app_name);
				// The registration link is appended to the text, so it travels as plain text.
				String txt3 = "我是" + memberName + merName + ",正在使用信首富收款，特推荐您下载体验！" + regUrl;
				initShareIntent(appName, txt3);
				break;
			case R.id.txt_cancel1:
				Wxdialog.dismiss();

				break;
			case R.id.share_wechat_layout: // 微信好友
				// The first sheet is closed before Wxdialog is reassigned, so later dismiss calls
				// and onDestroy reach the sheet on screen.
				Wxdialog.dismiss();
				this.view = LayoutInflater.from(fenXiangActivity).inflate(R.layout.share, null);
				share_wechat_layout1 = this.view.findViewById(R.id.share_wechat_layout1);
				share_wxfriend_layout1 = this.view.findViewById(R.id.share_wxfriend_layout1);
				txt_cancel1 = this.view.findViewById(R.id.txt_cancel1);

				share_wechat_layout1.setOnClickListener(this);
				share_wxfriend_layout1.setOnClickListener(this);
				txt_cancel1.setOnClickListener(this);

				Wxdialog = new Dialog(fenXiangActivity, R.style.ActionSheetDialogStyle);
				Wxdialog.setContentView(this.view);
				Window window1 = Wxdialog.getWindow();
				window1.setGravity(Gravity.BOTTOM | Gravity.LEFT);
				WindowManager.LayoutParams lp1 = window1.getAttributes();
				lp1.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp1.x = 0;
				lp1.y = 0;
				window1.setAttributes(lp1);
				Wxdialog.show();
				break;
			case R.id.share_erweima_layout:
				String merId2 = sp.getString("merId", "");
				Intent intent = new Intent(fenXiangActivity, WebViewMoretwoActivity.class);
				// The query carries Constants.APPID, not the stored appId that regUrl uses.
				intent.putExtra("url", Constants.server_host + Constants.server_createtgqrcode_url + "?agentId="
						+ Constants.server_agent_id + "&merId=" + merId2 + "&loginId=" + loginId + "&appId="
						+ Constants.APPID);
				intent.putExtra("title", merName);
				startActivity(intent);

				break;
			case R.id.share_duanxin_layout:
				String txt1 = "我是" + memberName + merName + ",正在使用信首富收款，特推荐您下载体验！" + regUrl;
				// The same text and link as the QQ share, sent as an SMS draft.
				sendSms(fenXiangActivity, txt1);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendSms(Context context, String content) {
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
		// "smsto:" with no number opens a messaging app with the body filled in and the recipient
		// empty.
		sendIntent.setData(Uri.parse("smsto:"));
		sendIntent.putExtra("sms_body", content);
		context.startActivity(sendIntent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null when neither sheet has been built.
		if (Wxdialog != null) {
			Wxdialog.dismiss();
		}
	}

	/**
	 * 请求推广码
	 */
	class InitQueryTgCodeTask extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> resultMap = new HashMap<String, String>();
			try {

				HashMap<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("agentId", Constants.server_agent_id);
				// Only params[1] (merId) is read; agentId comes from Constants.
				paramsMap.put("merId", params[1]);

				String result = HttpRequest.getResponse(
						Constants.server_host + Constants.server_queryTgCode_url, paramsMap);
				Log.i("wang", "推广码" + result);

				// The literal "999999" result becomes respCode "999" without JSON parsing; a parse
				// failure or a missing key becomes "998" in the catch below.
				if ("999999".equals(result)) {
					resultMap.put("respCode", "999");
					resultMap.put("respDesc", "网络异常");
					return resultMap;
				}
				JSONTokener jsonTokener = new JSONTokener(result);
				JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
				String respCode = jsonObject.getString("respCode");
				String respDesc = jsonObject.getString("respDesc");
				// The field is written on the background thread and the value also goes into the
				// map for onPostExecute.
				tgCodeNo = jsonObject.getString("tgCodeNo");
				resultMap.put("respCode", respCode);
				resultMap.put("respDesc", respDesc);
				resultMap.put("tgCodeNo", tgCodeNo);

			} catch (Exception e) {
				e.printStackTrace();
				resultMap.put("respCode", "998");
				resultMap.put("respDesc", "系统异常");
				return resultMap;
			}

			try {
				// Second step: merId and the code are concatenated and shortened. If this fails,
				// the map still holds the tgCodeNo from the first step, so onPostExecute stores it
				// even though respCode is "998".
				String payUrl = params[1] + tgCodeNo;
				String shortUrl = HttpRequest.getShortConnection(payUrl);
				resultMap.put("payUrl", shortUrl);
				shareUrl = shortUrl;
			} catch (Exception e) {
				e.printStackTrace();
				resultMap.put("respCode", "998");
				resultMap.put("respDesc", "系统异常");
				return resultMap;
			}

			return resultMap;
		}

		@Override
		protected void onPostExecute(final HashMap<String, String> result) {
			// Runs on the UI thread; only respCode "008" shows respDesc, and every other code is
			// silent.
			String respCode = result.get("respCode");
			String respDesc = result.get("respDesc");
			if ("008".equals(respCode)) {
				Toast.makeText(fenXiangActivity, respDesc, Toast.LENGTH_SHORT).show();
			}
			sp = fenXiangActivity.getSharedPreferences("pos", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// On the 999 path, or a 998 raised before tgCodeNo was parsed, the map has no
			// tgCodeNo, and the stored code is kept.
			if (result.get("tgCodeNo") != null) {
				editor.putString("tgCodeNo", result.get("tgCodeNo"));
			}
			// commit writes synchronously before loginId is re-read.
			editor.commit();
			chnlId = sp.getString("chnlId", "");
			loginId = sp.getString("loginId", "");
			// 注册URL
			regUrl = Constants.server_host + Constants.server_doReg_url + "?agentId=" + Constants.server_agent_id
					+ "&mobile=" + loginId + "&appId=" + appId;
		}
	}

}
