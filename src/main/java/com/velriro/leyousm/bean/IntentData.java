/*
 * Bundles the values one Xunwei screen hands to the next. The setters store what they get, the
 * getters return it, and toString prints the tab titles through Arrays.toString.
 */
package com.velriro.leyousm.bean;

import java.util.Arrays;

/**
 * What the Xunwei screens pass on: the city, the category code, the title and the tab titles.
 */
public class IntentData extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String title;
	private int city;
	private int cityCode;
	/**
	 * The array reference is stored, not copied, so editing the array afterwards changes what the
	 * receiving side reads; Arrays.toString prints a null array as "null".
	 */
	private String[] tabTitles;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public int getCityCode() {
		return cityCode;
	}

	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	public String[] getTabTitles() {
		return tabTitles;
	}

	public void setTabTitles(String[] tabTitles) {
		this.tabTitles = tabTitles;
	}

	@Override
	public String toString() {
		return "IntentData [title=" + title + ", city=" + city + ", cityCode=" + cityCode
				+ ", tabTitles=" + Arrays.toString(tabTitles) + ", toString()=" + super.toString() + "]";
	}

}
