/*
 * Base activity that screens extend. onCreate keeps the saved bundle and display metrics, then
 * init wires up shared helpers and calls the subclass hooks in a fixed order. It also provides
 * navigation helpers that pass a BundleBean under the key "bean", shared styling for tab strips
 * and the action bar, a dimmed full-screen popup, and member-action and coin requests that are
 * sent only when the user is logged in. Lifecycle overrides clear Croutons on pause, and on
 * destroy they dismiss the loading dialog, clear the share helper and hand the activity back to
 * AppManager. ChangeFragment switches fragments in R.id.container by hiding and showing them, then
 * asks the new fragment to refresh.
 */
package com.velriro.leyousm.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.AppManager;
import com.velriro.leyousm.R;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.constant.CoinAction;
import com.velriro.leyousm.constant.Constants;
import com.velriro.leyousm.external.crouton.Crouton;
import com.velriro.leyousm.external.shareSDK.PopWindowsShareHelp;
import com.velriro.leyousm.interfaces.FirstRefreshDate;
import com.velriro.leyousm.utils.AbsHttpHelp;
import com.velriro.leyousm.utils.CommonLog;
import com.velriro.leyousm.utils.KeyBoardUtil;
import com.velriro.leyousm.utils.LogFactory;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.widget.PagerSlidingTabIcoStrip;
import com.velriro.leyousm.widget.PagerSlidingTabStrip;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class BaseFragmentActivity extends ActionBarActivity {
    protected AppContext app;
    protected LayoutInflater mInflater;
    /**
     * Set to this in init. It stays null if init never reached that point, which finish checks
     * for.
     */
    protected BaseFragmentActivity mContext;
    /**
     * getmDialog creates this lazily. Only setmDialog attaches the cancel-to-finish listener, so a
     * dialog made by getmDialog alone has none.
     */
    protected SmallLoadingDialog mDialog;
    protected AbsHttpHelp mAbsHttpHelp;
    public Resources mResources;
    protected CommonLog log;
    /**
     * Captured in onCreate and used by initPagerTab to convert dp and sp to pixels, so the tab
     * helpers must run after onCreate.
     */
    private DisplayMetrics dm;
    /**
     * Assigned by setPopupWindow and set back to null by its dismiss listener.
     */
    protected PopupWindow mPopupWindow;
    /**
     * Drawable resource passed to both tab strip types by initPagerTab. Set it before calling
     * initPagerTab, because a later change does not restyle existing tabs.
     */
    protected int tabBackground = 0;
    private static final int VIBRATE_DURATION = 20;
    /**
     * Kept because the hooks run inside init, which gets no bundle argument, so subclasses read it
     * from here.
     */
    protected Bundle savedInstanceState;
    protected AppManager appManager;

    protected PopWindowsShareHelp mShareHelp;

    /**
     * Called third in init, after initTopBar, once app, mContext, mInflater and log are assigned.
     */
    public abstract void findBiyid();

    /**
     * Called second in init, after the shared fields are set, so it can use initActionBar or
     * ininActionBar_one, which need mInflater.
     */
    public abstract void initTopBar();

    /**
     * Called fourth in init, after views are found.
     */
    public abstract void setListener();

    /**
     * Called last of the hooks. setmDialog runs right after it, so a dialog assigned to mDialog
     * here still gets the cancel listener.
     */
    public abstract void setData();

    /**
     * Called first in init, before appManager, app, mContext, mInflater, mAbsHttpHelp and log are
     * assigned, so it must not use them.
     */
    public abstract void setContext();

    /**
     * Does not call super, so no view hierarchy or fragment state is written into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        mResources = getResources();
        dm = mResources.getDisplayMetrics();

        init();
    }

    public void init() {
        setContext();
        appManager = AppManager.getAppManager();
        // Paired with appManager.finishActivity in onDestroy.
        appManager.addActivity(this);
        // The cast requires the application class to be AppContext; otherwise it throws
        // ClassCastException.
        app = (AppContext) getApplicationContext();
        mContext = this;
        mInflater = LayoutInflater.from(this);
        mAbsHttpHelp = AbsHttpHelp.getInstance(app);
        log = LogFactory.createLog();
        initTopBar();
        findBiyid();
        setListener();
        setData();
        // Passes the current field value back in. It is null unless a hook assigned it, and in
        // that case no listener is attached.
        setmDialog(mDialog);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops Croutons queued for this activity so they do not appear after it leaves the
        // foreground.
        Crouton.clearCroutonsForActivity(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        if (mContext != null) {
            // Hides the soft keyboard from the focused view before closing. defaultFinish skips
            // this step.
            KeyBoardUtil.getInstance(app).hide(getWindow().getCurrentFocus());
        }
        super.finish();
    }

    public void defaultFinish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing so its window is not left attached to a
        // destroyed activity.
        dismissDialog();
        if (mShareHelp != null) {
            mShareHelp.clear();
            mShareHelp = null;
        }
        appManager.finishActivity(this);
    }

    public SmallLoadingDialog getmDialog() {
        if (mDialog == null) {
            mDialog = new SmallLoadingDialog(mContext);
        }
        return mDialog;
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void setmDialog(SmallLoadingDialog mDialog) {
        this.mDialog = mDialog;
        if (mDialog != null) {
            // When the user cancels the loading dialog, the activity closes too. The isFinishing
            // check avoids a second finish if the activity is already closing.
            this.mDialog.getMyDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (!mContext.isFinishing()) {
                        dismissDialog();
                        finish();
                    }
                }
            });
        }

    }

    private void vibrate(long duration) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The first entry is the delay before vibrating and the second is the on-time in
        // milliseconds. A repeat index of -1 plays the pattern once.
        long[] pattern = {0, duration};
        vibrator.vibrate(pattern, -1);
    }

    public AppContext getApp() {
        return app;
    }

    protected void printlnOut(String str) {
        if (log != null) {
            log.i(str);
        }
    }

    /**
     * 设置屏幕比例
     */
    public void setRate() {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        // Reads fresh metrics from the default display rather than reusing dm.
        getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        app.SCREEN_WIDTH = localDisplayMetrics.widthPixels;
        app.SCREEN_HEIGHT = localDisplayMetrics.heightPixels;
        app.setScreenHeight(app.SCREEN_HEIGHT);
        app.setScreenWidth(app.SCREEN_WIDTH);
        // The width and height must be stored before the ratios are computed, because RATE and
        // RATE_H divide them by the base dimensions in Constants.
        app.RATE = app.SCREEN_WIDTH / Constants.BASE_SCREEN_WIDTH;
        app.RATE_H = app.SCREEN_HEIGHT / Constants.BASE_SCREEN_HEIGHT;
        log.i("app.SCREEN_WIDTH--" + app.SCREEN_WIDTH + "--app.SCREEN_HEIGHT=：" + app.SCREEN_HEIGHT);
    }

    protected View initActionBar(int res) {
        // Needs a theme that has a support action bar; otherwise getSupportActionBar returns null.
        ActionBar actionBar = getSupportActionBar();
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT, Gravity.CENTER_VERTICAL);
        // Inflating with no parent ignores the root layout params in the XML. The fill-parent
        // params above apply instead.
        View view = mInflater.inflate(res, null);
        actionBar.setCustomView(view, params);
        actionBar.setDisplayShowCustomEnabled(true);
        // Replaces every display option with just DISPLAY_SHOW_CUSTOM, which hides the default
        // title and home views.
        actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowHomeEnabled(false);
        return view;
    }

    protected void ininActionBar_one(final String title) {
        initActionBar(R.layout.common_title_one);
        // findViewById finds the title views because the custom action bar view lives in this
        // activity's window.
        TextView tv_tite = (TextView) findViewById(R.id.common_title);
        tv_tite.setText(title);
        ImageButton common_left_one = (ImageButton) findViewById(R.id.common_left_one);
        common_left_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Applies a 1dp underline, a 2dp indicator and 14sp text. At density 2.0 and font scale 1
     * these become 2, 4 and 28 pixels, with the int casts truncating any fraction.
     */
    protected void initPagerTab(PagerSlidingTabStrip tabs, ViewPager viewPager) {
        tabs.setViewPager(viewPager);
        tabs.setShouldExpand(true);
        tabs.setDividerColor(Color.TRANSPARENT);
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        tabs.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 14, dm));
        tabs.setIndicatorColor(Color.parseColor("#5DBA09"));
        tabs.setSelectedTextColor(Color.parseColor("#5DBA09"));
        tabs.setTabBackground(tabBackground);
        tabs.setBackgroundResource(R.color.white);
    }

    /**
     * Applies the same styling as the PagerSlidingTabStrip overload, for the icon strip type.
     */
    protected void initPagerTab(PagerSlidingTabIcoStrip tabs, ViewPager viewPager) {
        tabs.setViewPager(viewPager);
        tabs.setShouldExpand(true);
        tabs.setDividerColor(Color.TRANSPARENT);
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        tabs.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 14, dm));
        tabs.setIndicatorColor(Color.parseColor("#5DBA09"));
        tabs.setSelectedTextColor(Color.parseColor("#5DBA09"));
        tabs.setTabBackground(tabBackground);
        tabs.setBackgroundResource(R.color.white);
    }

    public void goActivtiy(Class<?> cls, Bundle mBundle) {
        Intent mIntent = new Intent(mContext, cls);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

    public void goActivtiy(Class<?> cls) {
        Intent mIntent = new Intent(mContext, cls);
        startActivity(mIntent);
    }

    public void goActivtiy(Class<?> cls, int requestCode) {
        Intent mIntent = new Intent(mContext, cls);
        startActivityForResult(mIntent, requestCode);
    }

    /**
     * Uses the fixed request code 888, so onActivityResult must check for 888. The target can read
     * the bean with getBundleBean and reply with returnResultActivtiy.
     */
    public void goResultActivtiy(Class<?> cls, BundleBean mBundle) {
        Intent mIntent = new Intent(mContext, cls);
        // "bean" is the single extra key shared by the go* helpers, getBundleBean and
        // returnResultActivtiy.
        mIntent.putExtra("bean", mBundle);
        startActivityForResult(mIntent, 888);
    }

    public void goActivtiy(Class<?> cls, BundleBean mBundle) {
        Intent mIntent = new Intent(mContext, cls);
        mIntent.putExtra("bean", mBundle);
        startActivity(mIntent);
    }

    public void goActivityForBundleBean(Class<?> cls, int type, String title,
                                        BaseBean mBean) {
        // Obtains the bean through setBundleBean, so a subclass that overrides that method changes
        // what is sent here.
        BundleBean mBundle = setBundleBean();
        mBundle.setType(type);
        mBundle.setTitle(title);
        mBundle.setmBean(mBean);
        goActivtiy(cls, mBundle);
    }

    /**
     * Only stores the result. The caller still has to call finish for it to be delivered.
     */
    public void returnResultActivtiy(BundleBean mBundle, int resultCode) {
        Intent mIntent = new Intent();
        mIntent.putExtra("bean", mBundle);
        setResult(resultCode, mIntent);
    }

    public BundleBean setBundleBean() {
        return new BundleBean();
    }

    public BundleBean getBundleBean(Intent mIntent) {
        // Reads the extra back as a Serializable, matching how the helpers store it. Returns null
        // if the intent has no "bean" extra.
        BundleBean mBundle = (BundleBean) mIntent
                .getSerializableExtra("bean");
        return mBundle;
    }

    public int getTabBackground() {
        return tabBackground;
    }

    public void setTabBackground(int tabBackground) {
        this.tabBackground = tabBackground;
    }

    /**
     * Initialises the SMS SDK with the app key and secret, then registers the handler. It always
     * returns true.
     */
    public boolean initSMSSDK(EventHandler eventHandler) {
        SMSSDK.initSDK(BaseFragmentActivity.this, Constants.APPKEY,
                Constants.APPSECRET);
        SMSSDK.registerEventHandler(eventHandler);
        return true;
    }

    public Bundle getBundle() {
        return new Bundle();
    }

    /**
     * 弹出可关闭的 自定义
     *
     * @param showLayout
     * @param showAtParent
     */
    public PopupWindow setPopupWindow(View showLayout, View showAtParent) {
        // The popup fills the window, so the non-touchable outside area has no visible effect.
        // Focus and INPUT_METHOD_NEEDED let text fields in the layout take the keyboard, and
        // ADJUST_RESIZE shrinks the popup so the keyboard does not cover it.
        mPopupWindow = new PopupWindow(showLayout, ActionBar.LayoutParams.FILL_PARENT,
                ActionBar.LayoutParams.FILL_PARENT);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mPopupWindow.setFocusable(true);
        // A translucent black fill that dims the screen behind the popup content.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        mPopupWindow.setBackgroundDrawable(dw);
        // 设置PopupWindow外部区域不可触摸
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.update();
        mPopupWindow
                .showAtLocation(showAtParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mPopupWindow
                .setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (mPopupWindow != null) {
                            mPopupWindow = null;
                        }
                    }
                });
        return mPopupWindow;
    }

    public void requestCoinAPI(Handler mHandler, CoinAction mAction,
                               int foreignId) {
        // Converts the id to text, so an id of 0 becomes "0" and is then left out of the request.
        requestCoinAPI(mHandler, mAction, "" + foreignId);
    }

    public void requestCoinAPI(Handler mHandler, CoinAction mAction,
                               String foreignId) {
        // Does nothing if the user is not logged in. The member id comes from app.info.
        if (app.isLogin) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("memberId", "" + app.info.getMember().getId()));
            params.add(new BasicNameValuePair("code", "" + mAction.getType()));
            // foreignId is sent only when it is non-empty and not "0". For example, "15" is added
            // while "" and "0" are omitted.
            if (!StringUtils.mUtils.isEmptys(foreignId) && !"0".equals(foreignId)) {
                params.add(new BasicNameValuePair("foreignId", foreignId));
            }
            mAbsHttpHelp.requestBaseAction(mHandler, params, 0);
        }
    }

    public void requestSaveActionAPI(Handler mHandler, int type,
                                     String objName, int objId) {
        if (app.isLogin) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("objId", "" + objId));
            params.add(new BasicNameValuePair("type", "" + type));
            // descr and actionDesc carry the same text, looked up by type in MEMBER_ACTIONS. The
            // given default text is used when the type has no entry.
            params.add(new BasicNameValuePair("descr", Constants.MEMBER_ACTIONS.get(
                    type, "浏览了")));
            params.add(new BasicNameValuePair("actionDesc", Constants.MEMBER_ACTIONS.get(
                    type, "浏览了")));
            params.add(new BasicNameValuePair("objName", objName));
            params.add(new BasicNameValuePair("memberId", "" + app.info.getMember().getId()));
            params.add(new BasicNameValuePair("longitude", "" + app.lontitude));
            params.add(new BasicNameValuePair("latitude", "" + app.latitude));
            params.add(new BasicNameValuePair("clientType", "0"));
            // Sends with a null handler, so no response is delivered back to the caller.
            mAbsHttpHelp.requestSaveMemlogAction(null, params, 0);
        }
    }

    public void saveMemberActionParams(Handler mHandler, AppContext app,
                                       int type, String objName, int mid) {
        // Converts the id to text and uses the AppContext passed in rather than the field.
        saveMemberActionParams(mHandler, app, type, objName, "" + mid);
    }

    public void saveMemberActionParams(Handler mHandler, AppContext app,
                                       int type, String objName, String mid) {
        if (app.isLogin) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("memberId", "" + app.info.getMember().getId()));
            params.add(new BasicNameValuePair("objId", "" + mid));
            params.add(new BasicNameValuePair("type", "" + type));
            params.add(new BasicNameValuePair("descr", Constants.MEMBER_ACTIONS.get(
                    type, "浏览了")));
            params.add(new BasicNameValuePair("actionDesc", Constants.MEMBER_ACTIONS.get(
                    type, "浏览了")));
            params.add(new BasicNameValuePair("longitude", "" + app.lontitude));
            params.add(new BasicNameValuePair("latitude", "" + app.latitude));
            params.add(new BasicNameValuePair("objName", objName));
            params.add(new BasicNameValuePair("clientType", "0"));
            // Sends the same fields as requestSaveActionAPI but forwards mHandler, so the caller
            // receives the response.
            mAbsHttpHelp.requestSaveMemlogAction(mHandler, params, 0);
        }
    }


    protected void ChangeFragment(final Fragment mCurrentFragment, Fragment oldFragment) {
        // If mCurrentFragment is null, the hide is queued but never committed, so nothing changes.
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        if (oldFragment != null) {
            trx.hide(oldFragment);
        }
        if (mCurrentFragment != null) {
            if (!mCurrentFragment.isAdded()) {
                // Adds the fragment only the first time. Later switches just show it, which keeps
                // its view and state. The layout must contain R.id.container.
                trx.add(R.id.container, mCurrentFragment);
            }
            try {
                // commitAllowingStateLoss does not throw after state is saved, and any other
                // exception is only printed. The commit runs asynchronously.
                trx.show(mCurrentFragment).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Refresh the shown fragment shortly after the switch
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentFragment instanceof FirstRefreshDate) {
                        ((FirstRefreshDate) mCurrentFragment).ReFreshDate();
                    }
                }
            }, 100);
        }
    }
}
