/*
 * Maps a saved search onto the xUtils table SearchHistory, with txt and time as its two declared
 * columns; the getters and setters read and write them unchanged.
 */
package com.velriro.leyousm.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A search text kept in the local database, with the time it was saved.
 */
@Table(name = "SearchHistory")
public class SearchHistory extends BaseBean {

	private static final long serialVersionUID = 1L;
	@Column(column = "txt", defaultValue = "")
	private String txt;
	/**
	 * Kept as text, so a caller turns it into a number before treating it as a time.
	 */
	@Column(column = "time", defaultValue = "")
	private String time;

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public String toString() {
		return "SearchHistory [txt=" + txt + ", time=" + time + ", toString()=" + super.toString() + "]";
	}

}
