/*
 * Shows the signed-in member's score ranking: a header with their coin score and rank, above a
 * pull-to-refresh list of ranked users. findBiyid must run before setListener and setData, because
 * it creates the list view, adapter and handler that they use. A refresh sends one ranking request
 * through mAbsHttpHelp with mHandler as the reply target. MyHandler then turns the reply code into
 * header text, list rows or a toast, and always ends the loading state.
 */
package com.velriro.leyousm.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.RankingListAdapter;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.UserInfo;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 类名称：MyRankingActivity<br>
 * 功    能：我的积分排名界面 <br>
 */
public class MyRankingActivity extends BaseFragmentActivity implements
		SingleLayoutListView.OnRefreshListener {

	private RelativeLayout relay_get_coin;
	private TextView tv_coin, tv_ranking;
	private RankingListAdapter mAdapter;
	private SingleLayoutListView mListView;
	/**
	 * Created in findBiyid only after initListView, so it holds non-null adapter and list
	 * references; setData and onRefresh both rely on it.
	 */
	private MyHandler mHandler = null;

	@Override
	public void setContext() {
		setContentView(R.layout.common_pull_listview);
	}

	@Override
	public void initTopBar() {
		ActionBar actionBar = getSupportActionBar();
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
		View view = LayoutInflater.from(this).inflate(
				R.layout.common_title_two, null);
		actionBar.setCustomView(view, params);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowHomeEnabled(false);

		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);

		ImageButton mRightIcon = (ImageButton) findViewById(R.id.common_right_one);
		mRightIcon.setImageResource(R.drawable.ic_rule_white);

		TextView mTitle = (TextView) findViewById(R.id.common_title);
		mTitle.setText("积分排名");
		mLeftIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mRightIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext,
						MyIntegralRuleActivity.class);
				startActivity(mIntent);
			}
		});
	}

	@Override
	public void findBiyid() {
		mDialog = new SmallLoadingDialog(mContext);
		initListView();
		// Must come after initListView, since the handler keeps the adapter and list it receives
		// here rather than reading them later.
		mHandler = new MyHandler(mContext, mAdapter, mListView);
	}

	private void initListView() {
		mListView = (SingleLayoutListView) findViewById(R.id.mListView);
		// The header is added before setAdapter; passing false makes it non-selectable.
		mListView.addHeaderView(initHeadView(), null, false);
		mAdapter = new RankingListAdapter(mContext);
		// Only pull-to-refresh is enabled: each request asks for page 0 with up to 100 rows, and
		// no further pages are requested.
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setAutoLoadMore(false);
		mListView.setAdapter(mAdapter);
	}

	private View initHeadView() {
		View view_head = mInflater.inflate(R.layout.lay_integral_ranking_top,
				null);
		relay_get_coin = (RelativeLayout) view_head
				.findViewById(R.id.relay_get_coin);
		tv_coin = (TextView) view_head.findViewById(R.id.tv_gold_coin);
		tv_ranking = (TextView) view_head.findViewById(R.id.tv_ranking);
		// An empty score is shown as "0" so the formatted coin text is never blank.
		String coin = app.info.getMember().getScore();
		if (StringUtils.mUtils.isEmptys(coin)) {
			coin = "0";
		}
		tv_coin.setText(getString(R.string.txt_gold_coin, coin));
		return view_head;
	}

	/**
	 * Called from MyHandler with the reply's total count, which fills the rank line of the header.
	 */
	private void setRankingVelue(String ranking) {
		tv_ranking.setText(getString(R.string.txt_ranking, ranking));
	}

	@Override

	public void setListener() {
		mListView.setOnRefreshListener(this);
		relay_get_coin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext,
						MyIntegralRuleActivity.class);
				startActivity(mIntent);
			}
		});
	}

	@Override
	public void setData() {
		// Posted through mHandler with a 100 ms delay, so the loading dialog and the manual pull
		// run as a later message on the main thread rather than inside setData.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mDialog.show();
				mListView.pull2RefreshManually();
			}
		}, 100);
	}

	@Override
	public void onRefresh() {
		// The tag 201 is what MyHandler matches: case 201 handles the data, and case 13 clears the
		// list when arg1 equals 201.
		mAbsHttpHelp.requestMySort(mHandler, getListParams(0),
				UserInfo.class, 201);
	}

	/**
	 * For example, getListParams(0) yields memberId set to the member id, pageNo "0" and pageSize
	 * "100"; the id is turned into a string by appending "".
	 */
	private List<NameValuePair> getListParams(int index) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// 用户ID
		params.add(new BasicNameValuePair("memberId", app.info.getMember()
				.getId() + ""));
		params.add(new BasicNameValuePair("pageNo", index + ""));
		params.add(new BasicNameValuePair("pageSize", "" + 100));
		return params;
	}

	/**
	 * Static and holding the activity through a WeakReference, so queued messages do not keep the
	 * activity strongly reachable.
	 */
	static class MyHandler extends Handler {
		public static final int PAGESIZE = 100;
		private RankingListAdapter mAdapter = null;
		private SingleLayoutListView mListView;
		/**
		 * Set back to 0 by a 201 reply and incremented by a 202 reply.
		 */
		public int PAGENO = 0;
		WeakReference<FragmentActivity> mActivity;

		public MyHandler(FragmentActivity activity, RankingListAdapter mAdapter,
				SingleLayoutListView mListView) {
			this.mActivity = new WeakReference<FragmentActivity>(activity);
			this.mAdapter = mAdapter;
			this.mListView = mListView;
		}

		@Override
		public void handleMessage(Message message) {
			String msg = null;
			// Codes 10, 12, 13 and 14 only choose a toast message; 201 and 202 carry a UserInfo in
			// obj. Any other code just falls through to the cleanup below.
			switch (message.what) {
			case 13:
				// When the 201 refresh request reports no more data, the old rows are cleared
				// instead of being left on screen.
				if (message.arg1 == 201) {
					mAdapter.clearData(true);
				}
				msg = "已经到底了！";
				break;
			case 12:
				msg = "操作失败，请重试！";
				break;
			case 10:
				msg = "可能网络有异常";
				break;
			case 14:
				msg = "解析数据异常！";
				break;
			case 201:
				if (message.obj != null) {
					UserInfo rankingNum = (UserInfo) message.obj;
					((MyRankingActivity) mActivity.get())
							.setRankingVelue(rankingNum.getTotalCount());
					if (mAdapter != null) {
						if (rankingNum.getList() != null
								&& rankingNum.getList().size() > 0) {
							// A 201 reply passes false to addData, while a 202 reply passes true;
							// empty or null lists add nothing.
							mAdapter.addData(rankingNum.getList(), false);
						}
					}
				}
				PAGENO = 0;
				break;
			case 202:
				if (message.obj != null) {
					UserInfo rankingNum = (UserInfo) message.obj;
					((MyRankingActivity) mActivity.get())
							.setRankingVelue(rankingNum.getTotalCount());
					if (mAdapter != null) {
						if (rankingNum.getList() != null
								&& rankingNum.getList().size() > 0) {
							mAdapter.addData(rankingNum.getList(), true);
						}
					}
				}
				PAGENO++;
				break;
			}

			((MyRankingActivity) mActivity.get()).dismissDialog();
			if (mListView != null) {
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
			}

			// msg stays null for 201 and 202, so a successful load shows no toast.
			if (msg != null) {
				ToasUtils.Utils.showTxt(mActivity.get(), msg);
			}
		}
	}

}
