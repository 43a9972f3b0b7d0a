// Stand-in for okhttputils: collects url and form params (the builder's part too) and posts
// them form-encoded through OkHttp 2.7.5; callbacks arrive on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

public class RequestCall {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private final FormEncodingBuilder form = new FormEncodingBuilder();
	private String url;

	public RequestCall url(String url) {
		this.url = url;
		return this;
	}

	public RequestCall addParams(String key, String value) {
		form.add(key, value);
		return this;
	}

	public RequestCall build() {
		return this;
	}

	public void execute(final StringCallback callback) {
		final Request request = new Request.Builder().url(url).post(form.build()).build();
		OkHttpUtils.client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request r, final IOException e) {
				MAIN.post(new Runnable() {
					public void run() {
						callback.onError(request, e);
					}
				});
			}

			@Override
			public void onResponse(Response response) {
				try {
					if (!response.isSuccessful()) {
						response.body().close();
						throw new IOException("HTTP " + response.code());
					}
					final String body = response.body().string();
					MAIN.post(new Runnable() {
						public void run() {
							callback.onResponse(body);
						}
					});
				} catch (IOException e) {
					onFailure(request, e);
				}
			}
		});
	}
}
