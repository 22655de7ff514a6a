/*
 * A process-wide single instance that sends a file and form fields as one multipart POST through
 * the OkHttpUtils client. addTask merges the library's common params with the caller's, appends
 * the file part, enqueues the call and marks the UploadInfo UPLOADING. Both OkHttp callbacks
 * funnel into post, which moves to the main looper. There it either marks FINISH, reports full
 * progress and calls onFinish, or marks ERROR and calls onError. No progress is reported while the
 * body is being sent.
 */
package com.velriro.leyousm.external.okhttp.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件上传：把文件与参数（含全局参数）以 multipart 表单 POST 到地址，结果在主线程回调
 */
public class UploadManager {

	private static UploadManager mInstance;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static synchronized UploadManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new UploadManager();
		}
		return mInstance;
	}

	public <T> void addTask(String url, File file, String fileKey, HttpParams params, final UploadListener<T> listener) {
		final UploadInfo info = new UploadInfo(url, file);
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		HttpParams all = new HttpParams();
		// Common params are put first and the caller's params after them.
		all.put(OkHttpUtils.getInstance().getCommonParams());
		all.put(params);
		for (Map.Entry<String, String> entry : all.getParams().entrySet()) {
			body.addFormDataPart(entry.getKey(), entry.getValue());
		}
		// The file part carries the file's own name and is sent as application/octet-stream.
		body.addFormDataPart(fileKey, file.getName(),
				RequestBody.create(MediaType.parse("application/octet-stream"), file));
		Request request = new Request.Builder().url(url).post(body.build()).build();
		info.setState(UploadInfo.UPLOADING);
		OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				post(info, listener, null, e);
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					// A non-2xx reply is turned into an exception so that it takes the error path
					// with its status code in the message.
					if (!response.isSuccessful()) {
						throw new IOException("服务器错误：" + response.code());
					}
					// Parsing runs on OkHttp's background thread, and only its result is handed to
					// the main thread.
					post(info, listener, listener.parseNetworkResponse(response), null);
				} catch (Exception e) {
					post(info, listener, null, e);
				} finally {
					// The response is closed whether or not parsing succeeded, so
					// parseNetworkResponse must finish reading the body before it returns.
					response.close();
				}
			}
		});
	}

	private <T> void post(final UploadInfo info, final UploadListener<T> listener, final T result, final Exception e) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// A null exception means success; the result is whatever the parser returned,
				// possibly null.
				if (e == null) {
					info.setState(UploadInfo.FINISH);
					// Progress is set to total of total so that the onProgress call just before
					// onFinish reports 1.
					info.setProgress(info.getTotalLength(), info.getTotalLength());
					listener.onProgress(info);
					listener.onFinish(result);
				} else {
					info.setState(UploadInfo.ERROR);
					listener.onError(info, e.getMessage(), e);
				}
			}
		});
	}
}
