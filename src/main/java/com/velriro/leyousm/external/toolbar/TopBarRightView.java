/*
 * Contract for the top bar's right slot: get its view, set its text or side drawables, and show or
 * hide it.
 */
package com.velriro.leyousm.external.toolbar;

import android.view.View;

public interface TopBarRightView {

	View getRightView();
	
	void setRightViewDrawableIcon(int left, int top, int right, int bottom);
	
	void setRightViewText(String str);
	
	void setRightViewVisibiliby(boolean isVisibiliby);
}
