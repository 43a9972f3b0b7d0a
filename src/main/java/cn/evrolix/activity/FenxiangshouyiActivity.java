/*
 * Shows four rebate figures read from preferences (today's, yesterday's, withdrawable and total)
 * and links to a withdrawal screen and a rebate query screen. onCreate registers the activity in
 * the inherited allActivity list and reads the values through the inherited sp field; init then
 * binds the views and sets their text once, so the figures do not change while the screen is open.
 */
package cn.evrolix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.evrolix.R;

public class FenxiangshouyiActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btn_back;
	private TextView tv_title;
	private TextView tv_right;

	private TextView tv_jrsy;// 当日分红金额
	private TextView tv_zrsy;// 昨日分红金额
	private TextView tv_dqktx;// 当前可提现
	private TextView tv_lssy;// 累积收益

	private Button btn_sytx;// 分红提现

	private String totRebateAmt;
	private String nowRebateAmt;// 今日累计分红
	private String yestdayRebateAmt;// 昨日分红

	/**
	 * Defaults to "0.00" when absent, while the other three amounts default to empty text.
	 */
	private String RATE_avlBal;// 可提现金额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_share_revenue);
		// allActivity and sp are inherited from BaseActivity, and sp is used here before init
		// runs.
		allActivity.add(this);
		totRebateAmt = sp.getString("totRebateAmt", "");
		nowRebateAmt =sp.getString("nowRebateAmt", "");
		yestdayRebateAmt = sp.getString("yestdayRebateAmt", "");
		RATE_avlBal = sp.getString("RATE_avlBal", "0.00");

		init();
	}

	private void init() {
		btn_back = (Button) findViewById(R.id.button1);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back.setOnClickListener(this);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("收益查询");
		tv_right.setOnClickListener(this);
		tv_title.setText("返佣");

		tv_jrsy = (TextView) findViewById(R.id.tv_balance_money);
		tv_zrsy = (TextView) findViewById(R.id.tv_income_money);
		tv_dqktx = (TextView) findViewById(R.id.tv_tx_money);
		tv_lssy = (TextView) findViewById(R.id.tv_lj_income);

		btn_sytx = (Button) findViewById(R.id.btn_fy_withdraw);
		btn_sytx.setOnClickListener(this);

		// The ids pair today with tv_balance_money, yesterday with tv_income_money, withdrawable
		// with tv_tx_money and total with tv_lj_income.
		tv_jrsy.setText(nowRebateAmt);
		tv_zrsy.setText(yestdayRebateAmt);
		tv_dqktx.setText(RATE_avlBal);
		tv_lssy.setText(totRebateAmt);

	}

	@Override
	public void onClick(View v) {
		// The withdraw button opens RebateOutActivity, the back button finishes, and the right
		// title text opens FanyongCxActivity.
		switch (v.getId()) {
		case R.id.btn_fy_withdraw:
			Intent intent = new Intent(FenxiangshouyiActivity.this,
					RebateOutActivity.class);
			startActivity(intent);
			break;
		case R.id.button1:
			FenxiangshouyiActivity.this.finish();
			break;
		case R.id.tv_right:
			Intent intent1 = new Intent(FenxiangshouyiActivity.this,
					FanyongCxActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

}
