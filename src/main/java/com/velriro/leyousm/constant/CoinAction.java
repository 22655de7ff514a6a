package com.velriro.leyousm.constant;

/**
 * Actions that earn coins; getType() is the code sent to baseAction.
 */
public enum CoinAction {

	ACION_FIRST_LOGIN(1), // 首次登录
	ACION_LOGIN(2), // 登录
	ACION_SHOP_FOCUS(3), // 关注店铺
	ACION_SHOP_COMMENT(4), // 评论店铺
	ACION_SHOP_SIGN(5), // 店铺签到
	ACION_BIND_PHONE(6); // 绑定手机

	/**
	 * getType, not ordinal(), is the sent value, so constants may be reordered but the numbers
	 * must not change.
	 */
	private final int type;

	CoinAction(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

}
