package com.velriro.leyousm.bean;

/**
 * Envelope of the OkHttp server replies: resultCode 1 means success, resultMsg is the text to
 * show otherwise. resultObj and deviceUrlDto are kept as JSON text and parsed by the caller.
 */
public class ResultRoot {

	/**
	 * Unset reads 0, which is not success; success is 1.
	 */
	private int resultCode;
	private String resultMsg;
	/**
	 * Kept as raw JSON text, so a change of shape on the server shows up in the caller's parsing,
	 * not here.
	 */
	private String resultObj;
	private String deviceUrlDto;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String getResultObj() {
		return resultObj;
	}

	public void setResultObj(String resultObj) {
		this.resultObj = resultObj;
	}

	public String getDeviceUrlDto() {
		return deviceUrlDto;
	}

	public void setDeviceUrlDto(String deviceUrlDto) {
		this.deviceUrlDto = deviceUrlDto;
	}

	@Override
	public String toString() {
		return "ResultRoot [resultCode=" + resultCode + ", resultMsg=" + resultMsg
				+ ", resultObj=" + resultObj + ", deviceUrlDto=" + deviceUrlDto + "]";
	}

}
