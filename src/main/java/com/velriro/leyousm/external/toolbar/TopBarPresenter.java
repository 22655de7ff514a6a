/*
 * View-based top bar with only a title; no slots are inflated and no listener is set.
 */
package com.velriro.leyousm.external.toolbar;

import android.view.View;

public class TopBarPresenter extends TopBarManagerImpl {

	public TopBarPresenter(View mAct, String title) {
		super(mAct);
		setTitle(title);
	}

}
