/*
 * Stand-in for okhttputils' BaseRequest: url, tag and parameters of one request, and execute(),
 * which sends it on OkHttpUtils' client and walks the AbsCallback steps (the main-thread ones
 * posted to the main looper).
 */
package com.lzy.okhttputils.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.model.HttpParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest {

	protected final String url;
	protected Object tag;
	protected final HttpParams params = new HttpParams();

	protected BaseRequest(String url) {
		this.url = url;
	}

	/** The tag that OkHttpUtils.cancelTag matches. */
	public BaseRequest tag(Object tag) {
		this.tag = tag;
		return this;
	}

	public BaseRequest params(HttpParams params) {
		this.params.put(params);
		return this;
	}

	/** The OkHttp request for these parameters (the common ones first, then this request's). */
	protected abstract Request buildRequest(HttpParams allParams);

	public <T> void execute(final AbsCallback<T> callback) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		callback.onBefore(this);
		HttpParams allParams = new HttpParams();
		allParams.put(OkHttpUtils.getInstance().getCommonParams());
		allParams.put(params);
		final Call call;
		try {
			call = OkHttpUtils.getInstance().getOkHttpClient().newCall(buildRequest(allParams));
		} catch (final RuntimeException e) {
			// a url OkHttp cannot read
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onError(null, null, e);
					callback.onAfter(null, e);
				}
			});
			return;
		}
		call.enqueue(new Callback() {
			@Override
			public void onFailure(final Call call, final IOException e) {
				callback.parseNetworkFail(call, e);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onError(call, null, e);
						callback.onAfter(null, e);
					}
				});
			}

			@Override
			public void onResponse(final Call call, final Response response) {
				try {
					if (!response.isSuccessful()) {
						throw new IllegalStateException("服务器错误：" + response.code());
					}
					final T result = callback.parseNetworkResponse(response);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(result, call, response);
							callback.onAfter(result, null);
						}
					});
				} catch (final Exception e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onError(call, response, e);
							callback.onAfter(null, e);
						}
					});
				} finally {
					response.close();
				}
			}
		});
	}
}
