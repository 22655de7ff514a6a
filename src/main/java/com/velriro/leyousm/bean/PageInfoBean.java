/*
 * Holds one page entry's url, title and comment as given. The setters do no checks, so a null or
 * malformed url reaches whatever opens it. toString prints each field with the superclass text.
 */
package com.velriro.leyousm.bean;

/**
 * One page a beacon device points to: its url, title and a short comment.
 */
public class PageInfoBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String url;
	private String title;
	private String comment;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Override
	public String toString() {
		return "PageInfoBean [url=" + url + ", title=" + title + ", comment=" + comment
				+ ", toString()=" + super.toString() + "]";
	}

}
