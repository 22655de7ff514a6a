package com.velriro.leyousm.bean;

/**
 * Payload handed between screens in the "bean" extra: a page type, a title and the bean
 * the target screen shows, plus an optional url, html text and result type.
 */
public class BundleBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	/**
	 * Unset ints read 0, so a type of 0 cannot be told apart from a type that was never set.
	 */
	private int type;
	private String title;
	/**
	 * Typed as BaseBean so any bean can be carried; the receiving screen casts it back to the type
	 * it expects.
	 */
	private BaseBean mBean;
	private int other_type;
	private String url;
	private String htmlString;
	private int reuslt_type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public BaseBean getmBean() {
		return mBean;
	}

	public void setmBean(BaseBean mBean) {
		this.mBean = mBean;
	}

	public int getOther_type() {
		return other_type;
	}

	public void setOther_type(int other_type) {
		this.other_type = other_type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getHtmlString() {
		return htmlString;
	}

	public void setHtmlString(String htmlString) {
		this.htmlString = htmlString;
	}

	public int getReuslt_type() {
		return reuslt_type;
	}

	public void setReuslt_type(int reuslt_type) {
		this.reuslt_type = reuslt_type;
	}

	/**
	 * Prints htmlString whole, so the output can get long for large pages.
	 */
	@Override
	public String toString() {
		return "BundleBean [type=" + type + ", title=" + title + ", mBean=" + mBean
				+ ", other_type=" + other_type + ", url=" + url + ", htmlString=" + htmlString
				+ ", reuslt_type=" + reuslt_type + ", toString()=" + super.toString() + "]";
	}

}
