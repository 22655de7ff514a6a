/*
 * Implements the shared top bar logic. Construction finds the title and three ViewStub
 * placeholders under either an activity or a root view. The left, right and third text views stay
 * null until a call to the slot's visibility setter with true inflates its stub. Text, icon and
 * listener setters do nothing for a slot that is still null, so callers must show slots first and
 * call setListener last. Each constructor sets only one of view and mAct, and that choice decides
 * which lookup path runs.
 */
package com.velriro.leyousm.external.toolbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.utils.StringUtils;

import java.lang.ref.WeakReference;

public abstract class TopBarManagerImpl extends TopBarManager implements TopBarLeftView,
        TopBarTitleView, TopBarRightView ,TopBarThreeView{

    /**
     * Found once at construction; if the layout has no such id, findViewById gives null and
     * setTitle does nothing.
     */
    protected TextView tv_title;
    /**
     * Placeholders for the optional slots; each is inflated when its slot is first made visible.
     */
    protected ViewStub vs_bar_right;
    protected ViewStub vs_bar_left;
    /**
     * Null until the matching stub is inflated; the setters use null as the sign that the slot is
     * not yet inflated.
     */
    protected TextView tv_left;
    protected TextView tv_right;

    protected ViewStub vs_bar_three;
    protected TextView tv_three;

    /**
     * Held weakly so this manager does not keep the activity alive; null when built from a view.
     */
    protected WeakReference<Activity> mAct;
    /**
     * Root view for the view-based constructor; null when built from an activity.
     */
    protected View view;

    public TopBarManagerImpl(View view) {
        this.view = view;
        initTopView(view);
    }

    public TopBarManagerImpl(Activity mAct) {
        this.mAct = new WeakReference<Activity>(mAct);
        // The reference is read back right away, while the caller still holds the activity, so it
        // is not null here.
        initTopView(this.mAct.get());
    }

    @Override
    public void initTopView(View view) {
        // Only the title and the stubs are looked up now; the text views live inside the stubs'
        // layouts and do not exist until inflation.
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        vs_bar_right = (ViewStub) view.findViewById(R.id.vs_bar_right);
        vs_bar_left = (ViewStub) view.findViewById(R.id.vs_bar_left);
        vs_bar_three = (ViewStub) view.findViewById(R.id.vs_bar_three);
    }

    @Override
    public void initTopView(Activity mAct) {
        tv_title = (TextView) mAct.findViewById(R.id.tv_title);
        vs_bar_right = (ViewStub) mAct.findViewById(R.id.vs_bar_right);
        vs_bar_left = (ViewStub) mAct.findViewById(R.id.vs_bar_left);
        vs_bar_three = (ViewStub) mAct.findViewById(R.id.vs_bar_three);
    }

    /**
     * 设置点击事件
     */
    @Override
    public void setListener(View.OnClickListener mListener) {
        // The listener goes only to slots already inflated, so a slot shown after this call gets
        // no listener. A null listener leaves existing listeners in place.
        if (mListener != null) {
            if (tv_left != null)
                tv_left.setOnClickListener(mListener);
            if (tv_right != null)
                tv_right.setOnClickListener(mListener);
            if (tv_three != null)
                tv_three.setOnClickListener(mListener);
        }
    }

    @Override
    public View getLeftView() {
        return tv_left;
    }

    @Override
    public void setLeftViewDrawableIcon(int left, int top, int right, int bottom) {
        if (tv_left != null) {
            tv_left.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }

    @Override
    public void setLeftViewText(String str) {
        // Text that StringUtils.mUtils.isEmptys reports as empty is ignored, so these setters
        // cannot clear a label.
        if (tv_left != null && !StringUtils.mUtils.isEmptys(str)) {
            tv_left.setText(str);
        }
    }

    @Override
    public void setLeftViewVisibiliby(boolean isVisibiliby) {
        // The first request to show the slot inflates its stub. Later calls, and any hide, only
        // switch between VISIBLE and GONE. Hiding a slot that was never inflated does nothing.
        if (isVisibiliby && tv_left == null) {
            // Both helpers are called, but each returns early unless its own root (a view or a
            // live activity) is set, so only one of them inflates.
            setParenterViewLefttVisibiliby();
            setParenterActivityLeftVisibiliby();
        } else {
            if (tv_left != null) {
                tv_left.setVisibility((isVisibiliby ? View.VISIBLE : View.GONE));
            }
        }
    }

    private void setParenterViewLefttVisibiliby() {
        if (view != null) {
            if (vs_bar_left == null) {
                vs_bar_left = (ViewStub) view.findViewById(R.id.vs_bar_left);
            }
            // ViewStub.inflate replaces the stub in the hierarchy with its layout, after which
            // tv_left can be found under the same root.
            vs_bar_left.inflate();
            tv_left = (TextView) view.findViewById(R.id.tv_left);
        }
    }

    private void setParenterActivityLeftVisibiliby() {
        if (isActivity()) {
            if (vs_bar_left == null) {
                vs_bar_left = (ViewStub) mAct.get().findViewById(R.id.vs_bar_left);
            }
            vs_bar_left.inflate();
            tv_left = (TextView) mAct.get().findViewById(R.id.tv_left);
        }
    }

    @Override
    public View getRightView() {
        return tv_right;
    }

    @Override
    public void setRightViewDrawableIcon(int left, int top, int right, int bottom) {
        if (tv_right != null) {
            tv_right.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }

    @Override
    public void setRightViewText(String str) {
        if (tv_right != null && !StringUtils.mUtils.isEmptys(str)) {
            tv_right.setText(str);
        }
    }

    @Override
    public void setRightViewVisibiliby(boolean isVisibiliby) {
        // Same lazy inflation as the left slot, using vs_bar_right and tv_right.
        if (isVisibiliby && tv_right == null) {
            setParenterViewRightVisibiliby();
            setParenterActivityRightVisibiliby();

        } else {
            if (tv_right != null) {
                tv_right.setVisibility((isVisibiliby ? View.VISIBLE : View.GONE));
            }
        }
    }

    private void setParenterViewRightVisibiliby() {
        if (view != null) {
            if (vs_bar_right == null) {
                vs_bar_right = (ViewStub) view.findViewById(R.id.vs_bar_right);
            }
            vs_bar_right.inflate();
            tv_right = (TextView) view.findViewById(R.id.tv_right);
        }
    }

    private void setParenterActivityRightVisibiliby() {
        if (isActivity()) {
            if (vs_bar_right == null) {
                vs_bar_right = (ViewStub) mAct.get().findViewById(R.id.vs_bar_right);
            }
            vs_bar_right.inflate();
            tv_right = (TextView) mAct.get().findViewById(R.id.tv_right);
        }
    }

    @Override
    public View getThreeView() {
        return tv_three;
    }

    @Override
    public void setThreeViewDrawableIcon(int left, int top, int right, int bottom) {
        if (tv_three != null) {
            tv_three.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }

    @Override
    public void setThreeViewText(String str) {
        if (tv_three != null && !StringUtils.mUtils.isEmptys(str)) {
            tv_three.setText(str);
        }
    }

    @Override
    public void setThreeViewVisibiliby(boolean isVisibiliby) {
        // Same lazy inflation rule, applied to the third slot.
        if (isVisibiliby && tv_three == null) {
            setParenterViewThreeVisibiliby();
            setParenterActivityThreeVisibiliby();

        } else {
            if (tv_three != null) {
                tv_three.setVisibility((isVisibiliby ? View.VISIBLE : View.GONE));
            }
        }
    }

    private void setParenterViewThreeVisibiliby() {
        if (view != null) {
            if (vs_bar_three == null) {
                vs_bar_three = (ViewStub) view.findViewById(R.id.vs_bar_three);
            }
            vs_bar_three.inflate();
            tv_three = (TextView) view.findViewById(R.id.tv_three);
        }
    }

    private void setParenterActivityThreeVisibiliby() {
        if (isActivity()) {
            if (vs_bar_three == null) {
                vs_bar_three = (ViewStub) mAct.get().findViewById(R.id.vs_bar_three);
            }
            vs_bar_three.inflate();
            tv_three = (TextView) mAct.get().findViewById(R.id.tv_three);
        }
    }

    @Override
    public View getTitleView() {
        return tv_title;
    }

    @Override
    public void setTitle(String title) {
        // The title stays unchanged if the view was not found or the text is empty.
        if (tv_title != null && !StringUtils.mUtils.isEmptys(title))
            tv_title.setText(title);
    }

    private boolean isActivity() {
        // False when built from a view, or once the activity has been garbage collected.
        return mAct != null && mAct.get() != null;
    }

}
