/*
 * Same contract as the right slot, for a third slot of the top bar.
 */
package com.velriro.leyousm.external.toolbar;

import android.view.View;

public interface TopBarThreeView {

	View getThreeView();
	
	void setThreeViewDrawableIcon(int left, int top, int right, int bottom);
	
	void setThreeViewText(String str);
	
	void setThreeViewVisibiliby(boolean isVisibiliby);
}
