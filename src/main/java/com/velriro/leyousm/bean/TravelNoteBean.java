/*
 * Holds a note's title, cover picture and two int counters behind plain accessors; toString prints
 * all four with the superclass text.
 */
package com.velriro.leyousm.bean;

/**
 * A travel note: title, cover picture and its view and comment counts.
 */
public class TravelNoteBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String title;
	private String coverFoto;
	/**
	 * viewNum and commNum default to 0 and accept any int. Nothing here raises them, so a count
	 * changes only when its setter is called.
	 */
	private int viewNum;
	private int commNum;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCoverFoto() {
		return coverFoto;
	}

	public void setCoverFoto(String coverFoto) {
		this.coverFoto = coverFoto;
	}

	public int getViewNum() {
		return viewNum;
	}

	public void setViewNum(int viewNum) {
		this.viewNum = viewNum;
	}

	public int getCommNum() {
		return commNum;
	}

	public void setCommNum(int commNum) {
		this.commNum = commNum;
	}

	@Override
	public String toString() {
		return "TravelNoteBean [title=" + title + ", coverFoto=" + coverFoto
				+ ", viewNum=" + viewNum + ", commNum=" + commNum + ", toString()=" + super.toString() + "]";
	}

}
