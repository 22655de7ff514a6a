/*
 * Stand-in for okhttputils' OkHttpUtils over OkHttp 3: one shared OkHttpClient, parameters added to
 * every request (common params), interceptors, cancelling by tag, and get/post request builders.
 */
package com.lzy.okhttputils;

import android.app.Application;

import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.model.HttpParams;
import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OkHttpUtils {

	private static OkHttpUtils instance;
	private static Application context;

	/**
	 * Uses OkHttp's own 10-second timeouts; okhttputils builds its client with 60-second ones.
	 */
	private OkHttpClient okHttpClient = new OkHttpClient();
	private CacheMode cacheMode = CacheMode.NO_CACHE;
	private final HttpParams commonParams = new HttpParams();

	private OkHttpUtils() {
	}

	public static void init(Application app) {
		context = app;
	}

	public static synchronized OkHttpUtils getInstance() {
		if (instance == null) {
			instance = new OkHttpUtils();
		}
		return instance;
	}

	public static GetRequest get(String url) {
		return new GetRequest(url);
	}

	public static PostRequest post(String url) {
		return new PostRequest(url);
	}

	public OkHttpUtils setCacheMode(CacheMode cacheMode) {
		this.cacheMode = cacheMode;
		return this;
	}

	/** Parameters sent with every request: in the query of a GET, in the form body of a POST. */
	public OkHttpUtils addCommonParams(HttpParams params) {
		commonParams.put(params);
		return this;
	}

	public HttpParams getCommonParams() {
		return commonParams;
	}

	public synchronized OkHttpUtils addInterceptor(Interceptor interceptor) {
		okHttpClient = okHttpClient.newBuilder().addInterceptor(interceptor).build();
		return this;
	}

	public synchronized OkHttpClient getOkHttpClient() {
		return okHttpClient;
	}

	/** Cancels the waiting and running requests made with this tag. */
	public void cancelTag(Object tag) {
		if (tag == null) {
			return;
		}
		for (Call call : getOkHttpClient().dispatcher().queuedCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
		for (Call call : getOkHttpClient().dispatcher().runningCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
	}
}
