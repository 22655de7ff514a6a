/*
 * Provides a base ActionBarActivity that runs a fixed setup inside onCreate. It registers with
 * AppManager and fetches the app context, inflater and log. It turns off per-activity duration
 * tracking in the analytics agent and then calls the subclass hooks in this order: setContext,
 * initTopBar, findBiyid, setListener, setData. On pause and resume it reports to the analytics
 * agent and clears croutons, and on destroy it dismisses the loading dialog and notifies
 * AppManager. initActionBar installs a custom layout as the whole action bar.
 */
package com.velriro.leyousm.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.AppManager;
import com.velriro.leyousm.external.crouton.Crouton;
import com.velriro.leyousm.utils.CommonLog;
import com.velriro.leyousm.utils.LogFactory;
import com.velriro.leyousm.widget.SmallLoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 不带返回键的ActionBar
 * V7包的忽略TITLE的
 */
public abstract class BaseNoBackFragmentActivity extends ActionBarActivity {
	
	// 全局上下文
	protected AppContext app;
	protected AppManager appManager;
	protected LayoutInflater mInflater;
	protected BaseNoBackFragmentActivity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	//*********公用方法************
	public void init(){
		// setContext runs first so the layout exists for findBiyid, and mInflater and log are set
		// before initTopBar, which initActionBar needs.
		setContext();
		appManager = AppManager.getAppManager();//添加到管理组件
		appManager.addActivity(this);
		app=(AppContext) this.getApplicationContext();
		mContext=this;
		mInflater=LayoutInflater.from(this);
		log = LogFactory.createLog();
		
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(mContext);
		
		initTopBar();
		findBiyid();
		setListener();
		setData();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Crouton.clearCroutonsForActivity(mContext);
		MobclickAgent.onPause(this);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	
	@Override
	public void finish() {
		super.finish(); 
	}
	
	
	/**
	 * Calls the framework finish directly, bypassing any subclass override of finish.
	 */
	public void defaultFinish(){
		super.finish(); 
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDialog!=null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
		appManager.finishActivity();//从管理组件删除
	}
	
	protected SmallLoadingDialog mDialog;
	public SmallLoadingDialog getmDialog() {
		return mDialog;
	}



	public void setmDialog(SmallLoadingDialog mDialog) {
		this.mDialog = mDialog;
		if (mDialog!=null) {
			// Cancelling the loading dialog finishes this activity through the overridable finish.
			mDialog.getMyDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					BaseNoBackFragmentActivity.this.finish();
				}
			});
		}
	}



	protected CommonLog log;

	//************抽取方法************
	/**
	 * 设置布局
	 */
	public abstract void setContext();
	
	/** 
	 * 设置ActionBar
	 */
	public abstract void initTopBar();
	
	/** 
	 * 设置View的Id
	 */
	public abstract void findBiyid();

	/** 
	 * 设置监听事件 
	 */
	public abstract void setListener();

	/** 
	 * 设置数据
	 */
	public abstract void setData();
	
	// ********************自定义TitleBar**********************

	/** 初始化自定义TitleBar  */
	protected View initActionBar(int layoutId){
		// Requires a theme that provides a support action bar. The inflated layout fills it, home
		// is hidden, only the custom view is shown, and the view is returned for the subclass to
		// look up its children.
		ActionBar actionBar = getSupportActionBar();
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, Gravity.CENTER_VERTICAL);

		View view = mInflater.inflate(layoutId, null);
		actionBar.setCustomView(view, layoutParams);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowHomeEnabled(false);
		return view;
	}
}
