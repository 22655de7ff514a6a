/*
 * State of one upload: the URL, the file, one of the WAITING, UPLOADING, FINISH or ERROR codes,
 * and bytes sent out of the total. totalLength starts at the file's length. The setters are
 * package-private, so only code in this package, such as UploadManager, changes state.
 */
package com.velriro.leyousm.external.okhttp.upload;

import java.io.File;

/**
 * 一个上传任务的状态
 */
public class UploadInfo {

	public static final int WAITING = 1;
	public static final int UPLOADING = 2;
	public static final int FINISH = 3;
	public static final int ERROR = 4;

	private final String url;
	private final File file;
	private int state = WAITING;
	private long uploadLength;
	private long totalLength;

	public UploadInfo(String url, File file) {
		this.url = url;
		this.file = file;
		this.totalLength = file.length();
	}

	public String getUrl() {
		return url;
	}

	public File getFile() {
		return file;
	}

	public int getState() {
		return state;
	}

	void setState(int state) {
		this.state = state;
	}

	public long getUploadLength() {
		return uploadLength;
	}

	public long getTotalLength() {
		return totalLength;
	}

	void setProgress(long uploadLength, long totalLength) {
		this.uploadLength = uploadLength;
		this.totalLength = totalLength;
	}

	/** 已上传的比例，0 到 1 */
	public float getProgress() {
		// A total of 0 or less returns 0 instead of dividing by zero. For example, 512 of 2048
		// bytes gives 0.25.
		return totalLength <= 0 ? 0 : (float) uploadLength / totalLength;
	}
}
