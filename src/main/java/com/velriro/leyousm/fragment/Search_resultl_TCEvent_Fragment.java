/*
 * Shows paged activity search results (search type 4) for a keyword and opens the detail screen
 * for a tapped item. ReFreshDate stores the keyword and triggers a pull-to-refresh. onRefresh then
 * requests page 0, answered with 201, and onLoadMore requests the page after PAGENO, answered with
 * 202. The search helper fills mList, and the handler copies it into the adapter and keeps PAGENO
 * in step, so both sides share that list and counter.
 */
package com.velriro.leyousm.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn_three;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Search_resultl_TCEvent_Fragment extends BaseFragment implements 
SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener{
	private static final String TYPE="type";
	private SingleLayoutListView mListView;
	private long oldtime;
	private AbsCommonAdapter<ActivityBean> mAdapter = null;
	/**
	 * Read from the arguments in onCreate and left at -1 when there are none; nothing else in this
	 * class reads it.
	 */
	private int type = -1;
	private List<ActivityBean> mList = null;
	private String input = null;
	
	/**
	 * Packs the type and, when one is given, the bean into the arguments so they survive
	 * re-creation; only the type is read back.
	 */
	public static Search_resultl_TCEvent_Fragment newInstance(int type,BaseBean mBean) {
		Search_resultl_TCEvent_Fragment f = new Search_resultl_TCEvent_Fragment();
		 Bundle b = new Bundle();
	     b.putInt(TYPE, type);
	     if(mBean!=null)
	     b.putSerializable("bean", mBean);
	     f.setArguments(b);
	     return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt(TYPE);
        }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // The view is inflated and wired once and reused on later calls.
		 if (view == null) {
	            view = inflater.inflate(R.layout.common_pull_listview,
	                    container, false);
	            initTopBar();
	            findBiyid();
	            setListener();
	            setData();
	        }
	        // 缓存的view若已有parent，需先从中移除再返回
	        ViewGroup parent = (ViewGroup) view.getParent();
	        if (parent != null)
	            parent.removeView(view);
	        return view;
	}

	@Override
	public void initTopBar() {
		
	}

	@Override
	public void findBiyid() {
		mList = new ArrayList<ActivityBean>();
		initListView();
	}

	private void initListView() {
		mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
		// The adapter comes from the shared adapter manager. The refresh and load-more listeners
		// are attached here, while setListener adds only the item click.
		mAdapter=mAdapterManager.getTCEventAdapter(mContext,mResources);
		mListView.setAdapter(mAdapter);
		mListView.setCanLoadMore(true);
		mListView.setCanRefresh(true);
		mListView.setAutoLoadMore(app.isLoadMore);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pos,
                    long id) {
            	BundleBean mBean=setBundleBean();
            	// pos - 1 maps the list row to the adapter index. The item, its title and the
            	// detail type go into the bundle that opens FragmentManagerActivity_Btn_three.
            	ActivityBean mActivityBean=mAdapter.getItem(pos-1);
            	mBean.setmBean(mActivityBean);
            	mBean.setTitle(mActivityBean.getTitle());
            	mBean.setType(FragmentManagerActivity_Btn_three.TYPE_TCEVENT_DETAIL);
                goActivtiy(FragmentManagerActivity_Btn_three.class,mBean);
            }
        });
	}

	@Override
	public void setData() {
		
	}

	@Override
	public void onLoadMore() {
		// For example, after a refresh PAGENO is 0, so this asks for page 1 and the 202 reply
		// raises PAGENO to 1.
		mAbsHttpHelp.requestSearch(mHandler, mList, getListParams(PAGENO+1), ActivityBean.class, 202);
	}

	@Override
	public void onRefresh() {
		// A refresh always goes straight to the network for page 0, with no location step.
		mAbsHttpHelp.requestSearch(mHandler, mList, getListParams(0), ActivityBean.class, 201);
	}
	
	/**
	 * Builds the search form: the page index, 10 items per page, type 4 and the keyword held in
	 * input.
	 */
	private List<NameValuePair> getListParams(int index){
		 List<NameValuePair> params = new ArrayList<NameValuePair>();
	     params.add(new BasicNameValuePair("pageNo", Integer.toString(index)));
	     params.add(new BasicNameValuePair("pageSize", Integer.toString(10)));
	     params.add(new BasicNameValuePair("type","4"));
	     params.add(new BasicNameValuePair("searchKeyword",input));
	     return params;
	}
	
    /**
     * 刷新默认数据
     */
    @Override
    public void ReFreshDate(String keyword){
    	 
    	 // A new keyword stamps oldtime at once and refreshes after 100 ms. The same keyword,
    	 // compared ignoring case, refreshes only after more than 180000 ms; for example, a repeat
    	 // after 2 minutes does nothing.
    	 if(input==null||!keyword.equalsIgnoreCase(input)){
    		 input=keyword;
    		 oldtime = System.currentTimeMillis();
    		 mHandler.postDelayed(new Runnable() {
    			 @Override
    			 public void run() {
    				 mListView.pull2RefreshManually();
    			 }
    		 }, 100);
    	 }else{
	    	 long currentTime = System.currentTimeMillis();
	    	 if(currentTime-oldtime>1000*60*3){
	    		 oldtime=currentTime;
	    		 mHandler.postDelayed(new Runnable() {
	    			 @Override
	    			 public void run() {
	    				 mListView.pull2RefreshManually();
	    			 }
	    		 }, 100);
	    	 }
    	 }
     }
    
	/**
	 * 201 replaces the adapter data and resets PAGENO, 202 appends and advances it, and 13 clears
	 * the list only when it answered a refresh (arg1 201). Every message ends both the refresh and
	 * load-more indicators before any toast is shown.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
        	String msg = null;
            switch (message.what) {
            case 201:
			    if (mAdapter != null) {
			        mAdapter.addData(mList,false);
			    }
            	PAGENO = 0; 
				break;
            case 202:
				 if (mAdapter != null) {
				     mAdapter.addData(mList,true);
				 }
				 PAGENO=PAGENO+1;
				break;
            case 10:
            	msg = "可能网络有异常";
            	break;
            case 13:
            	 if(message.arg1==201){
            		 mAdapter.clearData(true);
            	 }
            	 msg="已经到底了！";
            	break;
            case 14:
            	msg = "解析数据异常！";
				break;
            }
            if (mListView != null) {
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
            }
            if(msg!=null){
				ToasUtils.Utils.showTxt(mContext, msg);
			} 
            return false;
        }
    });

}
