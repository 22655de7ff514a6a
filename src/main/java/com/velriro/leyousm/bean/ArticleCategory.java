/*
 * Holds an article category name; the id and Serializable support come from BaseBean.
 */
package com.velriro.leyousm.bean;

/**
 * An article category: id and name.
 */
public class ArticleCategory extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "ArticleCategory [name=" + name + ", toString()=" + super.toString() + "]";
	}

}
