/*
 * Builds a discovery tab hosted by MainAct. Five image buttons each open a web page: four through
 * the server's login URL carrying the agent id, merId and a per-entry extSysId, and one through a
 * fixed external address. The loan entry is gated by the cached isAuthentication value and adds
 * location and device fields to its URL. sp is opened in onCreateView and must exist before init2
 * or any click; merId is re-read on every click, while isAuthentication is read only once. A
 * separate chat path requests external-storage write permission first and resumes from
 * onRequestPermissionsResult.
 */
package cn.evrolix.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.evrolix.R;
import cn.evrolix.activity.MainAct;
import cn.evrolix.activity.WebViewActivity;
import cn.evrolix.activity.WebcpViewActivity;
import cn.evrolix.util.CommUtil;
import cn.evrolix.util.Constants;
import cn.evrolix.util.LocationUtils;
import cn.evrolix.util.ToastUtils;
import cn.evrolix.view.CircularAnimUtil;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.meiqia.meiqiasdk.util.MQUtils;

import java.util.HashMap;

@SuppressLint({"HandlerLeak", "InflateParams", "RtlHardcoded"})
public class MainT2Fragment extends Fragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener, PlatformActionListener {
    // Sent with the storage permission request; onRequestPermissionsResult matches on it to resume
    // conversationWrapper.
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0x01;

    private View view1;
    // Captured once when the fragment instance is constructed and compared with KITKAT in
    // onCreateView.
    private final int sdk = Build.VERSION.SDK_INT;
    /**
     * View
     */
    private View t2Layout;
    private ImageView iv_chongzhi;
    private ImageView iv_xykbanli;
    private ImageView iv_zijijie;
    private ImageView iv_caipiao;
    private ImageView iv_licai;
    /**
     * Wx分享对话框
     */
    private Dialog Wxdialog;
    private MainAct mainActivity;
    private SharedPreferences sp;
    private String isAuthentication;

    // Shows a toast for the values "A", "F" and "I"; any other value opens the loan login page in
    // WebViewActivity, anchored on the given view.
    private void openLoan(String isAuthentication, View view) {
        // Logs the current LocationUtils coordinates, the same values appended to the URL below.
        Log.i("cccccccccccccc", LocationUtils.latitude + "ss" + LocationUtils.longitude);
        if ("A".equals(isAuthentication) || "F".equals(isAuthentication) || "I".equals(isAuthentication)) {
            ToastUtils.showToast(mainActivity, "只有实名通过才可以贷款，请去实名！");
        } else {
            Intent intent = new Intent(mainActivity, WebViewActivity.class);
            // merId is read fresh from sp here, unlike isAuthentication. clientModel joins
            // Build.MANUFACTURER and Build.MODEL with no separator, so "MFR" and "X1" give
            // "MFRX1". The imei parameter is whatever LocationUtils.TelephonyMgr returns for this
            // activity.
            intent.putExtra("url", Constants.server_host + Constants.server_extSysLogin_url + "?agentId="
                    + Constants.server_agent_id + "&merId=" + sp.getString("merId", "") + "&extSysId=0020&longitude=" + LocationUtils.longitude + "&latitude=" + LocationUtils.latitude + "&appType=android&clientModel=" + Build.MANUFACTURER + Build.MODEL + "&imei=" + LocationUtils.TelephonyMgr(getActivity()));
            intent.putExtra("title", "自己借");
            intent.putExtra("type", "贷款");
            CircularAnimUtil.startActivity(mainActivity, intent, view, R.color.white);
        }
    }


    /**
     * 加载布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Null parent, so the root's layout_* attributes are ignored.
        t2Layout = inflater.inflate(R.layout.main_2_layout, null);
        mainActivity = (MainAct) getActivity();
        //sdk分享
        ShareSDK.initSDK(mainActivity);
        sp = mainActivity.getSharedPreferences("pos", Context.MODE_PRIVATE);


        view1 = t2Layout.findViewById(R.id.view);
        // view1 is made visible only on API 19 and later; below that it keeps the visibility set
        // in the layout.
        if (sdk >= Build.VERSION_CODES.KITKAT) {
            view1.setVisibility(View.VISIBLE);
        }

        init2();

        /**
         * 如果子view没有获取焦点或者没有子view处理OnTouch事件，
         * 主布局必须设置isFocusable，isFocusableInTouchMode，以后按返回键才会走你设置的OnKeyListener。
         */
        t2Layout.setFocusable(true);
        t2Layout.setFocusableInTouchMode(true);
        t2Layout.requestFocus();
        return t2Layout;
    }

    private void init2() {
        // Cached once per view creation and passed to openLoan, so a status saved later is seen
        // only after onCreateView runs again.
        isAuthentication = sp.getString("isAuthentication", "");
        iv_chongzhi = (ImageView) t2Layout.findViewById(R.id.jsf_faxian_iv_chongzhi);
        iv_xykbanli = (ImageView) t2Layout.findViewById(R.id.jsf_faxian_iv_xykbanli);
        iv_zijijie = (ImageView) t2Layout.findViewById(R.id.jsf_faxian_iv_zijijie);
        iv_caipiao = (ImageView) t2Layout.findViewById(R.id.jsf_faxian_iv_caipiao);
        iv_licai = (ImageView) t2Layout.findViewById(R.id.jsf_faxian_iv_licai);

        iv_chongzhi.setOnClickListener(this);
        iv_xykbanli.setOnClickListener(this);
        iv_zijijie.setOnClickListener(this);
        iv_caipiao.setOnClickListener(this);
        iv_licai.setOnClickListener(this);
    }

    // Share results are ignored: onComplete, onError and onCancel all have empty bodies.
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Dismisses the share dialog if one exists, so it is not left showing after the fragment
        // is destroyed.
        if (Wxdialog != null) {
            Wxdialog.dismiss();
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }


    // The page-change callbacks do nothing in this class.
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View view) {
        // Any exception thrown while building or launching an intent is printed and swallowed, so
        // the click ends silently on this screen.
        try {
            String merId = sp.getString("merId", "");
            String loginId = sp.getString("loginId", "");
            Intent intent;

            // Each case launches with its own ImageView as the view argument; only the loan case
            // can end without opening a page.
            switch (view.getId()) {

                case R.id.jsf_faxian_iv_chongzhi: { //手机充值

                    intent = new Intent(mainActivity, WebViewActivity.class);
                    intent.putExtra("url", Constants.server_host + Constants.server_extSysLogin_url + "?agentId="
                            + Constants.server_agent_id + "&merId=" + merId + "&extSysId=0001");
                    intent.putExtra("title", "手机充值");
                    intent.putExtra("type", "手机充值");
                    CircularAnimUtil.startActivity(getActivity(), intent, iv_chongzhi, R.color.white);
                }
                break;

                case R.id.jsf_faxian_iv_xykbanli: { //信用卡办理

                    String url = Constants.server_host + Constants.server_extSysLogin_url + "?agentId="
                            + Constants.server_agent_id + "&merId=" + merId + "&extSysId=0035";
                    Intent it = new Intent(mainActivity, WebViewActivity.class);
                    it.putExtra("url", url);
                    it.putExtra("title", "信用卡办理");
                    // Sends "type" as "wx" plus the key spelled "falg" with value "xyk"; a
                    // receiver must use that exact key spelling.
                    it.putExtra("type", "wx");
                    it.putExtra("falg", "xyk");
                    CircularAnimUtil.startActivity(mainActivity, it, iv_xykbanli, R.color.white);
                }

                break;

                case R.id.jsf_faxian_iv_zijijie:   //自己借
                    openLoan(isAuthentication, iv_zijijie);
                    break;
                case R.id.jsf_faxian_iv_caipiao: {   //彩票
                    // Opens WebcpViewActivity, adds appType from Constants.APPTYPE to the query,
                    // and sets no "type" extra, unlike the WebViewActivity cases.
                    intent = new Intent(mainActivity, WebcpViewActivity.class);
                    String url = Constants.server_host + Constants.server_extSysLogin_url + "?agentId="
                            + Constants.server_agent_id + "&merId=" + merId + "&extSysId=0032&appType="+
                            Constants.APPTYPE;
                    intent.putExtra("title", "彩票");
                    intent.putExtra("url", url);

                    CircularAnimUtil.startActivity(mainActivity, intent, iv_caipiao, R.color.white);

                }
                break;
                case R.id.jsf_faxian_iv_licai: {  //理财

                    intent = new Intent(mainActivity, WebcpViewActivity.class);
                    intent.putExtra("title", "理财");
                    // Fixed external address with no merId or agent id, also opened in
                    // WebcpViewActivity.
                    intent.putExtra("url", "http://m.9cvc.com/Channel/Register.aspx?joincode=0009");
                    CircularAnimUtil.startActivity(mainActivity, intent, iv_licai, R.color.white);
                }
                break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请打开默认权限
     */
    private void conversationWrapper() {
        // If write-external-storage is not granted, only the request is made and the chat does not
        // open; on a grant, the callback calls this method again, which then takes the else
        // branch.
        if (ContextCompat.checkSelfPermission(mainActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mainActivity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {

            String loginId = sp.getString("loginId", "");
            String customizedId = CommUtil.addBarToMobile(loginId);
            String merName = sp.getString("merName", "");
            HashMap<String, String> clientInfo = new HashMap<>();
            clientInfo.put("name", merName);
            // The chat SDK intent carries the customized id derived from "loginId" and a
            // client-info map holding only "name" from "merName".
            Intent intent = new MQIntentBuilder(mainActivity)
                    .setCustomizedId(customizedId)
                    .setClientInfo(clientInfo)
                    .build();
            startActivity(intent);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                // An empty grantResults array, as when the request is interrupted, counts as
                // denied and shows the no-permission message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    conversationWrapper();
                } else {
                    MQUtils.show(mainActivity, R.string.mq_sdcard_no_permission);
                }
                break;
        }
    }

}
