/*
 * A single shared converter that turns Chinese text into lower-case ASCII pinyin with spaces
 * removed, used as sort keys. A null input gives an empty string.
 */
package com.velriro.leyousm.external.letterview;

import android.annotation.SuppressLint;
import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 汉字转拼音（用平台 ICU 的 Han-Latin 转写），用于按首字母排序
 */
@SuppressLint("NewApi")
public class CharacterParser {

	private static CharacterParser characterParser;
	/**
	 * Han-Latin romanizes the text and Latin-ASCII then strips the accents. android.icu needs API
	 * level 24; the SuppressLint annotation only silences the lint check.
	 */
	private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	/**
	 * The method is synchronized so that threads calling it at the same time still share one
	 * instance.
	 */
	public static synchronized CharacterParser getInstance() {
		if (characterParser == null) {
			characterParser = new CharacterParser();
		}
		return characterParser;
	}

	/**
	 * 把一句话转成拼音（去掉空格），空输入得到空串
	 */
	public String getSelling(String chs) {
		if (chs == null) {
			return "";
		}
		return transliterator.transliterate(chs).replace(" ", "").toLowerCase(Locale.getDefault());
	}
}
