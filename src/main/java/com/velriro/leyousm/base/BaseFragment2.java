/*
 * Base class for support-library fragments that builds its view once and reuses it across
 * onCreateView calls, then runs the subclass setup steps in a fixed order: setContext, initTopBar,
 * findBiyid, setListener, setData. onAttach stores the host activity, and onCreate derives the
 * application context, resources and HTTP helper from it, so most helpers need both callbacks to
 * have run. It also offers intent helpers that carry a BundleBean under the "bean" extra, and
 * child-fragment switching that triggers ReFreshDate. Further helpers send logged-in-only server
 * requests and create bottom pop-ups and the SMS SDK hook-up. Default no-op refresh and menu-click
 * callbacks let subclasses override only what they use.
 */
package com.velriro.leyousm.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.PopupWindow;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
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
import com.velriro.leyousm.utils.LogFactory;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.widget.PagerSlidingTabStrip;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements every FirstRefreshDate and MenuRightBtnOnClick method with an empty default, so
 * subclasses override only the callbacks they handle.
 */
public abstract class BaseFragment2 extends Fragment implements FirstRefreshDate, MenuRightBtnOnClick {
	protected View view;
	private Activity mAct;
	protected LayoutInflater mInflater;
	protected Resources mResources;
	private DisplayMetrics dm;
	protected CommonLog log;

	protected AppContext app;
	protected Context mContext;

	/* 自定义 转圈对话框 */
	protected SmallLoadingDialog mDialog;

	/* 网络请求工具 */
	protected AbsHttpHelp mAbsHttpHelp;

	protected PopWindowsShareHelp mShareHelp;
	
	
	
	/** 分页加载所需的页码，
	 * 从 0 开始，加载更多时加一；每页显示的条数见 PAGESIZE
	 */
	public int PAGENO = 0;
	/**每页加载的条数**/
	public static final int PAGESIZE = 20;
	
	protected int tabBackground = 0;
	/**标记第一次请求服务器，防止切换标签时又执行一次操作**/
	protected boolean isFirst = (false);

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored for onCreate's application cast, runOnUiThread, finish and the dialog cancel
		// listener; the framework attaches before onCreate runs.
		mAct = activity;
		mContext = activity;
		mInflater = LayoutInflater.from(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		/** 初始化Log，資源目錄等 **/
		log = LogFactory.createLog();
		mResources = getResources();
		dm = mResources.getDisplayMetrics();

		// Depends on mAct from onAttach and assumes the application object is an AppContext.
		app = (AppContext) mAct.getApplicationContext();
		mAbsHttpHelp = AbsHttpHelp.getInstance(app);
		super.onCreate(savedInstanceState);
		// Re-applies the current mDialog, which installs the cancel listener only if a subclass
		// has already assigned a dialog; with null it does nothing.
		setmDialog(mDialog);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built only on the first call; later calls (for example when a ViewPager
		// recreates the page) reuse it without re-running setup, so setData is not repeated.
		if(view == null){
			// setContext must return the inflated root before the other steps, since findBiyid and
			// setListener look up views inside it.
			view = setContext(inflater, container);
			initTopBar();

			findBiyid();
			setListener();
			setData();
		}
		// 复用view时需先从原父布局中移除
		ViewGroup parent = (ViewGroup) view.getParent();
		// A View can have only one parent, and returning it while still attached to the old
		// container would make the framework throw when adding it again.
		if (parent != null)
			parent.removeView (view);
		
		return view;
	}
	
	@Override
	public void onDestroy() {
		// Hides a showing loading dialog before teardown so it does not outlive the page.
		dismissDialog();
		super.onDestroy();
		// 分享所需，当销毁是需要清除引用,便于内存释放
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

	/**
	 * 自定义转圈对话框
	 * 
	 * @return
	 */
	public SmallLoadingDialog getmDialog() {
		return mDialog;
	}

	/**
	 * 取消一个转圈对话框
	 */
	public void dismissDialog() {
		// Safe to call with no dialog or one that is already hidden; both cases do nothing.
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}
	
	/**
	 * 自定义转圈对话框
	 * @param mDialog
	 */
	public void setmDialog(SmallLoadingDialog mDialog) {
		this.mDialog = mDialog;
		if(mDialog != null){
	        // Cancelling the dialog closes the whole host activity.
	        mDialog.getMyDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
	            public void onCancel(DialogInterface dialog) {
	                // Guards against finishing an activity that is already finishing.
	                if (!mAct.isFinishing()) {
						dismissDialog();
					       //dialog取消的时候取消finish页面
	                    mAct.finish();
	                }
	            }
	        });
		}
	}
	
	protected void printlnOut(String str){
		if(log!=null) log.i(str);
	}
	
	/**跳转的基本实现方法*/
	public void goActivtiy(Class<?> cls) {
		Intent mIntent = new Intent(mContext, cls);
		startActivity(mIntent);
	}
	
	public void goActivtiy(Class<?> cls, int requestCode){
		Intent mIntent = new Intent(mContext, cls);
		// The result returns to this fragment's onActivityResult with the same requestCode.
		startActivityForResult(mIntent, requestCode);
	}
	
	/**
	 * 一个跳转的实现方法，该方法需要传入一个bundle对象作为参数，将下説的getBundle方法的返回值放入
	 **/
	public void goActivtiy(Class<?> cls, Bundle mBundle) {
		Intent mIntent = new Intent(mContext, cls);
		// Copies the given Bundle's entries into the intent extras; pair it with getBundle.
		mIntent.putExtras(mBundle);
		startActivity(mIntent);
	}
	
	/**
	 * 实例一个Bundle对象，该方法返回值可作为goActivtiy的第二个参数传入
	 **/
	public Bundle getBundle() {
		return new Bundle();
	}
	
	/**
	 * 一个跳转的实现方法，该方法需要传入一个BundleBean对象作为参数
	 **/
	public void goActivtiy(Class<?> cls, BundleBean mBundle) {
		Intent mIntent = new Intent(mContext, cls);
		mIntent.putExtra("bean", mBundle);
		startActivity(mIntent);
	}
	
	/**
	 * 一个带返回跳转的实现方法，该方法需要传入一个BundleBean对象作为参数
	 **/
	public void goResultActivtiy(Class<?> cls, BundleBean mBundle) {
		Intent mIntent = new Intent(mContext, cls);
		mIntent.putExtra("bean", mBundle);
		// Results come back with requestCode 888, which onActivityResult must match.
		startActivityForResult(mIntent, 888);
	}
	
	/**
	 * 组装一个BundleBean并跳转，标题和bean为空时不设置
	 **/
	public void goActivityForBundleBean(Class<?> cls, int type, String str, BaseBean mBean) {
		// type is always set; e.g. called with (cls, 2, "", null) the BundleBean carries only type
		// 2, since empty titles and null beans are skipped.
		BundleBean mBundle = setBundleBean();
		mBundle.setType(type);
		if (!TextUtils.isEmpty(str)) {
			mBundle.setTitle(str);
		}
		if (mBean != null) {
			mBundle.setmBean(mBean);
		}
		// Sent under the "bean" extra, so the target reads it with getBundleBean.
		goActivtiy(cls, mBundle);
	}
	
	/**
	 * 一个回传实现方法，该方法需要传入一个BundleBean对象和resultCode作为参数
	 **/
	public void returnResultActivtiy(BundleBean mBundle, int resultCode) {
		Intent mIntent = new Intent();
		mIntent.putExtra("bean", mBundle);
		// Sets the host activity's result without finishing it; the fragment must be attached for
		// getActivity() to be non-null.
		getActivity().setResult(resultCode, mIntent);
	}
	
	/**
	 * 实例一个BundleBean对象，该方法返回值可作为goActivtiy的第二个参数传入
	 **/
	public BundleBean setBundleBean() {
		return new BundleBean();
	}
	
	/**
	 * 拿到BundleBean参数的方法，从传入的Intent对象中取出BundleBean
	 **/
	public BundleBean getBundleBean(Intent mIntent) {
		// Returns null when the intent has no "bean" extra.
		return (BundleBean) mIntent.getSerializableExtra("bean");
	}
	
	/**
	 * 初始化顶部得Tab栏
	 * @param tabs
	 * @param viewPager
	 */
	protected void initPagerTab(PagerSlidingTabStrip tabs, ViewPager viewPager) {
		// Pixel sizes come from the current display metrics and are truncated by the int cast;
		// e.g. at density 2.0 the underline 1dp → 2px, the indicator 2dp → 4px and the 14sp text →
		// 28px.
		tabs.setViewPager(viewPager);
		tabs.setShouldExpand(true); // 是否铺满屏幕
		tabs.setDividerColor(Color.TRANSPARENT); // 不显示分割线
		// 底部分割线高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		// 设置Tab indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 14, dm));
		// 设置Indicator颜色
		tabs.setIndicatorColor(Color.parseColor("#5DBA09"));
		// 设置选定的title的文字颜色和tab的背景
		tabs.setSelectedTextColor(Color.parseColor("#5DBA09"));
		// Takes the tabBackground field, so setTabBackground has to run before this; otherwise the
		// default 0 is passed.
		tabs.setTabBackground(tabBackground);
		tabs.setBackgroundResource(R.color.white);
	}
	
	/**顶部Tab栏的背景**/
	public void setTabBackground(int tabBackground) {
		// Has effect only on tab strips set up by later initPagerTab calls.
		this.tabBackground = tabBackground;
	}
	
	/**模拟Activity得跑在UI线程即runOnUiThread**/
	public void runOnUiThread(Runnable mAction) {
		// Requires an attached fragment, since mAct is only set in onAttach.
		mAct.runOnUiThread(mAction);
	}
	
	/**
	 * 退出当前页面方法
	 */
	public void finish() {
		mAct.finish();
	}
	
	public void requestCoinAPI(Handler mHandler, CoinAction mAction, int foreignId) {
		// An int 0 becomes "0", which the String overload then leaves out of the request.
		requestCoinAPI(mHandler, mAction, foreignId + "");
	}
	
	public void requestCoinAPI(Handler mHandler, CoinAction mAction, String foreignId) {
		// Sends nothing for logged-out users; the member id comes from app.info only when logged
		// in.
		if (app.isLogin) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("memberId", app.info.getMember().getId() + ""));
			params.add(new BasicNameValuePair("code", mAction.getType() + ""));
			
			// foreignId is added only if non-empty and not "0"; e.g. "15" is sent, while "" or "0"
			// is dropped.
			if (!StringUtils.mUtils.isEmptys(foreignId)
					&& !"0".equals(foreignId))
				params.add(new BasicNameValuePair("foreignId", foreignId));
			
			mAbsHttpHelp.requestBaseAction(mHandler,
										params,
										0);
		}
	}
	
	/**
	 * 保存用户的具体操作
	 * @param type		操作类型（详见Constants的MEMBER_ACTIONS）
	 * @param objName 	操作成功后，保存的需要在阅读记录中显示的内容
	 */
	public void requestSaveActionAPI(Handler mHandler, int type, String objName, int objId) {
		// Logged-out users produce no action log request.
		if (!app.isLogin) return;
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("objId", objId + ""));			//记录进入的对象的Id
		params.add(new BasicNameValuePair("type", type + ""));			//进入的对象类型，即上面type的值
		// descr and actionDesc use the same MEMBER_ACTIONS lookup with the same default, so both
		// fields always get the same text.
		params.add(new BasicNameValuePair("descr", Constants.MEMBER_ACTIONS.get(type, "浏览了")));	//给用户提醒操作
		params.add(new BasicNameValuePair("actionDesc", Constants.MEMBER_ACTIONS.get(type, "浏览了")));	//操作的类型说明
		params.add(new BasicNameValuePair("objName", objName));			//提供给阅读记录显示所使用
		params.add(new BasicNameValuePair("memberId", app.info.getMember().getId() + ""));
		params.add(new BasicNameValuePair("longitude", app.lontitude + ""));
		params.add(new BasicNameValuePair("latitude", app.latitude + ""));
		params.add(new BasicNameValuePair("clientType", 0 + ""));
		// The response is not routed back to the caller, since null is passed as the handler.
		mAbsHttpHelp.requestSaveMemlogAction(null,
				params,
				0);
	}
	
	/**接口的刷新方法，实现类需要实现其中一个或者多个方法，具体看需求**/
	@Override
	public void ReFreshDate(int type) {}
	@Override
	public void ReFreshDate() {}
	@Override
	public void ReFreshDate(String data) {}
	@Override
	public void ReFreshDate(BaseBean mBean) {}
	
	/** 替换Fragment
	 * @param oldFragment  需要隐藏的Fragment
	 * @param mCurrentFragment  新增的Fragment
	 */
	protected void ChangeFragment(final Fragment mCurrentFragment, Fragment oldFragment) {
		// Works in the child fragment manager, so R.id.container must be inside this fragment's
		// layout.
		FragmentTransaction trx = getChildFragmentManager()
				.beginTransaction();
		if (oldFragment != null) {
			trx.hide(oldFragment);
		}
		if (mCurrentFragment != null) {
			// A fragment is added on its first switch only; later switches just show it, keeping
			// its state.
			if (!mCurrentFragment.isAdded()) {
				trx.add(R.id.container, mCurrentFragment);
			}
			try {
				// Allows the commit after state was saved, accepting that this change may be lost
				// on restore; exceptions are only printed.
				trx.show(mCurrentFragment).commitAllowingStateLoss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Refresh is posted 100 ms later rather than run inline, because the commit takes
			// effect later on the main thread.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if (mCurrentFragment instanceof FirstRefreshDate) {
						((FirstRefreshDate) mCurrentFragment)
								.ReFreshDate();
					}
				}
			}, 100);
		}
	}
	
	/**右侧菜单按钮的点击回调，子类按需覆盖**/
	@Override
	public Object OnClick(View v) {
		return null;
	}
	
	@Override
	public Object OnClick() {
		return null;
	}
	
	@Override
	public Object OnClick(String str) {
		return null;
	}
	
	@Override
	public Object OnClick(int type) {
		return null;
	}
	
	/**
	 * 初始化一个从底部弹出的BottomView
	 * @param c
	 * @param id 布局id
	 * @return
	 */
	public BottomView initPopBottomView(Context c, int id) {
		// The returned view is configured but not shown; the caller displays it, and touching
		// outside dismisses it.
		BottomView mBottomView = new BottomView(c, R.style.BottomViewTheme_Defalut, id);
		mBottomView.setAnimation(R.style.Popup_Animation_Bottom);
		mBottomView.setCanceledOnTouchOutside(true);
		return mBottomView;
	}
	
	/**初始化短信验证SDK并注册回调**/
	public boolean initSMSSDK(EventHandler eventHandler) {
		// Initialises the SDK with the app key and secret before registering eventHandler to
		// receive SMS verification callbacks; always returns true.
		SMSSDK.initSDK(mContext, Constants.APPKEY, Constants.APPSECRET);
		SMSSDK.registerEventHandler(eventHandler);
		return true;
	}
	
	/**
	 * 在父布局底部弹出一个PopupWindow
	 * @param showLayout 弹出的布局
	 * @param showAtParent 依附的父布局
	 * @return
	 */
	public PopupWindow setPopupWindow(View showLayout, View showAtParent) {
		// 宽度铺满，高度自适应
		final PopupWindow mPopupWindow = new PopupWindow(showLayout, -1, -2);
		// Focusable so the pop-up can take key input; outside touches do not dismiss it.
		mPopupWindow.setInputMethodMode(1);
		mPopupWindow.setSoftInputMode(18);
		mPopupWindow.setFocusable(true);
		// 半透明黑色背景
		ColorDrawable dw = new ColorDrawable(-1342177280);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.update();
		// 底部居中显示
		mPopupWindow.showAtLocation(showAtParent, 81, 0, 0);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if (mPopupWindow != null) {}
			}
		});
		return mPopupWindow;
	}
	
	/**以下几个方法为处理页面UI的初始化操作**/
	public abstract void findBiyid();
	public abstract void initTopBar();
	/**
	 * Must return the fragment's root view; onCreateView calls it once and caches the result in
	 * view.
	 */
	public abstract View setContext(LayoutInflater inflater, ViewGroup container);
	public abstract void setData();
	public abstract void setListener();
}
