/*
 * Click handler with four overloads (no argument, text, View, position), each returning an Object.
 */
package com.velriro.leyousm.interfaces;

import android.view.View;

public interface MenuRightBtnOnClick {

	public Object OnClick();
	public Object OnClick(String txt);
	public Object OnClick(View view);
	public Object OnClick(int pos);

}
