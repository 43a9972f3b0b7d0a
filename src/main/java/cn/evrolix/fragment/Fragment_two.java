/*
 * Builds a second tab of MainAct's home screen. It inflates a button grid, registers this fragment
 * as the click listener on eight buttons, and handles two of them by view id. One opens the chat
 * SDK's conversation screen, identified from the "pos" preferences. The other opens the finance
 * login page in WebViewActivity, using the merId cached in init.
 */
package cn.evrolix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evrolix.R;
import cn.evrolix.activity.MainAct;
import cn.evrolix.activity.WebViewActivity;
import cn.evrolix.util.CommUtil;
import cn.evrolix.util.Constants;
import cn.evrolix.view.CircularAnimUtil;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.HashMap;

public class Fragment_two extends Fragment implements View.OnClickListener
{

    /** 最上层大布局 */
    private View         t1Layout;
    /** t1界面按钮信息 */
    private View         btn_1, btn_2,btn_3,btn_4,btn_5,btn_6,btn_7,btn_8;
    /** 所属Activity引用 */
    private Activity mainActivity;

    private SharedPreferences sp;
    private String merId;
    private String url;


    /**
     * 加载布局
     *
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated against container with attachToRoot false, so the root's layout params are kept
        // while attaching is left to the fragment manager.
        t1Layout = inflater.inflate(R.layout.mian_fg_two, container,false);
        init(t1Layout);
        return t1Layout;
    }

    private String isAuthentication;
    /** 按钮初始化 */
    private void init(View layout)
    {

        mainActivity = (MainAct) getActivity();
        sp = getActivity().getSharedPreferences("pos", Context.MODE_PRIVATE);
        merId = sp.getString("merId","");
        isAuthentication = sp.getString("isAuthentication","");
        btn_1 = layout.findViewById(R.id.main_1);
        btn_2 = layout.findViewById(R.id.main_2);
        btn_3 = layout.findViewById(R.id.main_3);
        btn_4 = layout.findViewById(R.id.main_4);
        btn_5 = layout.findViewById(R.id.main_5);
        btn_6 = layout.findViewById(R.id.main_6);
        btn_7 = layout.findViewById(R.id.main_7);
        btn_8 = layout.findViewById(R.id.main_8);
        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        btn_3.setOnClickListener(this);
        btn_4.setOnClickListener(this);
        btn_5.setOnClickListener(this);
        btn_6.setOnClickListener(this);
        btn_7.setOnClickListener(this);
        btn_8.setOnClickListener(this);
    }

    /**
     * 按钮点击事件
     *
     */
    @Override
    public void onClick(View v)
    {
        Intent intent;

        switch (v.getId())
        {
        // 客服
        case R.id.main_1:

            // Read at click time rather than cached, so the chat id follows the current "loginId";
            // CommUtil.addBarToMobile turns it into the customized id passed to the SDK.
            String loginId = sp.getString("loginId","");
            String customizedId = CommUtil.addBarToMobile(loginId);
            String merName = sp.getString("merName","");
            // Only the "name" entry is sent as client info, filled from the "merName" preference.
            HashMap<String, String> clientInfo = new HashMap<>();
            clientInfo.put("name", merName);
            intent = new MQIntentBuilder(mainActivity)
                    .setCustomizedId(customizedId)
                    .setClientInfo(clientInfo)
                    .build();
            CircularAnimUtil.startActivity(mainActivity,intent,btn_1, R.color.white);

            break;
        // 理财
        case R.id.main_2:
            intent = new Intent(mainActivity, WebViewActivity.class);
            // Same login URL pattern as the other tabs, with extSysId 0000 and the merId cached in
            // init.
            intent.putExtra("url", Constants.server_host + Constants.server_extSysLogin_url + "?agentId="
                    + Constants.server_agent_id + "&merId=" + merId + "&extSysId=0000");
            intent.putExtra("title", "理财");
            intent.putExtra("type", "手机充值");
            CircularAnimUtil.startActivity(mainActivity,intent,btn_2, R.color.white);

            break;
        }
    }

}
