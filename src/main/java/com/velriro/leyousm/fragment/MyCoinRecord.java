/*
 * Shows the member's coin balance above a paged list of coin records. Pull to refresh requests
 * page 0 with code 201, and load more requests PAGENO + 1 with code 202. Each reply carries a
 * GoldRecord: its member refreshes the balance label and the saved login data, and its list
 * replaces or extends the rows. An empty list is turned into message 13, which shows the "no data"
 * toast. The first ReFreshDate call starts loading by posting a manual pull.
 */
package com.velriro.leyousm.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.MyGetCoinRecordListAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.GoldRecord;
import com.velriro.leyousm.bean.Member;
import com.velriro.leyousm.utils.LoginHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的金币 收支记录
 */
public class MyCoinRecord extends BaseFragment implements
		SingleLayoutListView.OnRefreshListener,
		SingleLayoutListView.OnLoadMoreListener {

	public int PAGENO = 0;

	public static MyCoinRecord newInstance(BaseBean mBean) {
		return new MyCoinRecord();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and reused. It is detached from any previous parent before being
		// returned, because a view cannot have two parents.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_my_jf, container, false);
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

	private SingleLayoutListView mListView;
	private MyGetCoinRecordListAdapter mAdapter;
	private TextView tv_coin;

	@Override
	public void findBiyid() {
		tv_coin = (TextView) view.findViewById(R.id.tv_coin);
		String coin = app.info.getMember().getScore();
		// A missing score is shown as 0 coins instead of an empty value.
		if (StringUtils.mUtils.isEmptys(coin)) {
			coin = "0";
		}
		tv_coin.setText(mResources.getString(R.string.txt_gold_coin, coin));
		initListView();
	}

	private void initListView() {
		mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
		mAdapter = new MyGetCoinRecordListAdapter(mContext);
		mListView.setAdapter(mAdapter);
		mListView.setCanLoadMore(true);
		mListView.setCanRefresh(true);
		// Whether the list loads more by itself on reaching the bottom depends on the app-wide
		// isLoadMore flag.
		mListView.setAutoLoadMore(app.isLoadMore);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);

	}

	private boolean isFirst;

	public void setListener() {

	}

	@Override
	public void setData() {
	}

	@Override
	public void ReFreshDate() {
		if (!isFirst) {
			isFirst = true;
			// Only the first call posts the pull, 100 ms later. Later calls leave the current rows
			// alone.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mListView.pull2RefreshManually();
				}
			}, 100);
		}
	}

	@Override
	public void onLoadMore() {
		// After a refresh PAGENO is 0, so this requests page 1. PAGENO only grows when a 202 reply
		// has rows, so an empty page is asked for again next time.
		mAbsHttpHelp.requestMyScoreList(mHandler, getParams(PAGENO + 1),
				GoldRecord.class, 202);
	}

	@Override
	public void onRefresh() {
		mAbsHttpHelp.requestMyScoreList(mHandler, getParams(0),
				GoldRecord.class, 201);
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			String msg = null;
			switch (message.what) {
			case 201:
				GoldRecord mRecord = (GoldRecord) message.obj;
				// The balance is refreshed from every page reply, even one with no rows.
				setScore(mRecord.getMember());
				if (mAdapter != null) {
					if (mRecord.getList() != null
							&& mRecord.getList().size() > 0) {
						mAdapter.addData(mRecord.getList(), false);
						PAGENO = 0;
					} else {
						// When mAdapter is null, neither the rows nor the empty notice are
						// handled; only the balance is updated.
						mHandler.sendEmptyMessage(13);
					}

				}
				break;
			case 202:
				mRecord = (GoldRecord) message.obj;
				setScore(mRecord.getMember());
				if (mRecord.getList() != null && mRecord.getList().size() > 0) {
					mAdapter.addData(mRecord.getList(), true);
					PAGENO++;
				} else {
					mHandler.sendEmptyMessage(13);
				}
				break;
			case 13:
				msg = mResources.getString(R.string.request_null);
				break;
			case 10:
				msg = mResources.getString(R.string.request_net_fail);
				break;
			case 12:
				// Only a failed refresh clears the rows. A failed load-more keeps the pages
				// already shown.
				if (message.arg1 == 201) {
					mAdapter.clearData(true);
				}
				msg = mResources.getString(R.string.request_fail);
				break;
			case 14:
				msg = mResources.getString(R.string.request_json_fail);
				break;
			}
			// Both indicators are closed after every message, including the 13 that a reply sends
			// to itself.
			if (mListView != null) {
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
			}

			if (msg != null) {
				ToasUtils.Utils.showTxt(mContext, msg);
			}

			return false;
		}
	});

	public static final int PAGESIZE = 20;

	private List<NameValuePair> getParams(int index) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", ""
				+ app.info.getMember().getId()));
		params.add(new BasicNameValuePair("pageNo", "" + index));
		params.add(new BasicNameValuePair("pageSize", "" + PAGESIZE));
		return params;
	}

	/**
	 * A null member changes nothing. Otherwise the label is updated, the member replaces the one
	 * in app.info, and the login data is saved again, so the new score is kept.
	 */
	public void setScore(Member member) {
		if (member != null) {
			String coin = member.getScore();
			if (StringUtils.mUtils.isEmptys(coin)) {
				coin = "0";
			}
			tv_coin.setText(mResources.getString(R.string.txt_gold_coin, coin));
			app.info.setMember(member);
			LoginHelp.mHelp.saveLoginJson(mContext, app.info);
		}

	}

}
