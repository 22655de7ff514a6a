/*
 * Pairs a background color with a text color for Crouton.makeText. ALERT, CONFIRM and INFO are
 * preset pairs that all use white text.
 */
package com.velriro.leyousm.external.crouton;

import android.graphics.Color;

/**
 * 提示条的样式：背景色与文字色
 */
public class Style {

	public static final Style ALERT = new Style(Color.parseColor("#FFCC0000"), Color.WHITE);
	public static final Style CONFIRM = new Style(Color.parseColor("#FF669900"), Color.WHITE);
	public static final Style INFO = new Style(Color.parseColor("#FFAAAAAA"), Color.WHITE);

	/**
	 * The fields are package-private so that makeText can read them.
	 */
	final int backgroundColor;
	final int textColor;

	public Style(int backgroundColor, int textColor) {
		this.backgroundColor = backgroundColor;
		this.textColor = textColor;
	}
}
