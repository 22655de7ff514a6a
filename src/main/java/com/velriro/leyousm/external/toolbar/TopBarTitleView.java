/*
 * Contract for the top bar's title: its view and a text setter.
 */
package com.velriro.leyousm.external.toolbar;

import android.view.View;

public interface TopBarTitleView {

	View getTitleView();

	void setTitle(String title);

}
