/*
 * Shared state for popup-menu models: the app, the context and its Resources, a category callback,
 * the menu view and the PopupWindow that shows it. Each constructor fills only one of the two
 * callback fields, so a subclass must use the field that matches the constructor it calls. popMenu
 * is left for the subclass to inflate, and pop stays null until setPop supplies it.
 */
package com.velriro.leyousm.pop;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.PopupWindow;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.interfaces.Category;
import com.velriro.leyousm.interfaces.CategoryFragment_;

public class BaseModel {
	public static final String TYPE_NEAR_COUPON = "near_coupon";
	public static final String TYPE_NEAR_SHOP = "near_shop";
	public static final String TYPE_GPZ = "gpz_activity";
	public static final String TYPE_ROB_SHOP_ACTIVITY = "shop_activity";
	protected Resources mResources;
	protected Context context;
	protected Category mCategoryFragment;
	protected CategoryFragment_ mCategoryFragment_;
	protected View popMenu;
	protected AppContext app;
	protected PopupWindow pop;

	public BaseModel(AppContext app_, Context context_, Category mCategoryFragment_) {
		context = context_;
		app = app_;
		mCategoryFragment = mCategoryFragment_;
		mResources = context_.getResources();
	}

	public BaseModel(AppContext app_, Context context_, CategoryFragment_ mCategoryFragment_) {
		context = context_;
		app = app_;
		// The parameter shadows the field, so this is needed here.
		this.mCategoryFragment_ = mCategoryFragment_;
		mResources = context_.getResources();
	}

	public View getPopMenu() {
		return popMenu;
	}

	/**
	 * A subclass that dismisses pop needs this called first, or the dismiss call throws.
	 */
	public void setPop(PopupWindow pop) {
		this.pop = pop;
	}

}
