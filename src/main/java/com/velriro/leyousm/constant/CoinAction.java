package com.velriro.leyousm.constant;

/**
 * Actions that earn coins; getType() is the code sent to baseAction.
 */
public enum CoinAction {

	ACION_LOGIN(1), // 登录
	ACION_FIRST_LOGIN(2), // 首次登录
	ACION_BIND_PHONE(3), // 绑定手机
	ACION_SHOP_FOCUS(4), // 关注店铺
	ACION_SHOP_COMMENT(5), // 评论店铺
	ACION_SHOP_SIGN(6); // 店铺签到

	private final int type;

	CoinAction(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

}
