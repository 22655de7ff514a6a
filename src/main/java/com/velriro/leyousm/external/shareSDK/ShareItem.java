/*
 * Serializable value object that carries one share request, so it can travel in an Intent extra to
 * ShareActivity. ShareActivity reads the platform name, title, title link, text, URL, image URL,
 * image path and the QQ auth flag from it. Every field starts null except shareFromQQAuthSupport,
 * which starts true. clear() returns every field to those same starting values, so one instance
 * can be reused for another share.
 */
package com.velriro.leyousm.external.shareSDK;

import java.io.Serializable;

/**
 * 一次分享的内容：目标平台与标题、文字、链接、图片
 */
public class ShareItem implements Serializable {
	/**
	 * An explicit serialVersionUID keeps serialization from depending on a computed value that
	 * shifts with the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private String platform;
	private String title;
	private String titleUrl;
	private String text;
	private String url;
	private String imageUrl;
	private String imagePath;
	private String shareImagePath;
	/**
	 * Defaults to true; ShareActivity passes the inverse of this value to Platform.SSOSetting.
	 */
	private boolean shareFromQQAuthSupport = true;
	private InfoItem mInfoItem;

	public void clear() {
		platform = null;
		title = null;
		titleUrl = null;
		text = null;
		url = null;
		imageUrl = null;
		imagePath = null;
		shareImagePath = null;
		// Reset to true, not false, to match the field's initial value.
		shareFromQQAuthSupport = true;
		mInfoItem = null;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleUrl() {
		return titleUrl;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getShareImagePath() {
		return shareImagePath;
	}

	public void setShareImagePath(String shareImagePath) {
		this.shareImagePath = shareImagePath;
	}

	public boolean isShareFromQQAuthSupport() {
		return shareFromQQAuthSupport;
	}

	public void setShareFromQQAuthSupport(boolean shareFromQQAuthSupport) {
		this.shareFromQQAuthSupport = shareFromQQAuthSupport;
	}

	public InfoItem getmInfoItem() {
		return mInfoItem;
	}

	public void setmInfoItem(InfoItem mInfoItem) {
		this.mInfoItem = mInfoItem;
	}
}
