/* Stand-in for okhttputils' GetRequest: a GET with the common and own parameters in the query. */
package com.lzy.okhttputils.request;

import com.lzy.okhttputils.model.HttpParams;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest {

	public GetRequest(String url) {
		super(url);
	}

	@Override
	protected Request buildRequest(HttpParams allParams) {
		HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
		for (Map.Entry<String, String> entry : allParams.getParams().entrySet()) {
			urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
		}
		return new Request.Builder().url(urlBuilder.build()).tag(tag).get().build();
	}
}
