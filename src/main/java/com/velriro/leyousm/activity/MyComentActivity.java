/*
 * Shows the signed-in member's own comments in a pull-to-refresh list that pages 20 at a time,
 * opens the shop's detail page when a row is tapped, and deletes a comment when the adapter calls
 * back through focus. onRefresh and onLoadMore pass the shared mList and a result code (201 or
 * 202) to mAbsHttpHelp, which reports back to mHandler. The handler hands that same list to the
 * adapter, updates PAGENO, ends the list view's loading state and shows a toast. A delete goes
 * from focus, which stores the row in pos, to removeItem on code 411, which clears pos again.
 */
package com.velriro.leyousm.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.MySwipeCommentListAdapter;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.CommentBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.interfaces.FocusInterfaces;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 评论list
 */
public class MyComentActivity extends BaseFragmentActivity implements SingleLayoutListView.OnRefreshListener,
		SingleLayoutListView.OnLoadMoreListener, FocusInterfaces {

	private SingleLayoutListView mListView;
	private MySwipeCommentListAdapter mAdapter;
	private int pos;
	private ArrayList<CommentBean> mList;
	private static final int PAGESIZE = 20;
	/**
	 * Number of the last page loaded: refresh sets it to 0 and each successful load-more adds one,
	 * so the next load-more asks for PAGENO + 1.
	 */
	private int PAGENO;

	/**
	 * One callback handles every request result, told apart by msg.what; codes 10, 12 and 14 only
	 * show an error toast.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String txt = null;
			switch (msg.what) {
			case 10:
				txt = "可能网络有异常";
				break;
			case 14:
				txt = "解析数据异常！";
				break;
			case 12:
				txt = "操作失败，请重试！";
				break;
			case 410:
				txt = "刪除失败";
				break;
			case 411:
				txt = "删除成功";
				removeItem();
				break;
			case 11:
				txt = "评论成功！";
				break;

			case 13:
				// At the end of the data on a refresh (arg1 201), the old rows are cleared so the
				// list is empty rather than stale; on load-more the rows already shown stay.
				if (msg.arg1 == 201) {
					mAdapter.clearData(true);
				}
				txt = "已经到底了！";
				break;
			case 201:
				if (mAdapter != null) {
					mAdapter.addData(mList, false);
				}
				// Traced: refresh sets 0; load-more requests page 1 and on success sets 1; the
				// next load-more requests 2. A failed load-more leaves PAGENO unchanged, so a
				// retry asks for the same page.
				PAGENO = 0;
				break;
			case 202:
				if (mAdapter != null) {
					mAdapter.addData(mList, true);
				}
				PAGENO++;
				break;
			}
			// Both completions run after every message, success or failure, so neither the refresh
			// header nor the load-more footer is left spinning.
			if (mListView != null) {
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
			}
			if (txt != null) {
				ToasUtils.Utils.showTxt(mContext, txt);
			}
			// Returning false lets the Handler's own handleMessage run as well, after this
			// callback.
			return false;
		}
	});

	@Override
	public void setContext() {
		setContentView(R.layout.common_pull_listview);
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_one);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		TextView mTopTitle = (TextView) findViewById(R.id.common_title);
		mTopTitle.setText("我的评论");
		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void findBiyid() {
		mList = new ArrayList<CommentBean>();
		initListView();
	}

	private void initListView() {
		mListView = (SingleLayoutListView) findViewById(R.id.mListView);
		mAdapter = new MySwipeCommentListAdapter(mContext, app);
		mAdapter.setmFragment(this);
		mListView.setCanLoadMore(true);
		mListView.setCanRefresh(true);
		// Whether scrolling to the bottom starts a load-more on its own comes from the app-wide
		// isLoadMore setting.
		mListView.setAutoLoadMore(app.isLoadMore);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void setListener() {
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View vItem, int pos, long id) {
				// The list view's click position is one higher than the adapter index, so row 3
				// maps to adapter item 2.
				int position = pos - 1;
				// A tap on a swiped-open row only closes it; it does not open the shop.
				if (mAdapter.isOpen(position)) {
					mAdapter.closeItem(position);
				} else {
					CommentBean mBean = (CommentBean) mAdapter.getItem(position);
					Commonbean mCommonbean = new Commonbean();
					mCommonbean.setShopName(mBean.getShopName());
					mCommonbean.setId(mBean.getShopId());
					Intent mIntent = new Intent(mContext, GPZDetailActivity.class);
					mIntent.putExtra("type", 301);
					mIntent.putExtra("bean", mCommonbean);
					startActivity(mIntent);
				}
			}
		});
	}

	@Override
	public void setData() {
		// Posted with a 100 ms delay so the list view is laid out before the manual pull starts
		// the first refresh.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.pull2RefreshManually();
			}
		}, 100);
	}

	@Override
	public void onLoadMore() {
		mAbsHttpHelp.requestMyCommentList(mHandler, mList, getListParams(PAGENO + 1), CommentBean.class,
				202);

	}

	@Override
	public void onRefresh() {
		mAbsHttpHelp.requestMyCommentList(mHandler, mList, getListParams(0), CommentBean.class, 201);
	}

	private List<NameValuePair> getListParams(int pageNO) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", app.info.getMember().getId() + ""));
		params.add(new BasicNameValuePair("pageNo", pageNO + ""));
		params.add(new BasicNameValuePair("pageSize", PAGESIZE + ""));
		return params;
	}

	/**
	 * Called from the adapter with the row to delete; pos is kept so removeItem knows which row to
	 * drop once the result comes back.
	 */
	@Override
	public void focus(int pos, int type) {
		this.pos = pos;
		CommentBean mBean = (CommentBean)mAdapter.getItem(pos);
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", app.info.getMember().getId() + ""));
		params.add(new BasicNameValuePair("commentIds", mBean.getId() + ""));
		mAbsHttpHelp.requestDeleteComment(mHandler, params,11);
	}

	/**
	 * 删除
	 */
	public void removeItem() {
		// -1 marks that no delete is pending, so a repeated success message cannot remove a second
		// row.
		if (pos != -1) {
			mAdapter.removeItem(pos);
			pos = -1;
		}
	}
}
