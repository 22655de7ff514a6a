/*
 * Stand-in for okhttputils' AbsCallback: the steps of one request. onBefore, onSuccess, onError
 * and onAfter run on the main thread; parseNetworkResponse and parseNetworkFail on OkHttp's thread.
 */
package com.lzy.okhttputils.callback;

import com.lzy.okhttputils.request.BaseRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Has no cache or progress callbacks, which the library's AbsCallback also offers.
 */
public abstract class AbsCallback<T> {

	/** Before the request is sent. */
	public void onBefore(BaseRequest request) {
	}

	/** Turns a successful answer into the result; an exception here ends in onError. */
	public abstract T parseNetworkResponse(Response response) throws Exception;

	/** The request got no answer (no connection, timeout, cancelled). */
	public void parseNetworkFail(Call call, IOException e) {
	}

	public abstract void onSuccess(T t, Call call, Response response);

	/** No answer, an error status, or a failed parse; response is null when there was no answer. */
	public void onError(Call call, Response response, Exception e) {
	}

	/** Last, after onSuccess (e null) or onError (t null). */
	public void onAfter(T t, Exception e) {
	}
}
