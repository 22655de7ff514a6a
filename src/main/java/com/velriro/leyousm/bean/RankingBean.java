package com.velriro.leyousm.bean;

/**
 * An item of the coin mall or of the coin rules: name, picture, price in coins (score), the rule
 * text, and for rules the note and the credit earned.
 */
public class RankingBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String name;
	private String pic;
	/**
	 * The price in coins, as text. Parse it before comparing with the member's score, which is
	 * also text.
	 */
	private String score;
	private String rule;
	/**
	 * note and credit belong to rule items. On mall items, expect them to be null.
	 */
	private String note;
	private String credit;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	@Override
	public String toString() {
		return "RankingBean [name=" + name + ", pic=" + pic + ", score=" + score + ", rule=" + rule
				+ ", note=" + note + ", credit=" + credit + ", toString()=" + super.toString() + "]";
	}

}
