/*
 * Shows a paged rebate list for the merchant held in `sp`, filtered by dates and type taken from
 * the launching intent. The first page is started from `onCreate` through `getDate`. Pull-down,
 * pull-up and the three level buttons each start a new `RebateListTask` with the current
 * `pageNum`. The task fetches one page off the main thread and builds rows, then appends them to
 * `itemArr` on the main thread and fills in the summary texts. `itemArr` and `pageNum` are shared
 * by every path and are only changed on the main thread.
 */
package cn.evrolix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.evrolix.R;
import cn.evrolix.http.HttpRequest;
import cn.evrolix.util.CommUtil;
import cn.evrolix.util.Constants;
import cn.evrolix.util.ToastUtils;
import cn.evrolix.view.MyScrollListView;
import cn.evrolix.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Test1Activity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener,
		android.view.View.OnClickListener {

	private TextView tv_title_name, tv_time, tv_type, tv_money, tv_onetype;
	private Button back, btn_dl, btn_yj, btn_dj;
	private RefreshLayout mSwipeLayout;

	/**
	 * Backing list of `simpleAdapter`. Pages are appended in order, and it is cleared whenever
	 * loading restarts at page 1.
	 */
	private ArrayList<HashMap<String, String>> itemArr = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter simpleAdapter;

	private String merId;

	private String begin, end, jylx, jyzt, gatename, bankName, typename;

	private String pageSize = "10";
	/**
	 * One-based page sent to the server. It rises by one per pull-up and is reset to 1 by refresh
	 * and level changes.
	 */
	private int pageNum = 1;

	/**
	 * Created here so the first `execute` in `getDate` has a task to run. An AsyncTask runs only
	 * once, so every later request builds a new one.
	 */
	private RebateListTask mRebateListTask = new RebateListTask();
	private String beginDate;
	private String endDate;

	private String rebateLevel = "";// "" all users, "1" members, "0" partners

	/**
	 * Must run after `merId` is read in `onCreate`, because the request parameters are captured
	 * when `execute` is called. `jyzt` travels as the task's fourth parameter, which is sent as
	 * rebateType.
	 */
	private void getDate() {
		Intent intent = getIntent();

		jylx = intent.getStringExtra("fy_jylx");
		jyzt = intent.getStringExtra("fy_jyzt");
		begin = intent.getStringExtra("fy_begin");
		end = intent.getStringExtra("fy_end");
		gatename = intent.getStringExtra("fy_gatename");
		bankName = intent.getStringExtra("fy_bankName");

		mRebateListTask.execute(new String[] { merId, begin, end, jyzt,
				String.valueOf(pageNum), pageSize });
	}

	public void myOnclick(View view) {

	};

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			finish();
			break;
		case R.id.rd_dl:
			// A level change restarts at page 1 with an empty list, since rebateLevel applies to
			// every page, and cancels the task of the level before.
			rebateLevel = "";
			// Label shown in front of the count in `tv_onetype` once the next page arrives.
			typename = "\u5168\u90e8\u7528\u6237";
			pageNum = 1;
			mRebateListTask.cancel(true);
			itemArr.clear();
			// The chosen level's button gets `bg_color` and the other two white, marking the
			// active filter.
			btn_dl.setBackgroundResource(R.color.bg_color);
			btn_yj.setBackgroundResource(R.color.whilte);
			btn_dj.setBackgroundResource(R.color.whilte);
			mRebateListTask = new RebateListTask();
			mRebateListTask.execute(new String[] { merId, begin, end,
					jyzt, String.valueOf(pageNum), pageSize });
			break;
		case R.id.yi_yh:
			rebateLevel = "1";
			typename = "\u4f1a\u5458\u7528\u6237";
			pageNum = 1;
			mRebateListTask.cancel(true);
			itemArr.clear();
			btn_dl.setBackgroundResource(R.color.whilte);
			btn_yj.setBackgroundResource(R.color.bg_color);
			btn_dj.setBackgroundResource(R.color.whilte);
			mRebateListTask = new RebateListTask();
			mRebateListTask.execute(new String[] { merId, begin, end,
					jyzt, String.valueOf(pageNum), pageSize });
			break;
		case R.id.dj_yh:
			rebateLevel = "0";
			typename = "\u5408\u4f19\u4eba";
			pageNum = 1;
			mRebateListTask.cancel(true);
			itemArr.clear();
			btn_dl.setBackgroundResource(R.color.whilte);
			btn_yj.setBackgroundResource(R.color.whilte);
			btn_dj.setBackgroundResource(R.color.bg_color);
			mRebateListTask = new RebateListTask();
			mRebateListTask.execute(new String[] { merId, begin, end,
					jyzt, String.valueOf(pageNum), pageSize });
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test1);
		CommUtil.TitleBar(mContext, R.color.yellow);

		back = (Button) findViewById(R.id.button1);
		back.setOnClickListener(this);

		tv_title_name = (TextView) findViewById(R.id.tv_title);
		tv_title_name.setText("\u6536\u76ca\u660e\u7ec6");

		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_money = (TextView) findViewById(R.id.tv_money);
		TextView tv_all = (TextView) findViewById(R.id.tv_all);
		merId = sp.getString("merId", "");
		MyScrollListView listView = (MyScrollListView) findViewById(R.id.listView_fanyong);
		tv_all.setText("\u5171\u5206\u4eab" + sp.getString("tgRecordSum", "") + "\u7528\u6237");
		tv_onetype = (TextView) findViewById(R.id.tv_oneshare);
		mSwipeLayout = (RefreshLayout) findViewById(R.id.swipe_container);
		mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setOnLoadListener(this);
		typename = "\u5168\u90e8\u7528\u6237";
		btn_dl = (Button) findViewById(R.id.rd_dl);
		btn_yj = (Button) findViewById(R.id.yi_yh);
		btn_dj = (Button) findViewById(R.id.dj_yh);

		btn_dj.setOnClickListener(this);
		btn_dl.setOnClickListener(this);
		btn_yj.setOnClickListener(this);

		// Moves the refresh spinner's resting position to 24dp, converted to pixels for this
		// screen's density.
		mSwipeLayout.setProgressViewOffset(false, 0,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						24, getResources().getDisplayMetrics()));

		// Binds each row map to the item layout: transDate to `tv_time`, transAmt to `tv_ed`,
		// rebateAmt to `tv_lr` and rebateRate to `tv_type`.
		simpleAdapter = new SimpleAdapter(this, itemArr,
				R.layout.lay_fanyong_item, new String[] { "transDate",
						"transAmt", "rebateAmt", "rebateRate", }, new int[] {
						R.id.tv_time, R.id.tv_ed, R.id.tv_lr, R.id.tv_type, });

		listView.setAdapter(simpleAdapter);
		getDate();
	}

	/**
	 * Cancelling stops the pending result: AsyncTask calls `onCancelled` instead of
	 * `onPostExecute`, so no rows or dialogs reach a destroyed screen.
	 */
	protected void onDestroy() {
		super.onDestroy();
		mRebateListTask.cancel(true);
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	// Pull down: reload from the first page
	public void onRefresh() {
		// Page 1 with a cleared list makes the fresh first page replace the old rows; the task
		// still running would add its rows to them, so it is cancelled.
		pageNum = 1;
		mRebateListTask.cancel(true);
		itemArr.clear();
		// The request starts after one second on the main thread. The `isDestroyed` check keeps a
		// delayed run from starting a task after the activity is gone.
		new Handler().postDelayed(new Runnable() {
			public void run() {

				if (isDestroyed()) {
					return;
				}
				mRebateListTask = new RebateListTask();
				mRebateListTask.execute(new String[] { merId, begin, end, jyzt,
						String.valueOf(pageNum), pageSize });

				mSwipeLayout.setRefreshing(false);
			}
		}, 1000);
	}

	// Pull up: load the next page
	public void onLoad() {
		// `pageNum` is raised at once, but it is read only when the delayed runnable builds the
		// parameters, one second later.
		pageNum++;
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (isDestroyed()) {
					return;
				}
				mRebateListTask = new RebateListTask();
				mRebateListTask.execute(new String[] { merId, begin, end, jyzt,
						String.valueOf(pageNum), pageSize });
				mSwipeLayout.setLoading(false);
			}
		}, 1000);
	}

	/**
	 * Queries one page of the rebate list and appends it to the list items.
	 */
	private class RebateListTask extends
			AsyncTask<String, Integer, HashMap<String, String>> {

		// This page's rows, added to itemArr on the main thread in onPostExecute.
		private ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			// Every attempt returns, a non-numeric totalNum as respCode "999"; cancellation is
			// checked before it.
			while (true) {

				if (isCancelled()) {
					return null;
				}
				// Result map handed to `onPostExecute`. Every return path sets `respCode` in it.
				HashMap<String, String> hashMap = new HashMap<String, String>();
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("merId", params[0]);
					map.put("beginDate", params[1]);
					map.put("endDate", params[2]);
					map.put("rebateType", params[3]);
					map.put("pageNum", params[4]);
					map.put("pageSize", params[5]);

					// `rebateLevel` is read from the activity at request time, not passed in
					// `params`, so it reflects the level set before `execute`.
					map.put("rebateLevel", rebateLevel);
					map.put("clientModel", Build.MODEL);

					// Echoes the page this request asked for, so `onPostExecute` judges first page
					// or later page even if `pageNum` has moved on.
					hashMap.put("pageNum", params[4]);

					String message = HttpRequest.getResponse(
							Constants.server_host
									+ Constants.server_queryRebateInList_url, map);
					// `"999999"` is the reply treated as a failed request. It is turned into
					// respCode `"999"` with a message instead of being parsed as JSON.
					if ("999999".equals(message)) {
						hashMap.put("respCode", "999");
						hashMap.put("respDesc", "\u83b7\u53d6\u4fe1\u606f\u5f02\u5e38!");
						return hashMap;
					}

					JSONObject json = new JSONObject(message);
					String respCode = json.getString("respCode");
					String respDesc = json.getString("respDesc");

					int realNum = 0;
					if (respCode.equals("000")
							&& Integer.parseInt(json.getString("totalNum")) > 0) {

						JSONArray jsonarr = json.getJSONArray("ordersInfo");
						for (int i = 0; i < jsonarr.length(); i++) {
							HashMap<String, String> itemMap = new HashMap<String, String>();

							JSONObject obj = jsonarr.getJSONObject(i);
							// Ends as the size of this page's array: 10 for a full page of 10, and
							// 0 when no array is read.
							realNum = jsonarr.length();
							itemMap.put(
									"transDate",
									CommUtil.addBarToDateString(obj
											.getString("transDate"))
											+ " "
											+ CommUtil
													.addColonToTimeString(obj
															.getString("transTime")));
							itemMap.put("transAmt",
									obj.getString("transAmt"));
							itemMap.put("rebateAmt",
									obj.getString("rebateAmt"));
							itemMap.put("transMerName",
									obj.getString("transMerName"));
							itemMap.put("rebateRate",
									obj.getString("rebateRate"));
							// Rows are kept here and appended to the adapter's list in
							// onPostExecute, where the list view is told of them.
							rows.add(itemMap);

						}

					}
					// `getString` throws `JSONException` if a key is absent. A reply without
					// `totalRebateAmt` or `totalNum` therefore ends up as respCode `"999"` with an
					// empty description.
					hashMap.put("totalRebateAmt",
							json.getString("totalRebateAmt"));
					hashMap.put("totalNum", json.getString("totalNum"));
					hashMap.put("respCode", respCode);
					hashMap.put("respDesc", respDesc);
					hashMap.put("recordSum", String.valueOf(realNum));

					return hashMap;
				} catch (NumberFormatException e) {
					e.printStackTrace();
					hashMap.put("respCode", "999");
					hashMap.put("respDesc", "");
					return hashMap;
				} catch (JSONException e) {
					e.printStackTrace();
					hashMap.put("respCode", "999");
					hashMap.put("respDesc", "");
					return hashMap;
				}
			} // while(true)
		}

		/**
		 * Shows the spinner for every request. `onPostExecute` hides it once the page has been
		 * added.
		 */
		protected void onPreExecute() {
			mSwipeLayout.setRefreshing(true);
		}

		/**
		 * Runs on the main thread, which is why `itemArr` may be changed here but not in
		 * `doInBackground`.
		 */
		protected void onPostExecute(HashMap<String, String> result) {
			super.onPostExecute(result);

			// The list is refreshed before respCode is checked, because rows were already read in
			// the background.
			itemArr.addAll(rows);
			simpleAdapter.notifyDataSetChanged();
			mSwipeLayout.setRefreshing(false);

			try {
				String respCode = result.get("respCode");
				String respDesc = result.get("respDesc");
				String recordSum = result.get("recordSum");
				String pageNum = result.get("pageNum");
				String totalNum = result.get("totalNum");
				String totalRebateAmt = result.get("totalRebateAmt");

				// The summary texts are rewritten for every page, from the intent's `bankName`,
				// `begin` and `end` and from this reply's totals.
				tv_type.setText("\u6536\u76ca\u7c7b\u578b:" + bankName);
				tv_time.setText("\u5f00\u59cb\u65f6\u95f4:" + begin
						+ "        \u7ed3\u675f\u65f6\u95f4:" + end);
				tv_money.setText("\u6536\u76ca\u91d1\u989d:" + totalRebateAmt
						+ "\u5143     \u6536\u76ca\u7b14\u6570:" + totalNum);

				tv_onetype.setText(typename + totalNum
						+ "\u7b14\n\u7d2f\u8ba1\u8fd4\u4f63" + totalRebateAmt
						+ "\u5143");

				// respCode `"008"` shows the server's description in a dialog. Its only button
				// opens `LoginActivity` and closes this screen.
				if ("008".equals(respCode)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							Test1Activity.this);
					builder.setTitle("\u63d0\u793a");
					builder.setMessage(respDesc);
					builder.setPositiveButton("\u91cd\u65b0\u767b\u5f55",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											Test1Activity.this,
											LoginActivity.class);
									startActivity(intent);
									finish();
								}
							});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
					return;
				} else if (!"000".equals(respCode)) {
					ToastUtils.showToast(Test1Activity.this, respDesc);
					return;
				}

				// An empty first page and an empty later page get different toasts. For example,
				// `pageNum` `"1"` with `recordSum` `"0"` means no records at all, while `"3"` with
				// `"0"` means the list has run out.
				boolean isfirstLoad = pageNum.equals("1");

				if (isfirstLoad) {
					if ("0".equals(recordSum))
						showToast("\u8fd8\u6ca1\u6709\u8fd4\u4f63\u8bb0\u5f55");
				} else {
					if ("0".equals(recordSum))
						showToast("\u5df2\u65e0\u66f4\u591a\u8bb0\u5f55!");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
