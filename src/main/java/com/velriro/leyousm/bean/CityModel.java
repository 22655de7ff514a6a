/*
 * Maps a city to the xUtils table "T_city", with a name plus the two sort strings AllNameSort and
 * NameSort.
 */
package com.velriro.leyousm.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "T_city")
public class CityModel extends BaseBean {

	private static final long serialVersionUID = 771864929575309554L;
	
	@Column(column = "CityName", defaultValue = "") //城市名字
	private String CityName;
	
	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	
	@Column(column = "AllNameSort", defaultValue = "") //排序用的
	private String AllNameSort;
		
	public String getAllNameSort() {
		return AllNameSort;
	}

	public void setAllNameSort(String allNameSort) {
		AllNameSort = allNameSort;
	}

	
	@Column(column = "NameSort", defaultValue = "") //判断的
	private String NameSort;			
	
	public String getNameSort() {
		return NameSort;
	}

	public void setNameSort(String nameSort) {
		NameSort = nameSort;
	}

	@Override
	public String toString() {
		// Prints the three columns and then BaseBean's own toString.
		return "CityModel [CityName=" + CityName + ", "
				+ "AllNameSort=" + AllNameSort + ", "
						+ "NameSort=" + NameSort + ", "
								+ "toString()="
						+ super.toString() + "]";
	}
	
}
