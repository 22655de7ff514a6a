package com.velriro.leyousm.utils;

public class UrlBuffer {
	/**
	 * Base address for API calls; public and non-final, so it can be reassigned at runtime.
	 */
	public static String GHTTP_URL = "http://api.shop.example/";  
	// 商品详情URL
	public static String GHTTP_PREVIEW_URL = "http://m.shop.example/";
	/**
	 * One shared buffer is reset and reused by every call, so these methods are synchronized
	 * on the class.
	 */
	private static StringBuffer mStringBuffer = new StringBuffer(0);

	/**
	 * 获取图片路径
	 */

	public static synchronized String getPicPath(String path) {
		String mPath = StringUtils.mUtils.isEmptys(path) ? "" : path;
		mStringBuffer.setLength(0);
		return mStringBuffer.append("http://pic.shop.example/").append(mPath).toString();

	}

	public static synchronized String getHttpPath(String path) {
		String mPath = StringUtils.mUtils.isEmptys(path) ? "" : path;
		mStringBuffer.setLength(0);
		// The trailing "?" lets callers append query parameters directly.
		return mStringBuffer.append(GHTTP_URL).append(mPath).append("?").toString();
	}

}
