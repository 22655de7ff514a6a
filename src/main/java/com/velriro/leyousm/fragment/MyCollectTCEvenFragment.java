/*
 * Shows the member's collected events in a swipe list paged by BaseListFragment, which calls
 * requestData for pages of 20 with memEventStatus 0 and passes replies to addData or clearData.
 * Tapping a row opens the event detail screen; swiping exposes a delete that the adapter reports
 * through focus. deleteRequest cancels the collection, and myHandler removes the stored row on
 * code 8 or reports failure on 9.
 */
package com.velriro.leyousm.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn_three;
import com.velriro.leyousm.adapter.MyCollectTCEventAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.external.swipe.SwipeItemMangerImpl;
import com.velriro.leyousm.interfaces.FocusInterfaces;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的活动收藏
 * 
 */
public class MyCollectTCEvenFragment  extends BaseListFragment<ActivityBean> implements  FocusInterfaces{
	private MyCollectTCEventAdapter mAdapter;
	/**
	 * Adapter index of the row being deleted; -1 after removal so a repeated success removes
	 * nothing.
	 */
	private int deletePos;
	
	@Override
	public void findBiyid() {
		
		
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// pos minus one is the adapter index, e.g. position 2 reads item 1; an open swipe
				// row is closed, otherwise a non-null bean opens the detail screen titled with its
				// title.
				if(mAdapter.isOpen(pos-1)){
					mAdapter.closeItem(pos-1);
				}else{
					printlnOut("pos---"+(pos-1));
					ActivityBean mBean = mAdapter.getItem(pos-1);
					if (mBean != null) {
						goActivityForBundleBean(
								FragmentManagerActivity_Btn_three.class, FragmentManagerActivity_Btn_three.TYPE_TCEVENT_DETAIL,
								mBean.getTitle(), mBean);
					}
					
					
					
				}
			}
		});
	}


	@Override
	public void setData() {
		
	}
	

	@Override
	public void focus(int pos, int type) {
		if(mDialog == null){
			mDialog = new SmallLoadingDialog(mContext);
		}
		mDialog.setTxtMsg("删除数据中.....");
		mDialog.show();
		deletePos = pos;
		ActivityBean mBena = mAdapter.getItem(deletePos);
		deleteRequest(mBena);
	}

	private void deleteRequest(ActivityBean mBena) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", "" + app.info.getMember().getId()));
		params.add(new BasicNameValuePair("eventIds", "" + mBena.getId()));
		// Sent with type 0 beside the member and event ids; the reply comes back to myHandler.
		params.add(new BasicNameValuePair("type", "0"));
		mAbsHttpHelp.requestMyCollectCancelEvent(myHandler, params);
	}	

	private void removeItem() {
		if (deletePos >= 0) {
			mAdapter.remove(deletePos);
			deletePos = -1;
		}
	}
	
private Handler myHandler = new Handler(new Handler.Callback() {
	
	@Override
	public boolean handleMessage(Message arg0) {
		String msg = null;
		switch (arg0.what) {
		case 10:
			msg ="可能网络有异常";
			break;
		case 12:
			msg ="可能网络有异常";
			break;
		case 14:
			msg ="解析数据异常！";
			break;
		case 13:
			// When code 13 answers a refresh (arg1 201), the old rows are cleared as well.
			if(arg0.arg1==201){
				mAdapter.clearData(true);
			}
			msg ="已经到底了！";
			break;
			
		case 8:
			msg ="删除成功";
			removeItem();
			break;
		case 9:
			msg ="删除失败，请稍后重试！";
			break;
			
		default:
			

			break;
		}
		// Every message, known or not, ends the dialog and both list spinners; returning false
		// lets the Handler's own handleMessage run as well.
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
public View setContext(LayoutInflater inflater, ViewGroup container) {
	return mInflater.inflate(R.layout.common_pull_listview, container, false);
}

@Override
public ListAdapter getAdapter(List<ActivityBean> mLists) {
	// Built fresh on each call and kept for focus, removeItem and the add and clear steps; the
	// passed list is not read.
	mAdapter = new MyCollectTCEventAdapter(mContext);
	mAdapter.setmFragment(this);
	mAdapter.setMode(SwipeItemMangerImpl.Mode.Single);
	return  mAdapter;
}

@Override
public boolean isLoad() {
	return true;
}

@Override
public void requestData(Handler mHandler, int Page,int update, List<ActivityBean> mLists) {
	List<NameValuePair> params = new ArrayList<NameValuePair>();
	params.add(new BasicNameValuePair("memberId", "" + app.info.getMember().getId()));
	params.add(new BasicNameValuePair("pageNo", "" + Page));
	params.add(new BasicNameValuePair("pageSize", "20"));
	params.add(new BasicNameValuePair("memEventStatus", "0"));
	mAbsHttpHelp.requestMyEventList(mHandler,mLists,params, ActivityBean.class, update);	
}

@Override
public void addData(List<ActivityBean> mLists, boolean isRefresh) {
	mAdapter.addData(mLists, isRefresh);
}

@Override
public void clearData(boolean isRefresh) {
	mAdapter.clearData(isRefresh);
}

@Override
public View addHeadView() {
	return null;
}

}
