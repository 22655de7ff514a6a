/*
 * Maps a city row to the xUtils table "city", with a number in father and the name in CityName.
 */
package com.velriro.leyousm.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "city")
public class City extends BaseBean {

	private static final long serialVersionUID = 1L;

	@Column(column = "father", defaultValue = "")
	private int father; // 地区编号

	public int getFather() {
		return father;
	}

	public void setFather(int father) {
		this.father = father;
	}

	@Column(column = "CityName", defaultValue = "")
	private String CityName; // 城市名字
	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	/**
	 * Returns the serialVersionUID constant, which is 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "City [father=" + father + ", CityName=" + CityName
				+ ", toString()=" + super.toString() + "]";
	}


}
