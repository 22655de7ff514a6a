package com.velriro.leyousm.bean;

/**
 * A shop sign-in of the member: the shop and the time of the sign-in in milliseconds.
 */
public class SignBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String shopId;
	private String shopName;
	/**
	 * Unset reads 0, the epoch, so check it before formatting a date. Set values are in
	 * milliseconds.
	 */
	private long signTime;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public long getSignTime() {
		return signTime;
	}

	public void setSignTime(long signTime) {
		this.signTime = signTime;
	}

	@Override
	public String toString() {
		return "SignBean [shopId=" + shopId + ", shopName=" + shopName + ", signTime=" + signTime
				+ ", toString()=" + super.toString() + "]";
	}

}
