/*
 * Builds an activity's top bar with a back button, a title and an icon in the right slot. The
 * constructor inflates the left and right slots before init, because the icon and listener setters
 * do nothing for slots that are not yet inflated.
 */
package com.velriro.leyousm.external.toolbar;

import android.app.Activity;
import android.view.View;

import com.velriro.leyousm.R;

public class BackAndRightIconTopBarPresenter extends TopBarManagerImpl {

    String mTitle;
    int mRightIcon;

    public BackAndRightIconTopBarPresenter(Activity act, String title,int rightIcon) {
        super(act);
        mTitle = title;
        mRightIcon = rightIcon;
        setLeftViewVisibiliby(true);
        setRightViewVisibiliby(true);
        init();
    }

    private void init() {
        setTitle(mTitle);
        // Drawable ids go left, top, right, bottom, so the icon sits to the right of the text; 0
        // leaves a side empty.
        setRightViewDrawableIcon(0,0,mRightIcon,0);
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
