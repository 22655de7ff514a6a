package com.velriro.leyousm.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A province row of the local city.db; its id is the father column of the city rows.
 */
@Table(name = "province")
public class Province extends BaseBean {

	private static final long serialVersionUID = 1L;
	/**
	 * The annotation fixes the column name, so renaming the field does not rename the column.
	 */
	@Column(column = "province", defaultValue = "")
	private String province;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	@Override
	public String toString() {
		return "Province [province=" + province + ", toString()=" + super.toString() + "]";
	}

}
