/* Stand-in for xUtils 2's HttpRequest: only its HttpMethod enum, the verbs HttpUtils_2 sends. */
package com.lidroid.xutils.http.client;

public final class HttpRequest {

	private HttpRequest() {
	}

	/**
	 * Only GET and POST; the xUtils enum also has verbs such as PUT and DELETE.
	 */
	public enum HttpMethod {
		GET, POST
	}
}
