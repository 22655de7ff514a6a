/*
 * Shows short messages, either as a platform Toast or as a Crouton alert attached to an Activity.
 * The showTxt overloads narrow down to one path. A resource ID is first resolved to a string.
 * Variants that take a duration store it in the enum's single field before delegating. The string
 * variant builds an ALERT Crouton, applies a configuration built from the stored duration, and
 * shows it. Because the duration lives on the one enum constant, a value set by one call stays in
 * effect for later calls that pass none.
 */
package com.velriro.leyousm.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.velriro.leyousm.external.crouton.Configuration;
import com.velriro.leyousm.external.crouton.Crouton;
import com.velriro.leyousm.external.crouton.Style;

public enum ToasUtils {
	Utils;
	/**
	 * Milliseconds passed to the Crouton configuration; starts at 2000 and is overwritten by every
	 * duration-taking showTxt.
	 */
	private int duration = 2000;

	public ToasUtils getInstance() {
		return ToasUtils.Utils;
	}

	public void showToast(int stringID, Context context) {
		Toast.makeText(context, context.getString(stringID), Toast.LENGTH_SHORT).show();
	}

	public void showToast(String text, Context context) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示提示框
	 * 
	 * @param context
	 *            -contex
	 * @param txtId
	 *            -资源ID
	 * @param duration
	 *            -显示时间
	 */
	public void showTxt(Context context, int txtId, int duration) {
		// Stored rather than passed on, because setCroutonConfig reads the field.
		this.duration = duration;
		showTxt(context, txtId);
	}

	/**
	 * 显示提示框
	 * 
	 * @param context
	 *            -contex
	 * @param strTxt
	 *            -显示文字
	 * @param duration
	 *            -显示时间
	 */
	public void showTxt(Context context, String strTxt, int duration) {
		this.duration = duration;
		showTxt(context, strTxt);
	}

	/**
	 * 显示提示框
	 * 
	 * @param context
	 *            -contex
	 * @param txtId
	 *            -资源ID
	 */
	public void showTxt(Context context, int txtId) {
		String txt = context.getString(txtId);
		showTxt(context, txt);
	}

	/**
	 * 显示提示框
	 * 
	 * @param context
	 *            -contex
	 * @param txt
	 *            -显示文字
	 */
	public void showTxt(Context context, String txt) {
		// Null or empty text is replaced by a fixed placeholder, so the Crouton never shows a
		// blank message.
		if (TextUtils.isEmpty(txt)) {
			txt = "这是测试信息，请输入显示信息";
		}
		Style croutonStyle = Style.ALERT;
		if (croutonStyle != null) {
			// The context must really be an Activity; any other Context makes this cast throw
			// ClassCastException.
			Crouton crouton = Crouton.makeText((Activity) context, txt, croutonStyle);
			setCroutonConfig(crouton);
			crouton.show();
		}
	}

	// 显示可定义view显示提示
	public void showCustomViewCrouton(Context context, int showlayId, int showParentId, boolean isShowAsDropDown) {
		View view = LayoutInflater.from(context).inflate(showlayId, null);
		Crouton crouton;
		// The drop-down form passes showParentId to Crouton.make as the view group to show in;
		// otherwise the Activity is used alone.
		if (!isShowAsDropDown) {
			crouton = Crouton.make((Activity) context, view);
		} else {
			crouton = Crouton.make((Activity) context, view, showParentId);
		}
		setCroutonConfig(crouton);
		crouton.show();
	}

	private void setCroutonConfig(Crouton crouton) {
		// Rebuilt on every show from the current duration field.
		Configuration mCroutonConfiguration = new Configuration.Builder().setDuration(duration).build();
		crouton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});
		crouton.setConfiguration(mCroutonConfiguration);
	}

}
