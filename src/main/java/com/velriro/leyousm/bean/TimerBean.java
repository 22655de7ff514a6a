/*
 * Holds open, close and current times as strings and turns values that isEmpty reports as empty
 * into "0". openTime is changed when it is set. closeTime and nowTime are changed when they are
 * read, and those getters store the "0" back into the field.
 */
package com.velriro.leyousm.bean;

public class TimerBean  extends BaseBean {

	private static final long serialVersionUID = 7106738916102559548L;
	
	private String openTime;
	private String closeTime;
	private String nowTime;
	
	
	
	public String getOpenTime() {
		return openTime;
	}
	public void setOpenTime(String openTime) {
		// Normalising on write means getOpenTime never returns an empty value. closeTime and
		// nowTime, by contrast, stay empty in the field until their getters run.
		this.openTime = isEmpty(openTime) ? "0" : openTime;
	}
	public String getCloseTime() {
		if(isEmpty(closeTime))
		{
			closeTime = "0";
		}
		return closeTime;
	}
	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}
	public String getNowTime() {
		if(isEmpty(nowTime))
		{
			nowTime = "0";
		}
		return nowTime;
	}
	public void setNowTime(String nowTime) {
		this.nowTime = nowTime;
	}
	
	
	
}
