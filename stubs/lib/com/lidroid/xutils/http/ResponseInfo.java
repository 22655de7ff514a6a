/* Stand-in for xUtils 2's ResponseInfo: the answer HttpUtils_2 hands to RequestCallBack.onSuccess. */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	/** The body of the answer. */
	public final T result;

	/**
	 * Only the body is kept; the xUtils class also carries the status code and headers.
	 */
	public ResponseInfo(T result) {
		this.result = result;
	}
}
