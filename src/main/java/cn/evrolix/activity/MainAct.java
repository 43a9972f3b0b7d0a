/*
 * Hosts four bottom tabs, and tab i shows the fragment at index i of fragments. The activity
 * starts on index 2. Tapping a tab, or receiving a DataEvent whose message is "shoukuan", calls
 * select, which marks that one tab as selected and replaces the content area with a fresh fragment
 * instance. The activity registers with the default EventBus in onCreate and unregisters in
 * onDestroy. On start it copies the first last-known location it finds into LocationUtils.
 */
package cn.evrolix.activity;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.evrolix.R;
import cn.evrolix.eneity.DataEvent;
import cn.evrolix.fragment.MainT2Fragment;
import cn.evrolix.fragment.MainT3Fragment;
import cn.evrolix.fragment.MainT4Fragment;
import cn.evrolix.fragment.SelectFragment1;
import cn.evrolix.util.LocationUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主界面: 底部四个标签, 首页 (MainT3Fragment) 先显示
 */
public class MainAct extends BaseActivity implements View.OnClickListener {

	private View[] tabs;
	/**
	 * The order must match tabs: index 0 goes with main_t1 and index 3 with main_t4, so reordering
	 * one array without the other shows the wrong page.
	 */
	private Class<?>[] fragments = { SelectFragment1.class,
			MainT2Fragment.class, MainT3Fragment.class, MainT4Fragment.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_act);
		tabs = new View[] { findViewById(R.id.main_t1),
				findViewById(R.id.main_t2), findViewById(R.id.main_t3),
				findViewById(R.id.main_t4) };
		for (View tab : tabs) {
			tab.setOnClickListener(this);
		}
		select(2);
		EventBus.getDefault().register(this);
		lastLocation();
	}

	// 设备最后已知的位置
	private void lastLocation() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			// Only enabled providers are tried, and the first non-null fix is used while the rest
			// are skipped. Without location permission the SecurityException is printed and
			// LocationUtils keeps its previous coordinates.
			for (String provider : lm.getProviders(true)) {
				Location location = lm.getLastKnownLocation(provider);
				if (location != null) {
					LocationUtils.latitude = location.getLatitude();
					LocationUtils.longitude = location.getLongitude();
					return;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	private void select(int index) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
		}
		// 每次新建: 标签页的消息和奖励列表只在新实例里从空开始
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content,
				Fragment.instantiate(this, fragments[index].getName())).commit();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) {
				select(i);
			}
		}
	}

	// 首页的快捷收款切到收款标签
	@Subscribe
	public void onEvent(DataEvent event) {
		if ("shoukuan".equals(event.getMsg())) {
			select(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
