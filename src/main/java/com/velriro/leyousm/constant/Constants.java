package com.velriro.leyousm.constant;

import android.os.Environment;
import android.util.SparseArray;

/**
 * App-wide constants: member action texts, SMS SDK keys, the design screen size and the storage
 * paths.
 */
public class Constants {

	/**
	 * 短信验证 SMSSDK 的 appkey 与 appsecret
	 */
	public static final String APPKEY = "YOUR_SMSSDK_APPKEY";
	public static final String APPSECRET = "YOUR_SMSSDK_APPSECRET";

	/**
	 * 设计稿的屏幕宽高，用来算屏幕比例
	 */
	public static final float BASE_SCREEN_WIDTH = 720f;
	/**
	 * Screen scale is device size over these values; for example, a 1080-pixel-wide screen gives
	 * 1080 / 720 = 1.5.
	 */
	public static final float BASE_SCREEN_HEIGHT = 1280f;

	/**
	 * SD卡根目录
	 */
	public static final String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * 保存的照片目录
	 */
	public static final String PHOTO_PATH = SD_PATH + "/lysm/photo";
	/**
	 * 手机内部的数据库目录
	 */
	public static final String PHONE_PATH = Environment.getDataDirectory().getAbsolutePath()
			+ "/data/com.velriro.leyousm/databases";

	/**
	 * 用户动态的操作说明，键是 saveMemlogAction 的 type。没有的 type 由调用处用 "浏览了" 代替。
	 */
	public static final SparseArray<String> MEMBER_ACTIONS = new SparseArray<String>();

	static {
		// Keys are sparse and several share one verb. SparseArray.get returns null for a missing
		// key, which the caller replaces.
		MEMBER_ACTIONS.put(1, "浏览了");// 店铺
		MEMBER_ACTIONS.put(2, "浏览了");// 商品
		MEMBER_ACTIONS.put(3, "浏览了");// 活动
		MEMBER_ACTIONS.put(5, "浏览了");// 优惠券
		MEMBER_ACTIONS.put(11, "收藏了");// 优惠券
		MEMBER_ACTIONS.put(28, "评论了");// 店铺
		MEMBER_ACTIONS.put(33, "签到了");// 店铺
		MEMBER_ACTIONS.put(34, "关注了");// 店铺
		MEMBER_ACTIONS.put(38, "报名了");// 活动
		MEMBER_ACTIONS.put(49, "绑定了手机");
		MEMBER_ACTIONS.put(50, "登录了");
	}

}
