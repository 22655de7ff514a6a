/*
 * Builds an activity's top bar with a back button, a title and text in both the right and third
 * slots. Each text is set right after its slot is inflated and, unlike the title, is not kept in a
 * field.
 */
package com.velriro.leyousm.external.toolbar;

import android.app.Activity;
import android.view.View;

import com.velriro.leyousm.R;

public class BackThreeTopBarPresenter extends TopBarManagerImpl {

	String mTitle;


	public BackThreeTopBarPresenter(Activity act, String title,String rightTxt,String threeTxt) {
		super(act);
		mTitle = title;
		setLeftViewVisibiliby(true);
		setRightViewVisibiliby(true);
		setThreeViewVisibiliby(true);
		setRightViewText(rightTxt);
        setThreeViewText(threeTxt);
		init();
	}

	private void init() {
		setTitle(mTitle);
        setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_left:
                        mAct.get().finish();
                        break;
                }
            }
        });
	}

}
