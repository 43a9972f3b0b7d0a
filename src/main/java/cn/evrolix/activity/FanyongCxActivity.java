/*
 * Lets the user pick a start and an end date, then opens Test1Activity with them. The dates
 * default to the thirty days ending today. Both are kept as yyyyMMdd strings in begin and end and
 * shown with dashes. Tapping either date opens a picker seeded from its current value. The query
 * button passes both dates, an empty fy_jyzt and a bank name of 全部.
 */
package cn.evrolix.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.evrolix.R;
import cn.evrolix.util.CommUtil;

/** 收益查询: 选起止日期, 打开收益明细 */
public class FanyongCxActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_begin, tv_end;
	private String begin, end;// yyyyMMdd

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fanyong_cx);
		((TextView) findViewById(R.id.tv_title)).setText("收益查询");
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.btn_query).setOnClickListener(this);
		tv_begin = (TextView) findViewById(R.id.tv_begin);
		tv_end = (TextView) findViewById(R.id.tv_end);
		tv_begin.setOnClickListener(this);
		tv_end.setOnClickListener(this);
		end = CommUtil.getDate();
		// Example: an end of 20161005 gives a begin of 20160905, because getNextDate moves back
		// thirty calendar days.
		begin = CommUtil.getNextDate(end, -30);
		tv_begin.setText(CommUtil.addBarToDateString(begin));
		tv_end.setText(CommUtil.addBarToDateString(end));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			finish();
			break;
		case R.id.tv_begin:
		case R.id.tv_end:
			pickDate((TextView) v);
			break;
		case R.id.btn_query:
			Intent intent = new Intent(this, Test1Activity.class);
			intent.putExtra("fy_begin", begin);
			intent.putExtra("fy_end", end);
			intent.putExtra("fy_jyzt", "");
			intent.putExtra("fy_bankName", "全部");
			startActivity(intent);
			break;
		}
	}

	private void pickDate(final TextView tv) {
		// The picker is seeded from the stored string: 20161005 splits into year 2016, month index
		// 9 and day 5.
		String d = tv == tv_begin ? begin : end;
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int y, int m, int day) {
				// The picker's month is zero-based, hence m + 1: y 2016, m 9, day 5 becomes
				// 20161005, which is stored and then shown as 2016-10-05.
				String s = String.format("%04d%02d%02d", y, m + 1, day);
				if (tv == tv_begin)
					begin = s;
				else
					end = s;
				tv.setText(CommUtil.addBarToDateString(s));
			}
		}, Integer.parseInt(d.substring(0, 4)), Integer.parseInt(d.substring(4, 6)) - 1,
				Integer.parseInt(d.substring(6, 8))).show();
	}
}
