/*
 * Builds the sharing tab: it fills counters and dealer details from the "pos" SharedPreferences
 * and lets the user share a registration link by WeChat (through ShareSDK), SMS or a QQ send
 * intent, or open a QR-code web page. onCreateView binds the views in initView before init reads
 * the login fields and starts InitQueryTgCodeTask. That task fetches the promotion code for merId
 * in the background, stores it in the preferences on the main thread, and rebuilds regUrl. WeChat
 * results reach the PlatformActionListener callbacks, which only post a code to handler, and
 * handler shows the toast on the thread that created the fragment.
 */
package cn.evrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.dialog.ProgressDialogUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.evrolix.R;
import cn.evrolix.activity.MainAct;
import cn.evrolix.activity.MerListActivity;
import cn.evrolix.activity.WebViewMoretwoActivity;
import cn.evrolix.http.HttpRequest;
import cn.evrolix.util.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class MainT4Fragment extends Fragment implements View.OnClickListener,
		PlatformActionListener {
	private View t4Layout;
	private ProgressDialogUtil dialog;
	private SharedPreferences sp;
	/**
	 * regUrl is the link appended to every share path except the QR page. It stays null until
	 * init() builds it.
	 */
	private String regUrl, merName, memberName, merId, loginId, appId;
	private MainAct mainActivity;
	private TextView tv_jilu, tv_kucun, tv_zhuce_num, tv_shiming_num,
			tv_jxs_name, tv_jxs_tel, tv_weixin, tv_saoma, tv_duanxin, tv_qq,
			textView11, txt_cancel;
	private View view, share_wechat_layout, share_wxfriend_layout,
			share_qq_layout, share_record, share_dx_layout, rumenjb_layout,
			dashijb_layout, share_ewm_layout, lay_fenxiang;
	private View view1;
	/**
	 * Wxdialog is created only when the WeChat entry is tapped. The two share cases and the cancel
	 * case dismiss it, and their views exist only inside that dialog.
	 */
	private Dialog Wxdialog;
	private String tgCodeNo;
	private String shareUrl, chnlId, merType;
	private final int sdk = Build.VERSION.SDK_INT;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {
		// With a null parent the inflated root's own layout_* attributes are not applied. The
		// parent container supplies the layout instead.
		t4Layout = inflater.inflate(R.layout.main_4_layout, null);
		// sp must be set here, because initView, called below, reads its texts from it before
		// init() runs.
		sp = getActivity().getSharedPreferences("pos", Context.MODE_PRIVATE);
		mainActivity = (MainAct) getActivity();
		view1 = t4Layout.findViewById(R.id.view);
		// ShareSDK is initialised once per view creation, before any WeChat share can be tapped.
		ShareSDK.initSDK(mainActivity);
		// view1 is only made visible on API 19 and above. Below that it keeps the visibility set
		// in the layout.
		if (sdk >= Build.VERSION_CODES.KITKAT) {
			view1.setVisibility(View.VISIBLE);

		}
		initView();
		init();
		return t4Layout;
	}

	private void init() {
		sp = mainActivity.getSharedPreferences("pos", Context.MODE_PRIVATE);
		// A missing merId gives an empty string, so the task then queries with an empty merId.
		merId = sp.getString("merId", "");
		// The task starts before loginId and appId are read. This works because onPostExecute runs
		// on the main thread after init() returns; regUrl is built from them below and again there.
		new InitQueryTgCodeTask().execute(new String[] {
				Constants.server_agent_id, merId });
		merName = sp.getString("merName", "");
		loginId = sp.getString("loginId", "");
		memberName = sp.getString("merTypeName", "");
		// appId falls back to "0001" when none has been stored.
		appId = sp.getString("appId", "0001");
		// For example, with loginId "13800000000" the link is host + doReg path +
		// "?agentId=<agent>&mobile=13800000000&appId=0001".
		regUrl = Constants.server_host + Constants.server_doReg_url
				+ "?agentId=" + Constants.server_agent_id + "&mobile="
				+ loginId + "&appId=" + appId;
		tgCodeNo = sp.getString("tgCodeNo", "");
	}

	/**
	 * Sends plain text to a single fixed app package, wrapped in a chooser titled with the app
	 * name. The subject is a fixed word, and the body is the caller's text.
	 */
	private void initShareIntent(String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setPackage("com.tencent.mobileqq");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(intent, title));
	}

	private void initView() {
		tv_jilu = (TextView) t4Layout.findViewById(R.id.jsf_fenxiang_tv_jilu);
		tv_kucun = (TextView) t4Layout
				.findViewById(R.id.jsf_fenxiang_tv_kucun);
		tv_zhuce_num = (TextView) t4Layout
				.findViewById(R.id.jsf_fenxiang_tv_zhuce_num);
		tv_shiming_num = (TextView) t4Layout
				.findViewById(R.id.jsf_fenxiang_tv_shiming_num);
		tv_jxs_name = (TextView) t4Layout
				.findViewById(R.id.jsf_fenxiang_tv_jingxiaoshang_name);
		tv_jxs_tel = (TextView) t4Layout
				.findViewById(R.id.jsf_fenxiang_tv_jingxiaoshang_tel);
		tv_weixin = (TextView) t4Layout
				.findViewById(R.id.jsf_fenxiang_tv_weixin);
		tv_saoma = (TextView) t4Layout
				.findViewById(R.id.jsf_fenxiang_tv_saoma);
		tv_duanxin = (TextView) t4Layout
				.findViewById(R.id.jsf_fenxiang_tv_duanxin);
		tv_qq = (TextView) t4Layout.findViewById(R.id.jsf_fenxiang_tv_qq);
		tv_jilu.setOnClickListener(this);
		tv_weixin.setOnClickListener(this);
		tv_saoma.setOnClickListener(this);
		tv_duanxin.setOnClickListener(this);
		tv_qq.setOnClickListener(this);
		tv_jxs_tel.setOnClickListener(this);
		// Counters and dealer fields show the stored strings as they are, and an absent key shows
		// empty text.
		tv_kucun.setText(sp.getString("tgBalSum", ""));
		tv_zhuce_num.setText(sp.getString("tgRecordSum", ""));
		tv_shiming_num.setText(sp.getString("tgSmSum", ""));
		tv_jxs_name.setText(sp.getString("highMerName", ""));
		tv_jxs_tel.setText(sp.getString("highMerMp", ""));

	}

	/**
	 * The "smsto:" URI has no recipient, so the user chooses the number. The body is passed in the
	 * "sms_body" extra.
	 */
	private void sendSms(Context context, String smsBody) {
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", smsBody);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		getFragmentManager().beginTransaction();
		String title = getString(R.string.app_name);

		// regUrl is set in init() and again in InitQueryTgCodeTask.onPostExecute.
		String shareText = "我是" + memberName + merName + ",正在使用信首富收款，特推荐您下载体验！";
		switch (v.getId()) {
		case R.id.jsf_fenxiang_tv_jilu:
			Intent st = new Intent(mainActivity, MerListActivity.class);
			startActivity(st);

			break;
		case R.id.jsf_fenxiang_tv_weixin:

			// Each tap inflates a new sheet and creates a new Wxdialog that replaces the previous
			// reference.
			view = LayoutInflater.from(getActivity()).inflate(R.layout.share,
					null);
			share_wechat_layout = view.findViewById(R.id.share_wechat_layout1);

			share_wxfriend_layout = view.findViewById(R.id.share_wxfriend_layout1);

			txt_cancel = (TextView) view.findViewById(R.id.txt_cancel1);

			share_wechat_layout.setOnClickListener(this);
			share_wxfriend_layout.setOnClickListener(this);
			txt_cancel.setOnClickListener(this);

			Wxdialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);

			Wxdialog.setContentView(view);
			Window dialogWindow = Wxdialog.getWindow();
			// Bottom gravity, full width and zero offsets pin the sheet to the bottom edge across
			// the whole screen.
			dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.x = 0; // 新位置X坐标
			lp.y = 0; // 新位置Y坐标
			dialogWindow.setAttributes(lp);

			Wxdialog.show();

			break;
		case R.id.jsf_fenxiang_tv_saoma:
			Intent intent = new Intent(getActivity(),
					WebViewMoretwoActivity.class);
			// The QR page uses Constants.APPID, while regUrl uses the appId read from the
			// preferences.
			intent.putExtra("url",
					Constants.server_host + Constants.server_createtgqrcode_url
							+ "?agentId=" + Constants.server_agent_id
							+ "&merId=" + merId + "&loginId=" + loginId
							+ "&appId=" + Constants.APPID);
			intent.putExtra("title", merName);
			startActivity(intent);
			break;
		case R.id.jsf_fenxiang_tv_duanxin:
			sendSms(getActivity(), shareText + regUrl);
			break;
		case R.id.jsf_fenxiang_tv_qq:
			initShareIntent(title, shareText + regUrl);
			break;
		// The dialog is closed before sharing. The web-page card carries regUrl, a fixed title and
		// text, and the launcher icon, and the outcome arrives in onCancel, onComplete or onError.
		case R.id.share_wechat_layout1:
			Wxdialog.dismiss();
			Platform.ShareParams shareParams = new Platform.ShareParams();
			shareParams.setShareType(Platform.SHARE_WEBPAGE);
			shareParams.setTitle("我是" + memberName + merName + ",邀请您注册信首富！");
			shareParams.setText("信首富——您身边的综合性收支服务平台！");
			shareParams.setUrl(regUrl);
			shareParams.setImageData(BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher));
			Platform plat = ShareSDK.getPlatform(Wechat.NAME);
			plat.setPlatformActionListener(this);
			plat.share(shareParams);
			break;
		// This is the same card as the case above, sent to the WechatMoments platform instead of
		// Wechat.
		case R.id.share_wxfriend_layout1:
			Wxdialog.dismiss();
			Platform.ShareParams shareParams2 = new Platform.ShareParams();
			shareParams2.setShareType(Platform.SHARE_WEBPAGE);
			shareParams2.setTitle("我是" + memberName + merName + ",邀请您注册信首富！");
			shareParams2.setText("信首富——您身边的综合性收支服务平台！");
			shareParams2.setUrl(regUrl);
			shareParams2.setImageData(BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher));
			Platform plat1 = ShareSDK.getPlatform(WechatMoments.NAME);
			plat1.setPlatformActionListener(this);// 设置分享事件回调
			plat1.share(shareParams2);
			break;

		case R.id.txt_cancel1:
			Wxdialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Code 0 shows a cancel toast and 1 a success toast. Any other code shows the
	 * WeChat-not-installed message, so every error reported through onError (code 2) shows that
	 * text.
	 */
	@SuppressLint("ShowToast")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Toast.makeText(getActivity(), "取消分享", Toast.LENGTH_LONG).show();
			} else if (msg.what == 1) {
				Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getActivity(), "您的手机未安装微信，请安装……", Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public void onCancel(Platform platform, int action) {
		handler.sendEmptyMessage(0);

	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		handler.sendEmptyMessage(1);

	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		handler.sendEmptyMessage(2);

	}

	/**
	 * The result map always holds respCode and respDesc. tgCodeNo and payUrl are present only when
	 * their steps succeed.
	 */
	class InitQueryTgCodeTask extends
			AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected HashMap<String, String> doInBackground(String... data) {
			String respDesc, respCode;
			HashMap<String, String> hashMap = new HashMap<String, String>();
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("agentId", Constants.server_agent_id);
				map.put("merId", data[1]);
				String response = HttpRequest.getResponse(Constants.server_host
						+ Constants.server_queryTgCode_url, map);
				Log.i("wang", "推广码" + response);
				// A response equal to "999999" becomes respCode 999 without any JSON parsing.
				if ("999999".equals(response)) {
					respCode = "999";
					respDesc = "网络异常";
					hashMap.put("respCode", respCode);
					hashMap.put("respDesc", respDesc);
					return hashMap;
				}
				// A reply that is not a JSON object fails the cast, and a missing key throws. Both
				// are caught below as respCode 998.
				JSONObject object = (JSONObject) new JSONTokener(response)
						.nextValue();
				respCode = object.getString("respCode");
				respDesc = object.getString("respDesc");
				// The code is written to the fragment field as well as to the map.
				tgCodeNo = object.getString("tgCodeNo");
				hashMap.put("respCode", respCode);
				hashMap.put("respDesc", respDesc);
				hashMap.put("tgCodeNo", tgCodeNo);
			} catch (Exception e) {
				e.printStackTrace();
				respCode = "998";
				respDesc = "系统异常";
				hashMap.put("respCode", respCode);
				hashMap.put("respDesc", respDesc);
				return hashMap;
			}

			try {
				// The string to shorten is merId followed directly by the code. If shortening
				// throws, the map already holds tgCodeNo, so onPostExecute still stores it even
				// though respCode is 998.
				String payUrl = data[1]
						+ tgCodeNo;
				payUrl = HttpRequest.getShortConnection(payUrl);
				hashMap.put("payUrl", payUrl);
				shareUrl = payUrl;
			} catch (Exception e) {
				e.printStackTrace();
				respCode = "998";
				respDesc = "系统异常";
				hashMap.put("respCode", respCode);
				hashMap.put("respDesc", respDesc);
				return hashMap;
			}

			return hashMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			String respCode = result.get("respCode");
			String respDesc = result.get("respDesc");
			if ("008".equals(respCode)) {
				// Only code "008" is shown, and other failures pass silently.
				Toast.makeText(mainActivity, respDesc, Toast.LENGTH_SHORT).show();
			}
			// sp is fetched again from mainActivity, which is the same "pos" file opened in
			// init().
			sp = mainActivity.getSharedPreferences("pos", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// After a failure the map has no tgCodeNo, and the stored code is kept for the read
			// below.
			if (result.get("tgCodeNo") != null) {
				editor.putString("tgCodeNo", result.get("tgCodeNo"));
			}
			// commit() writes synchronously, so the reads just below already see the new tgCodeNo.
			editor.commit();
			chnlId = sp.getString("chnlId", "");
			tgCodeNo = sp.getString("tgCodeNo", "");
			// The link is rebuilt from the loginId and appId that init() set.
			regUrl = Constants.server_host + Constants.server_doReg_url
					+ "?agentId=" + Constants.server_agent_id + "&mobile="
					+ loginId + "&appId=" + appId;

		}
	}
}
