package com.velriro.leyousm.bean;

import com.velriro.leyousm.external.letterview.LetterData;

/**
 * A member (user) as sent by the server. hadInvited is 1 when already invited and 2 when the
 * member does not exist; sex is "m" or "f".
 */
public class Member extends BaseBean implements LetterData {

	private static final long serialVersionUID = 1L;
	private String nickname;
	private String headPic;
	private String phone;
	private String email;
	private String password;
	/**
	 * score and empiricValue are text. Parse them before any arithmetic.
	 */
	private String score; // 金币
	private String sex;
	private String empiricValue; // 经验值
	private String cityCode; // 居住地
	/**
	 * An int although its setter takes text, so the server value is parsed on the way in.
	 */
	private int hadInvited;
	/**
	 * Sort letter for the letter index, set by the client (setKey); the server does not send it.
	 */
	private String key;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getEmpiricValue() {
		return empiricValue;
	}

	public void setEmpiricValue(String empiricValue) {
		this.empiricValue = empiricValue;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public int getHadInvited() {
		return hadInvited;
	}

	/**
	 * The parameter is a String while getHadInvited returns an int. Tools that pair getters with
	 * setters by type therefore see hadInvited as read-only.
	 */
	public void setHadInvited(String hadInvited) {
		// Empty becomes 0; other text that is not an integer throws NumberFormatException.
		this.hadInvited = Integer.parseInt(isEmpty(hadInvited) ? "0" : hadInvited);
	}

	/**
	 * Until this is called, getSortKey returns null.
	 */
	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public String getSortKey() {
		return key;
	}

	/**
	 * Leaves out key.
	 */
	@Override
	public String toString() {
		return "Member [nickname=" + nickname + ", headPic=" + headPic + ", phone=" + phone
				+ ", email=" + email + ", password=" + password + ", score=" + score + ", sex=" + sex
				+ ", empiricValue=" + empiricValue + ", cityCode=" + cityCode
				+ ", hadInvited=" + hadInvited + ", toString()=" + super.toString() + "]";
	}

}
