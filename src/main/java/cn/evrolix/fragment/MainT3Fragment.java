/*
 * Home screen of the hosting MainAct: it shows the account entries, a poster carousel, scrolling
 * message and reward text, and two paged child fragments, and sends taps to other screens.
 * onCreateView reads the "pos" preferences through cache(), then starts the poster request, wires
 * the tap targets and launches the background tasks. InitTask chains server queries and writes
 * their results back to the same preferences, ShowMessageTask fills the message marquee, and
 * GetFanyongTask fills the reward marquee. A FirstEvent with message "3" rereads the preferences
 * and reruns InitTask. Most tap targets build a URL from server constants plus merId and an
 * extSysId, then open a web screen.
 */
package cn.evrolix.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evrolix.R;
import cn.evrolix.activity.FenXiangActivity;
import cn.evrolix.activity.FenxiangshouyiActivity;
import cn.evrolix.activity.LoginActivity;
import cn.evrolix.activity.MainAct;
import cn.evrolix.activity.MyToZhuanZhangActivity;
import cn.evrolix.activity.Payee_activity;
import cn.evrolix.activity.PushMessageActivity;
import cn.evrolix.activity.RebateOutActivity;
import cn.evrolix.activity.ScoreDetailsAcitivty;
import cn.evrolix.activity.Statistics_Activity;
import cn.evrolix.activity.WebViewAct;
import cn.evrolix.activity.WebViewActivity;
import cn.evrolix.activity.WebViewMoretwoActivity;
import cn.evrolix.activity.WebcpViewActivity;
import cn.evrolix.eneity.DataEvent;
import cn.evrolix.eneity.ImageInfo;
import cn.evrolix.eneity.ImageList;
import cn.evrolix.http.HttpRequest;
import cn.evrolix.util.BannerUtil;
import cn.evrolix.util.CommUtil;
import cn.evrolix.util.Constants;
import cn.evrolix.util.FirstEvent;
import cn.evrolix.util.HttpUtils;
import cn.evrolix.util.ToastUtils;
import cn.evrolix.view.CircularAnimUtil;
import cn.evrolix.view.ImageCycleViews;
import cn.evrolix.view.MarqueeTextView;
import cn.evrolix.view.MarqueeView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.okhttp.Request;
import com.stx.xhb.xbanner.XBanner;
import com.tencent.bugly.crashreport.inner.InnerAPI;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressLint({"HandlerLeak", "InflateParams", "RtlHardcoded"})
public class MainT3Fragment extends Fragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener, XBanner.XBannerAdapter {
    // Child fragments paged by vp. Its size sets how many dots initBottomDots reads and bounds the
    // check in setCurrentDot, so it must be filled before either runs.
    private List<Fragment> list;
	// 底部小点图片
	private ImageView[] dots;
	// 记录当前选中位置
	private int currentIndex;
	// Status-bar spacer view; onCreateView makes it visible on KitKat and above.
	private View view1;
	
	// 底部小点的图片
	private LinearLayout ll;
	private ViewPager vp;

	// Root view inflated in onCreateView. Every findViewById in this class goes through it, so
	// each init method must run after inflation.
	private View t3Layout;
	// Host activity cast to MainAct in onCreateView. It must be set before cache(), which opens
	// preferences through it, and before any task posts its result.
	private MainAct mainActivity;

	private TextView tv_yue;
	private TextView tv_fanyong;
	private TextView tv_gulijin;
	private TextView tv_chongzhi;
	private TextView tv_fenxiang;
	private TextView tv_caipiao;
	private TextView tv_xykhuankuan;
	private TextView tv_zijijie;
	private TextView tv_xykshenqing;
	private TextView tv_heikeji;
	private MarqueeTextView marqueeView;// 消息滚动的布局
	private MarqueeView todayRewardView; // 今日奖励布局
	// The GetFanyongTask started once in onCreateView.
	private GetFanyongTask getFanyongtask;

	private ImageView iv_saoma;
	private ImageView iv_xiaoxi;
	private ImageView iv_kuaijie;
	// Shared by several onClick cases; each case overwrites it before putting it in its intent, so
	// no value carries from one tap to the next.
	private String url;// 拼接的url

	private float total;
	
	// The "pos" preferences opened by cache(). The poster click listener reads merId and loginId
	// from it at tap time, not from the fields.
	private SharedPreferences sp;

	// loginId, sessionId and merId come from preferences in cache() and become "" when a key is
	// missing; they feed the task parameters and the built URLs.
	private String loginId;
	private String sessionId;
	private String merId;

	// Read from preferences by cache() and handed to openLoan.
	private String isAuthentication;
	
	private XBanner banner;

	// Poster image paths in response order. Page i of the carousel shows entry i, which is also
	// how loadBanner indexes it.
	private List<String> bannerNames;

	private ImageCycleViews mAdView;
	
	// Poster carousel: setBanner gives it its pages, and initBanner sets its click listener.
	private MZBannerView mMZBanner;

	// Parsed poster response. The click listener indexes its image list with the page position,
	// which matches because bannerNames was filled in the same order.
	private ImageList imageList;
	
	// Copied from InitTask's result. onClick checks it to decide whether the scan screen may open.
	private String isBus;
	// endDate and beginDate bound the message query; cache() recomputes both on each call.
	private String beginDate;
	private String endDate;
	// pageNum stays 1 in this class. Both values go to ShowMessageTask as strings.
	private int pageNum = 1;
	private String pageSize = "10";
	private String showMessage;
	// Message texts. ShowMessageTask fills it in the background, then joins it into the marquee
	// after the run.
	private List<String> info = new ArrayList<String>();

	private View view;

	private Dialog Wxdialog;
	private ImageView iv_close;
	// Undoes the EventBus registration done in onCreateView, so no FirstEvent reaches a fragment
	// whose views are gone.
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 系统版本号
	 */
	private final int sdk = Build.VERSION.SDK_INT;// android系统版本号


	// Opens the loan web page. The URL is server host plus extSysLogin path, agent id, merId and
	// extSysId 0020, shown in WebViewActivity with a reveal animation that starts from v. The body
	// reads merId from the field and does not read the isAuthentication argument.
	private void openLoan(String isAuthentication, View v) {
		Intent intent = new Intent(mainActivity, WebViewActivity.class);
		String url = Constants.server_host
				+ Constants.server_extSysLogin_url + "?agentId="
				+ Constants.server_agent_id
				+ "&merId="
				+merId + "&extSysId=0020" ;
		 intent.putExtra("url", url);
		intent.putExtra("title","自己借");
		intent.putExtra("type", "贷款");
		
		CircularAnimUtil.startActivity(mainActivity, intent, v,
				R.color.white);
	}

	// 获取数据储存sharePrefrence
	private void cache() {
		// Must run before any task starts, since the tasks take merId, loginId and sessionId from
		// these fields.
		sp = mainActivity.getSharedPreferences("pos", Context.MODE_PRIVATE);
		loginId = sp.getString("loginId", "");
		merId = sp.getString("merId", "");
		isAuthentication = sp.getString(
				"isAuthentication", "");
		sessionId = sp.getString("sessionId", ""); // 获取sessionId
		loginId = sp.getString("loginId", "");
		merId = sp.getString("merId", "");
		// endDate comes from CommUtil.getDate(), and beginDate is CommUtil.getNextDate applied to
		// it with offset -60; the pair becomes the message query's date range.
		endDate = CommUtil.getDate();
		beginDate = CommUtil.getNextDate(endDate, -60);
	}

	// Finds the tap targets and points all of them at onClick. When the phone is connected, it
	// then starts the balance and message tasks.
	private void init3() {
		// 初始化控件
		marqueeView = (MarqueeTextView) t3Layout
				.findViewById(R.id.xsf_home_marqueeView);
		todayRewardView =(MarqueeView) t3Layout
				.findViewById(R.id.todayReward);
		iv_xiaoxi = (ImageView) t3Layout.findViewById(R.id.xsf_home_iv_xiaoxi);// 消息
		iv_kuaijie = (ImageView) t3Layout.findViewById(R.id.xsf_home_iv_kuaijie);// 快捷收款
		iv_saoma = (ImageView) t3Layout.findViewById(R.id.xsf_home_iv_saoma);// 扫码收款
		tv_yue = (TextView) t3Layout.findViewById(R.id.xsf_home_tv_yue);
		tv_fanyong = (TextView) t3Layout.findViewById(R.id.xsf_home_tv_fanyong);
		tv_gulijin = (TextView) t3Layout.findViewById(R.id.xsf_home_tv_gulijin);
		tv_chongzhi = (TextView) t3Layout.findViewById(R.id.xsf_home_tv_chongzhi);
		tv_fenxiang = (TextView) t3Layout.findViewById(R.id.xsf_home_tv_fenxiang);
		tv_caipiao = (TextView) t3Layout.findViewById(R.id.xsf_home_tv_caipiao);
		tv_xykhuankuan = (TextView) t3Layout.findViewById(R.id.xsf_home_tv_xykhuankuan);
		tv_zijijie = (TextView) t3Layout.findViewById(R.id.xsf_home_tv_zijijie);
		tv_xykshenqing = (TextView) t3Layout.findViewById(R.id.xsf_home_tv_xykshenqing);
		tv_heikeji = (TextView) t3Layout.findViewById(R.id.xsf_home_tv_heikeji);
	
		// 给控件设置一个监听器
		iv_xiaoxi.setOnClickListener(this);
		iv_kuaijie.setOnClickListener(this);
		iv_saoma.setOnClickListener(this);
		tv_yue.setOnClickListener(this);
		tv_fanyong.setOnClickListener(this);
		tv_gulijin.setOnClickListener(this);
		tv_chongzhi.setOnClickListener(this);
		tv_fenxiang.setOnClickListener(this);
		tv_caipiao.setOnClickListener(this);
		tv_xykhuankuan.setOnClickListener(this);
		tv_zijijie.setOnClickListener(this);
		tv_xykshenqing.setOnClickListener(this);
		tv_heikeji.setOnClickListener(this);
	
		// This check gates only the two tasks here. The InitTask in onCreateView and
		// GetFanyongTask start whether connected or not.
		if (CommUtil.isConnected(mainActivity)) {
			// InitTask reads params[0] as merId, params[1] as loginId and params[2] as the card
			// type, so the order here matters.
			new InitTask().execute(merId, loginId, "J");// 获取账户余额
			// ShowMessageTask reads indices 0 (sessionId), 1 (merId) and 3 to 6 (beginDate,
			// endDate, pageNum, pageSize). Index 2, loginId, is passed but not read, so moving any
			// argument shifts what the server receives.
			new ShowMessageTask().execute(sessionId, merId,
					loginId, beginDate, endDate,
					String.valueOf(pageNum), pageSize);
		} else {
			ToastUtils.showToast(mainActivity, "您当前手机没有网络");
		}
	}


	/**
	 * 加载首页海报轮播
	 */
	private void initBanner() {
		// Reset here so a repeat call starts with an empty path list before the response adds to
		// it.
		bannerNames = new ArrayList<String>();

		// 使用mzbanner
		mMZBanner = (MZBannerView) t3Layout.findViewById
				( R.id.xsf_home_banner);
		// 设置海报
		OkHttpUtils.post()
				.url(Constants.server_host + Constants.server_queryClientImg_url)
				.addParams("agentId", Constants.server_agent_id)
				.addParams("appId", Constants.APPID)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(mainActivity, "请检查网络", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String response) {
						Log.i("wang", "banner:" + response);
						// A parse failure is caught and printed, and the carousel gets no pages.
						imageList = new ImageList();
						try {
							imageList = JSON.parseObject(response, ImageList.class);
							// Only respCode "000" fills the carousel. Any other code leaves it
							// empty with no message.
							if (imageList.getRespCode().equals("000")) {
								for (int i = 0; i < imageList.getImageInfo().size(); i++) {
									bannerNames.add(imageList.getImageInfo().get(i).getImgPath());
									Log.i("wang", imageList.getImageInfo().get(i).getImgPath());
								}
								setBanner(bannerNames);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		//点击轮播中海报的监听
		mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
			@Override
			public void onPageClick(View view, int position) {
				try {
					try {
						if (HttpUtils.isNetWork(InnerAPI.context)) {
							String merId = sp.getString("merId", "");
							String loginId = sp.getString("loginId", "");
							// An action path containing "http" opens as a page URL. Any other path
							// is matched as an exact keyword below, and an unmatched keyword does
							// nothing.
							if (imageList.getImageInfo()
									.get(position).getActionsPath().contains("http")) {
								Intent intent = new Intent(InnerAPI.context,
										WebViewActivity.class);
								intent.putExtra(
										"url",
										imageList
												.getImageInfo()
												.get(position)
												.getActionsPath());
								intent.putExtra("type", "信首富");
								intent.putExtra("title", "信首富");
								startActivity(intent);
							} else {
								String str = imageList
										.getImageInfo()
										.get(position).getActionsPath();
								if (str.equals("balance")) {   //余额
									Intent intent = new Intent(
											InnerAPI.context,
											Statistics_Activity.class);
									startActivity(intent);
								} else if (str.equals("commission")) {
									Intent intent = new Intent(
											InnerAPI.context,
											RebateOutActivity.class);
									startActivity(intent);
								} else if (str.equals("located")) {
									// "located" opens WebViewAct, not WebViewActivity, with
									// extSysId 0017.
									Intent intent = new Intent(
											InnerAPI.context,
											WebViewAct.class);
									String url = Constants.server_host
											+ Constants.server_extSysLogin_url + "?agentId="
											+ Constants.server_agent_id
											+ "&merId="
											+ merId + "&extSysId=0017";  //门店登记

									intent.putExtra("url", url);
									intent.putExtra("type", "门店登记");
									intent.putExtra("title", "门店登记");
									startActivity(intent);
								} else if (str.equals("repayment")) {
									Intent intent = new Intent(
											InnerAPI.context,
											WebViewActivity.class);
									String url = Constants.server_host
											+ Constants.server_extSysLogin_url + "?agentId="
											+ Constants.server_agent_id
											+ "&merId="
											+ merId + "&extSysId=0012";
									intent.putExtra("url", url);
									intent.putExtra("type", "信用卡还款");
									intent.putExtra("title", "信用卡还款");
									startActivity(intent);
								} else if (str.equals("apply")) {
									Intent intent = new Intent(
											InnerAPI.context,
											WebViewActivity.class);
									String url = Constants.server_host
											+ Constants.server_extSysLogin_url + "?agentId="
											+ Constants.server_agent_id + "&merId="
											+ merId + "&extSysId=0035";
									intent.putExtra("url", url);
									intent.putExtra("title", "信用卡办理");
									intent.putExtra("type", "wx");
									intent.putExtra("falg", "xyk");
									startActivity(intent);
								} else if (str.equals("accumulate")) {
									Intent intent = new Intent(
											InnerAPI.context,
											ScoreDetailsAcitivty.class);
									startActivity(intent);
								} else if (str.equals("recharge")) {
									Intent intent = new Intent(
											InnerAPI.context,
											WebViewActivity.class);
									String url = Constants.server_host
											+ Constants.server_extSysLogin_url + "?agentId="
											+ Constants.server_agent_id
											+ "&merId="
											+ merId + "&extSysId=0001";
									intent.putExtra("url", url);
									intent.putExtra("type", "手机充值");
									intent.putExtra("title", "手机充值");
									startActivity(intent);
								} else if (str.equals("share")) {
									// "share" builds its URL from the QR-code path, not
									// extSysLogin, and sends loginId and appId as well as merId.
									Intent intent = new Intent(
											InnerAPI.context,
											WebViewMoretwoActivity.class);
									String url = Constants.server_host
											+ Constants.server_createtgqrcode_url + "?agentId="
											+ Constants.server_agent_id + "&merId="
											+ merId + "&loginId="
											+ loginId + "&appId="
											+ Constants.APPID;
									intent.putExtra("url", url);
									intent.putExtra("title", "二维码分享");
									intent.putExtra("type", "二维码分享");
									startActivity(intent);
								} else if (str.equals("instructions")) {
									// "instructions", "contact" and "agreement" open fixed pages
									// that carry no merchant parameters.
									Intent intent = new Intent(
											InnerAPI.context,
											WebViewActivity.class);
									intent.putExtra("url", "http://203.0.113.10:9999/manual");
									intent.putExtra("type", "操作手册");
									intent.putExtra("title", "操作手册");
									startActivity(intent);
								} else if (str.equals("contact")) {
									Intent intent = new Intent(
											InnerAPI.context,
											WebViewActivity.class);
									intent.putExtra("url", "http://203.0.113.10:9999/about.html");
									intent.putExtra("title", "关于我们");
									intent.putExtra("type", "关于我们");
									startActivity(intent);
								} else if (str.equals("agreement")) {
									Intent intent = new Intent(
											InnerAPI.context,
											WebViewActivity.class);
									intent.putExtra("url", "http://203.0.113.10:9999/xieyi.html");
									intent.putExtra("title", "用户协议");
									intent.putExtra("type", "用户协议");
									startActivity(intent);
								} else if (str.equals("cp")) {
									Intent intent = new Intent(
											InnerAPI.context,
											WebViewActivity.class);
									String url = Constants.server_host
											+ Constants.server_extSysLogin_url + "?agentId="
											+ Constants.server_agent_id + "&merId="
											+ merId + "&extSysId=0032";
									intent.putExtra("title", "彩票");
									intent.putExtra("url", url);
									intent.putExtra("type", "彩票");
									startActivity(intent);
								} else if (str.equals("reward")) {//鼓励金
									// "reward" matches the reward tap in onClick: same extSysId
									// 0040 and the same WebcpViewActivity.
									Intent intent = new Intent(
											InnerAPI.context,
											WebcpViewActivity.class);
									String url = Constants.server_host
											+ Constants.server_extSysLogin_url + "?agentId="
											+ Constants.server_agent_id
											+ "&merId="
											+ merId + "&extSysId=0040";

									intent.putExtra("url", url);
									intent.putExtra("title", "鼓励金");
									intent.putExtra("type", "鼓励金");
									startActivity(intent);
								} else if (str.equals("zjd")) { //自己借
									// Unlike openLoan, this URL takes merId from preferences and
									// adds appType=android plus a clientModel made of manufacturer
									// and model joined with no separator.
									Intent intent = new Intent(
											InnerAPI.context,
											WebViewActivity.class);
									String url = Constants.server_host
											+ Constants.server_extSysLogin_url + "?agentId="
											+ Constants.server_agent_id + "&merId="
											+ sp.getString("merId", "") + "&extSysId=0020"+ "&appType=android&clientModel=" + Build.MANUFACTURER
											+ Build.MODEL;
									intent.putExtra("url", url);
									intent.putExtra("type", "自己借");
									intent.putExtra("title", "自己借");
									startActivity(intent);
								} else if (str.equals("remittance")) { //自己汇
									// "remittance" opens the transfer screen directly, with no
									// URL.
									Intent intent = new Intent(
											InnerAPI.context,
											MyToZhuanZhangActivity.class);
									startActivity(intent);
								}

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

		

	// Shows four fixed image names in an ImageCycleViews found under the same view id the carousel
	// uses. BannerUtil receives the view, the preferences and the activity.
	private void initBanner1() {
		mAdView = (ImageCycleViews) t3Layout.findViewById(R.id.xsf_home_banner);

		List<String> imgUrl = new ArrayList<String>();
		imgUrl.add("0001.png");
		imgUrl.add("0002.png");
		imgUrl.add("0003.png");
		imgUrl.add("0004.png");
		new BannerUtil(imgUrl, mAdView, sp, getActivity()).getInstance();
	}

	// For each page, dot i is child i of ll, so ll needs at least list.size() ImageView children.
	// An enabled dot is unselected and a disabled dot is selected, and the tag stores the page
	// index.
	private void initBottomDots() {
		ll = (LinearLayout) t3Layout.findViewById(R.id.ll);

		dots = new ImageView[list.size()];

		// 循环取得小点图片
		for (int i = 0; i < list.size(); i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);// 都设为灰色
			dots[i].setOnClickListener(this);
			dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
		}

		currentIndex = 0;
		dots[currentIndex].setEnabled(false);// 设置为白色，即选中状态
	}
	// One set of image options shared by every BannerViewHolder. It caches in memory and on disk,
	// shows banner_default while loading or for an empty URI, and rounds corners with radius 20.
	private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.showImageForEmptyUri(R.drawable.banner_default)
			.showImageOnLoading(R.drawable.banner_default)
			.displayer(new RoundedBitmapDisplayer(20))//设置banner为圆角
			.cacheOnDisk(true)
			.build();
	// The carousel calls the creator for each page, so every page gets its own BannerViewHolder;
	// start() begins auto-scrolling.
	private void setBanner(List<String> datas) {
		mMZBanner.setPages(datas, new MZHolderCreator<BannerViewHolder>() {
			@Override
			public BannerViewHolder createViewHolder() {
				return new BannerViewHolder();
			}
		});
		mMZBanner.start();
	}

	/**
	 * 设置当前选中的位置
	 */
	private void setCurrentDot(int position) {
		// Ignores positions outside the page list and the page already selected. Example: with two
		// pages and currentIndex 0, position 1 disables dot 1, enables dot 0 and sets currentIndex
		// to 1; position 2 returns at once.
		if (position < 0 || position > list.size() - 1
				|| currentIndex == position) {
			return;
		}

		dots[position].setEnabled(false);// 选中
		dots[currentIndex].setEnabled(true);

		currentIndex = position;
	}

	@Override
	public void onClick(View v) {
		getFragmentManager().beginTransaction();
		// Any exception from a case is caught and printed, so a failed tap leaves the screen as it
		// is.
		try {
			// Dispatches on the tapped view's id. Ids without a case, dots included, fall to
			// default and do nothing.
			switch (v.getId()) {
			case R.id.xsf_home_iv_xiaoxi:// 信首富中的消息通知
				startActivity(new Intent(mainActivity,PushMessageActivity.class));
				break;
			case R.id.xsf_home_iv_kuaijie://快捷收款
				// Fast payment starts no screen here; it posts a DataEvent("shoukuan") on EventBus
				// for another subscriber.
				EventBus.getDefault().post(new DataEvent("shoukuan"));
				break;
			case R.id.xsf_home_iv_saoma:// 扫码收款
				// Only the exact string "N" blocks the scan screen; any other value opens it,
				// null too. The value comes from the last complete InitTask run.
				if ("N".equals(isBus)) {
					Toast.makeText(getActivity(),"进行商家入驻，方可使用",Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(mainActivity, Payee_activity.class);
					CircularAnimUtil.startActivity(mainActivity, intent,iv_saoma,
							R.color.white);
				}
				break;

			case R.id.xsf_home_tv_yue:   //点击余额时
				// Balance, commission and share open their screens directly, with the tapped view
				// as the reveal origin.
				Intent intent = new Intent(mainActivity,Statistics_Activity.class);
				CircularAnimUtil.startActivity(mainActivity, intent,tv_yue,R.color.white);
				break;

			case R.id.xsf_home_tv_fanyong:               //点击佣金时
				Intent intent2 = new Intent(mainActivity,FenxiangshouyiActivity.class);
				CircularAnimUtil.startActivity(mainActivity, intent2,tv_fanyong,R.color.white);
				break;

			case R.id.xsf_home_tv_gulijin:      //鼓励金
				// Reward opens WebcpViewActivity with extSysId 0040 and sets no "type" extra,
				// unlike most web cases.
				Intent intent3 = new Intent(mainActivity,WebcpViewActivity.class);
				url = Constants.server_host
						+ Constants.server_extSysLogin_url + "?agentId="
						+ Constants.server_agent_id
						+ "&merId="
						+ merId
						+ "&extSysId=0040";

				intent3.putExtra("url", url);
				intent3.putExtra("title", "鼓励金");
				CircularAnimUtil.startActivity(mainActivity, intent3,tv_gulijin,R.color.white);
				break;

			case R.id.xsf_home_tv_chongzhi:        //手机充值
				Intent intent4 = new Intent(mainActivity,WebViewActivity.class);
				 url = Constants.server_host
						+ Constants.server_extSysLogin_url + "?agentId="
						+ Constants.server_agent_id + "&merId="
						+ merId + "&extSysId=0001";
				intent4.putExtra("url", url);
				intent4.putExtra("title", "手机充值");
				intent4.putExtra("type", "手机充值");
				CircularAnimUtil.startActivity(getActivity(), intent4,tv_chongzhi,R.color.white);
				break;

			case R.id.xsf_home_tv_fenxiang:        //分享二维码
				Intent intent5 = new Intent(mainActivity,FenXiangActivity.class);
				CircularAnimUtil.startActivity(mainActivity, intent5,tv_fenxiang,R.color.white);
				break;

			case R.id.xsf_home_tv_caipiao:         //彩票
				// Lottery adds appType from Constants.APPTYPE and uses WebcpViewActivity, while
				// the poster "cp" action uses WebViewActivity without appType.
				Intent intent6 = new Intent(mainActivity,WebcpViewActivity.class);
				url = Constants.server_host
						+ Constants.server_extSysLogin_url + "?agentId="
						+ Constants.server_agent_id + "&merId="
						+ merId + "&extSysId=0032&appType=" + Constants.APPTYPE;
				intent6.putExtra("title", "彩票");
				intent6.putExtra("url", url);
				CircularAnimUtil.startActivity(mainActivity, intent6,tv_caipiao,R.color.white);
				break;

			case R.id.xsf_home_tv_xykhuankuan:     //信用卡还款
				Intent intent7 = new Intent(mainActivity,WebViewActivity.class);
				 url = Constants.server_host
						+ Constants.server_extSysLogin_url + "?agentId="
						+ Constants.server_agent_id + "&merId="
						+ merId + "&extSysId=0012";
				intent7.putExtra("url", url);
				intent7.putExtra("title", "信用卡还款");
				intent7.putExtra("type", "信用卡还款");
				CircularAnimUtil.startActivity(mainActivity, intent7,tv_xykhuankuan,R.color.white);
				break;

			case R.id.xsf_home_tv_zijijie:        //自己借

				openLoan(isAuthentication, tv_zijijie);
				break;

			case R.id.xsf_home_tv_xykshenqing:    //信用卡申请
				// Built the same way as the poster "apply" action, including the "falg" extra.
				url = Constants.server_host
						+ Constants.server_extSysLogin_url + "?agentId="
						+ Constants.server_agent_id + "&merId="
						+ merId + "&extSysId=0035";
				Intent intent8 = new Intent(mainActivity,WebViewActivity.class);
				intent8.putExtra("url", url);
				intent8.putExtra("title", "信用卡办理");
				intent8.putExtra("type", "wx");
				intent8.putExtra("falg", "xyk");
				CircularAnimUtil.startActivity(mainActivity, intent8,tv_xykshenqing,R.color.white);
				break;

			case R.id.xsf_home_tv_heikeji:          //黑科技
				// Same pattern as lottery, with extSysId 0042 and the appType parameter.
				Intent intent10 = new Intent(mainActivity,WebcpViewActivity.class);
				url = Constants.server_host
				+ Constants.server_extSysLogin_url + "?agentId="
				+ Constants.server_agent_id + "&merId="
				+ merId + "&extSysId=0042&appType=" + Constants.APPTYPE;
				intent10.putExtra("title", "黑科技养卡");
				intent10.putExtra("url", url);
				CircularAnimUtil.startActivity(mainActivity, intent10,tv_heikeji,R.color.white);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent; every later lookup in this class goes through this view.
		t3Layout = inflater.inflate(R.layout.main_3_layout, null);

		// Set before cache(), which needs it to open preferences.
		mainActivity = (MainAct) getActivity();

		// cache() must come first: initBanner and init3 read sp, merId, loginId and sessionId.
		cache();
		initBanner();
		init3();
		// Started without the connectivity check. With a connection, init3 has already started
		// one, so two InitTask runs go at once and each writes preferences when it completes.
		new InitTask().execute(merId, loginId, "J");// 获取账户余额
		// Paired with the unregister in onDestroyView.
		EventBus.getDefault().register(this);// 注册EventBus通信

		// 透明状态栏
		view1 = t3Layout.findViewById(R.id.view);
		if (sdk >= Build.VERSION_CODES.KITKAT) {
			view1.setVisibility(View.VISIBLE);
		}

		// 首页的两页 (子 Fragment), 底部小点跟随页面
		list = new ArrayList<Fragment>();
		list.add(new Fragment_one());
		list.add(new Fragment_two());
		vp = (ViewPager) t3Layout.findViewById(R.id.vp);
		// Uses the child fragment manager, and getItem returns the same two instances each time.
		vp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return list.get(position);
			}

			@Override
			public int getCount() {
				return list.size();
			}
		});
		// This fragment receives page changes; onPageSelected moves the selected dot.
		vp.addOnPageChangeListener(this);
		initBottomDots();

		// The "" argument is ignored, since the task reads no params.
		getFanyongtask = new GetFanyongTask();
		getFanyongtask.execute("");
		return t3Layout;
	}

	// Static, so it holds no link to the fragment. createView inflates banner_item and keeps its
	// ImageView, which onBind then fills from the image path, so createView must run first.
	public static class BannerViewHolder implements MZViewHolder<String> {
		private ImageView mImageView;
		@Override
		public View createView(Context context) {
			// 返回页面布局
			View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
			mImageView = (ImageView) view.findViewById(R.id.banner_image);
			return view;
		}

		@Override
		public void onBind(Context context, int position, String data) {
			ImageLoader.getInstance().displayImage(data, mImageView, mOptions);
		}
	}

	/**
	 * 查询历史奖励等相关数据
	 */
	class GetFanyongTask extends AsyncTask<String, Integer, HashMap<String, String>> {
		@Override
		protected void onPreExecute() {
		}

		/**
		 * Posts an empty parameter map to the rebate query. The marker result "999999" returns
		 * code 999 with that text as desc. Otherwise the reply is parsed; on "000" the two reward
		 * lines go into list_Reward and the amounts into the map. Any exception gives code 999
		 * with an empty desc.
		 */
		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			try {
				Map<String, String> paramsmap = new HashMap<String, String>();
				String path = Constants.server_host + Constants.server_queryMertoRebate;
				String result = HttpRequest.getResponse(path, paramsmap);
				Log.i("si", "获取的数据"+result);
				if ("999999".equals(result)) {
					map.put("respCode", "999");
					map.put("respDesc", result);
					return map;
				}
				JSONObject jsonObject = (JSONObject) new JSONTokener(result).nextValue();
				
				String respCode = jsonObject.getString("respCode");
				String respDesc = jsonObject.getString("respDesc");
				
				// Example: nowRebateAmt "12.5" and totRebateAmt "300" give the lines "今日奖励:12.5元"
				// and "历史奖励：300元", which the marquee then scrolls.
				if (respCode.equals("000")) {
					// list_Reward is a field, so each successful run first drops the lines of
					// the run before.
					list_Reward.clear();
					list_Reward.add("今日奖励:" +jsonObject.getString("nowRebateAmt")  + "元");
					list_Reward.add("历史奖励：" +jsonObject.getString("totRebateAmt") + "元");
					map.put("totRebateAmt", jsonObject.getString("totRebateAmt"));
					map.put("nowRebateAmt", jsonObject.getString("nowRebateAmt"));
				}
				map.put("respCode", respCode);
				map.put("respDesc", respDesc);
				
			} catch (Exception e) {
				e.printStackTrace();
				map.put("respCode", "999");
				map.put("respDesc", "");
			}
			return map;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> map) {
			super.onPostExecute(map);

			String respCode = map.get("respCode");
			String respDesc = map.get("respDesc");
			if (respCode.equals("000")) {
				//设置滚动数据
				Log.i("wang",map.get("nowRebateAmt"));
				Log.i("wang",list_Reward.size()+"");
				todayRewardView.startWithList(list_Reward);
			} else {
				Toast.makeText(mainActivity, "数据请求失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// Reward marquee lines. Defined as a field so the task's background step and its post step
	// share it.
	private List<String> list_Reward = new ArrayList<String>();

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the dots in step with the page the user swiped to.
		setCurrentDot(position);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Subscribe
	public void onEventMainThread(FirstEvent event) {
		if (event.getMsg().equals("3")) {
			cache();
			new InitTask().execute(merId, loginId, "J");// 获取账户余额
		}
	}

	/**
	 * 查询余额等相关数据
	 */
	@SuppressWarnings("unchecked")
	class InitTask extends AsyncTask<String, Integer, HashMap<String, String>> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			try {
				Map<String, String> paramsmap = new HashMap<String, String>();
				// params[0] is merId and params[2] the card type; params[1], loginId, is read only
				// by the merchant-info stage.
				paramsmap.put("merId", params[0]);
				paramsmap.put("cardType", params[2]);
				String path = Constants.server_host + Constants.server_queryMerLiqCard_url;
				String result = HttpRequest.getResponse(path, paramsmap);
				if ("999999".equals(result)) {
					map.put("respCode", "999");
					map.put("respDesc", "网络异常");
					return map;
				}
				// A reply that is not a JSON object fails the cast, and the catch turns that into
				// code 998.
				JSONObject jsonObject = (JSONObject) new JSONTokener(result).nextValue();
				String respCode1 = jsonObject.getString("respCode");
				String respDesc1 = jsonObject.getString("respDesc");
				map.put("respCode", respCode1);
				map.put("respDesc", respDesc1);
				if (!respCode1.equals("000")) {
					return map;
				}
				//同一个身份证下挂商家的数量
				map.put("totalNum",
						jsonObject.getString("totalNum"));

			} catch (Exception e) {
				e.printStackTrace();
				map.put("respCode", "998");
				map.put("respDesc", "系统异常");
				return map;
			}

			//获取商家的基本信息
			try {
				Map<String, String> paramsmap = new HashMap<String, String>();
				paramsmap.put("merId", params[0]);
				// The only stage that sends loginId.
				paramsmap.put("loginId", params[1]);
				String path = Constants.server_host + Constants.server_queryMerInfo_url;// 查询商户信息
				String result = HttpRequest.getResponse(path, paramsmap);
				if ("999999".equals(result)) {
					map.put("respCode", "999");
					map.put("respDesc", "网络异常");
					return map;
				}
				JSONObject jsonObject = (JSONObject) new JSONTokener(result).nextValue();
				String respCode1 = jsonObject.getString("respCode");
				String respDesc1 = jsonObject.getString("respDesc");
				map.put("respCode", respCode1);
				map.put("respDesc", respDesc1);

				if (!respCode1.equals("000")) {
					return map;
				}

				//商户名称
				map.put("merName",
						jsonObject.getString("merName"));
				//结算身份证号
				map.put("certId",
						jsonObject.getString("certId"));
				//二清资金通道
				map.put("chnlId",
						jsonObject.getString("chnlId"));
				//二清资金通道名称
				map.put("chnlName",
						jsonObject.getString("chnlName"));
				//商家的添加人id
				map.put("highMerId",
						jsonObject.getString("highMerId"));
				//商家的添加人名称
				map.put("highMerName",
						jsonObject.getString("highMerName"));
			     //通过扫码支付的总笔数
				map.put("tgSmSum",
						jsonObject.getString("tgSmSum"));
				//通过总余额
				map.put("tgBalSum",
						jsonObject.getString("tgBalSum"));
				//拉手人员总数
				map.put("tgRecordSum",
						jsonObject.getString("tgRecordSum"));
				//法人身份证照片
				map.put("faceImgUrl",
						jsonObject.getString("faceImgUrl"));
				//借记卡交易费率
				map.put("feeRateLiq1",
						jsonObject.getString("feeRateLiq1"));
				//贷记卡交易费率
				map.put("feeRateLiq2",
						jsonObject.getString("feeRateLiq2"));
                //云闪付费率
				map.put("feeRateLiq3",
						jsonObject.getString("feeRateLiq3"));
				//结算总金额
				map.put("totAmtT1",
						jsonObject.getString("totAmtT1"));
				//商家的添加日期
				map.put("openDate",
						jsonObject.getString("openDate"));
				//实名认证状态
				map.put("isAuthentication",
						jsonObject.getString("isAuthentication"));
				//是否首次开通二清
				map.put("isFirstTrans",
						jsonObject.getString("isFirstTrans"));
				map.put("highMerId",
						jsonObject.getString("highMerId"));
				//是否可以进行二清
				map.put("liqStat",
						jsonObject.getString("liqStat"));
				//商家类型
				map.put("merType",
						jsonObject.getString("merType"));
				//商家类型名称
				map.put("merTypeName",
						jsonObject.getString("merTypeName"));
				//一级拉手人
				map.put("tgRecordSumLev1",
						jsonObject.getString("tgRecordSumLev1"));
				//二级拉手人
				map.put("tgRecordSumLev2",
						jsonObject.getString("tgRecordSumLev2"));
				map.put("minLiqAmt",
						jsonObject.getString("minLiqAmt"));
				map.put("maxLiqAmt",
						jsonObject.getString("maxLiqAmt"));
				map.put("corpName",
						jsonObject.getString("corpName"));
				//上级商户的信息
				map.put("highMerMp",
						jsonObject.getString("highMerMp"));
				//判断商家的入驻状态(是否是商家：N 不是 Y 是)
				map.put("isBus",
						jsonObject.getString("isBus"));
			} catch (Exception e) {
				e.printStackTrace();
				map.put("respCode", "998");
				map.put("respDesc", "系统异常");
				return map;
			}

			try {
				Map<String, String> paramsmap = new HashMap<String, String>();
				// The three balance stages hit the same path and differ only in acctType.
				paramsmap.put("merId", params[0]);
                // 当前账户类型
				paramsmap.put("acctType", "PAY0");
				String path = Constants.server_host
						+ Constants.server_queryMerBal_url;
				String result = HttpRequest.getResponse(path, paramsmap);
				if ("999999".equals(result)) {
					map.put("respCode", "999");
					map.put("respDesc", "网络异常");
					return map;
				}
				JSONObject jsonObject = (JSONObject) new JSONTokener(result)
						.nextValue();
				String respCode1 = jsonObject.getString("respCode");
				String respDesc1 = jsonObject.getString("respDesc");
				map.put("respCode", respCode1);
				map.put("respDesc", respDesc1);

				if (!respCode1.equals("000")) {
					return map;
				}
				// Each balance key carries its account type as a prefix, so PAY0, RATE and JF00
				// values can share one map without overwriting each other.
				map.put("PAY0_acctBal",
						jsonObject.getString("acctBal"));
				map.put("PAY0_frzBal",
						jsonObject.getString("frzBal"));
				map.put("PAY0_avlBal",
						jsonObject.getString("avlBal"));

			} catch (Exception e) {
				e.printStackTrace();
				map.put("respCode", "998");
				map.put("respDesc", "系统异常");
				return map;
			}

			try {
				Map<String, String> paramsmap = new HashMap<String, String>();
				paramsmap.put("merId", params[0]);
				// 当前账户类型
				paramsmap.put("acctType", "RATE");
				String path = Constants.server_host
						+ Constants.server_queryMerBal_url;
				String result = HttpRequest.getResponse(path, paramsmap);
				if ("999999".equals(result)) {
					map.put("respCode", "999");
					map.put("respDesc", "网络异常");
					return map;
				}
				JSONObject jsonObject = (JSONObject) new JSONTokener(result)
						.nextValue();
				String respCode1 = jsonObject.getString("respCode");
				String respDesc1 = jsonObject.getString("respDesc");
				map.put("respCode", respCode1);
				map.put("respDesc", respDesc1);
				if (!respCode1.equals("000")) {
					return map;
				}

				map.put("RATE_acctBal",
						jsonObject.getString("acctBal"));
				map.put("RATE_frzBal",
						jsonObject.getString("frzBal"));
				map.put("RATE_avlBal",
						jsonObject.getString("avlBal"));

			} catch (Exception e) {
				e.printStackTrace();
				map.put("respCode", "998");
				map.put("respDesc", "系统异常");
				return map;
			}

			try {
				Map<String, String> paramsmap = new HashMap<String, String>();
				paramsmap.put("merId", params[0]);
				paramsmap.put("acctType", "JF00");
				String path = Constants.server_host
						+ Constants.server_queryMerBal_url;// 获取余额信息
				String result = HttpRequest.getResponse(path, paramsmap);
				if ("999999".equals(result)) {
					map.put("respCode", "999");
					map.put("respDesc", "网络异常");
					return map;
				}
				JSONObject jsonObject = (JSONObject) new JSONTokener(result)
						.nextValue();

				String respCode1 = jsonObject.getString("respCode");
				String respDesc1 = jsonObject.getString("respDesc");

				map.put("respCode", respCode1);
				map.put("respDesc", respDesc1);

				if (!respCode1.equals("000")) {
					return map;
				}
				map.put("JF00_acctBal",
						jsonObject.getString("acctBal"));
				map.put("JF00_frzBal",
						jsonObject.getString("frzBal"));
				map.put("JF00_avlBal",
						jsonObject.getString("avlBal"));
			} catch (Exception e) {
				e.printStackTrace();
				map.put("respCode", "998");
				map.put("respDesc", "系统异常");
				return map;
			}

				try {
					Map<String, String> paramsmap = new HashMap<String, String>();
					// This stage sends no parameters, not even merId.
					String path = Constants.server_host
							+ Constants.server_queryMerTotRebate_url;
					String result = HttpRequest.getResponse(path, paramsmap);
					if ("999999".equals(result)) {
						map.put("respCode", "999");
						map.put("respDesc", "网络异常");
						return map;
					}
					JSONObject jsonObject = (JSONObject) new JSONTokener(result)
							.nextValue();
					String respCode1 = jsonObject.getString("respCode");
					String respDesc1 = jsonObject.getString("respDesc");

					map.put("respCode", respCode1);
					map.put("respDesc", respDesc1);

					if (!respCode1.equals("000")) {
						return map;
					}

					map.put("totRebateAmt",
							jsonObject.getString("totRebateAmt"));
					map.put("nowRebateAmt",
							jsonObject.getString("nowRebateAmt"));
					map.put("yestdayRebateAmt",
							jsonObject.getString("yestdayRebateAmt"));

				} catch (Exception e) {
					e.printStackTrace();
					map.put("respCode", "998");
					map.put("respDesc", "系统异常");
					return map;
				}

			return map;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			// Reads the final code and desc that the last stage to run left in the map.
			String respCode = result.get("respCode");
			String respDesc = result.get("respDesc");
			// Code 008 from any stage ends here and nothing is written to preferences. The
			// dialog's only button opens LoginActivity and finishes the host activity; a fragment
			// that has already left its activity shows none.
			if ("008".equals(respCode)) {
				if (!isAdded()) {
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("提示");
				builder.setMessage(respDesc);
				builder.setPositiveButton("重新登录",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(getActivity(), LoginActivity.class);
								getActivity().startActivity(intent);
								getActivity().finish();
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
				return;
			}

			// A run that stopped early writes nothing, so the values stored by the last complete
			// run are kept.
			if (!"000".equals(respCode)) {
				return;
			}

			// Reached only when all six stages returned "000". Each key is copied from the result
			// map under the same name.
			SharedPreferences sp = mainActivity.getSharedPreferences("pos",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("merName", result.get("merName"));
			editor.putString("certId", result.get("certId"));
			editor.putString("chnlId", result.get("chnlId"));
			editor.putString("chnlName", result.get("chnlName"));
			editor.putString("totalNum", result.get("totalNum"));
			editor.putString("feeRateT0", result.get("feeRateT0"));
			editor.putString("feeRateT1", result.get("feeRateT1"));
			editor.putString("tgSmSum", result.get("tgSmSum"));
			editor.putString("highMerName", result.get("highMerName"));
			editor.putString("highMerMp", result.get("highMerMp"));
			editor.putString("tgRecordSum", result.get("tgRecordSum"));
			editor.putString("tgBalSum", result.get("tgBalSum"));
			editor.putString("debitFeeRateT1", result.get("debitFeeRateT1"));
			editor.putString("feeRateLiq1", result.get("feeRateLiq1"));
			editor.putString("feeRateLiq2", result.get("feeRateLiq2"));
			editor.putString("feeRateLiq3", result.get("feeRateLiq3"));
			editor.putString("totAmtT1", result.get("totAmtT1"));
			editor.putString("openDate", result.get("openDate"));
			editor.putString("merType", result.get("merType"));
			editor.putString("merTypeName", result.get("merTypeName"));
			editor.putString("isAuthentication",
					result.get("isAuthentication"));
			editor.putString("isFirstTrans", result.get("isFirstTrans"));
			editor.putString("t0Stat", result.get("t0Stat"));
			editor.putString("t1Stat", result.get("t1Stat"));
			editor.putString("liqStat", result.get("liqStat"));
			editor.putString("tgRecordSumLev1", result.get("tgRecordSumLev1"));
			editor.putString("tgRecordSumLev2", result.get("tgRecordSumLev2"));
			editor.putString("PAY0_acctBal", result.get("PAY0_acctBal"));
			editor.putString("PAY0_frzBal", result.get("PAY0_frzBal"));
			editor.putString("PAY0_avlBal", result.get("PAY0_avlBal"));
			editor.putString("RATE_acctBal", result.get("RATE_acctBal"));
			editor.putString("RATE_frzBal", result.get("RATE_frzBal"));
			editor.putString("RATE_avlBal", result.get("RATE_avlBal"));
			
			editor.putString("JF00_acctBal", result.get("JF00_acctBal"));
			editor.putString("JF00_frzBal", result.get("JF00_frzBal"));
			editor.putString("JF00_avlBal", result.get("JF00_avlBal"));
			
			editor.putString("message", result.get("message"));
			editor.putString("minLiqAmt", result.get("minLiqAmt"));
			editor.putString("maxLiqAmt", result.get("maxLiqAmt"));
			editor.putString("faceImgUrl", result.get("faceImgUrl"));
			editor.putString("totTransAmt", result.get("totTransAmt"));
			editor.putString("corpName", result.get("corpName"));
			editor.putString("totRebateAmt", result.get("totRebateAmt"));
			editor.putString("nowRebateAmt", result.get("nowRebateAmt"));
			editor.putString("yestdayRebateAmt", result.get("yestdayRebateAmt"));
			editor.putString("isBus", result.get("isBus"));
			// This is the only place isBus is assigned. It stays null until a run completes.
			isBus=result.get("isBus");
			
			// commit() writes the whole batch synchronously, so screens that read "pos" later see
			// the values of one complete run together.
			editor.commit();
		}
	}

	/**
	 * 查询消息相关数据
	 */
	@SuppressWarnings("unchecked")
	class ShowMessageTask extends AsyncTask<String, Integer, HashMap<String, String>> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			try {
				Map<String, String> paramsmap = new HashMap<String, String>();
				paramsmap.put("sessionId", params[0]);
				paramsmap.put("merId", params[1]);
				paramsmap.put("beginDate", params[3]);
				paramsmap.put("endDate", params[4]);
				paramsmap.put("pageNum", params[5]);
				paramsmap.put("pageSize", params[6]);
				paramsmap.put("clientModel", Build.MODEL);
				map.put("pageNum", params[5]);
				String path = Constants.server_host + Constants.server_queryMsgList_url;// 查询消息列表
				String result = HttpRequest.getResponse(path, paramsmap);
				if ("999999".equals(result)) {
					map.put("respCode", "999");
					map.put("respDesc", result);
					return map;
				}
				JSONObject jsonObject = (JSONObject) new JSONTokener(result)
						.nextValue();

				String respCode1 = jsonObject.getString("respCode");
				String respDesc1 = jsonObject.getString("respDesc");
				int recordSum = 0;
				// Cleared before the code check, so a failed reply also empties the list.
				info.clear();
				if (respCode1.equals("000")
						&& Integer.parseInt(jsonObject.getString("totalNum")) > 0) {
					JSONArray jsons = jsonObject.getJSONArray("ordersInfo");
					for (int i = 0; i < jsons.length(); i++) {
						JSONObject json1 = jsons.getJSONObject(i);
						recordSum = jsons.length();
						// 截取10条
						if (i < 10) {
							// info is a field, cleared above, so a run shows only its own
							// messages.
							info.add(json1.getString("msgCon"));
						}
					}
				}

				map.put("respCode", respCode1);
				map.put("respDesc", respDesc1);
				map.put("recordSum", String.valueOf(recordSum));

			} catch (Exception e) {
				e.printStackTrace();
				map.put("respCode", "999");
				map.put("respDesc", "");
			}
			return map;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			super.onPostExecute(result);

			String respCode = result.get("respCode");
			String respDesc = result.get("respDesc");
			if ("008".equals(respCode)) {
				// Code 008 here opens LoginActivity at once, with no dialog and without finishing
				// the activity, unlike InitTask; the activity opens it, as this fragment may have
				// left it.
				Intent intent = new Intent(mainActivity, LoginActivity.class);
				mainActivity.startActivity(intent);
				return;
			}
			if ("000".equals(respCode)) {
				StringBuffer msgCon = new StringBuffer();
				for (int i = 0; i < info.size(); i++) {
					msgCon.append(info.get(i));
				}
				if (msgCon.toString().length() > 0) {
					marqueeView.setText(msgCon.toString());
				}
				if (showMessage != null) {
					if (!showMessage.equals("")) {

					}
				}
			} else {
				ToastUtils.showToast(mainActivity, respDesc);
			}
		}
	}

	@Override
	public void loadBanner(XBanner banner, Object model, View view, int position) {
		Glide.with(this)
				.load(bannerNames.get(position))
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.placeholder(R.drawable.fx_banner).error(R.drawable.fx_banner1)//设置错误图片
				.into((ImageView) view);

	}

}
