/*
 * Holds one comment as plain fields whose getters and setters store and return values unchanged,
 * with no checks or conversion. Which avatar field a reader uses, picture or logo, depends on
 * where the comment comes from. toString prints both, showing "null" for the unset one.
 */
package com.velriro.leyousm.bean;

import java.util.List;

/**
 * A comment on a shop or a destination. postTime is the time in milliseconds as text; hited is
 * 1 for a featured comment.
 */
public class CommentBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String content;
	private String nickname;
	/**
	 * Kept as text, so a caller parses it, for example with Long.parseLong, before doing any time
	 * arithmetic; a non-numeric value throws NumberFormatException at that point, not here.
	 */
	private String postTime;
	private int hited;
	private String picture; // 头像(店铺评论)
	private String logo; // 头像(目的地评论)
	/**
	 * The setter stores the caller's list reference itself, so later changes to that list show
	 * through here; it stays null until set.
	 */
	private List<UploadFileBean> picsList;
	private String shopName;
	/**
	 * An int here, while NewsBean, OrderBean, ShopPhotos and SignBean carry shopId as text.
	 */
	private int shopId;
	private String title;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPostTime() {
		return postTime;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public int getHited() {
		return hited;
	}

	public void setHited(int hited) {
		this.hited = hited;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public List<UploadFileBean> getPicsList() {
		return picsList;
	}

	public void setPicsList(List<UploadFileBean> picsList) {
		this.picsList = picsList;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "CommentBean [content=" + content + ", nickname=" + nickname
				+ ", postTime=" + postTime + ", hited=" + hited + ", picture=" + picture
				+ ", logo=" + logo + ", picsList=" + picsList + ", shopName=" + shopName
				+ ", shopId=" + shopId + ", title=" + title + ", toString()=" + super.toString() + "]";
	}

}
