package com.velriro.leyousm.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸换算.
 */
public class DisplayUtil {

	/**
	 * dp 转 px, 四舍五入; 例如 10dp 在 density 1.5 时为 15px. 用屏幕的 density, 所以 context 可以还没有
	 * (Order_detail 在字段初始化时就换算, 那时 mContext 还是 null).
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = Resources.getSystem().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
