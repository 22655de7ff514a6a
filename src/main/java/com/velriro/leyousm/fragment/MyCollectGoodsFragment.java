/*
 * Shows the member's collected goods in a swipe list whose paging BaseListFragment runs; this
 * class supplies the layout, adapter, request and the add and clear steps. requestData asks for
 * pages of 20 with searchType 3. Deletes go separately: the adapter calls focus with a row index,
 * deleteRequest sends it, and myHandler removes the row on code 411.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.ProduceDetailActivity;
import com.velriro.leyousm.adapter.MyCollectGoodsAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.external.swipe.SwipeItemMangerImpl;
import com.velriro.leyousm.interfaces.FocusInterfaces;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的商品收藏
 */
public class MyCollectGoodsFragment extends BaseListFragment<Commonbean>  implements FocusInterfaces{
	private MyCollectGoodsAdapter mAdapter;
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
				// Position is one ahead of the adapter index, so position 1 opens item 0; an open
				// swipe row is closed instead. The whole bean goes to the detail screen under
				// "bean".
				if(mAdapter.isOpen(pos-1)){
					mAdapter.closeItem(pos-1);
				}else{
					Intent mIntent = new Intent(mContext, ProduceDetailActivity.class);
					mIntent.putExtra("bean", mAdapter.getItem(pos-1));
					startActivity(mIntent);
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
		Commonbean mBena = mAdapter.getItem(deletePos);
		deleteRequest(mBena);
	}
	
	

	private void deleteRequest(Commonbean mBean) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", Integer.toString(app.info.getMember().getId())));
		params.add(new BasicNameValuePair("goodsIds", Integer.toString(mBean.getId())));
		mAbsHttpHelp.requestDeleteCollectGoods(myHandler, params, 11);
	}


	private void removeItem() {
		if (deletePos >= 0) {
			mAdapter.remove(deletePos);
			deletePos = -1;
		}
	}

	/**
	 * Handles only delete replies and error codes; each message dismisses the dialog, shows a
	 * toast when msg is set, and returns false so the Handler's own handleMessage also runs.
	 */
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
				msg ="已经到底了！";
				break;
			case 411:
				msg ="删除成功";
				removeItem();
				break;
			case 410:
				msg ="删除失败，请稍后重试！";
				break;
			default:


				break;
			}
			dismissDialog();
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
	public ListAdapter getAdapter(List<Commonbean> mLists) {
		// A new adapter is built per call and kept in mAdapter, which focus, removeItem, addData
		// and clearData all use; the passed list is not read here.
		mAdapter = new MyCollectGoodsAdapter(mContext);
		mAdapter.setmFragment(this);
		mAdapter.setMode(SwipeItemMangerImpl.Mode.Single);
		return  mAdapter;
	}


	@Override
	public boolean isLoad() {
		return true;
	}


	@Override
	public void requestData(Handler mHandler, int Page,int update, List<Commonbean> mLists) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", "" + app.info.getMember().getId()));
		params.add(new BasicNameValuePair("pageNo", "" + Page));
		params.add(new BasicNameValuePair("pageSize", "20"));
		params.add(new BasicNameValuePair("searchType", "3"));
		mAbsHttpHelp.requesMyCollect(mHandler, mLists,params, Commonbean.class, update);	
	}


	@Override
	public void addData(List<Commonbean> mLists, boolean isRefresh) {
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
