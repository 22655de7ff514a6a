/*
 * Holds one shake event: who shook, when, its type, the object drawn, the score, a description and
 * the location. Most members are plain getter/setter pairs. The coordinate setters instead take
 * strings and parse them, so text values become doubles and missing ones become 0.0. toString
 * prints every field except score, then BaseBean's toString.
 */
package com.velriro.leyousm.bean;

public class ShakeBean extends BaseBean {

	/**"memberId": "用户ID",
                "memberName": "用户名",
                "memberPic": "用户头像",
                "happenTime": "摇一摇发生时间",
                "type": "摇一摇类型",
          	"action": "动作",
                "objId":"标的id(抽福利)",
                "objName":"标的描述(抽福利)", **/
	private static final long serialVersionUID = 1L;
	private String memberName;//名字
	private int memberId;//memberId
	private int objId;//标的
	private String memberPic;//头像
	private long happenTime;//时间
	private int type;//摇一摇类型
	private String objName;//标的
	/**
	 * Kept as a string, unlike the numeric ids, so it comes back exactly as stored.
	 */
	private String score;//积分
	private double longitude;
	private double latitude;

	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	
	public int getMemberId() {
		return memberId;
	}
	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getObjId() {
		return objId;
	}
	public void setObjId(int objId) {
		this.objId = objId;
	}
	private String descr;//参与方式
	public String getDescr() {
		return descr;
	}
	public void setDescr(String descr) {
		this.descr = descr;
	}
	public String getMemberName() {
		return memberName;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	public String getMemberPic() {
		return memberPic;
	}
	public void setMemberPic(String memberPic) {
		this.memberPic = memberPic;
	}
	
	
	public String getObjName() {
		return objName;
	}
	public void setObjName(String objName) {
		this.objName = objName;
	}
	
	private String actionDesc;
	public String getActionDesc() {
		return actionDesc;
	}
	public void setActionDesc(String actionDesc) {
		this.actionDesc = actionDesc;
	}
	public long getHappenTime() {
		return happenTime;
	}
	public void setHappenTime(long happenTime) {
		this.happenTime = happenTime;
	}
	
	public double getLongitude() {
		return longitude;
	}
	/**
	 * Null, an empty string and the literal text "null" are each replaced with "0.0" before
	 * parsing, so they store 0.0. For example, "116.4" stores 116.4. Any other non-numeric text
	 * makes Double.parseDouble throw NumberFormatException before the field is written.
	 */
	public void setLongitude(String longitude) {
		if(longitude!=null && !longitude.equals("") && !longitude.equals("null")){

		}else {
			longitude = "0.0";
		}
		this.longitude = Double.parseDouble(longitude);
	}
	public double getLatitude() {
		return latitude;
	}
	/**
	 * Same handling as setLongitude: null, "" or "null" store 0.0, and numeric text such as "39.9"
	 * stores 39.9. Other text throws NumberFormatException before the field is written.
	 */
	public void setLatitude(String latitude) {
		if(latitude!=null && !latitude.equals("") && !latitude.equals("null")){

		}else {
			latitude = "0.0";
		}
		this.latitude = Double.parseDouble(latitude);
	}
	
	@Override
	public String toString() {
		return "ShakeBean [happenTime=" + happenTime + ", type=" + type
				+ ", descr=" + descr + ", longitude=" + longitude
				+ ", latitude=" + latitude + ", memberName=" + memberName
				+ ", memberId=" + memberId + ", memberPic=" + memberPic
				+ ", objName=" + objName +", objId=" + objId
				+ ", actionDesc=" + actionDesc + ", toString()="
				+ super.toString() + "]";
	}
	
}
