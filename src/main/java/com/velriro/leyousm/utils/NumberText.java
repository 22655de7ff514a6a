/*
 * Converts a decimal string of up to 16 digits to Chinese numerals by splitting the value into
 * four-digit sections from the highest, reading each section with the small units, appending its
 * big unit, and inserting 零 where zeros separate digits. One shared instance serves every Lang
 * value.
 */
package com.velriro.leyousm.utils;

/**
 * 阿拉伯数字转中文数字, 如 "1" 得 "一", "12" 得 "十二", "105" 得 "一百零五", "20010" 得 "二万零一十".
 */
public class NumberText {

	public enum Lang {
		ChineseSimplified
	}

	private static final char[] DIGITS = { '零', '一', '二', '三', '四', '五', '六', '七', '八', '九' };
	private static final String[] SMALL_UNITS = { "", "十", "百", "千" };
	private static final String[] BIG_UNITS = { "", "万", "亿", "万亿" };

	private static NumberText mSimplified;

	private NumberText() {
	}

	public static synchronized NumberText getInstance(Lang lang) {
		if (mSimplified == null) {
			mSimplified = new NumberText();
		}
		return mSimplified;
	}

	/**
	 * 非负整数的数字串转中文; 不是数字串 (或超过十六位) 时原样返回.
	 */
	public String getText(String number) {
		if (number == null) {
			return null;
		}
		String s = number.trim();
		// 16 digits fit in a long and in the four sections covered by BIG_UNITS.
		if (!s.matches("\\d{1,16}")) {
			return number;
		}
		long value = Long.parseLong(s);
		if (value == 0) {
			return String.valueOf(DIGITS[0]);
		}
		StringBuilder sb = new StringBuilder();
		boolean needZero = false;
		// Example 105000000: group 2 gives 一亿, group 1 is 500 and gets a 零 since it is below 1000,
		// giving 一亿零五百万, and group 0 is 0 and adds nothing.
		for (int group = BIG_UNITS.length - 1; group >= 0; group--) {
			long div = 1;
			for (int i = 0; i < group; i++) {
				div *= 10000;
			}
			int section = (int) (value / div % 10000);
			if (section == 0) {
				if (sb.length() > 0) {
					// A skipped section counts only after something was written, so leading zero
					// sections add nothing and trailing ones add no 零.
					needZero = true;
				}
				continue;
			}
			// A section below 1000 after a higher one starts with a zero digit, e.g. 20010 has
			// 0010 in the low section, read 零一十.
			if (sb.length() > 0 && (needZero || section < 1000)) {
				sb.append(DIGITS[0]);
			}
			sb.append(sectionText(section)).append(BIG_UNITS[group]);
			needZero = false;
		}
		// 十几开头读作"十二"而不是"一十二"
		if (sb.length() > 1 && sb.charAt(0) == '一' && sb.charAt(1) == '十') {
			// Only a leading 一十 is shortened; 一百一十 keeps its inner 一十.
			sb.deleteCharAt(0);
		}
		return sb.toString();
	}

	/**
	 * 1 到 9999
	 */
	private String sectionText(int section) {
		StringBuilder sb = new StringBuilder();
		boolean zero = false;
		for (int pos = 3; pos >= 0; pos--) {
			int unit = 1;
			for (int i = 0; i < pos; i++) {
				unit *= 10;
			}
			// Example 1005: 一千, then two zero digits set zero, then 零五 gives 一千零五; trailing zeros
			// as in 1500 set zero but nothing follows, giving 一千五百.
			int d = section / unit % 10;
			if (d == 0) {
				if (sb.length() > 0) {
					zero = true;
				}
				continue;
			}
			if (zero) {
				sb.append(DIGITS[0]);
				zero = false;
			}
			sb.append(DIGITS[d]).append(SMALL_UNITS[pos]);
		}
		return sb.toString();
	}
}
