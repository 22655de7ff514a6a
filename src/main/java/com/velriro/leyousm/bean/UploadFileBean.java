package com.velriro.leyousm.bean;

/**
 * An uploaded picture as the server stores it: the original name and the stored picture name.
 */
public class UploadFileBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String name;
	/**
	 * name is the original file name and picName the stored one. Use picName to refer to the
	 * stored picture.
	 */
	private String picName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	@Override
	public String toString() {
		return "UploadFileBean [name=" + name + ", picName=" + picName + ", toString()=" + super.toString() + "]";
	}

}
