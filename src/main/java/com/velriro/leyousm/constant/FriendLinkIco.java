package com.velriro.leyousm.constant;

import java.util.Locale;

/**
 * Icon file of a friend-link site: the site key in lower case plus ".png", and "default.png" when
 * the key is empty.
 */
public class FriendLinkIco {

	/**
	 * Null, empty and whitespace-only keys all give default.png, and surrounding spaces are
	 * dropped before lowering.
	 */
	public static String getName(String site) {
		if (site == null || site.trim().length() == 0) {
			return "default.png";
		}
		return site.trim().toLowerCase(Locale.getDefault()) + ".png";
	}

}
