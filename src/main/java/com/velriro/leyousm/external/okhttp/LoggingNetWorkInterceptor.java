/*
 * An OkHttp interceptor that logs the method and URL before passing the request on, then the
 * response code, URL and elapsed time.
 */
package com.velriro.leyousm.external.okhttp;

import com.velriro.leyousm.utils.LogFactory;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络拦截层：记录每个请求的地址、返回码与耗时
 */
public class LoggingNetWorkInterceptor implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		long start = System.nanoTime();
		LogFactory.createLog().i("--> " + request.method() + " " + request.url());
		Response response = chain.proceed(request);
		LogFactory.createLog().i("<-- " + response.code() + " " + request.url() + " ("
				+ (System.nanoTime() - start) / 1000000 + "ms)");
		return response;
	}
}
