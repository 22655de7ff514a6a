/* Stand-in for okhttputils' HttpParams: ordered name/value parameters of a request (a later put of a name replaces it). */
package com.lzy.okhttputils.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {

	private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

	public HttpParams() {
	}

	public HttpParams(String key, String value) {
		put(key, value);
	}

	public void put(String key, String value) {
		params.put(key, value);
	}

	public void put(HttpParams httpParams) {
		if (httpParams != null) {
			params.putAll(httpParams.params);
		}
	}

	/** The parameters in the order they were put. */
	public Map<String, String> getParams() {
		return Collections.unmodifiableMap(params);
	}
}
