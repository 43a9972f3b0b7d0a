/*
 * Shows a screen with two buttons. The upgrade button is visible only when the stored merType is
 * "A" and opens a web page for a fixed 98.00 upgrade through the weixin gateway. init reads the
 * login fields from the "pos" preferences, binds the buttons and sets that visibility.
 * BindingPaymentTask posts a payment order built from seven caller-supplied values. When the
 * server answers "000", it opens the pay page built from the returned transSeqId and credNo. Its
 * progress dialog is created in onPreExecute and hidden on both outcomes in onPostExecute.
 */
package cn.evrolix.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.evrolix.R;
import cn.evrolix.activity.MainAct;
import cn.evrolix.activity.WebViewActivity;
import cn.evrolix.activity.WebViewMoreoneActivity;
import cn.evrolix.http.HttpRequest;
import cn.evrolix.util.CommUtil;
import cn.evrolix.util.Constants;
import cn.evrolix.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class SelectFragment1 extends Fragment implements View.OnClickListener {
	private View t1Layout;
	private Button btn_fx, btn_sj;
	private View view;
	private Dialog Wxdialog;
	private String merName;
	private SharedPreferences sp;
	private double longitude, latitude;
	private ImageView join;
	private String loginId, merId, merType, memberName, regUrl;
	private MainAct mainActivity;
	protected ProgressDialog dialog;
	private String url;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {
		t1Layout = inflater.inflate(R.layout.framwork1, null);
		// The cast throws ClassCastException if the fragment is hosted by any activity other than
		// MainAct.
		mainActivity = (MainAct) getActivity();
		init();
		return t1Layout;
	}

	private void init() {
		sp = mainActivity.getSharedPreferences("pos", Context.MODE_PRIVATE);
		merName = sp.getString("merName", "");
		loginId = sp.getString("loginId", "");

		merId = sp.getString("merId", "");
		merType = sp.getString("merType", "");
		memberName = sp.getString("merTypeName", "");

		btn_fx = (Button) t1Layout.findViewById(R.id.btn_fx);
		btn_sj = (Button) t1Layout.findViewById(R.id.btn_sj);

		btn_sj.setOnClickListener(this);
		btn_fx.setOnClickListener(this);

		// merType defaults to an empty string, so a merchant with no stored type gets the upgrade
		// button hidden.
		if (merType.equals("A")) {
			btn_sj.setVisibility(View.VISIBLE);
		} else {
			btn_sj.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {

		// Any exception during a click is caught and printed, so a failure leaves the screen unchanged.
		// btn_fx is registered but falls through to default.
		try {
			switch (v.getId()) {
			case R.id.btn_sj:
				// For example, merId "M01" gives host + upgrade path +
				// "?merId=M01&transAmt=98.00&gateId=weixin&upgradeRemark=jfqb_ab&appId=" + APPID.
				url = Constants.server_host
						+ Constants.server_doMerUpgrade_url + "?merId=" + merId
						+ "&transAmt=98.00&gateId=weixin&upgradeRemark=jfqb_ab&appId="
						+ Constants.APPID;
				Log.i("---__-----", url);
				Intent intent = new Intent(mainActivity,
						WebViewMoreoneActivity.class);
				intent.putExtra("url", url);// 要打开的网页
				intent.putExtra("title", "升级");// 网页的标题
				intent.putExtra("showValue", "98.00");// 升级金额
				// The "back" extra is passed alongside the URL, title and amount.
				intent.putExtra("back", "back");
				startActivity(intent);

				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {

		super.onResume();
		sp.getString("merType", "");
	}

	@Override
	public void onPause() {

		super.onPause();

	}

	/**
	 * The execute arguments, in order, are transAmt, ordRemark, liqType, cardType, longitude,
	 * latitude and gateId. Fewer than seven throws an index error, which is caught and returned as
	 * respCode 998.
	 */
	class BindingPaymentTask extends
			AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(mainActivity);
			dialog.setMessage("系统处理中...");
			dialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(String... data) {
			String respCode, respDesc, transAmt, transFee, transSeqId, credNo;
			HashMap<String, String> result = new HashMap<String, String>();
			// The ids and sessionId are read fresh from the preferences, not from the fragment
			// fields.
			String merId = sp.getString("merId", "");
			String loginId = sp.getString("loginId", "");
			String sessionId = sp.getString("sessionId", "");
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("merId", merId);
				map.put("loginId", loginId);
				map.put("credNo", CommUtil.getTime());
				map.put("sessionId", sessionId);
				map.put("transAmt", data[0]);
				map.put("ordRemark", data[1]);
				map.put("liqType", data[2]);
				map.put("cardType", data[3]);
				map.put("longitude", data[4]);
				map.put("latitude", data[5]);
				map.put("gateId", data[6]);
				// The device model is sent with every order, along with the fixed APPID.
				map.put("clientModel", Build.MODEL);
				map.put("appId", Constants.APPID);

				String response = HttpRequest.getResponse(
						Constants.server_host + Constants.server_createpay_url,
						map);
				if ("999999".equals(response)) {
					respCode = "999";
					respDesc = "网络异常";
					result.put("respCode", respCode);
					result.put("respDesc", respDesc);
					return result;
				}
				JSONObject object = (JSONObject) new JSONTokener(response)
						.nextValue();
				respCode = object.getString("respCode");
				respDesc = object.getString("respDesc");
				result.put("respCode", respCode);
				result.put("respDesc", respDesc);
				// A code other than "000" returns only respCode and respDesc, which onPostExecute
				// shows as a toast.
				if (!respCode.equals("000")) {
					return result;
				}
				// If the server says "000" but omits any of these keys, getString throws and the
				// result becomes 998.
				transSeqId = object.getString("transSeqId");
				credNo = object.getString("credNo");
				transAmt = object.getString("transAmt");
				transFee = object.getString("transFee");
				result.put("transSeqId", transSeqId);
				result.put("credNo", credNo);
				result.put("transAmt", transAmt);
				result.put("transFee", transFee);
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				respCode = "998";
				respDesc = "系统异常";
				result.put("respCode", respCode);
				result.put("respDesc", respDesc);
				return result;
			}

		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			String respCode = result.get("respCode");
			String respDesc = result.get("respDesc");
			// The dialog is hidden on both branches before the toast or the navigation.
			if (!"000".equals(respCode)) {
				dialog.hide();
				ToastUtils.showToast(mainActivity, respDesc);
			} else {
				String merId = sp.getString("merId", "");
				String transSeqId = result.get("transSeqId");
				String credNo = result.get("credNo");
				dialog.hide();
				try {
					// For example, transSeqId "T9" and credNo "C1" give host + pay path +
					// "?merId=<merId>&transSeqId=T9&credNo=C1&paySrc=nor&appId=" + APPID.
					String shareUrl = Constants.server_host
							+ Constants.server_dopay_url + "?merId=" + merId
							+ "&transSeqId=" + transSeqId + "&credNo=" + credNo
							+ "&paySrc=nor&appId=" + Constants.APPID;
					Intent intent = new Intent(mainActivity,
							WebViewActivity.class);
					intent.putExtra("url", shareUrl);// 要打开的网页
					intent.putExtra("title", "会员升级");// 网页的标题
					intent.putExtra("back", "back");
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
