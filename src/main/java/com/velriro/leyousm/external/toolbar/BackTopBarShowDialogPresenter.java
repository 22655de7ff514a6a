/*
 * Builds an activity's top bar whose back button asks for confirmation instead of closing the
 * screen. Clicking the left view calls backCheck, which shows a dialog with a fixed title, a
 * message from string resources and two buttons.
 */
package com.velriro.leyousm.external.toolbar;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class BackTopBarShowDialogPresenter extends TopBarManagerImpl {

	String mTitle;


	public BackTopBarShowDialogPresenter(Activity act, String title) {
		super(act);
		mTitle = title;
		setLeftViewVisibiliby(true);
		init();
	}
	
	private void init() {
		setTitle(mTitle);
		setListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_left:
                    backCheck();
					break;
				}
			}
		});
	}

    /**
     * 退出提示确认框
     */
	public boolean backCheck() {
        // The activity must be an AppCompatActivity, because the dialog is shown through its
        // support fragment manager. Nothing here finishes the activity, and the method always
        // returns true.
        SimpleDialogFragment.createBuilder(mAct.get(), ((AppCompatActivity)mAct.get()).getSupportFragmentManager())
                .setCancelableOnTouchOutside(false).setTitle("提示")
                .setMessage(AppContext.app.getString(R.string.dialog_hint_back)).setPositiveButtonText("确定")
                .setNegativeButtonText("取消").setCancelableOnTouchOutside(false).show();
		return true;
	}

}
