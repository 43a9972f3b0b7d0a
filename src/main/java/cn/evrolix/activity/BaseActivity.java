/*
 * Base for the app's screens: each instance keeps itself as mContext and opens the private
 * preferences file "pos" as sp, and when destroyed it dismisses whatever progress dialog is held
 * in dialog.
 */
package cn.evrolix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.evrolix.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有界面的基类
 */
public class BaseActivity extends FragmentActivity {

	// 每个界面把自己加进来
	public static List<Activity> allActivity = new ArrayList<Activity>();

	protected SharedPreferences sp;
	protected Context mContext;
	protected ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		sp = getSharedPreferences("pos", Context.MODE_PRIVATE);
	}

	public void showToast(String msg) {
		ToastUtils.showToast(this, msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dialog stays null when nothing assigned it, and then there is nothing to dismiss.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
