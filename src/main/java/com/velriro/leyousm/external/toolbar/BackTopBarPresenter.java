/*
 * Builds an activity's top bar holding only a back button and a title. The left slot is inflated
 * before init, so the listener attaches to it and a click finishes the activity.
 */
package com.velriro.leyousm.external.toolbar;

import android.app.Activity;
import android.view.View;

import com.velriro.leyousm.R;

public class BackTopBarPresenter extends TopBarManagerImpl {

    String mTitle;


    public BackTopBarPresenter(Activity act, String title) {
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
                        mAct.get().finish();
                        break;
                }
            }
        });
    }

}
