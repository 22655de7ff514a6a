/*
 * Fills a top bar found under a given view with a title and right-slot text; no back button and no
 * click listener are set.
 */
package com.velriro.leyousm.external.toolbar;

import android.view.View;

public class RightTextTopBarPresenter extends TopBarManagerImpl {

	String mTitle;
	String mRightText;


	public RightTextTopBarPresenter(View view, String title, String rightText) {
		super(view);
		mTitle = title;
		mRightText = rightText;
		setRightViewVisibiliby(true);
		setTitle(mTitle);
		setRightViewText(mRightText);

	}


}
