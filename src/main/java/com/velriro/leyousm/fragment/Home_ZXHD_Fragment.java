/*
 * Shows a paged list of activities that can be refreshed and extended, and opens a detail screen
 * when a row is tapped. onCreateView builds the view once and wires the list, adapter and
 * empty-state helper. The pull-to-refresh callbacks send a request tagged 201 for refresh or 202
 * for load-more. mHandler then applies the result to the adapter, moves the inherited PAGENO
 * counter and closes the refresh view that made the request. mList_hd is the one list handed to
 * every request and then to the adapter.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.ActionBarTwo_FragmentActivity;
import com.velriro.leyousm.adapter.MyActivityListAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.external.pullview.AbPullToRefreshView;
import com.velriro.leyousm.interfaces.HandlerDateInent;
import com.velriro.leyousm.utils.EmptyHelp;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Home_ZXHD_Fragment extends BaseFragment implements HandlerDateInent{
	private AbsListView mListView;
	private EmptyHelp mEmptyHelp;
	private List<ActivityBean> mList_hd;
	private MyActivityListAdapter mAdapter;
	private AbPullToRefreshView mSwipeRefresh;
	private int type=-1;
	private boolean isFirst;
	
	
	/**
	 * Stores the type in the arguments bundle so that onCreate can read it back, including after
	 * the fragment is recreated.
	 */
	public static Home_ZXHD_Fragment newInstance(int type) {
	    Home_ZXHD_Fragment f = new Home_ZXHD_Fragment();
	    Bundle b = new Bundle();
	    b.putInt("type", type);
	    f.setArguments(b);
	    return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type=getArguments().getInt("type");
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in the inherited view field, so setup runs only on the first
		// call and later calls reuse the same view.
		if(view==null){
			view=inflater.inflate(R.layout.abs_listview, container,false);
			initTopBar();
			findBiyid();
			setListener();
			setData();
		}
		 // A View can have only one parent, so the cached view is detached from its previous
		 // container before it is returned; adding it again while still attached throws
		 // IllegalStateException.
		 ViewGroup parent = (ViewGroup) view.getParent();  
		  if (parent != null) {  
		      parent.removeView(view);  
		  }
		 return view;
	}

	
	public void initTopBar() {
		
		
	}

	
	public void findBiyid() {
		mListView=(AbsListView) view.findViewById(R.id.mListView);
		
		mList_hd=new ArrayList<>();
		
		mEmptyHelp=new EmptyHelp(mListView, mContext);
		
		mAdapter=new MyActivityListAdapter(mContext,1);
		
		mListView.setAdapter(mAdapter);
		
	}

	
	public void setListener() {
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				Intent mIntent=new Intent(mContext,ActionBarTwo_FragmentActivity.class);
				BundleBean mBundle=new BundleBean();
				mBundle.setType(ActionBarTwo_FragmentActivity.TYPE_ACTIVITY_DETAIL);
				// The tapped adapter item travels inside a BundleBean under the "bean" extra,
				// tagged with the detail type.
				mBundle.setmBean((ActivityBean)mAdapter.getItem(pos));
				mIntent.putExtra("bean", mBundle);
				startActivity(mIntent);
			}
		});
		
	}

	
	public void setData() {
		
		
	}

	
	/**
	 * Returns false on the first call and true on every later call, since the first call sets
	 * isFirst.
	 */
	public boolean isReFreshing() {
		boolean refresh=isFirst;
		if(!isFirst){
			isFirst=true;
		}
		return refresh;
	}

	
	public void getRequestRefreshDate(AbPullToRefreshView mSwipeRefresh) {
		// The refresh view is kept so that mHandler can end its header and footer animation when
		// the response arrives.
		this.mSwipeRefresh=mSwipeRefresh;
		mAbsHttpHelp.requestHomeEventList(mHandler, mList_hd, getHDListParams(0), ActivityBean.class,201 );
	}

	
	public void getRequestLoadDate(AbPullToRefreshView mSwipeRefresh) {
		this.mSwipeRefresh=mSwipeRefresh;
		// Asks for the page after PAGENO. After a refresh PAGENO is 0, so the first load-more
		// requests pageNo 1, and success raises PAGENO to 1 so the next one asks for 2.
		mAbsHttpHelp.requestHomeEventList(mHandler, mList_hd, getHDListParams(PAGENO+1), ActivityBean.class, 202);
	}


	/**
	 * The page size is fixed at 10, and index is sent as a decimal string.
	 */
	private List<NameValuePair> getHDListParams(int index) {
		List<NameValuePair> params=new ArrayList<>();
		params.add(new BasicNameValuePair("pageNo", ""+index));
		params.add(new BasicNameValuePair("pageSize", "10"));
		return params;
	}
	
	
	private Handler mHandler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message message) {
			String msg=null;
			switch (message.what) {
			
			// Only code 10 also shows its message in the empty-state view; codes 12 and 14 just
			// toast.
			case 10:
				msg="可能网络有异常";
				mEmptyHelp.showError(msg);
				break;
			
			case 12:
				msg="可能数据异常";
				break;
				
			case 14:
				msg="解析数据异常！";
				break;
				
			case 13:
				// When arg1 equals the refresh tag 201, the first page came back empty, so old
				// rows are cleared and the empty message is shown; for a load-more only the toast
				// appears.
				if(message.arg1==201){
					mAdapter.clearData(true);
					mEmptyHelp.showError("暂无活动，敬请期待！");
				}
				msg="已经到底了！";
				break;
				
			case 201:
				if(mAdapter!=null){
					mAdapter.addData(mList_hd,false);
				}
				// A refresh restarts page counting at 0, and a load-more advances it by one.
				PAGENO=0;
				break;
				
			case 202:
				if(mAdapter!=null){
					mAdapter.addData(mList_hd,true);
				}
				PAGENO++;
				break;
			}
			if(msg!=null){
				ToasUtils.Utils.showTxt(mContext, msg);
			}
			// Runs for every message, success or failure, so both the header and footer loading
			// states end whichever gesture started the request.
			if(mSwipeRefresh!=null){
				mSwipeRefresh.onHeaderRefreshFinish();
				mSwipeRefresh.onFooterLoadFinish();
			}
			return false;
		}
	});

}
