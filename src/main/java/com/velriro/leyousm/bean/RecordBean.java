/*
 * Holds one record that may describe either a prize draw or a message. The draw group is the bingo
 * and bounds fields; the message group is name, content, time, code and state. Both groups sit
 * side by side as plain getter/setter fields, and setting one group never clears the other.
 * toString covers only part of the draw group plus the id from BaseBean's getId.
 */
package com.velriro.leyousm.bean;

public class RecordBean extends BaseBean {

	private static final long serialVersionUID = 91607692684847162L;
	private String bingoName;
	private String bingoNumber;
	private String bingoLevel;
	private String boundsCode;//反馈号码！
	/**
	 * An int that defaults to 0; nothing here limits it to particular values.
	 */
	private int gotit;
	private String boundsName;//奖品
	private String boundsTime;
	
	private String name;//消息名称
	private String content;//消息内容
	/**
	 * Stored as a long, unlike boundsTime, which stays a string, so the two groups carry time in
	 * different forms.
	 */
	private long time;//消息时间
	private String code;//activityid
	private int state;//消息状态
	
	public String getBingoName() {
		return bingoName;
	}
	public void setBingoName(String bingoName) {
		this.bingoName = bingoName;
	}
	public String getBingoNumber() {
		return bingoNumber;
	}
	public void setBingoNumber(String bingoNumber) {
		this.bingoNumber = bingoNumber;
	}
	public String getBingoLevel() {
		return bingoLevel;
	}
	public void setBingoLevel(String bingoLevel) {
		this.bingoLevel = bingoLevel;
	}
	public String getBoundsCode() {
		return boundsCode;
	}
	public void setBoundsCode(String boundsCode) {
		this.boundsCode = boundsCode;
	}
	public int getGotit() {
		return gotit;
	}
	public void setGotit(int gotit) {
		this.gotit = gotit;
	}
	public String getBoundsName() {
		return boundsName;
	}
	public void setBoundsName(String boundsName) {
		this.boundsName = boundsName;
	}
	public String getBoundsTime() {
		return boundsTime;
	}
	public void setBoundsTime(String boundsTime) {
		this.boundsTime = boundsTime;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	@Override
	public String toString() {
		return "RecordBean [bingoNumber=" + bingoNumber + ", bingoLevel="
				+ bingoLevel + ", boundsCode=" + boundsCode + ", gotit="
				+ gotit + ", boundsName=" + boundsName + ", boundsTime="
				+ boundsTime + ", getId()=" + getId() + "]";
	}
	
	
}
