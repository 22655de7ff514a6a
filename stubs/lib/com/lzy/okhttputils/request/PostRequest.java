/* Stand-in for okhttputils' PostRequest: a POST with the common and own parameters as a form body. */
package com.lzy.okhttputils.request;

import com.lzy.okhttputils.model.HttpParams;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest extends BaseRequest {

	public PostRequest(String url) {
		super(url);
	}

	@Override
	protected Request buildRequest(HttpParams allParams) {
		FormBody.Builder body = new FormBody.Builder();
		for (Map.Entry<String, String> entry : allParams.getParams().entrySet()) {
			body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
		}
		return new Request.Builder().url(url).tag(tag).post(body.build()).build();
	}
}
