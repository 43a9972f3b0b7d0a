/*
 * Sets up the shared image loader with default settings, so later ImageLoader calls can load
 * images, then stores the application context in the static InnerAPI.context field.
 */
package cn.evrolix;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.inner.InnerAPI;

/**
 * 应用入口: 初始化图片加载, 并把应用的 Context 交给 InnerAPI (首页海报点击用它建 Intent)。
 * 不上报崩溃, 不向外发送任何数据。
 */
public class App extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
		InnerAPI.context = getApplicationContext();
	}
}
