/*
 * Groups a theme's own text fields with its DestinationDetailBean list, all set and read back
 * through plain accessors. toString prints the whole list, each destination through its own
 * toString.
 */
package com.velriro.leyousm.bean;

import java.util.List;

/**
 * A destination theme with its destinations.
 */
public class ProjectShopBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String name;
	private String picUrl;
	private String detail;
	/**
	 * A string count kept apart from destinationList. Nothing here ties it to the list's size, so
	 * the two can differ; parse it to use it as a number.
	 */
	private String totalDestination;
	private List<DestinationDetailBean> destinationList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getTotalDestination() {
		return totalDestination;
	}

	public void setTotalDestination(String totalDestination) {
		this.totalDestination = totalDestination;
	}

	public List<DestinationDetailBean> getDestinationList() {
		return destinationList;
	}

	public void setDestinationList(List<DestinationDetailBean> destinationList) {
		this.destinationList = destinationList;
	}

	@Override
	public String toString() {
		return "ProjectShopBean [name=" + name + ", picUrl=" + picUrl + ", detail=" + detail
				+ ", totalDestination=" + totalDestination + ", destinationList=" + destinationList
				+ ", toString()=" + super.toString() + "]";
	}

}
