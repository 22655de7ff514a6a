/*
 * Lists the member's destination comments, relying on BaseListFragment to call requestData with a
 * page and state and then addData or clearData. Rows come from a swipe adapter that is given this
 * fragment through setmFragment. focus(pos, type) records pos and sends a delete request for that
 * comment, with results going to mHandlerDel. On a 411 result, removeItem drops the recorded row
 * and resets pos to -1. Tapping a row that is swiped open closes it.
 */
package com.velriro.leyousm.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.MyDestinationSwipeCommentListAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.CommentBean;
import com.velriro.leyousm.interfaces.FocusInterfaces;
import com.velriro.leyousm.utils.ToasUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的目的地评论
 * 
 * 
 */
public class My_DestinationComment_Fragment extends
		BaseListFragment<CommentBean> implements FocusInterfaces {
	private MyDestinationSwipeCommentListAdapter mAdapter;
	
	/**
	 * The bean is stored under "bean" only when it is non-null; the arguments Bundle is always
	 * set.
	 */
	public static Fragment newInstance(BaseBean mBean) {
		Fragment f = new My_DestinationComment_Fragment();
		Bundle b = new Bundle();
		if (mBean != null)
			b.putSerializable("bean", mBean);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getArguments();
	}

	@Override
	public void findBiyid() {

	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Shifts the list position down by one to index the adapter; tapping list position
				// 3 checks adapter item 2.
				int pos = position - 1;
				if(mAdapter.isOpen(pos)){
					mAdapter.closeItem(pos);
				}
			}
		});
	}

	@Override
	public void setData() {

	}

	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.common_pull_listview, container, false);
	}

	@Override
	public ListAdapter getAdapter(List<CommentBean> mLists) {
		// A new adapter replaces the field each time this is called, and the fragment registers
		// itself with it.
		mAdapter = new MyDestinationSwipeCommentListAdapter(mContext,app);
		mAdapter.setmFragment(this);
		return mAdapter;
	}

	@Override
	public boolean isLoad() {
		return true;
	}

	@Override
	public void requestData(Handler mHandler, int Page, int state, List<CommentBean> mLists) {
		// Fetches the page from "lysm_myDestCommentList", reads the "commentList" key into mLists
		// and hands state back with the result.
		mAbsHttpHelp.requestGet(mHandler, "lysm_myDestCommentList", mLists, getListParams(Page), CommentBean.class, "commentList", state);
	}

	/**
	 * Page size is fixed at 20 here and order is always "0,0"; only the page index varies.
	 */
	private List<NameValuePair> getListParams(int index) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", "" + app.info.getMember().getId()));
		params.add(new BasicNameValuePair("pageNo", "" + index));
		params.add(new BasicNameValuePair("pageSize", "20"));
		params.add(new BasicNameValuePair("order", "0,0"));
		return params;
	}
	
	@Override
	public void addData(List<CommentBean> mLists, boolean isRefresh) {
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

	@Override
	protected View addFootView() {
		return null;
	}

	@Override
	public Object OnClick() {
		return super.OnClick();
	}

 
	
	/**
	 * Handles delete replies and the shared request codes; unlike the base list flow, it carries
	 * its own fixed message strings.
	 */
	private Handler mHandlerDel = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String desc = null;

			switch (msg.what) {

			case 10:// 网络不可用
				desc = "可能网络有异常";
				break;
			case 11:// 评论成功
				desc = "评论成功！";
				break;
			case 12:// 数据请求失败
				desc = "操作失败，请重试！";
				break;
			case 13:// 数据请求为空
				// An empty reply to a refresh (arg1 201) clears the list; an empty reply to a load
				// more only shows the message.
				if(msg.arg1 == 201){
					mAdapter.clearData(true);
				}
				desc = "已经到底了！";
				break;
			case 14:// 数据解析失败
				desc = "解析数据异常！";
				break;
			case 410:// 删除失败
				desc = "\u522a\u9664\u5931\u8d25";
				break;
			case 411:// 删除成功
				desc = "删除成功";
				// Removes the row whose position focus recorded before sending the delete.
				removeItem();
				break;
			}
			

			// Stops both list indicators after every message, including delete results.
			if (mListView != null) {
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
			}
			if (desc != null) {
				ToasUtils.Utils.showTxt(mContext, desc);
			}
			return false;
		}
	});

	@Override
	public void focus(int pos, int type) {
		// The position is saved before the request, so the 411 reply can find the row to remove.
		this.pos = pos;
		CommentBean mBean = (CommentBean)mAdapter.getItem(pos);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", "" + app.info.getMember().getId()));
		params.add(new BasicNameValuePair("commentIds", "" + mBean.getId()));

		// The delete reply is routed to mHandlerDel rather than to the base list handler.
		mAbsHttpHelp.requestDeleteComment(mHandlerDel, params, 11);
	}
	/**
	 * Starts at 0 as an int field; -1 marks that no deletion is waiting.
	 */
	private int pos;
	
	public void removeItem() {
		// The -1 reset makes a repeated 411 remove nothing instead of a second row.
		if(pos != -1){
			mAdapter.removeItem(pos);
			pos = -1;
		}
	}

}
