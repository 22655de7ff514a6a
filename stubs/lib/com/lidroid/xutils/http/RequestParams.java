/*
 * Stand-in for xUtils 2's RequestParams: the query-string parameters, body parameters and files of
 * one HttpUtils_2 request.
 */
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	/** A file part of a multipart body. */
	public static final class FilePart {
		public final String name;
		public final File file;
		public final String mimeType;

		FilePart(String name, File file, String mimeType) {
			this.name = name;
			this.file = file;
			this.mimeType = mimeType;
		}
	}

	private final List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
	private final List<FilePart> fileParams = new ArrayList<FilePart>();

	public void addQueryStringParameter(List<NameValuePair> nameValuePairs) {
		if (nameValuePairs != null) {
			queryParams.addAll(nameValuePairs);
		}
	}

	public void addBodyParameter(List<NameValuePair> nameValuePairs) {
		if (nameValuePairs != null) {
			bodyParams.addAll(nameValuePairs);
		}
	}

	public void addBodyParameter(String name, File file, String mimeType) {
		fileParams.add(new FilePart(name, file, mimeType));
	}

	public List<NameValuePair> getQueryStringParams() {
		return queryParams;
	}

	public List<NameValuePair> getBodyParams() {
		return bodyParams;
	}

	public List<FilePart> getFileParams() {
		return fileParams;
	}
}
