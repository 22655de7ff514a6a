/*
 * Same shape as ElectronicMapBean: the title and cover picture go in and out through the setters
 * and getters unchanged, and toString joins both with the superclass text.
 */
package com.velriro.leyousm.bean;

/**
 * An exhibition entry: title and cover picture.
 */
public class ExhibitionBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String title;
	private String coverFoto;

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

	@Override
	public String toString() {
		return "ExhibitionBean [title=" + title + ", coverFoto=" + coverFoto
				+ ", toString()=" + super.toString() + "]";
	}

}
