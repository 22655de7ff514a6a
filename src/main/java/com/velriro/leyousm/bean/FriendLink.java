package com.velriro.leyousm.bean;

/**
 * A link of a shop to another site: the site key, the link text and the url.
 */
public class FriendLink extends BaseBean {

	private static final long serialVersionUID = 1L;
	/**
	 * A key naming the other site, not a url. The address to open is linkUrl, and linkName is the
	 * link text.
	 */
	private String site;
	private String linkName;
	private String linkUrl;

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	@Override
	public String toString() {
		return "FriendLink [site=" + site + ", linkName=" + linkName + ", linkUrl=" + linkUrl
				+ ", toString()=" + super.toString() + "]";
	}

}
