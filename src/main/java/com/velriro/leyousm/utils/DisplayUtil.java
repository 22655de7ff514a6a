package com.velriro.leyousm.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸换算.
 */
public class DisplayUtil {

	/**
	 * dp 转 px, 四舍五入; 例如 10dp 在 density 1.5 时为 15px. Some callers convert in field initialisers,
	 * before their fragment has a context (null): the screen's own metrics serve them.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
