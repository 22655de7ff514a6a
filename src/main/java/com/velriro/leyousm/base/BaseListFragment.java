/*
 * Provides a base fragment for a paged list with pull-to-refresh and load-more. onAttach keeps the
 * host activity, and onCreate fetches the app context and the HTTP and adapter helpers.
 * onCreateView builds the view only once and calls the subclass hooks in this order: setContext,
 * initListView, findBiyid, setListener, setData. A pull or load-more calls requestData with
 * mHandler, a page number and code 201 or 202. The handler then feeds results into addData, moves
 * PAGENO, stops both indicators, shows any error toast and dismisses the dialog. It also offers
 * navigation helpers that pass a BundleBean under the "bean" key, tab strip styling, and
 * login-gated coin and action-log requests.
 */
package com.velriro.leyousm.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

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
import com.velriro.leyousm.utils.AdapterManager;
import com.velriro.leyousm.utils.BottomView;
import com.velriro.leyousm.utils.CommonLog;
import com.velriro.leyousm.utils.LogFactory;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.PagerSlidingTabIcoStrip;
import com.velriro.leyousm.widget.PagerSlidingTabStrip;
import com.velriro.leyousm.widget.SingleLayoutListView;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fragment的基类（继承Fragment以及对应方法重写，但主要实现适合于ListView的Fragment）
 * @param <T> 列表数据类型
 */
@SuppressLint("ResourceAsColor")
public abstract class BaseListFragment<T extends BaseBean> extends
		Fragment implements SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener,FirstRefreshDate,MenuRightBtnOnClick {

	/**
	 * Page of the last successful load: message 201 resets it to 0 and 202 adds one, while
	 * onLoadMore asks for PAGENO + 1. Example: after a refresh it is 0, load-more requests page 1,
	 * and on success it becomes 1.
	 */
	public int PAGENO=0;//请求服务器分页用
	public static final int PAGESIZE=20;//请求服务器分页用
	protected LayoutInflater mInflater;
	protected Resources mResources;
	private Activity mAct;
	protected CommonLog log;
	private DisplayMetrics dm;
	protected AppContext app;//全局Context，获取保存的信息
	protected View view;

	
	protected AdapterManager mAdapterManager;
	protected AbsHttpHelp mAbsHttpHelp;

	/*ListView或者GridView */
	protected SingleLayoutListView mListView;
	/**
	 * Adapter returned by getAdapter; when it is null the handler skips addData for 201/202 but
	 * still updates PAGENO.
	 */
	private ListAdapter mAdapter;
	
	/*ListView的数据*/
	protected List<T> mLists=new ArrayList<T>();
	protected Context mContext;
	protected SmallLoadingDialog mDialog;
	protected PopWindowsShareHelp mShareHelp;//分享帮助类
	
	public SmallLoadingDialog getmDialog() {
		return mDialog;
	}

	public void dismissDialog(){
		if (mDialog!=null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}

	/**
	 * Cancelling the loading dialog, for example with the back key, finishes the whole host
	 * activity, which relies on mAct being set in onAttach.
	 */
	public void setmDialog(SmallLoadingDialog mDialog) {
		this.mDialog = mDialog;
		if (mDialog!=null) {
			mDialog.getMyDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					BaseListFragment.this.mAct.finish();
				}
			});
		}
	}

	/**
	 * 在onAttach方法中可以获得Activity引用，这是第一个对Fragment操作的生命周期
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Host activity used later by finish, runOnUiThread and the dialog cancel listener.
		mAct=activity;
		this.mContext=activity;
		mInflater = LayoutInflater.from(activity);
		mResources=getResources();
	}

	/**
	 * 通常来说，在onCreate方法中执行基础性的业务数据初始化，
	 * 取得参数数据。这样一下子就可以使fragment做好应对屏幕变化的准备。
	 * 你可以使这fragment可见或不可见，决定它是单纯的fragment还是跨活动的fragment。
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//访问全局变量
		log = LogFactory.createLog();
		// Depends on mResources and mAct, which onAttach sets, so this must run after attach.
		dm=mResources.getDisplayMetrics();
		app=(AppContext) mAct.getApplicationContext();
		mAbsHttpHelp = AbsHttpHelp.getInstance(app);
		mAdapterManager=AdapterManager.mAdapterManager;
		super.onCreate(savedInstanceState);
	}

	/**
	 * fragment 真正绘制出来的方法，在这里的view可以是单纯的根据xml格式的解析。也可以是手动设置视图。
	 * 返回的值告诉Activity 要显示此fragment。如果不需要显示的话，可以返回null
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and reused across view recreations, so the subclass hooks run
		// only the first time. A reused view may still sit in its old container, and Android
		// refuses to add a view that has a parent, so it is detached before being returned.
		if (view == null) {
			view = setContext(inflater,container);//子类设置的 布局
			initListView();//默认listView初始化
			findBiyid();//子类findById
			setListener();//子类设置监听
			setData();//子类设置数据
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/**
	 * 默认listView初始化操作
	 */
	public void initListView(){

		// The layout from setContext must contain a SingleLayoutListView with id mListView, or the
		// cast and later calls fail.
		mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);//ListView或者GridView的id命名
		View headView=addHeadView();//设置头部
		if (headView!=null) {
			// Header and footer are added before setAdapter, the order older ListView versions
			// require.
			mListView.addHeaderView(headView, null, false);//添加头部
		}
		View footView=addFootView();
		if (footView!=null) {
			mListView.addFooterView(footView, null, false);//添加底部
		}

		// The adapter receives the shared mLists instance, the same list later passed to
		// requestData and addData.
		mAdapter=getAdapter(mLists);
		mListView.setAdapter(mAdapter);//设置默认复用adapter(子类实现getAdapter即可,不需要则返回null)
		//上拉 下拉刷新的监听事件
		mListView.setCanRefresh(true);//设置可刷新
		mListView.setOnRefreshListener(this);//设置刷新的监听
		if (isLoad()) {
			//设置可以加载更多
			mListView.setOnLoadListener(this);//设置加载更多的监听
			mListView.setCanLoadMore(true);//设置可以加载更多
			// Auto load-more follows the app-wide isLoadMore flag and only matters because
			// load-more was enabled just above.
			mListView.setAutoLoadMore(app.isLoadMore);//设置是否自动加载更多，必须在isCanLoadMore=true是才有效
		}else{
			//设置不可加载更多
			mListView.setCanLoadMore(false);//设置不可以加载更多
			mListView.setAutoLoadMore(false);//设置是否自动加载更多，必须在isCanLoadMore=true是才有效
		}
	}
	
	/**
	 * 添加头部
	 * return null 或者 头布局
	 */
	public abstract View addHeadView();

	/**
	 * 添加底部
	 * return null 或者 底布局
	 */
	protected View addFootView(){
		return null;
	}
	/**
	 * 是否需要加载更多
	 * return  true是需要加载更多 或 false不需要加载更多
	 */
	public abstract boolean isLoad();
	
	
	/** 
	 * 设置Context
	 * return 布局
	 */
	public abstract View setContext(LayoutInflater inflater, ViewGroup container);
	
	/** 
	 * 设置View的Id
	 */
	public abstract void findBiyid();

	/** 
	 * 设置监听事件 
	 * 实现设置头部 或 底部 或 ListView Item的监听事件
	 */
	public abstract void setListener();

	/** 
	 * 设置数据
	 * 头部 底部 或 ListView Item的数据
	 */
	public abstract void setData();
	
	/**
	 * 清除数据
	 * 需要在添加数据时第一个参数复制为true
	 * 操作为：先清除已添加的数据再添加数据
	 * 该方法为自定义实现方法
	 * @param isAddHead
	 */
	public abstract void clearData(boolean isAddHead);

	/**
	 * 添加数据
	 * 该方法为自定义实现方法
	 * @param mObj 数据
	 * @param isAddHead true 代表加载更多 false 代表刷新
	 */
	public abstract  void addData(List<T> mObj, boolean isAddHead);

	/**
	 * 获取适配器 子类实现
	 * data 数据
	 * return adapter
	 */
	public abstract ListAdapter getAdapter(List<T> data);

	/**
	 * 请求服务器数据
	 * @param mHandler 处理Handler
	 * @param pageNo 页码
	 * @param Message_list 201 代表刷新 202 代表加载更多
	 * @param data 列表数据
	 */
	public abstract void requestData(Handler mHandler,int pageNo,int Message_list,List<T> data);

	/**
	 * The handler calls this overload whenever msg.obj is non-null, because msg.obj is typed
	 * Object; the default does nothing, so subclasses that post results in msg.obj must override
	 * it.
	 */
	public void addData(Object object, boolean isAddHead){

	}



	/**
	 * 首次调用时主动触发一次刷新
	 */
	@Override
	public void ReFreshDate() {
		// Only the first call triggers a manual pull, which leads to onRefresh requesting page 0;
		// isFirst is never reset here, so later calls do nothing. It needs mListView, so it must
		// follow onCreateView.
		if (isFirst==false) {
			isFirst=true;
			mListView.pull2RefreshManually();//主动触发一次刷新
		}
	}

	@Override
	public void ReFreshDate(String str) {
	}

	@Override
	public void ReFreshDate(BaseBean mBean) {
	}

	@Override
	public void ReFreshDate(int type) {
	}

	private boolean isFirst = false;

	/**
	 * 处理消息
	 */
	protected Handler mHandler = new Handler(new Handler.Callback() {
		// str is cleared at the start of each message, so a toast is shown only for the message
		// that set it.
		private String str;

		@Override
		public boolean handleMessage(Message msg) {
			str = null;
			// Codes 10, 12 and 14 only show an error toast. Code 13 means an empty result: with
			// arg1 201 (refresh) the list is cleared, otherwise a "reached the bottom" toast
			// appears. Example: what=13, arg1=202 gives the toast and keeps the list.
			switch (msg.what) {
				case 10:
					str = "可能网络有异常";
					break;
				case 12:
					str = "可能数据有异常";
					break;
				case 13:
					if (msg.arg1 == 201) {
						clearData(true);
					} else {
						str = "已经到底了！";
					}
					break;
				case 14:
					str = "解析数据异常！";
					break;
				case 202:// 有数据  且是加载更多
					if (mAdapter != null) {
						if (msg.obj == null) {
							addData(mLists, true);
						} else {
							addData(msg.obj, true);
						}
					}
					// Incremented even when mAdapter is null and addData was skipped.
					PAGENO++;
					break;
				case 201:// 有数据  且是刷新的
					if (mAdapter != null) {
						if (msg.obj == null) {
							addData(mLists, false);
						} else {
							addData(msg.obj, false);
						}
					}
					PAGENO = 0;
					break;
				default:
					break;
			}
			// Runs for every message, unknown codes included, so any reply from requestData stops
			// both the pull-down and load-more indicators.
			if (mListView != null) {
				mListView.onRefreshComplete();//下拉隐藏
				mListView.onLoadMoreComplete();//加载更多隐藏
			}
			if (str !=null) {
				ToasUtils.Utils.showTxt(mContext, str);
			}
			dismissDialog();
			// Returning false lets Handler also run its own handleMessage after this callback.
			return false;
		}
	});

	/**
	 * 日志输出
	 * @param str
	 */
	protected void printlnOut(String str){
		// log is only created in onCreate, so calls before that are silently dropped.
		if (log!=null) {
			log.i(str);
		}
	}
	
	@Override
	public void onDestroy() {
		// The dialog is dismissed before the fragment is torn down, and the share helper is
		// cleared and dropped afterwards.
		dismissDialog();
		super.onDestroy();
		if (mShareHelp!=null) {
			mShareHelp.clear();
			mShareHelp=null;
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
	 * 跳转页面
	 */
	public void goActivtiy(Class<?> cls){
		// Uses mContext from onAttach, so navigation works only while attached.
		Intent mIntent = new Intent(mContext,cls);
		startActivity(mIntent);
	}
	/**
	 * 跳转页面
	 * @param cls
	 * @param requestCode 请求码
	 */
	public void goActivtiy(Class<?> cls,int requestCode){
		Intent mIntent = new Intent(mContext,cls);
		startActivityForResult(mIntent,requestCode);
	}
	/**
	 * 添加key传递数据,接收时要对应，并cast相关对象
	 */
	public void goActivtiy(Class<?> cls,Bundle mBundle){
		Intent mIntent = new Intent(mContext,cls);
		mIntent.putExtras(mBundle);
		startActivity(mIntent);
	}

	public Bundle getBundle(){
		return new Bundle();
	}

	public void goActivtiy(Class<?> cls,BundleBean mBundle){
		Intent mIntent = new Intent(mContext,cls);
		// Every BundleBean extra in this class uses the key "bean", which getBundleBean reads
		// back.
		mIntent.putExtra("bean", mBundle);
		startActivity(mIntent);
	}

	public void goResultActivtiy(Class<?> cls,BundleBean mBundle){
		Intent mIntent = new Intent(mContext,cls);
		mIntent.putExtra("bean", mBundle);
		// Always uses request code 888, so the matching onActivityResult must check for 888.
		startActivityForResult(mIntent, 888);
	}

	public void returnResultActivtiy(BundleBean mBundle,int resultCode){
		Intent mIntent = new Intent();
		mIntent.putExtra("bean", mBundle);
		// Only sets the result; the caller still has to finish the activity for it to be
		// delivered.
		getActivity().setResult(resultCode,mIntent);
	}

	public BundleBean setBundleBean(){
		return new BundleBean();
	}

	public BundleBean getBundleBean(Intent mIntent){
		// Returns null when the intent has no "bean" extra, because getSerializableExtra returns
		// null and a null cast succeeds.
		return (BundleBean) mIntent.getSerializableExtra("bean");
	}
	
	/**
	 * Tab background resource for initPagerTab; 0 unless setTabBackground is called before
	 * initPagerTab.
	 */
	protected int tabBackground=0;
	/**
	 * 初始化PagerTab
	 */
	protected void initPagerTab(PagerSlidingTabStrip tabs,ViewPager viewPager){
		tabs.setViewPager(viewPager);
		tabs.setShouldExpand(true);// 设置Tab是自动填充满屏幕的
		
		tabs.setDividerColor(Color.TRANSPARENT);
		// dp and sp are converted to pixels with the screen metrics and then truncated. Example:
		// at density 2.0 and font scale 1, the underline is 2 px, the indicator 4 px and the text
		// 28 px.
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
	 * 初始化带图标的PagerTab
	 */
	protected void initPagerTab(PagerSlidingTabIcoStrip tabs,ViewPager viewPager){
		// Applies the same styling as the plain tab strip overload, so changes must be made in
		// both.
		tabs.setViewPager(viewPager);
		tabs.setShouldExpand(true);// 设置Tab是自动填充满屏幕的
		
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
	
	public void setTabBackground(int resId) {
		this.tabBackground = resId;
	}
	
	/**
	 *回到Ui线程
	 * @param action Ui操作
	 */
	public void runOnUiThread(Runnable action){
		mAct.runOnUiThread(action);
	}
	
	/**
	 * 关闭所在的Activity
	 */
	public void finish(){
		mAct.finish();
	}
	

	//=======刷新监听事件ipmlements  OnRefreshListener, OnLoadMoreListener=====
	@Override
	public void onLoadMore() {
		//上拉
		requestData(mHandler, PAGENO + 1, 202,mLists);
	}

	/**
	 * A pull-down asks for page 0 with code 201, and load-more asks for PAGENO + 1 with 202. These
	 * are the codes mHandler handles as refresh and append.
	 */
	@Override
	public void onRefresh() {
		//下拉
		requestData(mHandler, 0, 201,mLists);
	}
	
	/**
	 * 金币
	 * @param code
	 * @param objId
	 */
	public void requestCoinAPI(Handler mHandler, CoinAction code, int objId){
		// An objId of 0 becomes "0", which the String overload treats as having no foreign id.
		requestCoinAPI(mHandler, code, ""+objId);
	}

	/**
	 * 金币
	 * @param code
	 * @param objId
	 */
	public void requestCoinAPI(Handler mHandler, CoinAction code, String objId){
		// When not logged in nothing is sent, so the given handler receives nothing from this
		// call.
		if (app.isLogin) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("memberId", "" + app.info.getMember().getId()));
			params.add(new BasicNameValuePair("code", "" + code.getType()));
			// foreignId is added only for a non-empty id other than "0". Example: "15" adds
			// foreignId=15, while "" and "0" omit it.
			if (StringUtils.mUtils.isEmptys(objId)==false&&"0".equals(objId)==false) {
				params.add(new BasicNameValuePair("foreignId", objId));
			}
			mAbsHttpHelp.requestBaseAction(mHandler, params, 0);
		}
	}
	
	public void requestSaveActionAPI(Handler mHandler, int type,String name,int id){
		if (app.isLogin) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("objId", "" + id));
			params.add(new BasicNameValuePair("type", "" + type));
			// descr and actionDesc carry the same text looked up by type, with "浏览了" passed as the
			// default.
			params.add(new BasicNameValuePair("descr", Constants.MEMBER_ACTIONS.get(type, "浏览了")));
			params.add(new BasicNameValuePair("actionDesc", Constants.MEMBER_ACTIONS.get(type, "浏览了")));
			params.add(new BasicNameValuePair("objName", name));
			params.add(new BasicNameValuePair("memberId", "" + app.info.getMember().getId()));
			params.add(new BasicNameValuePair("longitude", "" + app.lontitude));
			params.add(new BasicNameValuePair("latitude", ""+ app.latitude));
			params.add(new BasicNameValuePair("clientType", "0"));
			// Passed a null handler, so this method gives the caller no result.
			mAbsHttpHelp.requestSaveMemlogAction(null, params, 0);
		}
	}

	/**
	 * OnClick overloads return null by default; subclasses override the ones they need.
	 */
	@Override
	public Object OnClick() {
		return null;
	}

	@Override
	public Object OnClick(String str) {
		return null;
	}

	@Override
	public Object OnClick(View v) {
		return null;
	}

	@Override
	public Object OnClick(int temp) {
		return null;
	}

	/**
	 * 类似ios弹出View
	 * @param res 布局
	 */
	@SuppressLint("NewApi") 
	public BottomView initPopBottomView(Context c,int res) {
		// A bottom sheet with the default theme and a slide-up animation that closes when the user
		// touches outside it.
		BottomView mBottomView=new BottomView(c, R.style.BottomViewTheme_Defalut, res);
		mBottomView.setAnimation(R.style.Popup_Animation_Bottom);
		mBottomView.setCanceledOnTouchOutside(true);
		return mBottomView;
	}

	public void goActivityForBundleBean(Class<?> cls,int type){
		// The BundleBean comes from setBundleBean, so a subclass overriding that method changes
		// what every overload sends.
		BundleBean mBundle = setBundleBean();
		mBundle.setType(type);
		goActivtiy(cls,mBundle);
	}

	public void goActivityForBundleBean(Class<?> cls,int type,String title){
		BundleBean mBundle = setBundleBean();
		mBundle.setType(type);
		mBundle.setTitle(title);
		goActivtiy(cls,mBundle);
	}

	public void goActivityForBundleBean(Class<?> cls,int type,String title,BaseBean mBean){
		BundleBean mBundle = setBundleBean();
		mBundle.setType(type);
		mBundle.setTitle(title);
		mBundle.setmBean(mBean);
		goActivtiy(cls,mBundle);
	}

}
