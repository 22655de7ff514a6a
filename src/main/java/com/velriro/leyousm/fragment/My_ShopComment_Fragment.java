/*
 * Shows the signed-in member's own comments through BaseListFragment, 20 per page, and lets a tap
 * either close a swiped-open row or open that row's shop. The base class drives loading: it gets
 * the adapter from getAdapter, calls requestData for each page, and passes results to addData or
 * clearData. Deleting goes through focus, which the adapter can reach because it is given this
 * fragment through setmFragment. focus remembers the row in pos and sends the delete request with
 * mHandlerDel as its handler, and on code 411 removeItem drops that row.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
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
import com.velriro.leyousm.activity.GPZDetailActivity;
import com.velriro.leyousm.adapter.MySwipeCommentListAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.CommentBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.interfaces.FocusInterfaces;
import com.velriro.leyousm.utils.ToasUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class My_ShopComment_Fragment extends BaseListFragment<CommentBean>
		implements FocusInterfaces {

	private MySwipeCommentListAdapter mAdapter;
	private int pos;

	/**
	 * The bean is stored only when non-null, but a Bundle is always attached, so getArguments
	 * never returns null for instances made here.
	 */
	public static Fragment newInstance(BaseBean mBean) {
		Fragment f = new My_ShopComment_Fragment();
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions are one ahead of adapter indexes, so a tap at position 3 reads
				// adapter item 2.
				int itemIndex = position - 1;
				// A tap on a row that is swiped open only closes it and does not navigate.
				if (mAdapter.isOpen(itemIndex))
					mAdapter.closeItem(itemIndex);
				else {
					CommentBean mBean = (CommentBean) mAdapter.getItem(itemIndex);
					// The detail screen gets a fresh Commonbean holding only the shop name and
					// shop id from the comment, with the same type 301 that Near_shop_Fragment
					// uses for its shop rows.
					Commonbean mCommonbean = new Commonbean();
					mCommonbean.setShopName(mBean.getShopName());
					mCommonbean.setId(mBean.getShopId());
					Intent mIntent = new Intent(mContext,
							GPZDetailActivity.class);
					mIntent.putExtra("type", 301);
					mIntent.putExtra("bean", mCommonbean);
					startActivity(mIntent);
				}
			}
		});
	}

	@Override
	public void setData() {

	}

	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater
				.inflate(R.layout.common_pull_listview, container, false);
	}

	@Override
	public ListAdapter getAdapter(List<CommentBean> mLists) {
		// mAdapter is first assigned here, so addData, clearData, focus and the click listener all
		// rely on the base class calling getAdapter before them.
		mAdapter = new MySwipeCommentListAdapter(mContext, app);
		mAdapter.setmFragment(this);
		return mAdapter;
	}

	@Override
	public boolean isLoad() {
		return true;
	}

	@Override
	public void requestData(Handler mHandler, int Page, int state,
			List<CommentBean> mLists) {
		// Page goes straight into pageNo, and state is handed to the helper unchanged.
		mAbsHttpHelp.requestMyCommentList(mHandler, mLists,
				getListParams(Page), CommentBean.class, state);
	}

	/**
	 * For index 2 this builds memberId=<member id>, pageNo=2, pageSize=20, and the member must be
	 * loaded in app.info.
	 */
	private List<NameValuePair> getListParams(int index) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", ""
				+ app.info.getMember().getId()));
		params.add(new BasicNameValuePair("pageNo", "" + index));
		params.add(new BasicNameValuePair("pageSize", "" + 20));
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

	@Override
	public void focus(int pos, int type) {
		// The position is kept because the delete reply arrives later on mHandlerDel, and a second
		// focus before that reply replaces it.
		this.pos = pos;
		CommentBean mBean = (CommentBean) mAdapter.getItem(pos);
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("memberId", ""
				+ app.info.getMember().getId()));
		params.add(new BasicNameValuePair("commentIds", mBean.getId() + ""));
		// 11 is passed as this request's state value.
		mAbsHttpHelp.requestDeleteComment(mHandlerDel, params, 11);
	}

	/**
	 * Each code maps to a toast. Only 411 changes the list, and 13 empties the adapter when arg1
	 * is 201.
	 */
	private Handler mHandlerDel = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String str = null;
			switch (msg.what) {
			case 410:
				str = "刪除失败";
				break;
			case 411:
				str = "删除成功";
				removeItem();
				break;
			case 10:
				str = "可能网络有异常";
				break;
			case 14:
				str = "解析数据异常！";
				break;
			case 13:
				str = "已经到底了！";
				if (msg.arg1 == 201)
					mAdapter.clearData(true);
				break;
			case 11:
				str = "评论成功！";
				break;
			case 12:
				str = "操作失败，请重试！";
				break;
			}
			// Both the refresh and load-more indicators are completed for every message, whatever
			// its code.
			if (mListView != null) {
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
			}
			if (str != null)
				ToasUtils.Utils.showTxt(mContext, str);
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	public void removeItem() {
		// -1 means no delete is pending. Resetting it after removal stops a repeated success
		// message from removing another row.
		if (pos != -1) {
			mAdapter.removeItem(pos);
			pos = -1;
		}
	}
}
