package com.velriro.leyousm.bean;

import com.velriro.leyousm.external.letterview.LetterData;

/**
 * A city of the city picker (read from R.raw.allcity): name and code.
 */
public class CityBean extends BaseBean implements LetterData {

	private static final long serialVersionUID = 1L;
	private String cityname;
	private String citycode;
	/**
	 * Sort letter for the letter index, set by the client (setKey); the server does not send it.
	 */
	private String key;

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	/**
	 * Until this is called, getSortKey returns null.
	 */
	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public String getSortKey() {
		return key;
	}

	/**
	 * Leaves out key, so two cities with different sort letters print the same.
	 */
	@Override
	public String toString() {
		return "CityBean [cityname=" + cityname + ", citycode=" + citycode
				+ ", toString()=" + super.toString() + "]";
	}

}
