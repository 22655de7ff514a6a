package com.velriro.leyousm.bean;

import java.io.Serializable;

/**
 * Common parent of the data beans: holds the server id and is Serializable, so beans can travel
 * in Intents and Bundles.
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = -2413316389385573530L;

	/**
	 * 0 until setId is called.
	 */
	private int id;

	public BaseBean() {
		super();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * True for null and for text that is empty or only blanks.
	 */
	protected boolean isEmpty(String str) {
		// trim strips every char up to U+0020, so tabs and newlines also count as blank; null, ""
		// and " \t" all give true.
		return str == null || str.trim().length() == 0;
	}

	@Override
	public String toString() {
		return "BaseBean [id=" + id + "]";
	}

}
