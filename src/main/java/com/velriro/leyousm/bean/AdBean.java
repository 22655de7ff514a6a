/*
 * Holds one advertisement entry: titles, two image links, a type flag and the id of the activity
 * or shop it points to. The setters for itemtitle, link, itemurl and shangjiaid store null instead
 * of an empty value. getLeixing turns an empty type into "0" and stores it.
 */
package com.velriro.leyousm.bean;

public class AdBean extends BaseBean {

	private static final long serialVersionUID = 2053032966993771908L;

	// 大标题
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	// 小标题
	private String subTitle;

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	// 广告标题
	private String itemtitle;

	public String getItemtitle() {
		return itemtitle;
	}

	public void setItemtitle(String itemtitle) {
		// Empty input becomes null, so callers test for null rather than for an empty string;
		// link, itemurl and shangjiaid do the same.
		this.itemtitle = isEmpty(itemtitle) ? null : itemtitle;
	}

	// 大图
	private String link;

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = isEmpty(link) ? null : link;
	}

	// 小图
	private String itemurl;

	public String getItemurl() {
		return itemurl;
	}

	public void setItemurl(String itemurl) {
		this.itemurl = isEmpty(itemurl) ? null : itemurl;
	}

	// 广告类型
	// 0表示活动，1表示商家
	private String leixing;

	public String getLeixing() {
		// The "0" default is written back into leixing, so once read, an unset type is stored as
		// "0".
		if (isEmpty(leixing)) {
			leixing = "0";
		}
		return leixing;
	}

	public void setLeixing(String leixing) {
		this.leixing = leixing;
	}

	// 商家id，为了得到的是商家还是活动
	private String shangjiaid;

	public String getShangjiaid() {
		return shangjiaid;
	}

	public void setShangjiaid(String shangjiaid) {
		this.shangjiaid = isEmpty(shangjiaid) ? null : shangjiaid;
	}

	@Override
	public String toString() {
		// Prints fields directly; title and subTitle are not included.
		return "AdBean [itemtitle=" + itemtitle + ", link=" + link + ", itemurl=" + itemurl + ", leixing=" + leixing
				+ ", shangjiaid=" + shangjiaid + ", toString()=" + super.toString() + "]";
	}

}
