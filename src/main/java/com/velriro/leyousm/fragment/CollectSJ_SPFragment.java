/*
 * Shows a pull-to-refresh, load-more list of Commonbean items, and it only acts when its type
 * argument is 101. A refresh does not fetch data directly; it starts a Baidu location request that
 * reports back to MyHandler with code 161, and that code triggers the page-0 list request.
 * Load-more asks for page PAGENO + 1. MyHandler receives every result, passes the shared mList to
 * the adapter, updates PAGENO, shows a toast on errors and ends the list's loading indicators. The
 * first ReFreshDate call starts the first refresh automatically.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.GPZDetailActivity;
import com.velriro.leyousm.adapter.GpzListViewAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.utils.BaiduLocationHelp;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CollectSJ_SPFragment extends BaseFragment  implements SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener{

	/**
	 * Bundle key under which newInstance stores the list type and onCreate reads it back.
	 */
	private static final String TYPE = "type";
	
	private SingleLayoutListView mListView;
	
	private List<Commonbean> mList;
	
	private GpzListViewAdapter mAdapter;
	
	private MyHandler mHandler = null;
	
	private boolean isFirst;
	
	private int type = -1;
	
	//在每一个使用这个Fragment得地方调用这个方法
    public static CollectSJ_SPFragment newInstance(int type) { 
        CollectSJ_SPFragment f = new CollectSJ_SPFragment(); 
        // The type goes into the fragment arguments so it survives re-creation; onCreate reads it
        // without a null check, so the fragment must be built through newInstance.
        Bundle b = new Bundle(); 
        b.putInt(TYPE, type); 
        f.setArguments(b); 
        return f; 
    }
    
    
	  @Override 
	   public void onCreate(Bundle savedInstanceState) {
		   super.onCreate(savedInstanceState);
		   // Replaces the -1 default; with any value other than 101, refresh, load-more and item
		   // clicks all do nothing.
		   type = getArguments().getInt(TYPE);
	   }
	  
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in a field, so setup runs only on the first call; later calls
		// detach it from its old parent before returning it, because a view that already has a
		// parent cannot be added again.
		if (view == null) {
       	    view = inflater.inflate(R.layout.common_pull_listview, null);
   			initTopBar();
   			findBiyid();
   			setListener();
   			setData();
   		}
           ViewGroup parent = (ViewGroup) view.getParent(); 
           if (parent != null) { 
               parent.removeView(view); 
           }
           return view; 
	}

	@Override
	public void initTopBar() {
		
	}

	@Override
	public void findBiyid() {
		mList = new ArrayList<Commonbean>();
		initListView();
		// The handler must be created after initListView so it receives a non-null adapter and
		// list view; otherwise its null checks would silently skip every update.
		mHandler = new MyHandler(this,getActivity(),mAdapter,mListView,mList);
	}
	
	private void initListView(){
		mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
		mAdapter = new GpzListViewAdapter(mContext,type,app);
		mListView.setAdapter(mAdapter);
		mListView.setCanLoadMore(true);
		mListView.setCanRefresh(true);
		// Whether scrolling to the bottom loads more on its own comes from the app-wide isLoadMore
		// setting.
		mListView.setAutoLoadMore(app.isLoadMore);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				Intent mIntent = null;
				if(type == 101){
					mIntent = new Intent(mContext,GPZDetailActivity.class);
					mIntent.putExtra("type", 301);
					// The clicked position is reduced by one before indexing the adapter; for
					// example, a click reported at position 1 opens item 0.
					mIntent.putExtra("bean", mAdapter.getItem(pos - 1));
				}
				if (mIntent != null) {
					startActivity(mIntent);
				}
			}
		});
	}
	
	
	@Override
	public void setData() {
		
	}
	
	@Override
	public void onLoadMore() {
		if(type == 101){
			// PAGENO is the last page loaded, so right after a refresh (PAGENO 0) this asks for
			// pageNo 1; the reply comes back as Code_More, which increments PAGENO.
			mAbsHttpHelp.requestFocusList(mHandler, mList, getListParams(mHandler.PAGENO + 1),Commonbean.class, MyHandler.Code_More);
		}
	}

	@Override
	public void onRefresh() {
		if(type == 101){
			//如果不能定位，就要重新进行定位
			//百度定位的操作(根据判定完全开启，就对百度地图进行初始化)
			if(!app.mLocationClient.isStarted()){
				// When the location client is not running, it is initialised with this fragment's
				// handler; otherwise app.mHandle is pointed at this handler so the location result
				// still arrives here as Code_Init_LatLng.
				BaiduLocationHelp.getInstance().initLocation(app,app.mLocationClient,mHandler);
			}else{
				app.mHandle = mHandler;
			}
			BaiduLocationHelp.getInstance().requestLoacation(app.mLocationClient, true);
		}
	}
	
	
	/** 
	 * 组装分页参数 
	 * @param PAGENO
	 * @return 
	 */
	private List<NameValuePair> getListParams(int PAGENO){
		List<NameValuePair> params =  new ArrayList<NameValuePair>();
		// The member id comes from the signed-in user's info, so this needs app.info and its
		// member to be set.
		params.add(new BasicNameValuePair("memberId", app.info.getMember().getId() + ""));
		params.add(new BasicNameValuePair("pageNo", PAGENO + ""));
		params.add(new BasicNameValuePair("pageSize", MyHandler.PAGESIZE + ""));
		return params;
	}
	
	// 更新界面
	@Override
	public void ReFreshDate() {
		super.ReFreshDate();
		// The isFirst flag makes the automatic pull-to-refresh happen only once; it is posted 100
		// ms later through mHandler rather than run straight away.
		if(!isFirst){
			isFirst = true;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mListView.pull2RefreshManually();
				}
			}, 100);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	static class MyHandler extends Handler{
		public static final int PAGESIZE = 10;
		/**
		 * Index of the last page shown: a refresh sets it to 0 and each load-more adds 1.
		 */
		public int PAGENO = 0;
		WeakReference<FragmentActivity> mActivity;
		private GpzListViewAdapter mAdapter = null;
		private SingleLayoutListView mListView;
		private List<Commonbean> mLists;
		private CollectSJ_SPFragment mFragment;
		public MyHandler(CollectSJ_SPFragment mFragment, FragmentActivity activity, GpzListViewAdapter mAdapter, 
				SingleLayoutListView mListView, List<Commonbean> mLists) {
			mActivity = new WeakReference<FragmentActivity>(activity);
			this.mFragment = mFragment;
			this.mAdapter = mAdapter;
			this.mListView = mListView;
			this.mLists = mLists;
		}
		static final int Code_Init_LatLng = 161;
		/**
		 * Code_Refresh and Code_More are the success codes passed to requestFocusList, so the
		 * reply tells which kind of load finished.
		 */
		static final int Code_Refresh = 201;
		static final int Code_More = 202;
		static final int Code_ParseErr = 14;
		static final int Code_NetErr = 10;
		static final int Code_NoMoreData = 13;
		public void handleMessage(Message message) {
			String msg = null;
			int code = message.what;
			switch (code) {
			case Code_Refresh:
				if(mAdapter != null){
					mAdapter.addData(mLists, false);
				}
				// After a refresh the page counter goes back to 0, whatever page was loaded
				// before.
				PAGENO = 0;
				break;
			case Code_More:
				if(mAdapter != null){
					mAdapter.addData(mLists, true);
				}
				PAGENO++;
				break;
			case Code_Init_LatLng:    //获得经纬度之后
				// Once a location is known, the first page is requested with Code_Refresh, so the
				// reply comes back to this handler as a refresh.
				mFragment.mAbsHttpHelp.requestFocusList(this, mLists, mFragment.getListParams(0),Commonbean.class, Code_Refresh);
				break;
			case Code_ParseErr:
				msg = "解析数据异常！";
				break;
			case Code_NetErr:
				msg = "可能网络有异常";
				break;
			case Code_NoMoreData :  //已经到底了
				// arg1 tells which request ran out of data: an empty refresh clears the adapter,
				// while an empty load-more keeps the rows already shown.
				if(message.arg1 == Code_Refresh){
					mAdapter.clearData(true);
				}
				msg = "已经到底了！";
				break;
			default:
				break;
			}
			if(msg != null){
				ToasUtils.Utils.showTxt(mActivity.get(), msg);
			}
			// Code_Init_LatLng is left out because its list request is still pending; every other
			// code, including unknown ones, stops both the refresh and load-more indicators.
			if(code != Code_Init_LatLng && mListView != null){
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
			}
		}
	}

}
