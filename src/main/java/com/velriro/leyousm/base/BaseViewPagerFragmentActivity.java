/*
 * Provides an abstract base activity for screens built around a swipeable pager with a tab strip.
 * It also gives those screens shared helpers for navigation, a loading dialog, a bottom popup and
 * logged-in-only server calls. onCreate calls init, which wires the shared objects and then runs
 * the subclass hooks in a fixed order. setContext comes first, then initTopBar, then the pager and
 * tab setup (which itself calls onSetupTabAdapter), then findBiyid, setListener and setData.
 * Because of this order, a subclass can set type, tabBackground and mDialog in its hooks before
 * the code that reads them runs.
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
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.AppManager;
import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.ViewPageFragmentAdapter;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.constant.CoinAction;
import com.velriro.leyousm.constant.Constants;
import com.velriro.leyousm.external.crouton.Crouton;
import com.velriro.leyousm.external.shareSDK.PopWindowsShareHelp;
import com.velriro.leyousm.utils.AbsHttpHelp;
import com.velriro.leyousm.utils.CommonLog;
import com.velriro.leyousm.utils.LogFactory;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.widget.BanViewPager;
import com.velriro.leyousm.widget.PagerSlidingTabStrip;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class BaseViewPagerFragmentActivity extends ActionBarActivity {

    protected BaseViewPagerFragmentActivity mContext;
    protected LayoutInflater mInflater;
    protected SmallLoadingDialog mDialog;
    protected AbsHttpHelp mAbsHttpHelp;
    protected PopWindowsShareHelp mShareHelp;
    protected CommonLog log;
    protected AppContext app;
    protected AppManager appManager;
    protected PopupWindow mPopupWindow;
    public Resources mResources;
    protected Bundle savedInstanceState;

    private DisplayMetrics dm;

    /* bottom_tab mode背景图片 */
    protected int tabBackground = 0;

    /* viewpager类别 */
    protected int type = 0;
    protected ViewPageFragmentAdapter mTabsAdapter;
    protected BanViewPager pager;
    private PagerSlidingTabStrip tabs;

    /**
     * The body is empty and super is not called, so the framework writes no view or fragment state
     * into outState; a recreated activity rebuilds its pages from scratch through init.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    /**
     * dm is read here, before init, because initPagerTab converts its dip and sp sizes with it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        mResources = getResources();
        dm = mResources.getDisplayMetrics();
        init();
    }

    /**
     * The layout holding R.id.pager and R.id.tabs must already be set when initViewPager runs, so
     * setContentView belongs in setContext or initTopBar. Otherwise findViewById returns null and
     * the pager setup fails.
     */
    public void init() {

        setContext();
        appManager = AppManager.getAppManager();
        appManager.addActivity(this);
        app = (AppContext) getApplicationContext();
        mContext = this;
        mInflater = LayoutInflater.from(this);
        mAbsHttpHelp = AbsHttpHelp.getInstance(app);
        log = LogFactory.createLog();

        initTopBar();
        initViewPager();
        findBiyid();

        setListener();
        setData();

        // Passes mDialog back through its setter, so that a dialog a subclass assigned in its
        // hooks gets the cancel listener that closes the activity.
        setmDialog(mDialog);
    }

    /* 获取传值 */
    public abstract void setContext();

    /* 设置ActionBar */
    public abstract void initTopBar();

    /**
     * 查找ID
     */
    public abstract void findBiyid();

    /**
     * 控件点击事件声明
     */
    public abstract void setListener();

    // 布局出来后的控件属性初始化
    public abstract void setData();

    /**
     * Read by initPagerTab to decide whether tabs stretch to fill the strip width.
     */
    public abstract boolean isExpand();

    protected void onPause() {
        super.onPause();

        // Drops croutons queued for this activity so they are not shown after it leaves the
        // foreground.
        Crouton.clearCroutonsForActivity(mContext);
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Calls the base finish directly, skipping any finish override a subclass adds.
     */
    public void defaultFinish() {
        super.finish();
    }

    protected void onDestroy() {
        super.onDestroy();

        // The dialog is dismissed while the activity still exists; appManager then gets the
        // matching call for the addActivity done in init.
        dismissDialog();
        appManager.finishActivity(this);
    }

    public SmallLoadingDialog getmDialog() {
        return mDialog;
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Cancelling the dialog, for example with the back key, finishes the activity. A null dialog
     * is only stored and gets no listener.
     */
    public void setmDialog(SmallLoadingDialog mDialog) {
        this.mDialog = mDialog;
        if (this.mDialog != null)
            this.mDialog.getMyDialog().setOnCancelListener(
                    new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            BaseViewPagerFragmentActivity.this.finish();
                        }
                    });
    }

    /**
     * 震动
     */
    private static final int VIBRATE_DURATION = 20;

    /**
     * In the pattern, the first entry is a zero delay and the second is the vibration length;
     * repeat index -1 plays it once.
     */
    private void vibrate(long milliseconds) {
        Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        long[] pattern = {0, milliseconds};
        vib.vibrate(pattern, -1);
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
     * Reads the real screen size into app. RATE and RATE_H are the actual width and height divided
     * by the base sizes in Constants, for other code to scale against.
     */
    public void setRate() {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        app.SCREEN_WIDTH = localDisplayMetrics.widthPixels;
        app.SCREEN_HEIGHT = localDisplayMetrics.heightPixels;

        app.RATE = app.SCREEN_WIDTH / Constants.BASE_SCREEN_WIDTH;
        app.RATE_H = app.SCREEN_HEIGHT / Constants.BASE_SCREEN_HEIGHT;

        log.i("app.SCREEN_WIDTH--" + app.SCREEN_WIDTH + "--app.SCREEN_HEIGHT=：" + app.SCREEN_HEIGHT);

    }

    /**
     * 设置actionBar
     */
    protected View initActionBar(int res) {
        // setDisplayOptions with only DISPLAY_SHOW_CUSTOM replaces every other display flag, so
        // title and home are hidden and only the inflated view shows. The view is returned so the
        // caller can find its children.
        ActionBar mActionBar = getSupportActionBar();
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
        // Inflating with a null root leaves sizing to the ActionBar.LayoutParams passed to
        // setCustomView.
        View mView = mInflater.inflate(res, null);
        mActionBar.setCustomView(mView, params);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setDisplayShowHomeEnabled(false);  //去掉左上角的图标
        return mView;
    }

    protected void initViewPager() {

        pager = (BanViewPager) findViewById(R.id.pager);

        // Converts 4 dip to pixels; on a screen with density 2.0 this gives 8 px between pages.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        // type must be set before this point, since the adapter is built with it.
        mTabsAdapter = new ViewPageFragmentAdapter(type, getSupportFragmentManager(), tabs, pager);

        // The subclass adds its pages before setAdapter, so the pager's first layout already sees
        // them.
        onSetupTabAdapter(mTabsAdapter);

        pager.setAdapter(mTabsAdapter);
        // Keeps every page alive offscreen, so swiping never destroys a fragment. With three
        // pages, the limit is 3.
        pager.setOffscreenPageLimit(mTabsAdapter.getCount());

        initPagerTab(tabs, pager);
    }

    protected void initPagerTab(PagerSlidingTabStrip tabs, ViewPager viewPager) {
        tabs.setViewPager(viewPager);

        tabs.setShouldExpand(isExpand());
        tabs.setDividerColor(Color.TRANSPARENT);
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));

        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        // The 14 sp size is converted to pixels with dm; with a scaled density of 3.0 it becomes
        // 42 px.
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));

        tabs.setIndicatorColor(Color.parseColor("#5DBA09"));
        tabs.setSelectedTextColor(Color.parseColor("#5DBA09"));
        // tabBackground stays 0 unless a subclass sets it before initViewPager runs.
        tabs.setTabBackground(tabBackground);

        tabs.setBackgroundResource(R.color.white);

    }

    protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter adapter);

    /**
     * 跳转activtiy
     */
    public void goActivtiy(Class<?> cls, BundleBean mBundle) {
        // Stores the bean under the key "bean", which getBundleBean reads back in the started
        // activity.
        Intent mIntent = new Intent(mContext, cls);
        mIntent.putExtra("bean", mBundle);
        startActivity(mIntent);
    }

    public BundleBean setBundleBean() {
        return new BundleBean();
    }

    public BundleBean getBundleBean(Intent mIntent) {
        // Returns null if the intent carries no "bean" extra.
        return (BundleBean) mIntent.getSerializableExtra("bean");
    }

    /**
     * 跳转带有值的activity
     */
    public void goActivtiy(Class<?> cls, Bundle mBundle) {
        Intent mIntent = new Intent(mContext, cls);
        // Copies every key of the given bundle into the intent's extras.
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

    /**
     * 跳转activity
     */
    public void goActivtiy(Class<?> cls) {
        Intent mIntent = new Intent(mContext, cls);
        startActivity(mIntent);
    }

    public void goActivtiy(Class<?> cls, int requestCode) {
        Intent mIntent = new Intent(mContext, cls);
        // The result returns to onActivityResult with the same requestCode.
        startActivityForResult(mIntent, requestCode);
    }

    public int getTabBackground() {
        return tabBackground;
    }

    public void setTabBackground(int tabBackground) {
        this.tabBackground = tabBackground;
    }

    /**
     * Registering the handler again on a later call resets the callback listener. The method
     * returns true in every case.
     */
    public boolean initSMSSDK(EventHandler eventHandler) {
        // 初始化短信SDK
        SMSSDK.initSDK(this, Constants.APPKEY, Constants.APPSECRET);
        // 若已经注册过，重新设置回调监听。
        SMSSDK.registerEventHandler(eventHandler);
        return true;
    }

    public Bundle getBundle() {
        return new Bundle();
    }

    public PopupWindow setPopupWindow(View showLayout, View showAtParent) {
        // The two -1 values are MATCH_PARENT, so the popup covers the whole window, anchored at
        // the bottom center of showAtParent.
        mPopupWindow = new PopupWindow(showLayout, -1, -1);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        // The background is a translucent black that dims the screen behind the popup. The popup
        // is focusable so its input fields can raise the soft keyboard.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.update();
        mPopupWindow.showAtLocation(showAtParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the field on dismiss, so code that checks mPopupWindow sees null once the
                // popup is gone.
                if (mPopupWindow != null) {
                    mPopupWindow = null;
                }
            }
        });
        return mPopupWindow;
    }

    public void requestCoinAPI(Handler mHandler, CoinAction mAction, int foreignId) {
        // The int is turned into text, so an id of 0 becomes "0", and the string overload then
        // leaves foreignId out of the request.
        requestCoinAPI(mHandler, mAction, "" + foreignId);
    }

    /**
     * 金币支付类型统计
     */
    public void requestCoinAPI(Handler mHandler, CoinAction mAction, String foreignId) {
        // Does nothing for a guest, since the member id is read from app.info only when logged in.
        if (!app.isLogin) {
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("memberId", "" + app.info.getMember().getId()));
        params.add(new BasicNameValuePair("code", "" + mAction.getType()));
        // foreignId is sent only when it is non-empty and not "0". For example, "15" is added,
        // while "" and "0" send just memberId and code.
        if (!(StringUtils.mUtils.isEmptys(foreignId) || "0".equals(foreignId)))
            params.add(new BasicNameValuePair("foreignId", foreignId));
        mAbsHttpHelp.requestBaseAction(mHandler, params, 0);
    }

    /**
     * Sends the same action log fields as saveMemberActionParams, but uses the activity's own app
     * and takes an int object id.
     */
    public void requestSaveActionAPI(Handler mHandler, int type, String objName, int objId) {

        if (!app.isLogin) {
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("objId", "" + objId));
        params.add(new BasicNameValuePair("type", "" + type));
        // descr and actionDesc carry the same text from MEMBER_ACTIONS for this type, with "浏览了"
        // passed as the fallback value.
        params.add(new BasicNameValuePair("descr", Constants.MEMBER_ACTIONS.get(type, "浏览了")));
        params.add(new BasicNameValuePair("actionDesc", Constants.MEMBER_ACTIONS.get(type, "浏览了")));
        params.add(new BasicNameValuePair("objName", objName));
        params.add(new BasicNameValuePair("memberId", "" + app.info.getMember().getId()));
        params.add(new BasicNameValuePair("longitude", "" + app.lontitude));
        params.add(new BasicNameValuePair("latitude", "" + app.latitude));
        params.add(new BasicNameValuePair("clientType", "" + "0"));
        mAbsHttpHelp.requestSaveMemlogAction(null, params, 0);
    }

    /**
     * Converts the numeric id to text and defers to the string overload.
     */
    public void saveMemberActionParams(Handler mHandler, AppContext app, int type, String objName, int mid) {
        saveMemberActionParams(mHandler, app, type, objName, "" + mid);
    }

    /**
     * MemberActionAPI
     */
    public void saveMemberActionParams(Handler mHandler, AppContext app, int type, String objName, String mid) {
        if (!app.isLogin) {
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("memberId", "" + app.info.getMember().getId()));
        params.add(new BasicNameValuePair("objId", "" + mid));
        params.add(new BasicNameValuePair("type", "" + type));
        params.add(new BasicNameValuePair("descr", Constants.MEMBER_ACTIONS.get(type, "浏览了")));
        params.add(new BasicNameValuePair("actionDesc", Constants.MEMBER_ACTIONS.get(type, "浏览了")));
        params.add(new BasicNameValuePair("longitude", "" + app.lontitude));
        params.add(new BasicNameValuePair("latitude", "" + app.latitude));
        params.add(new BasicNameValuePair("objName", objName));
        params.add(new BasicNameValuePair("clientType", "" + "0"));
        mAbsHttpHelp.requestSaveMemlogAction(mHandler, params, 0);
    }


}
