/*
 * Shows the member's collected coupons in a pull-to-refresh list of swipe rows, fetched 10 per
 * page through mAbsHttpHelp. onRefresh and onLoadMore fill the shared mList and answer to mHandler
 * with what code 201 or 202, which pushes mList into the adapter and keeps PAGENO in step. The
 * adapter calls focus with a row index to start a delete, and mHandler removes that row on code
 * 411. The first ReFreshDate call starts loading by triggering a manual pull.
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
import com.velriro.leyousm.activity.CouponDetailActivity;
import com.velriro.leyousm.adapter.MyCollectCouponsAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.CouponBean;
import com.velriro.leyousm.external.swipe.SwipeItemMangerImpl;
import com.velriro.leyousm.interfaces.FocusInterfaces;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的优惠券收藏
 * 
 */

public class MyCollectCouponFragment  extends BaseFragment implements  SingleLayoutListView.OnRefreshListener,SingleLayoutListView.OnLoadMoreListener ,FocusInterfaces{
	
	
	
	private static final String TYPE = "type";  
	
	public MyCollectCouponFragment(){
		super();
	}
	private SingleLayoutListView mListView;
	private MyCollectCouponsAdapter mAdapter;
	private List<CouponBean> mList;
	/**
	 * Adapter index of the row awaiting deletion; set to -1 once removed so a later success
	 * message removes nothing.
	 */
	private int deletePos;
	private boolean isFirst;
	private int type = -1;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and set up only once, then reused; it is detached from any old
		// parent because Android refuses to add a view that already has one.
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
		mList = new ArrayList<CouponBean>();
		initListView();
	}


	private void initListView() {
		mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
		mAdapter = new MyCollectCouponsAdapter(mContext);
		mAdapter.setmFragment(this);
		mAdapter.setMode(SwipeItemMangerImpl.Mode.Single);
		mListView.setAdapter(mAdapter);
		mListView.setCanLoadMore(true);
		mListView.setCanRefresh(true);
		mListView.setAutoLoadMore(false);//设置上滑自动加载
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
	}


	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// The list position is one ahead of the adapter index, e.g. tapping position 3
				// reads item 2; a row swiped open is closed instead of opening the coupon detail.
				if(mAdapter.isOpen(pos-1)){
					mAdapter.closeItem(pos-1);
				}else{
					Intent mIntent = new Intent(mContext, CouponDetailActivity.class);
					mIntent.putExtra("id", mAdapter.getItem(pos-1).getCouponid());
					startActivity(mIntent);
				}
			}
		});
	}


	@Override
	public void setData() {
		
	}
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message arg0) {
			String msg = null;
			switch (arg0.what) {
			case 10:
				msg ="可能网络有异常";
				break;
			case 14:
				msg ="解析数据异常！";
				break;
				
			case 411:
				msg ="删除成功";
				removeItem();
				break;
			case 410:
				msg ="删除失败，请稍后重试！";
				break;
				
				
			// Refresh reply: mList goes to the adapter with false and PAGENO returns to 0, so the
			// next load-more asks for page 1.
			case 201:
				if(mAdapter!=null){
					mAdapter.addData(mList, false);
				}
				PAGENO = 0;
				break;
				
				
			// Load-more reply: mList goes over with true and PAGENO advances, e.g. from 0 to 1
			// after page 1 arrives.
			case 202:
				if(mAdapter!=null){
					mAdapter.addData(mList, true);
				}
				
				PAGENO++;
				
				break;
			case 13:
				
				
				// When code 13 answers a refresh (arg1 201), the old rows are cleared as well.
				if(arg0.arg1==201){
					mAdapter.clearData(true);
				}
				msg ="已经到底了！";
				break;
				
			default:
				

				break;
			}
			// Every message, even an unknown code, ends the dialog and both list spinners;
			// returning false lets the Handler's own handleMessage run too.
			dismissDialog();
			if (mListView != null) {
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
				
			}
			if(msg!=null){
				ToasUtils.Utils.showTxt(mContext,msg);
			}
			return false;
		}
	});
	
	
	@Override
	public void onLoadMore() {
		// Asks for the page after PAGENO; the reply reaches mHandler as 202.
		mAbsHttpHelp.requesMyCollect(mHandler, mList,getListParams(PAGENO+1),CouponBean.class,202);
	}


	@Override
	public void onRefresh() {
		mAbsHttpHelp.requesMyCollect(mHandler, mList,getListParams(0),CouponBean.class,201);
	}
	private List<NameValuePair> getListParams(int Page){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", "" + app.info.getMember().getId()));
		params.add(new BasicNameValuePair("pageNo", "" + Page));
		params.add(new BasicNameValuePair("pageSize", "10"));
		params.add(new BasicNameValuePair("searchType", "1"));//类型：3 商品 1 优惠券
		return params;
	}
	@Override
	public void ReFreshDate() {
		super.ReFreshDate();
		// Only the first call pulls; posting through mHandler with 50 ms delay runs it on the main
		// thread after current work.
		if(!isFirst){
			isFirst = true;
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mListView.pull2RefreshManually();
				}
			}, 50);
		}
		
	}


	@Override
	public void focus(int pos, int type) {
		if(mDialog == null){
			mDialog = new SmallLoadingDialog(mContext);
		}
		mDialog.setTxtMsg("删除数据中.....");
		mDialog.show();
		deletePos = pos;
		CouponBean mBena = mAdapter.getItem(deletePos);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", "" + app.info.getMember().getId()));
		params.add(new BasicNameValuePair("ticketIds", "" + mBena.getCouponid()));
		mAbsHttpHelp.requestDelCollectCoupon(mHandler, params, 0);
	}
	
	
	private void removeItem() {
		if (deletePos >= 0) {
			mAdapter.remove(deletePos);
			deletePos = -1;
		}
	}
}
