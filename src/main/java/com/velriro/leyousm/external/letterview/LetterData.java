/*
 * Exposes the string key by which PinyinComparator orders items.
 */
package com.velriro.leyousm.external.letterview;

public interface LetterData {

	/**
	 * 获取对象的排序关键字
	 */
	public String getSortKey();

}
