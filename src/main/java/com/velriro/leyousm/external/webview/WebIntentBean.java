/*
 * Launch data for the web screen, passed as a serializable extra: web_url is the page address,
 * case_name is the name under which the script bridge is injected, and baseBean holds an attached
 * BaseBean.
 */
package com.velriro.leyousm.external.webview;

import com.velriro.leyousm.bean.BaseBean;

/**
 * 类描 述： 跳转 web 页面 实体类
 */
public class WebIntentBean extends BaseBean {
	private String web_url;
	private String case_name;
	private BaseBean baseBean;

	public String getWeb_url() {
		return web_url;
	}

	public void setWeb_url(String web_url) {
		this.web_url = web_url;
	}

	public String getCase_name() {
		return case_name;
	}

	public void setCase_name(String case_name) {
		this.case_name = case_name;
	}

	public BaseBean getBaseBean() {
		return baseBean;
	}

	public void setBaseBean(BaseBean baseBean) {
		this.baseBean = baseBean;
	}
}
