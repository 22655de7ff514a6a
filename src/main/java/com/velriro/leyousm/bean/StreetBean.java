/*
 * Carries a street or district's name and cover picture, with the id and name of its area, through
 * getters and setters that store and return values unchanged.
 */
package com.velriro.leyousm.bean;

/**
 * A street or district entry: name, cover picture and the area it belongs to.
 */
public class StreetBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String name;
	private String coverFoto;
	/**
	 * areaId defaults to 0 when never set, and areaName is set separately, so nothing here keeps
	 * the pair matching.
	 */
	private int areaId;
	private String areaName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCoverFoto() {
		return coverFoto;
	}

	public void setCoverFoto(String coverFoto) {
		this.coverFoto = coverFoto;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	@Override
	public String toString() {
		return "StreetBean [name=" + name + ", coverFoto=" + coverFoto + ", areaId=" + areaId
				+ ", areaName=" + areaName + ", toString()=" + super.toString() + "]";
	}

}
