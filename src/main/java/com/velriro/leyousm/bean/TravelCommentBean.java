/*
 * Carries one travel-note comment through plain getters and setters: the commenter's name and head
 * picture, the time as text, the content and a list of UploadFileBean pictures. toString prints
 * the list through each element's own toString.
 */
package com.velriro.leyousm.bean;

import java.util.List;

/**
 * A comment on a travel note, with the commenter and the uploaded pictures.
 */
public class TravelCommentBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String memName;
	private String memHeadPic;
	/**
	 * A string, unlike SignBean's long signTime, so it must be parsed before any time arithmetic.
	 */
	private String commentTime;
	private String content;
	/**
	 * The caller's list reference is stored as is and stays null until set, so check for null
	 * before iterating.
	 */
	private List<UploadFileBean> commentPics;

	public String getMemName() {
		return memName;
	}

	public void setMemName(String memName) {
		this.memName = memName;
	}

	public String getMemHeadPic() {
		return memHeadPic;
	}

	public void setMemHeadPic(String memHeadPic) {
		this.memHeadPic = memHeadPic;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<UploadFileBean> getCommentPics() {
		return commentPics;
	}

	public void setCommentPics(List<UploadFileBean> commentPics) {
		this.commentPics = commentPics;
	}

	@Override
	public String toString() {
		return "TravelCommentBean [memName=" + memName + ", memHeadPic=" + memHeadPic
				+ ", commentTime=" + commentTime + ", content=" + content + ", commentPics=" + commentPics
				+ ", toString()=" + super.toString() + "]";
	}

}
