/*
 * Base fragment for menu pages. onAttach stores the context and inflater, and onCreate adds the
 * log, application object and HTTP helper, falling back to getActivity() when onAttach did not set
 * the context. It leaves view creation to Fragment and declares hooks such as findBiyid,
 * initTopBar, setData, setListener and getTabFragment without calling them itself. setVisibleHint
 * stores a visibility flag and forwards it to VisibleHint. Like the pager base, it provides
 * navigation helpers that carry a BundleBean under "bean", plus coin and action-log requests sent
 * only when logged in.
 */
package com.velriro.leyousm.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.bean.TabFragment;
import com.velriro.leyousm.constant.CoinAction;
import com.velriro.leyousm.constant.Constants;
import com.velriro.leyousm.utils.AbsHttpHelp;
import com.velriro.leyousm.utils.CommonLog;
import com.velriro.leyousm.utils.LogFactory;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Title:MenuBaseFragment.java
 * Package: com.velriro.leyousm.base
 *
 */
public abstract class MenuBaseFragment extends Fragment {

	/**
	 * Static, so calling it on this class returns null; a subclass can only hide it with its own
	 * static method.
	 */
	public static MenuBaseFragment getInstant(){
		return null;
	}
	
	public abstract void findBiyid();
	
	public abstract TabFragment getTabFragment(Fragment pFragment);
	
	public abstract void initTopBar();
	
	public abstract void setData();
	
	public abstract void setListener();
	
	protected Context mContext;// 导航上下文的Context对象
	protected LayoutInflater mInflater;
	protected View view;
	protected AbsHttpHelp mAbsHttpHelp;
	protected AppContext app;
	protected CommonLog log;
	protected SmallLoadingDialog mDialog;
	/**
	 * Starts false and changes only through setVisibleHint; it is separate from Fragment's own
	 * user-visible hint.
	 */
	protected boolean visibleHint=false;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		mInflater = LayoutInflater.from(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		log=LogFactory.createLog();
		// The cast requires the application object to be an AppContext, whose login flag and
		// member the requests below read.
		app = (AppContext) getActivity().getApplicationContext();
		mAbsHttpHelp=AbsHttpHelp.getInstance(app);
		// Covers the case where onAttach did not set the context or inflater before onCreate.
		if(mContext==null || mInflater==null) {
			mContext = getActivity();
			mInflater = LayoutInflater.from(getActivity());
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// Returns Fragment's default, which is null, so this class has no view unless a subclass
		// overrides it.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		// Closes a still-showing loading dialog before the fragment goes away.
		dismissDialog();
		super.onDestroy();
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
	
	public void dismissDialog(){
		if(mDialog != null && mDialog.isShowing()){
			mDialog.dismiss();
		}
	}

	public void setmDialog(SmallLoadingDialog mDialog) {
		this.mDialog = mDialog;
		if(mDialog!=null) {
			// Cancelling the dialog finishes the host activity; unlike the pager base, this
			// listener does not check isFinishing or dismiss the dialog.
			mDialog.getMyDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					getActivity().finish();
				}
			});
		}
	}
	
	public void ReFreashDate() {
	}
	
	public void ReFreashDate(String pType) {
	}
	
	protected void printlnOut(String message){
		if(log!=null)
			log.i(message);
	}
	
	public void goActivtiy(Class<?> pClass) {
		Intent mIntent= new Intent(mContext, pClass);
		startActivity(mIntent);
	}
	
	/**
	 * 跳转指定activity,并携带数据
	 * @param pClass
	 * @param mBundle
	 */
	public void goActivtiy(Class<?> pClass, Bundle mBundle) {
		Intent mIntent= new Intent(mContext, pClass);
		mIntent.putExtras(mBundle);
		startActivity(mIntent);
	}
	
	public void goActivtiy(Class<?> pClass, int pCode) {
		Intent mIntent= new Intent(mContext, pClass);
		startActivityForResult(mIntent, pCode);
	}
	
	/*************************************************
	 * 检测Fragment对用户是否可见
	 * @return
	 */
	public boolean isVisibleHint() {
		return visibleHint;
	}

	/**
	 * Fragment对用户是否可见控制
	 * @param visibleHint 可见的为true
	 */
	public void setVisibleHint(boolean visibleHint) {
		this.visibleHint = visibleHint;
		// The field is set first, so VisibleHint already sees the new value through
		// isVisibleHint().
		VisibleHint(visibleHint);
	}
	
	public abstract void VisibleHint(boolean visibleHint);
	
	/**
	 * 请求金币数接口
	 * @param mHandler
	 * @param mAction
	 * @param typeId Long类型ID为0L、Integer类型为0
	 */
	public void requestCoinAPI(Handler mHandler , CoinAction mAction, int typeId){
		// An int zero becomes "0", which the string overload leaves out of foreignId.
		requestCoinAPI(mHandler, mAction, typeId+"");
	}
	
	/**
	 * 请求金币数接口
	 * @param mHandler
	 * @param mAction
	 * @param typeId Long类型ID为0L 或 "0"、Integer类型为0 或 "0"
	 */
	public void requestCoinAPI(Handler mHandler , CoinAction mAction, String typeId){
		// No request is made while the user is logged out.
		if(app.isLogin){
			List<NameValuePair> mParams=new ArrayList<NameValuePair>();
			mParams.add(new BasicNameValuePair("memberId", app.info.getMember().getId() + ""));
			mParams.add(new BasicNameValuePair("code", mAction.getType() + ""));
			
			//如果选用的是外键ID，传递ID值为0时不在传递
			if(!StringUtils.mUtils.isEmptys(typeId)&&(!"0".equals(typeId))) {
				mParams.add(new BasicNameValuePair("foreignId", typeId));
			}
			mAbsHttpHelp.requestBaseAction(mHandler, mParams,0);
		}
	}
	
	/**
	 * 请求日志记录接口
	 * @param mHandler
	 */
	public void requestSaveActionAPI(Handler mHandler, int bisType,String objName,int objid){
		if(app.isLogin){
			List<NameValuePair> mParams=new ArrayList<NameValuePair>();
			mParams.add(new BasicNameValuePair("objId", objid + ""));
			mParams.add(new BasicNameValuePair("type", bisType+""));
			// descr and actionDesc get the same value from one lookup keyed by bisType.
			mParams.add(new BasicNameValuePair("descr", Constants.MEMBER_ACTIONS.get(bisType, "浏览了")));
			mParams.add(new BasicNameValuePair("actionDesc", Constants.MEMBER_ACTIONS.get(bisType, "浏览了")));
			mParams.add(new BasicNameValuePair("objName", objName));
			mParams.add(new BasicNameValuePair("memberId", app.info.getMember().getId() + ""));
			mParams.add(new BasicNameValuePair("longitude",  app.lontitude + ""));
			mParams.add(new BasicNameValuePair("latitude",  app.latitude + ""));
			mParams.add(new BasicNameValuePair("clientType", "0"));
			// The mHandler argument is not passed on; null goes to requestSaveMemlogAction.
			mAbsHttpHelp.requestSaveMemlogAction(null,mParams,0);
		}
	}
	
	/**
	 * 获取bundleBean对象
	 * @return
	 */
	public BundleBean setBundleBean(){
		return new BundleBean();
	}
	
	/**
     * 获取传递过来的BundleBean bundle数据
     * @return
     */
    public BundleBean getBundleBean(Intent data){
    	return (BundleBean) data.getSerializableExtra("bean");
    }
    
    /**
     * Sets only the type; the title overload below passes its title through with no empty check.
     */
    public void goActivityForBundleBean(Class<?> pClass,int showType){
    	BundleBean mBundle = setBundleBean();
    	mBundle.setType(showType);
    	this.goActivtiy(pClass, mBundle);
    }
    
    public void goActivityForBundleBean(Class<?> pClass,int showType,String title){
    	BundleBean mBundle = setBundleBean();
    	mBundle.setType(showType);
	    mBundle.setTitle(title);
    	this.goActivtiy(pClass, mBundle);
    }
	
    /**
     * 跳转指定activity,并携带传递的数据
     * @param pClass 
     * @param mBundle 传递的数据
     */
    public void goActivtiy(Class<?> pClass,BundleBean mBundle) {
		Intent mIntent= new Intent(mContext, pClass);
		mIntent.putExtra("bean", mBundle);
		startActivity(mIntent);
	}
    
    public void goResultActivtiy(Class<?> pClass,BundleBean mBundle) {
		Intent mIntent= new Intent(mContext, pClass);
		mIntent.putExtra("bean", mBundle);
		// Uses the fixed request code 888, so onActivityResult receives that code.
		startActivityForResult(mIntent,888);
	}
    
    /**
     * 返回携带的数据
     * @param data 
     */
    public void returnResultActivtiy(BundleBean data,int pResultCode){
    	Intent mIntent=new Intent();
    	mIntent.putExtra("bean", data);
		// Only sets the result; the activity still has to finish before the caller receives it.
		getActivity().setResult(pResultCode,mIntent);
    }
    
	
}
