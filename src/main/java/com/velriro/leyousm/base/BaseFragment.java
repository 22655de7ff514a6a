/*
 * Base class for the app's support-library fragments, holding the host activity, resources, a
 * shared HTTP helper and an optional loading dialog. onAttach stores the activity, and onCreate
 * builds the other fields from it, so the fields are set only after those two callbacks have run.
 * Subclasses get navigation helpers that pass a BundleBean under the "bean" extra, a styled tab
 * strip, child-fragment switching that triggers ReFreshDate, and two logged-in-only server calls
 * (coin action, member action log). onCreateView is not overridden with any view building here, so
 * each subclass supplies its own layout and calls the abstract setup methods itself.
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
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.constant.CoinAction;
import com.velriro.leyousm.constant.Constants;
import com.velriro.leyousm.external.shareSDK.PopWindowsShareHelp;
import com.velriro.leyousm.interfaces.FirstRefreshDate;
import com.velriro.leyousm.utils.AbsHttpHelp;
import com.velriro.leyousm.utils.AdapterManager;
import com.velriro.leyousm.utils.CommonLog;
import com.velriro.leyousm.utils.LogFactory;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.widget.PagerSlidingTabStrip;
import com.velriro.leyousm.widget.SmallLoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements every FirstRefreshDate overload as a no-op, so subclasses override only the refresh
 * variants they need.
 */
public abstract class BaseFragment extends Fragment implements FirstRefreshDate{	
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
    
    
    public  int PAGENO = 0;					//分页页码，每次加载，分页需要的页码都要自增一次
    public static final int PAGESIZE = 10;  //每页加载的条数
    
    protected AdapterManager mAdapterManager;
    

	/**
	 * 返回当前类的实例，基类中返回null
	 * @return
	 */
	public static  BaseFragment getInstant(){
		// Subclasses may hide this with their own static factory; called on this class it yields
		// null.
		return null;
	}
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		// Later code relies on mAct (onCreate's application cast, runOnUiThread, finish, dialog
		// cancel); the framework calls onAttach before onCreate, so mAct is set by then.
		mAct = activity;
		mContext = activity;
		mInflater = LayoutInflater.from(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		/**初始化Log，資源目錄等**/
		log = LogFactory.createLog();
		mResources = getResources();
		dm = mResources.getDisplayMetrics();
		
		// Needs mAct from onAttach; the cast assumes the application object is an AppContext.
		app = (AppContext) mAct.getApplicationContext();
		mAbsHttpHelp = AbsHttpHelp.getInstance(app);
		
		// Reads a static instance shared across the app, not one owned by this fragment.
		mAdapterManager = AdapterManager.mAdapterManager;
		
		super.onCreate(savedInstanceState);
		// Re-applies whatever mDialog already holds, so a dialog a subclass assigned before this
		// point gets the cancel listener; when mDialog is null nothing is installed.
		setmDialog(mDialog);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Fragment's default returns null, so a subclass that does not override this gets no UI.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**以下几个方法为处理页面UI的初始化操作**/
	public abstract void initTopBar();
	/**
	 * This class never calls these four methods; a subclass invokes them, usually from its own
	 * onCreateView.
	 */
	public abstract void findBiyid();
	public abstract void setListener();
	public abstract void setData();

	@Override
	public void onDestroy() {
		// Dismisses the loading dialog before the fragment is torn down, so a showing dialog does
		// not outlive its page.
		dismissDialog();
		super.onDestroy();
		//分享所需，当销毁是需要清除引用,便于内存释放
		if(mShareHelp!=null){
			mShareHelp.clear();
			mShareHelp=null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume(){
		// The page name sent to MobclickAgent.onPageStart is the host activity's cache directory
		// name.
		super.onResume();
		//当前界面统计----友盟
		MobclickAgent.onPageStart(mAct.getCacheDir().getName());
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * 自定义转圈对话框
	 * @return
	 */
	public SmallLoadingDialog getmDialog() {
		return mDialog;
	}

	/**
	 * 取消一个转圈对话框
	 */
	public void dismissDialog() {
		// Null-safe and a no-op when the dialog is already hidden, so it can be called repeatedly
		// or before any dialog exists.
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
	        // Cancelling the dialog (for example with the back key) closes the whole host
	        // activity, not just the dialog.
	        mDialog.getMyDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
	            public void onCancel(DialogInterface dialog) {
	                // Skips the dismiss and finish when the activity is already finishing,
	                // avoiding a second finish call.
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
		// The result comes back to this fragment's onActivityResult under the given requestCode.
		startActivityForResult(mIntent, requestCode);
	}
	
	/**
	 * 一个跳转的实现方法，该方法需要传入一个bundle对象作为参数，将下説的getBundle方法的返回值放入
	 **/
	public void goActivtiy(Class<?> cls, Bundle mBundle) {
		Intent mIntent = new Intent(mContext, cls);
		mIntent.putExtras(mBundle);
		startActivity(mIntent);
	}
	
	/**
	 * 实例一个Bundle对象，该方法返回值可作为goActivtiy的第二个参数传入
	 * 
	 **/
	public Bundle getBundle() {
		return new Bundle();
	}
	
	
	/**
	 * 初始化顶部得Tab栏
	 * @param tabs
	 * @param viewPager
	 */
	protected void initPagerTab(PagerSlidingTabStrip tabs, ViewPager viewPager){
		// Sizes are converted from dp/sp to pixels with the current display metrics and truncated
		// by the int cast; e.g. at density 2.0 the underline is 1dp → 2px, the indicator 2dp → 4px
		// and the text 14sp → 28px.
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
		// Uses the tabBackground field, so setTabBackground must be called before initPagerTab;
		// the default 0 is passed through as-is.
		tabs.setTabBackground(tabBackground);
		tabs.setBackgroundResource(R.color.white);
	}
	
	
	/**顶部Tab栏的背景**/
	protected int tabBackground = 0;
	/**
	 * Only affects tab strips set up by later initPagerTab calls.
	 */
	public void setTabBackground(int tabBackground) {
		this.tabBackground = tabBackground;
	}
	
	
	/**模拟Activity得跑在UI线程即runOnUiThread**/
	public void runOnUiThread(Runnable mAction){
		// Delegates to the host activity, so it requires the fragment to be attached (mAct set in
		// onAttach).
		mAct.runOnUiThread(mAction);
	}
	
	/**
	 * 退出当前页面方法
	 */
	public void finish(){
		mAct.finish();
	}
	
	
	
	public void requestCoinAPI(Handler mHandler, CoinAction mAction, int foreignId){
		// The id is turned into text, so an int 0 becomes "0" and is then left out of the request
		// by the String overload.
		requestCoinAPI(mHandler, mAction, foreignId + "");
	}
	
	public void requestCoinAPI(Handler mHandler, CoinAction mAction, String foreignId){
		// Does nothing when no user is logged in; the member id is read from app.info only on this
		// path.
		if(app.isLogin){
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("memberId", app.info.getMember().getId() + ""));
			params.add(new BasicNameValuePair("code", mAction.getType() + ""));
			
			// foreignId is sent only when it is non-empty and not "0"; e.g. "15" is added, while
			// "" or "0" produce a request with only memberId and code.
			if(!StringUtils.mUtils.isEmptys(foreignId) 
					&& !"0".equals(foreignId))
				params.add(new BasicNameValuePair("foreignId", foreignId));
			
			// The response is delivered through mHandler by AbsHttpHelp.
			mAbsHttpHelp.requestBaseAction(mHandler, 
										params, 
										0);
		}
	}
	
	
	/**
	 * 保存用户的具体操作
	 * @param type		操作类型（详见Constants的MEMBER_ACTIONS）	
	 * @param objName 	操作成功后，保存的需要在阅读记录中显示的内容）
	 */
	public void requestSaveActionAPI(Handler mHandler, int type, String objName, int objId){
		// Returns silently when logged out, so no action log is sent for anonymous users.
		if(!app.isLogin) return;
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("objId", objId + ""));			//记录进入的对象的Id
		params.add(new BasicNameValuePair("type", type + ""));			//进入的对象类型，即上面type的值
		// descr and actionDesc come from the same MEMBER_ACTIONS lookup for type with the same
		// default text, so they always carry identical values.
		params.add(new BasicNameValuePair("descr", Constants.MEMBER_ACTIONS.get(type, "浏览了")));	//给用户提醒操作，如：在阅读记录当中，某条记录最右侧的操作提示
		params.add(new BasicNameValuePair("actionDesc", Constants.MEMBER_ACTIONS.get(type, "浏览了")));	//操作的类型说明，如：点击了
		params.add(new BasicNameValuePair("objName", objName));			//保存用户的具体操作，提供给阅读记录显示所使用
		params.add(new BasicNameValuePair("memberId", app.info.getMember().getId() + ""));
		// The app's current coordinates are sent as their string form, whatever AppContext holds
		// at call time.
		params.add(new BasicNameValuePair("longitude", app.lontitude + ""));
		params.add(new BasicNameValuePair("latitude", app.latitude + ""));
		params.add(new BasicNameValuePair("clientType", 0 + ""));
		// Passes null instead of a Handler, so no response is routed back to the caller.
		mAbsHttpHelp.requestSaveMemlogAction(null, 
				 params, 
					0);
		
	}
	
	
	
	/**
	 * 实例一个BundleBean对象，该方法返回值可作为goActivtiy的第二个参数传入
	 **/
	public BundleBean setBundleBean(){
		return new BundleBean();
	}
	
	/**
	 * 拿到BundleBean参数的方法，从传入的Intent对象中取出BundleBean
	 * **/
	public BundleBean getBundleBean(Intent mIntent){
		// Reads the extra under "bean", the key used by goActivtiy, goResultActivtiy and
		// returnResultActivtiy; returns null if the intent carries no such extra.
		return (BundleBean) mIntent.getSerializableExtra("bean");
	}
	
	
	/**
	 * 一个跳转的实现方法，该方法需要传入一个BundleBean对象作为参数，将下説的getBundle方法的返回值放入
	 **/
	public void goActivtiy(Class<?> cls, BundleBean mBundle) {
		Intent mIntent = new Intent(mContext, cls);
		mIntent.putExtra("bean", mBundle);
		startActivity(mIntent);
	}
	
	/**
	 * 一个带返回跳转的实现方法，该方法需要传入一个BundleBean对象作为参数，将下説的getBundle方法的返回值放入
	 **/
	public void goResultActivtiy(Class<?> cls, BundleBean mBundle) {
		Intent mIntent = new Intent(mContext, cls);
		mIntent.putExtra("bean", mBundle);
		// Results arrive in onActivityResult with requestCode 888, so callers must check for that
		// value.
		startActivityForResult(mIntent, 888);
	}

	/**
	 * 一个回传实现方法，该方法需要传入一个BundleBean对象和resultCode作为参数
	 **/
	public void returnResultActivtiy(BundleBean mBundle,int resultCode) {
	     Intent mIntent=new Intent();
	     mIntent.putExtra("bean",mBundle);
	     // Only sets the host activity's result; the caller must still finish the activity, and
	     // getActivity() must be non-null (fragment attached).
	     getActivity().setResult(resultCode, mIntent);
	}
	
	
	/** 替换Fragment
	 * @param oldFragment  需要隐藏的Fragment
	 * @param mCurrentFragment  新增的Fragment
	 * @return
	 */
	protected Fragment ChangeFragment(final Fragment mCurrentFragment,Fragment oldFragment) {
		// Uses the child fragment manager, so R.id.container must exist inside this fragment's own
		// view.
		FragmentTransaction trx = getChildFragmentManager()
				.beginTransaction();
		if (oldFragment != null) {
			trx.hide(oldFragment);
		}
		if (mCurrentFragment != null) {
			// Adds the fragment only on first use; afterwards it is just shown, keeping its state
			// between switches.
			if (!mCurrentFragment.isAdded()) {
				trx.add(R.id.container, mCurrentFragment);
			}
			try {
				// commitAllowingStateLoss lets the switch run even after state was saved, at the
				// cost of the change being lost on restore; any exception is only printed.
				trx.show(mCurrentFragment).commitAllowingStateLoss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The refresh is posted 100 ms later instead of called directly, because the commit
			// only takes effect later on the main thread; new Handler() binds to the calling
			// thread's looper.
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
		// Returns the fragment now shown (or null if none was passed), so callers can store it as
		// the next oldFragment.
		return mCurrentFragment;
	}
	
	
	/**接口的刷新方法，实现类需要实现其中一个或者多个方法，具体看需求**/
	@Override
	public void ReFreshDate() {}
	@Override
	public void ReFreshDate(String data) {}
	@Override
	public void ReFreshDate(BaseBean mBean) {}
	@Override
	public void ReFreshDate(int type) {}

}
