// Stand-in for okhttputils: entry point of the POST chain; one shared OkHttp 2.7.5 client.
package com.zhy.http.okhttp;

import com.squareup.okhttp.OkHttpClient;
import com.zhy.http.okhttp.request.RequestCall;

public class OkHttpUtils {
	public static final OkHttpClient client = new OkHttpClient();

	public static RequestCall post() {
		return new RequestCall();
	}
}
