/*
 * Callbacks for one UploadManager task, typed by the parsed result T. If parseNetworkResponse
 * throws, the task reports onError.
 */
package com.velriro.leyousm.external.okhttp.upload;

import okhttp3.Response;

/**
 * 上传任务的回调；除 parseNetworkResponse 外都在主线程调用
 */
public abstract class UploadListener<T> {

	public abstract void onProgress(UploadInfo uploadInfo);

	public abstract void onFinish(T t);

	public abstract void onError(UploadInfo uploadInfo, String errorMsg, Exception e);

	/** 在后台线程把服务器的回答解析成结果 */
	public abstract T parseNetworkResponse(Response response) throws Exception;
}
