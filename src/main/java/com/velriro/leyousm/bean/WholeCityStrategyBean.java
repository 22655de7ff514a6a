package com.velriro.leyousm.bean;

/**
 * One row of the two-column strategy list: the left and the right item (the right one may be
 * null on the last row).
 */
public class WholeCityStrategyBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	public CityStrategy leftBean;
	public CityStrategy rightBean;

	/**
	 * Appends the base bean's toString, so a printed row shows both items and the inherited
	 * fields.
	 */
	@Override
	public String toString() {
		return "WholeCityStrategyBean [leftBean=" + leftBean + ", rightBean=" + rightBean
				+ ", toString()=" + super.toString() + "]";
	}

}
