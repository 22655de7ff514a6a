/*
 * Holds one article as the server sends it: ids, text, cover, view count, position and the related
 * attraction and shop lists. The id comes from BaseBean, which also makes the bean Serializable.
 * It can therefore be passed in Intents and Bundles. The getters and setters only store and return
 * values, with no checks.
 */
package com.velriro.leyousm.bean;

import java.util.List;

/**
 * An article (travel notice, guide, map, note) as sent by the server. type picks the kind of
 * article page and cate the kind of search result.
 */
public class ArticleBean extends BaseBean {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after the class changes.
	 */
	private static final long serialVersionUID = 1L;
	private int articleId;
	private String title;
	private String content;
	private String coverFoto;
	private int type;
	private int cate;
	private String isfrontcover;
	private String views;
	/**
	 * Latitude and longitude are kept as the text received, not parsed into numbers.
	 */
	private String latitude;
	private String longitude;
	/**
	 * Both lists stay null until they are set; callers must check before iterating.
	 */
	private List<TouristAttraction> pointList;
	private List<Commonbean> shopList;

	public int getArticleId() {
		return articleId;
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}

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

	public String getCoverFoto() {
		return coverFoto;
	}

	public void setCoverFoto(String coverFoto) {
		this.coverFoto = coverFoto;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCate() {
		return cate;
	}

	public void setCate(int cate) {
		this.cate = cate;
	}

	public String getIsfrontcover() {
		return isfrontcover;
	}

	public void setIsfrontcover(String isfrontcover) {
		this.isfrontcover = isfrontcover;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * Returns the stored list itself, so changes made by a caller show up in this bean.
	 */
	public List<TouristAttraction> getPointList() {
		return pointList;
	}

	public void setPointList(List<TouristAttraction> pointList) {
		this.pointList = pointList;
	}

	public List<Commonbean> getShopList() {
		return shopList;
	}

	public void setShopList(List<Commonbean> shopList) {
		this.shopList = shopList;
	}

	@Override
	public String toString() {
		// Includes the full content and both lists, so the output can be long.
		return "ArticleBean [articleId=" + articleId + ", title=" + title + ", content=" + content
				+ ", coverFoto=" + coverFoto + ", type=" + type + ", cate=" + cate
				+ ", isfrontcover=" + isfrontcover + ", views=" + views + ", latitude=" + latitude
				+ ", longitude=" + longitude + ", pointList=" + pointList + ", shopList=" + shopList
				+ ", toString()=" + super.toString() + "]";
	}

}
