/*
 * Carries one news item through plain getters and setters, with no checks or conversion.
 */
package com.velriro.leyousm.bean;

/**
 * A shop news item: title, summary and html detail.
 */
public class NewsBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String title;
	private String content;
	/**
	 * Holds html as text. It is stored and returned as given, so any rendering or escaping is left
	 * to whoever displays it.
	 */
	private String contentDetail;
	/**
	 * Text here, unlike the int shopId of CommentBean.
	 */
	private String shopId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentDetail() {
		return contentDetail;
	}

	public void setContentDetail(String contentDetail) {
		this.contentDetail = contentDetail;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	@Override
	public String toString() {
		return "NewsBean [title=" + title + ", content=" + content
				+ ", contentDetail=" + contentDetail + ", shopId=" + shopId + ", toString()=" + super.toString() + "]";
	}

}
