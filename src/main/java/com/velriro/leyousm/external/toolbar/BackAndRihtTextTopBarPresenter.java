/*
 * Builds an activity's top bar with a back button, a title and text in the right slot. Both slots
 * are inflated before init, so the text and the listener reach real views.
 */
package com.velriro.leyousm.external.toolbar;

import android.app.Activity;
import android.view.View;

import com.velriro.leyousm.R;

public class BackAndRihtTextTopBarPresenter extends TopBarManagerImpl {

    String mTitle;
    String rightTextStr;

    public BackAndRihtTextTopBarPresenter(Activity act, String title,String rightTextStr) {
        super(act);
        mTitle = title;
        this.rightTextStr = rightTextStr;
        setLeftViewVisibiliby(true);
        setRightViewVisibiliby(true);
        init();
    }

    private void init() {
        setTitle(mTitle);
        setRightViewText(rightTextStr);
        setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the left view is handled; clicks on the right text reach this listener but
                // do nothing here.
                switch (v.getId()) {
                    case R.id.tv_left:
                        mAct.get().finish();
                        break;
                }
            }
        });
    }

}
