/*
 * Stand-in for the app's HttpUtils_2 (an xUtils 2 HttpUtils): sends a GET or POST with
 * HttpURLConnection on a background thread and answers on the main thread. Query-string parameters
 * go after the URL, body parameters as a form, or as multipart when a file is added. It keeps no
 * cache: the cache settings are stored and nothing is ever answered from an old copy, which is what
 * the callers that set the expiry to 0 want.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils_2 {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "HttpUtils_2");
			thread.setDaemon(true);
			return thread;
		}
	});

	private int timeout = 15000;
	private long defaultCacheExpiry;
	private long currentCacheExpiry;
	private int cacheSize;

	/** Connect and read timeout, in milliseconds. */
	public HttpUtils_2 configTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	public HttpUtils_2 configDefaultHttpCacheExpiry(long expiry) {
		this.defaultCacheExpiry = expiry;
		return this;
	}

	public HttpUtils_2 configCurrentHttpCacheExpiry(long expiry) {
		this.currentCacheExpiry = expiry;
		return this;
	}

	public HttpUtils_2 configHttpCacheSize(int size) {
		this.cacheSize = size;
		return this;
	}

	public void send(HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	public void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		final int timeoutMs = timeout;
		// Neither onStart nor onLoading is ever called in this stub, and send hands back no handle
		// to cancel the request; xUtils 2 calls onStart before sending, reports progress through
		// onLoading and returns an HttpHandler.
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// A failed attempt goes straight to onFailure in this stub, while xUtils 2
					// retries a request, three times by default, before giving up.
					final String result = execute(method, url, params, timeoutMs);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(result));
						}
					});
				} catch (final HttpException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		});
	}

	private static String execute(HttpMethod method, String url, RequestParams params, int timeoutMs) throws HttpException {
		HttpURLConnection conn = null;
		try {
			String fullUrl = url;
			if (params != null && !params.getQueryStringParams().isEmpty()) {
				fullUrl = appendQuery(url, params.getQueryStringParams());
			}
			conn = (HttpURLConnection) new URL(fullUrl).openConnection();
			conn.setConnectTimeout(timeoutMs);
			conn.setReadTimeout(timeoutMs);
			conn.setRequestMethod(method.name());
			if (method == HttpMethod.POST) {
				writeBody(conn, params);
			}
			int code = conn.getResponseCode();
			if (code >= 300) {
				throw new HttpException(code, conn.getResponseMessage());
			}
			return readBody(conn);
		} catch (IOException e) {
			throw new HttpException(e);
		} catch (RuntimeException e) {
			throw new HttpException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Adds the parameters after "?" (or after "&" when the URL already has a query). */
	private static String appendQuery(String url, List<NameValuePair> pairs) throws IOException {
		StringBuilder sb = new StringBuilder(url);
		if (url.indexOf('?') < 0) {
			sb.append('?');
		} else if (!url.endsWith("?") && !url.endsWith("&")) {
			sb.append('&');
		}
		sb.append(encodeForm(pairs));
		return sb.toString();
	}

	private static String encodeForm(List<NameValuePair> pairs) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair pair : pairs) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
			if (pair.getValue() != null) {
				sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static void writeBody(HttpURLConnection conn, RequestParams params) throws IOException {
		conn.setDoOutput(true);
		if (params != null && !params.getFileParams().isEmpty()) {
			String boundary = "----HttpUtils_2" + System.currentTimeMillis();
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			for (NameValuePair pair : params.getBodyParams()) {
				out.write(("--" + boundary + "\r\n"
						+ "Content-Disposition: form-data; name=\"" + pair.getName() + "\"\r\n"
						+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
				if (pair.getValue() != null) {
					out.write(pair.getValue().getBytes("UTF-8"));
				}
				out.write("\r\n".getBytes("UTF-8"));
			}
			for (RequestParams.FilePart part : params.getFileParams()) {
				out.write(("--" + boundary + "\r\n"
						+ "Content-Disposition: form-data; name=\"" + part.name + "\"; filename=\""
						+ part.file.getName() + "\"\r\n"
						+ "Content-Type: " + part.mimeType + "\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(part.file);
				try {
					copy(in, out);
				} finally {
					in.close();
				}
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
		} else {
			byte[] body = params == null ? new byte[0] : encodeForm(params.getBodyParams()).getBytes("UTF-8");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
		}
	}

	private static String readBody(HttpURLConnection conn) throws IOException {
		String charset = "UTF-8";
		String contentType = conn.getContentType();
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					charset = part.substring(8).replace("\"", "").trim();
				}
			}
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			copy(in, bytes);
			return new String(bytes.toByteArray(), charset);
		} finally {
			in.close();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
