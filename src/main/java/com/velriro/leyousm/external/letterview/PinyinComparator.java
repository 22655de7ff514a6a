/*
 * Orders LetterData by sort key in plain String order, but puts keys equal to "#" after all
 * others; two "#" keys compare equal.
 */
package com.velriro.leyousm.external.letterview;

import java.util.Comparator;

public class PinyinComparator implements Comparator<LetterData> {
	public int compare(LetterData o1, LetterData o2) {
		//把#号放在后面
		if(o1.getSortKey().equals("#") && o2.getSortKey().equals("#")){
			return 0;
		}else if(o2.getSortKey().equals("#")){
			return -1;
		}else if(o1.getSortKey().equals("#")){
			return 1;
		}else {
			// compareTo works on UTF-16 code units, so "Z" sorts before "a".
			return o1.getSortKey().compareTo(o2.getSortKey());
		}
	}
}
