/*
 * Contract for the top bar's left slot: get its view, set its text or side drawables, and show or
 * hide it.
 */
package com.velriro.leyousm.external.toolbar;

import android.view.View;

public interface TopBarLeftView {

	View getLeftView();

	void setLeftViewText(String str);
	
	void setLeftViewDrawableIcon(int left,int top, int right, int bottom);
	
	void setLeftViewVisibiliby(boolean isVisibility);

}
