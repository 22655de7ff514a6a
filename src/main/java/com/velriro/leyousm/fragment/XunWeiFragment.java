/*
 * Shows a pull-to-refresh list that lays city strategy items out two per row, refreshing on the
 * first `ReFreshDate` call. `newInstance` puts the type and optional bean into the arguments, and
 * `onCreate` reads them back. `onCreateView` builds the view once and reuses it. The list's
 * refresh and load-more callbacks post to `mHandler`, and every message, whatever its code, ends
 * both list indicators. Result codes 201 and 202 pair `mList` into `gList` through `init2RowDate`
 * and hand it to the adapter, replacing the rows or appending them.
 */
package com.velriro.leyousm.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.XunWeiListAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.CityStrategy;
import com.velriro.leyousm.bean.IntentData;
import com.velriro.leyousm.bean.WholeCityStrategyBean;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class XunWeiFragment extends BaseFragment implements SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener {
	
	    public static final int PAGESIZE=10;
		/**
		 * Page counter kept by the handler: code 201 resets it to 0 and code 202 increments it.
		 */
		public int  PAGENO=0;

	    private static final String TYPE="type";
		private SingleLayoutListView mListView;
		private XunWeiListAdapter mAdapter; 
		private IntentData  mData;
		private int type;
		/**
		 * Set by the first `ReFreshDate`, so the automatic pull-to-refresh fires only once per
		 * instance.
		 */
		private 	 boolean isFirst;  //是否已加载过数据
		private ArrayList<CityStrategy> mList;
		/**
		 * Row list rebuilt in place by `init2RowDate`; the adapter receives this same list object.
		 */
		private ArrayList<WholeCityStrategyBean> gList;

		
		public static  XunWeiFragment newInstance(int type,BaseBean mBean){
			XunWeiFragment f=new XunWeiFragment();
			Bundle b=new Bundle();
			// A null bean is simply left out of the arguments, so `onCreate` reads back null for
			// "bean".
			if(mBean!=null)
			b.putSerializable("bean", mBean);
			b.putInt(TYPE, type);
			f.setArguments(b);
			return f;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			type = getArguments().getInt(TYPE);
			// The bean is read back as `IntentData`; when it is null, `getListParams` falls back
			// to fixed city and category values.
			mData=(IntentData) getArguments().getSerializable("bean");
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// The inflated view is kept in the field, so a recreated view hierarchy reuses it
			// instead of rebuilding the list and adapter.
			if (view == null) {
				view = inflater.inflate(R.layout.common_pull_listview, container, false);
				initTopBar();
				findBiyid();
				setListener();
				setData();
			}
			
			// A cached view may still be attached to its previous container, and adding a view
			// that already has a parent throws, so it is detached first.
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
			gList=new ArrayList<WholeCityStrategyBean>();
			mList=new ArrayList<CityStrategy>();
			initListView();
		}

		private void initListView(){
			mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
			mListView.setDivider(null);
			mListView.setSelector(android.R.color.transparent);
			mAdapter=new XunWeiListAdapter(mContext);
			mListView.setCanLoadMore(true);
			mListView.setCanRefresh(true);
			// Automatic load-more on scrolling follows the app-wide `isLoadMore` flag.
			mListView.setAutoLoadMore(app.isLoadMore);
			mListView.setAdapter(mAdapter);
			mListView.setOnRefreshListener(this);
			mListView.setOnLoadListener(this);
		}
		
		@Override
		public void setListener() {
		
		}

		@Override
		public void setData() {
		
		
		}
		
		/**
		 * Pairs items into rows: for len=5, j=ceil(2.5)=3 rows hold (0,1), (2,3) and (4, no right
		 * bean). An empty input leaves `gList` untouched and returns it unchanged.
		 */
		private ArrayList<WholeCityStrategyBean> init2RowDate(List<CityStrategy> clist){
			int j=0,len=clist.size();
			if(len>0){
				gList.clear();
				j=(int) Math.ceil(len/2.0f);
				for(int i=0;i<j;i++){
					WholeCityStrategyBean wholebean=new WholeCityStrategyBean();
					wholebean.leftBean=clist.get(2*i);
					// Only the last row of an odd-length list lacks a right bean.
					if(len>2*i+1)
					wholebean.rightBean=clist.get(2*i+1);
					gList.add(wholebean);
				}
				
			}
			
			return gList;
		} 
		
	private Handler mHandler=new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				String emsg=null;
				switch (msg.what) {
				case 10:
					emsg="可能网络有异常";
				    break;
				case 12:
					emsg="可能网络有异常";
				    break;
				case 13: // no more data
					// `arg1` 201 marks this as a refresh, so old rows are cleared before the
					// end-of-list notice.
					if(msg.arg1==201){
						mAdapter.clearData(true);
					}
					emsg="已经到底了！";
			     break;
				case 14:
					emsg="解析数据异常！";
				    break;
				case 201: // refresh finished
					if(mAdapter!=null){
						init2RowDate(mList);
						mAdapter.addData(gList,false);
					}
					// A refresh restarts paging from page 0.
					PAGENO=0;	
					break;
				case 202: // load more finished
					if(mAdapter!=null){
						init2RowDate(mList);
						mAdapter.addData(gList, true);
					}
					PAGENO++;		
					break;
				default:
					break;
				}
				// Runs for every message code, so a message with no matching case (such as the 0
				// sent by the refresh and load-more callbacks) only stops both spinners.
				if(mListView!=null){
					mListView.onRefreshComplete();
					mListView.onLoadMoreComplete();
				}
				if(emsg!=null)ToasUtils.Utils.showTxt(mContext, emsg);
				// Returning false lets the `Handler`'s own `handleMessage` run as well.
				return false;
			}
		});

			private List<NameValuePair> getListParams(int Page){
		   		   List<NameValuePair> params=null;
		   		    params=new ArrayList<NameValuePair>();
		   		   if(mData!=null){
						params.add(new BasicNameValuePair("city", mData.getCity()+""));
			             // `fenlei` joins the city code and the type as strings, e.g. code "13"
			             // and type 1 give "131".
			             params.add(new BasicNameValuePair("fenlei",mData.getCityCode()+type+""));
		   		   }else{
		   			   params.add(new BasicNameValuePair("city", "1001"));
					   params.add(new BasicNameValuePair("fenlei", "1301"));
		   		   }
		   		   params.add(new BasicNameValuePair("pageNo", Page+""));
		   		   params.add(new BasicNameValuePair("pageSize", PAGESIZE+""));
		   		  return params;
		   	  }

		@Override
		public void onLoadMore() {
			mHandler.sendEmptyMessage(0);
		}

		@Override
		public void onRefresh() {
			mHandler.sendEmptyMessage(0);
		}
		
		@Override
		public void ReFreshDate() {
			super.ReFreshDate();
			if(!isFirst){
				isFirst=true;
				// The 100 ms delay lets the list finish setting up before the manual
				// pull-to-refresh starts.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mListView.pull2RefreshManually();
					}
				}, 100);
			}
		}
}
