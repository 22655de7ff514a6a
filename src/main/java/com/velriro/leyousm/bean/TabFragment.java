/*
 * Describes one tab: the Fragment it shows, its title, left and right icon resource ids,
 * right-hand text and a menu state. The state is meant to be one of the TYPE_MENU constants. All
 * values are plain fields with getters and setters, and nothing here checks that menuState or type
 * hold one of those constants.
 */
package com.velriro.leyousm.bean;

import android.support.v4.app.Fragment;

/**
 * Tab竖直标签
 */
public class TabFragment {
	public static final int TYPE_MENU_1 = 1;// 无选择框
	public static final int TYPE_MENU_2 = 2;// 车险
	public static final int TYPE_MENU_3 = 3;
	public static final int TYPE_MENU_4 = 4;
	public static final int TYPE_MENU_5 = 5;

	private Fragment mFragment;
	private String title;
	/**
	 * Icon ids read 0 until a setter stores a resource id.
	 */
	private int left_menuIConId = 0;
	private int right_menuIConId = 0;
	private int type;
	/**
	 * The right-hand text defaults to 搜索 and menuState to TYPE_MENU_1, so a tab built without any
	 * setter calls already has text and a menu state.
	 */
	private String right_txt_str = "搜索";
	private int menuState = TYPE_MENU_1;

	public String getRight_txt_str() {
		return right_txt_str;
	}

	public void setRight_txt_str(String right_txt_str) {
		this.right_txt_str = right_txt_str;
	}

	public int getMenuState() {
		return menuState;
	}

	public void setMenuState(int menuState) {
		this.menuState = menuState;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Fragment getmFragment() {
		return mFragment;
	}

	public void setmFragment(Fragment mFragment) {
		this.mFragment = mFragment;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getLeft_menuIConId() {
		return left_menuIConId;
	}

	public void setLeft_menuIConId(int left_menuIConId) {
		this.left_menuIConId = left_menuIConId;
	}

	public int getRight_menuIConId() {
		return right_menuIConId;
	}

	public void setRight_menuIConId(int right_menuIConId) {
		this.right_menuIConId = right_menuIConId;
	}

}
