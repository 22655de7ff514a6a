/*
 * Builds an activity's top bar with a back button, a title and icons in the right and third slots.
 * The constructor inflates all three slots before init applies the icons and the listener, which
 * reacts only to the left view by finishing the activity.
 */
package com.velriro.leyousm.external.toolbar;

import android.app.Activity;
import android.view.View;

import com.velriro.leyousm.R;

public class ThreeIconTopBarPresenter extends TopBarManagerImpl {

    String mTitle;
    int mThreeIcon;
    int mRightIcon;

    public ThreeIconTopBarPresenter(Activity act, String title,int threeIcon,int rightIcon) {
        super(act);
        mTitle = title;
        mThreeIcon = threeIcon;
        mRightIcon = rightIcon;
        setLeftViewVisibiliby(true);
        setRightViewVisibiliby(true);
        setThreeViewVisibiliby(true);
        init();
    }

    private void init() {
        setTitle(mTitle);
        // Each icon is placed to the right of its view's text; 0 means no drawable on that side.
        setThreeViewDrawableIcon(0, 0, mThreeIcon, 0);
        setRightViewDrawableIcon(0, 0, mRightIcon, 0);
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
