/*
 * Base fragment for a tabbed pager screen that builds its view once and then reuses it. onAttach
 * stores the activity, and onCreate adds the log, resources, display metrics, application object
 * and HTTP helper. The first onCreateView calls setContext, initTopBar, initViewPager, findBiyid,
 * setListener and setData in that order; initViewPager lets onSetupTabAdapter fill the tab adapter
 * and then styles the tab strip. Later onCreateView calls return the cached view after detaching
 * it from any old parent. The class also gives navigation helpers that pass a BundleBean under the
 * "bean" extra, coin and action-log requests sent only when logged in, child fragment switching,
 * and empty refresh and click handlers.
 */
package com.velriro.leyousm.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.ViewPageFragmentAdapter;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.constant.CoinAction;
import com.velriro.leyousm.constant.Constants;
import com.velriro.leyousm.external.shareSDK.PopWindowsShareHelp;
import com.velriro.leyousm.interfaces.FirstRefreshDate;
import com.velriro.leyousm.interfaces.MenuRightBtnOnClick;
import com.velriro.leyousm.utils.AbsHttpHelp;
import com.velriro.leyousm.utils.BottomView;
import com.velriro.leyousm.utils.CommonLog;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.LogFactory;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.widget.BanViewPager;
import com.velriro.leyousm.widget.PagerSlidingTabStrip;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Title:BaseViewpagerFragment.java
 * Package: com.velriro.leyousm.base
 *
 */
public abstract class BaseViewpagerFragment extends Fragment implements FirstRefreshDate, MenuRightBtnOnClick{
    public static final int PAGESIZE = 10;
    public int PAGENO = 0;

    /**
     * Builds the root view on the first onCreateView; it must contain views with ids pager and
     * tabs, because initViewPager looks them up and uses them directly.
     */
    public abstract View setContext(LayoutInflater inflater, ViewGroup container);

    public abstract void initTopBar();

    public abstract void setData();

    public abstract void setListener();

    public abstract void findBiyid();

    /**
     * Passed to setShouldExpand on the tab strip in initPagerTab.
     */
    public abstract boolean isExpand();

    /**
     * Called once from initViewPager before the adapter is set on the pager, so the tabs added
     * here decide the offscreen page limit set right after.
     */
    protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter adapter);

    /**
     * 导航上下文的Context对象
     */
    protected Context mContext;
    /**
     * 导航上下文的Activity对象
     */
    private Activity mAct;
    protected LayoutInflater mInflater;
    protected AbsHttpHelp mAbsHttpHelp;
    protected AppContext app;
    protected CommonLog log;
    protected Resources mResources;
    protected SmallLoadingDialog mDialog;
    protected PopWindowsShareHelp mShareHelp;
    protected View view;
    protected BanViewPager pager;
    protected PagerSlidingTabStrip tabs;
    /**
     * Read in onCreate; initPagerTab converts its dp and sp sizes with it, so tab setup must come
     * after onCreate.
     */
    private DisplayMetrics dm;
    protected ViewPageFragmentAdapter mTabsAdapter;
    /**
     * Handed to the ViewPageFragmentAdapter constructor, so a subclass must set it before the
     * first onCreateView for it to take effect.
     */
    protected int type;
    /**
     * Passed to setTabBackground on the strip; stays zero unless setTabBackground is called before
     * initPagerTab runs.
     */
    protected int tabBackground = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so that runOnUiThread, finish and the dialog cancel listener can reach the activity
        // directly.
        mAct = activity;
        mContext = activity;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        log = LogFactory.createLog();
        mResources = getResources();
        dm = mResources.getDisplayMetrics();
        // The cast requires the application object to be an AppContext; the coin and log requests
        // read its login flag, member and location.
        app = (AppContext) mAct.getApplicationContext();
        mAbsHttpHelp = AbsHttpHelp.getInstance(app);
        super.onCreate(savedInstanceState);
        // Re-applies the current dialog field, so a dialog assigned to mDialog before onCreate
        // gets the cancel listener; with null nothing happens.
        setmDialog(mDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only while view is null; the field survives view destruction, so later calls
        // reuse the same widgets and adapter without rebuilding.
        if (view == null) {
            view = setContext(inflater, container);
            initTopBar();
            initViewPager();
            findBiyid();
            setListener();
            setData();
        }
        // 缓存的view需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Closes a still-showing loading dialog before the fragment goes away.
        dismissDialog();
        super.onDestroy();
        // Clears the share helper and drops the reference, so it is released once per destroy.
        if (mShareHelp != null) {
            mShareHelp.clear();
            mShareHelp = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public SmallLoadingDialog getmDialog() {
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
            // Cancelling the loading dialog (for example with the back key) dismisses it and
            // finishes the host activity, unless the activity is already finishing.
            mDialog.getMyDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (!mAct.isFinishing()) {
                        dismissDialog();
                        mAct.finish();
                    }
                }
            });
        }
    }

    protected void printlnOut(String message) {
        if (log != null)
            log.i(message);
    }

    public void goActivtiy(Class<?> pClass) {
        Intent mIntent = new Intent(mContext, pClass);
        startActivity(mIntent);
    }

    public void goActivtiy(Class<?> pClass, int pCode) {
        Intent mIntent = new Intent(mContext, pClass);
        startActivityForResult(mIntent, pCode);
    }

    /**
     * 跳转指定activity,并携带数据
     *
     * @param pClass
     * @param mBundle
     */
    public void goActivtiy(Class<?> pClass, Bundle mBundle) {
        Intent mIntent = new Intent(mContext, pClass);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

    /**
     * 获取bundle对象
     *
     * @return
     */
    public Bundle getBundle() {
        return new Bundle();
    }

    /**
     * 跳转指定activity,并携带传递的数据
     *
     * @param pClass
     * @param mBundle data
     */
    public void goActivtiy(Class<?> pClass, BundleBean mBundle) {
        Intent mIntent = new Intent(mContext, pClass);
        // Stored under "bean", the key getBundleBean reads back with getSerializableExtra, so the
        // bean travels as a Serializable extra.
        mIntent.putExtra("bean", mBundle);
        startActivity(mIntent);
    }

    public void goResultActivtiy(Class<?> pClass, BundleBean mBundle) {
        Intent mIntent = new Intent(mContext, pClass);
        mIntent.putExtra("bean", mBundle);
        // Uses the fixed request code 888, so onActivityResult receives that code.
        startActivityForResult(mIntent, 888);
    }

    /**
     * 跳转指定activity,并携带传递的数据
     *
     * @param pClass
     * @param showType 跳转界面显示的类型(用来区分不同样式)
     * @param title    跳转界面显示的标题
     * @param mBean    传递的对象数据
     */
    public void goActivityForBundleBean(Class<?> pClass, int showType,
                                        String title, BaseBean mBean) {
        // An empty title or null bean is skipped, leaving the new BundleBean's own values for
        // those fields.
        BundleBean mBundle = setBundleBean();
        mBundle.setType(showType);
        if (!TextUtils.isEmpty(title)) {
            mBundle.setTitle(title);
        }
        if (mBean != null) {
            mBundle.setmBean(mBean);
        }
        this.goActivtiy(pClass, mBundle);
    }

    /**
     * 返回携带的数据
     *
     * @param data
     */
    public void returnResultActivtiy(BundleBean data, int pResultCode) {
        Intent mIntent = new Intent();
        mIntent.putExtra("bean", data);
        // Only sets the result; the activity still has to finish before the caller receives it.
        getActivity().setResult(pResultCode, mIntent);
    }

    /**
     * 获取bundleBean对象
     *
     * @return
     */
    public BundleBean setBundleBean() {
        return new BundleBean();
    }

    /**
     * 获取传递过来的BundleBean bundle数据
     *
     * @return
     */
    public BundleBean getBundleBean(Intent data) {
        // getSerializableExtra gives null when the intent has no "bean" extra, so the cast then
        // returns null.
        return (BundleBean) data.getSerializableExtra("bean");
    }

    /**
     * 初始化ViewPage的标题
     *
     * @param tabs
     * @param pager
     */
    protected void initPagerTab(PagerSlidingTabStrip tabs, ViewPager pager) {
        tabs.setViewPager(pager);
        tabs.setShouldExpand(isExpand());// 标题是否等大
        tabs.setTabPaddingLeftRight(DisplayUtil.dip2px(mContext, 16));// 标题的水平内边距
        tabs.setDividerColor(Color.TRANSPARENT);// 设置分隔符的颜色
        // applyDimension returns a float that the int cast truncates; at density 1.5, 1 dp is 1.5
        // and becomes 1 pixel.
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, dm));// 设置下划线的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, dm));// 设置指示符的高度
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                14, dm));
        tabs.setIndicatorColor(
                Color.parseColor("#5DBA09"));// 设置指示符的颜色
        tabs.setSelectedTextColor(
                Color.parseColor("#5DBA09"));// 设置选中标题时字体颜色

        // Takes whatever tabBackground holds now, so setTabBackground must be called before
        // initViewPager runs.
        tabs.setTabBackground(tabBackground);
        tabs.setBackgroundResource(R.color.white);
    }

    public void setTabBackground(int tabBackground) {
        this.tabBackground = tabBackground;
    }

    /**
     * 当前的Fragment运行在UI主线程
     *
     * @param pAction
     */
    public void runOnUiThread(Runnable pAction) {
        mAct.runOnUiThread(pAction);
    }

    /**
     * 结束当前的Activity
     */
    public void finish() {
        mAct.finish();
    }

    /**
     * 请求金币数接口
     *
     * @param mHandler
     * @param mAction
     * @param typeId   Long类型ID为0L、Integer类型为0
     */
    public void requestCoinAPI(Handler mHandler, CoinAction mAction,
                               int typeId) {
        // An int zero becomes "0", which the string overload leaves out of the foreignId
        // parameter.
        requestCoinAPI(mHandler, mAction, typeId + "");
    }

    /**
     * 请求金币数接口
     *
     * @param mHandler
     * @param mAction
     * @param typeId   Long类型ID为0L 或 "0"、Integer类型为0 或 "0"
     */
    public void requestCoinAPI(Handler mHandler, CoinAction mAction,
                               String typeId) {
        // No request is made while the user is logged out.
        if (app.isLogin) {
            List<NameValuePair> mParams = new ArrayList<NameValuePair>();
            mParams.add(new BasicNameValuePair("memberId", app.info
                    .getMember().getId() + ""));
            mParams.add(new BasicNameValuePair("code", mAction.getType()
                    + ""));

            //如果选用的是外键ID，传递ID值为0时不在传递
            if (!StringUtils.mUtils.isEmptys(typeId) && (!"0".equals(typeId))) {
                mParams.add(new BasicNameValuePair("foreignId", typeId));
            }
            mAbsHttpHelp.requestBaseAction(mHandler, mParams, 0);
        }
    }

    /**
     * 请求日志记录接口
     *
     * @param mHandler
     */
    public void requestSaveActionAPI(Handler mHandler, int bisType,
                                     String objName, int objid) {
        if (app.isLogin) {
            List<NameValuePair> mParams = new ArrayList<NameValuePair>();
            mParams.add(new BasicNameValuePair("objId", objid + ""));
            mParams.add(new BasicNameValuePair("type", bisType + ""));
            // descr and actionDesc get the same value from one lookup keyed by bisType.
            mParams.add(new BasicNameValuePair("descr", Constants.MEMBER_ACTIONS.get(bisType, "浏览了")));
            mParams.add(new BasicNameValuePair("actionDesc", Constants.MEMBER_ACTIONS.get(bisType, "浏览了")));
            mParams.add(new BasicNameValuePair("objName", objName));
            mParams.add(new BasicNameValuePair("memberId", app.info
                    .getMember().getId() + ""));
            mParams.add(new BasicNameValuePair("longitude", app.lontitude
                    + ""));
            mParams.add(new BasicNameValuePair("latitude", app.latitude + ""));
            mParams.add(new BasicNameValuePair("clientType", "0"));
            // The mHandler argument is not passed on; this call always hands null to
            // requestSaveMemlogAction.
            mAbsHttpHelp.requestSaveMemlogAction(null, mParams, 0);
        }
    }

//----------------------------------刷新监听的空实现，子类去实现------------------------------------

    @Override
    public void ReFreshDate(int pType) {
    }

    @Override
    public void ReFreshDate() {

    }

    @Override
    public void ReFreshDate(String pType) {
    }

    @Override
    public void ReFreshDate(BaseBean mBean) {
    }

    /**
     * 改变Fragment
     *
     * @param mCurrentFragment
     * @param oldFragment
     */
    protected void ChangeFragment(final Fragment mCurrentFragment, Fragment oldFragment) {
        // Uses the child fragment manager, so R.id.container must be a view inside this fragment's
        // own layout.
        FragmentTransaction trx = getChildFragmentManager().beginTransaction();
        if (oldFragment != null) {
            // Hiding rather than removing keeps the old fragment and its state for switching back.
            trx.hide(oldFragment);
        }
        if (mCurrentFragment != null) {
            // Added only on first use, so later switches just show it again.
            if (!mCurrentFragment.isAdded())
                trx.add(R.id.container, mCurrentFragment);
            try {
                // commitAllowingStateLoss lets the switch go through even after state was saved;
                // any exception is printed and ignored, and the refresh below is still posted.
                trx.show(mCurrentFragment).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            //调用刷新
            Handler mHandler = new Handler();
            //延迟执行
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentFragment instanceof FirstRefreshDate) {
                        ((FirstRefreshDate) mCurrentFragment).ReFreshDate();
                    }
                }
            }, 100);
        }
    }

//-------------------------------------点击事件的空实现，子类去实现-------------------------------------

    @Override
    public Object OnClick(View mView) {
        return null;
    }

    @Override
    public Object OnClick() {
        return null;
    }

    @Override
    public Object OnClick(String pType) {
        return null;
    }

    @Override
    public Object OnClick(int pType) {
        return null;
    }
//--------------------------------------------------------------------------------------------------

    /**
     * 初始化底部PopView
     *
     * @param pActivity
     * @param resID     显示的TopView
     * @return bottomView底部的PopView
     */
    public BottomView initPopBottomView(final Context pActivity, int resID) {
        // Built with the given context, not mContext; a touch outside the view dismisses it.
        BottomView mBottomView = new BottomView(pActivity,
                R.style.BottomViewTheme_Defalut, resID);
        mBottomView.setAnimation(R.style.Popup_Animation_Bottom);
        mBottomView.setCanceledOnTouchOutside(true);
        return mBottomView;
    }

    /**
     * 初始化短信验证的SDK，并设置监听对象
     */
    public boolean initSMSSDK(EventHandler pHandler) {
        // Initialises SMSSDK with the key and secret from Constants and registers the handler; the
        // method returns true whatever happens.
        SMSSDK.initSDK(mContext, Constants.APPKEY, Constants.APPSECRET);
        // 设置监听器
        SMSSDK.registerEventHandler(pHandler);
        return true;
    }

    protected void initViewPager() {
        if (view != null) {
            pager = (BanViewPager) view.findViewById(R.id.pager);
            // 设置页面之间的边距
            int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            pager.setPageMargin(pageMargin);
            tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
            // The adapter also gets the strip and pager; onSetupTabAdapter fills it before
            // setAdapter.
            mTabsAdapter = new ViewPageFragmentAdapter(type, getChildFragmentManager(), tabs, pager);
            onSetupTabAdapter(mTabsAdapter);

            pager.setAdapter(mTabsAdapter);
            // Keeps every tab's page alive off screen; with 3 tabs the limit is 3.
            pager.setOffscreenPageLimit(mTabsAdapter.getCount());// 缓存的页数设置为标题的个数
            initPagerTab(tabs, pager);
        }
    }

}
