/*
 * Pairs one Member with a list of ShakeBean entries; both are stored and returned as given, and
 * toString prints them along with BaseBean's toString.
 */
package com.velriro.leyousm.bean;

import java.util.List;

public class GoldRecord extends BaseBean {
	private static final long serialVersionUID = -5551810728046900757L;
	private Member member;
	private List<ShakeBean> list;

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}

	public List<ShakeBean> getList() {
		return list;
	}

	public void setList(List<ShakeBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "GoldRecord [member=" + member + ", list=" + list + ", toString()="
				+ super.toString() + "]";
	}
}
