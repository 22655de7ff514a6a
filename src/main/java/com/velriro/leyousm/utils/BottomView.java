/*
 * Wraps a Dialog that is built on the first showBottomView, sized full width by content height and
 * anchored to the bottom of the window. The content view is inflated once in the constructor, so
 * callers can find and set up its children through getView before the dialog exists. Animation and
 * outside-touch settings are kept in fields and applied at once if the dialog exists, or when it
 * is built. Later show and dismiss calls reuse the same Dialog.
 */
package com.velriro.leyousm.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 从屏幕底部弹出的对话框 (类似 iOS 的 ActionSheet): 给定主题和布局, 宽度铺满屏幕.
 */
public class BottomView {
	private final Context context;
	private final int theme;
	private final View convertView;
	private Dialog bv;
	private int animationStyle;
	private boolean isCanceledOnTouchOutside;

	/**
	 * @param theme    对话框主题
	 * @param resource 内容布局
	 */
	public BottomView(Context context, int theme, int resource) {
		this.context = context;
		this.theme = theme;
		// Inflated without a parent, so the root's XML layout params are not applied; the window
		// attributes set in showBottomView size it instead.
		this.convertView = LayoutInflater.from(context).inflate(resource, null);
	}

	/**
	 * 内容布局的根 view, 用来 findViewById
	 */
	public View getView() {
		return convertView;
	}

	/**
	 * 弹出与收起的动画样式
	 */
	public void setAnimation(int animationStyle) {
		this.animationStyle = animationStyle;
		if (bv != null && bv.getWindow() != null) {
			bv.getWindow().setWindowAnimations(animationStyle);
		}
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		this.isCanceledOnTouchOutside = cancel;
		if (bv != null) {
			bv.setCanceledOnTouchOutside(cancel);
		}
	}

	public void showBottomView() {
		if (bv == null) {
			// A theme of 0 means the default dialog theme.
			bv = theme != 0 ? new Dialog(context, theme) : new Dialog(context);
			// Must come before setContentView, because requesting a window feature after content
			// is set throws.
			bv.requestWindowFeature(Window.FEATURE_NO_TITLE);
			bv.setContentView(convertView);
			Window window = bv.getWindow();
			if (window != null) {
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				lp.gravity = Gravity.BOTTOM;
				window.setAttributes(lp);
				if (animationStyle != 0) {
					window.setWindowAnimations(animationStyle);
				}
			}
			bv.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
		}
		// Calls after the first skip the build and show the same dialog again.
		bv.show();
	}

	public void dismissBottomView() {
		if (bv != null && bv.isShowing()) {
			bv.dismiss();
		}
	}
}
