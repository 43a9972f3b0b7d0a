/*
 * Builds the first tab of MainAct's home screen. It inflates a grid of nine buttons, registers
 * this fragment as their single click listener, and sends each click, by view id, either to a
 * native activity or to a WebViewActivity page. Values from the "pos" preferences are read once in
 * init and cached in fields, so later preference changes are not seen until the view is recreated.
 * Most web pages are reached through a shared login URL carrying the agent id, the cached merId
 * and a per-entry extSysId, and the loan entry first checks the cached isAuthentication value.
 */
package cn.evrolix.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evrolix.R;
import cn.evrolix.activity.EarningPowerAcitivty;
import cn.evrolix.activity.MainAct;
import cn.evrolix.activity.MyToZhuanZhangActivity;
import cn.evrolix.activity.PayListActivity;
import cn.evrolix.activity.ScoreDetailsAcitivty;
import cn.evrolix.activity.Statistics_Activity;
import cn.evrolix.activity.WebViewActivity;
import cn.evrolix.util.Constants;
import cn.evrolix.util.ToastUtils;
import cn.evrolix.view.CircularAnimUtil;

public class Fragment_one extends Fragment implements View.OnClickListener {

    /**
     * 最上层大布局
     */
    private View t1Layout;
    /**
     * t1界面按钮信息
     */
    private View btn_1, btn_2, btn_3, btn_4, btn_5, btn_6, btn_7,btn_8,btn_9;

    private ImageView mainT1Image, mainT4Image;
    private TextView mainT1Text, mainT4Text;
    /**
     * 所属Activity引用
     */
    private MainAct mainActivity;
    private SharedPreferences sp;
    /**
     * Read from the "pos" preferences once in init and appended to each login URL this class
     * builds, both in onClick and in openLoan.
     */
    private String merId;


    /**
     * 加载布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_* attributes on the layout's root are not
        // applied; the fragment manager attaches the returned view.
        t1Layout = inflater.inflate(R.layout.mian_fg_one, null);
        // The cast throws ClassCastException unless the host is MainAct; init and every click use
        // this reference, so it must be set before init runs.
        mainActivity = (MainAct) getActivity();
        init();
        return t1Layout;
    }

    /**
     * 按钮初始化
     */
    private void init() {

        // Only the "merId" and "isAuthentication" keys are read here, each defaulting to an empty
        // string rather than null.
        sp = mainActivity.getSharedPreferences("pos", Context.MODE_PRIVATE);
        merId = sp.getString("merId", "");
        isAuthentication = sp.getString("isAuthentication", "");
        btn_1 = t1Layout.findViewById(R.id.main_yue);
        btn_2 = t1Layout.findViewById(R.id.main_fanyong);
        btn_3 = t1Layout.findViewById(R.id.main_jifen);
        btn_4 = t1Layout.findViewById(R.id.main_zhuanzhang);
        btn_5 = t1Layout.findViewById(R.id.main_jifenshangcheng);
        btn_6 = t1Layout.findViewById(R.id.main_chongzhi);
        btn_7 = t1Layout.findViewById(R.id.main_yiyuanduobao);
        btn_8 = t1Layout.findViewById(R.id.main_zhuanzhang1);
        btn_9 = t1Layout.findViewById(R.id.main_huankuan1);
        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        btn_3.setOnClickListener(this);
        btn_4.setOnClickListener(this);
        btn_5.setOnClickListener(this);
        btn_6.setOnClickListener(this);
        btn_7.setOnClickListener(this);
        btn_8.setOnClickListener(this);
        btn_9.setOnClickListener(this);
        // These four are looked up through the activity rather than t1Layout, so they resolve only
        // to views already in the activity's hierarchy; t1Layout is not attached until
        // onCreateView returns.
        mainT1Image = (ImageView) mainActivity.findViewById(R.id.main_t1_image);
        mainT4Image = (ImageView) mainActivity.findViewById(R.id.main_t4_image);
        mainT1Text = (TextView) mainActivity.findViewById(R.id.main_t1_text);
        mainT4Text = (TextView) mainActivity.findViewById(R.id.main_t4_text);
    }

    /**
     * Cached copy of the "isAuthentication" preference from init; openLoan receives it as an
     * argument rather than reading the field.
     */
    private String isAuthentication;
    /**
     * Gates the loan entry: the values "A", "F" and "I" show a toast and stop, and any other value
     * launches the loan login page anchored on the given view.
     */
    private void openLoan(String isAuthentication,View view){
        if("A".equals(isAuthentication)||"F".equals(isAuthentication)||"I".equals(isAuthentication)){
            ToastUtils.showToast(mainActivity,"只有实名通过才可以贷款，请去实名！");
        }else{
            Intent intent = new Intent(mainActivity, WebViewActivity.class);
            // Same login URL pattern as onClick, with extSysId 0020; for merId "123" the query
            // becomes "?agentId=" + Constants.server_agent_id + "&merId=123&extSysId=0020".
            intent.putExtra("url", Constants.server_host + Constants.server_extSysLogin_url + "?agentId="
                    + Constants.server_agent_id + "&merId=" + merId + "&extSysId=0020");
            intent.putExtra("title", "自己借");
            intent.putExtra("type", "贷款");

            CircularAnimUtil.startActivity(mainActivity,intent,view,R.color.white);
        }
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        // getParentFragment() must not be null here, so each click assumes this fragment is nested
        // inside another fragment.
        FragmentManager fm = this.getParentFragment().getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Each case creates its own Intent and launches it through CircularAnimUtil, passing the
        // button that matches the case as the view argument; ids with no case do nothing.
        switch (v.getId()) {
            case R.id.main_yue:
                intent = new Intent(mainActivity, Statistics_Activity.class);
                CircularAnimUtil.startActivity(mainActivity, intent, btn_1, R.color.white);
                break;
            case R.id.main_fanyong:
                intent = new Intent(mainActivity, EarningPowerAcitivty.class);
                CircularAnimUtil.startActivity(mainActivity, intent, btn_2, R.color.white);
                break;
            case R.id.main_jifen:
                intent = new Intent(mainActivity, ScoreDetailsAcitivty.class);
                CircularAnimUtil.startActivity(mainActivity, intent, btn_3, R.color.white);
                break;
            case R.id.main_zhuanzhang:
                intent = new Intent(mainActivity, PayListActivity.class);
                CircularAnimUtil.startActivity(mainActivity, intent, btn_4, R.color.white);
                break;
            case R.id.main_jifenshangcheng:{
                intent = new Intent(mainActivity, WebViewActivity.class);
                // The login URLs built in this class differ only in extSysId: 0001 here, 0012
                // below, 0020 in openLoan.
                intent.putExtra("url", Constants.server_host + Constants.server_extSysLogin_url + "?agentId="
                        + Constants.server_agent_id + "&merId=" + merId + "&extSysId=0001");
                intent.putExtra("title", "手机充值");
                intent.putExtra("type", "手机充值");
                CircularAnimUtil.startActivity(mainActivity, intent, btn_5, R.color.white);
            }
                break;
            case R.id.main_chongzhi: {

                intent = new Intent(mainActivity, WebViewActivity.class);
                // The only WebView entry in this class whose URL carries neither merId nor agent
                // id; it passes the same "type" extra as the top-up case.
                intent.putExtra("url", "http://m.51credit.com/mp/cc.html");
                intent.putExtra("title", "信用卡申请");
                intent.putExtra("type", "手机充值");
                CircularAnimUtil.startActivity(mainActivity, intent, btn_6, R.color.white);
            }

                break;
            case R.id.main_yiyuanduobao:
                // Delegates to openLoan with the value cached in init, so a status saved after the
                // view was created is not seen here.
                openLoan(isAuthentication,btn_7);
                break;
            case R.id.main_zhuanzhang1:
                intent = new Intent(mainActivity, WebViewActivity.class);
                intent.putExtra("url", Constants.server_host + Constants.server_extSysLogin_url + "?agentId="
                        + Constants.server_agent_id + "&merId=" + merId + "&extSysId=0012");
                intent.putExtra("title", "信用卡还款");
                intent.putExtra("type", "信用卡还款");
                CircularAnimUtil.startActivity(mainActivity, intent, btn_8, R.color.white);
                break;
            case R.id.main_huankuan1:
                intent = new Intent(mainActivity, MyToZhuanZhangActivity.class);
                CircularAnimUtil.startActivity(mainActivity, intent, btn_9, R.color.white);
                break;

        }
    }

}
