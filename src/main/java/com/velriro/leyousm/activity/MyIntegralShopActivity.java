/*
 * Shows a points-mall screen: a pull-to-refresh list whose header shows the member's points, read
 * from the launching intent's "coin" extra, and the member's head picture. Items are laid out
 * several per row. setListener needs the views that findBiyid creates, so findBiyid must run
 * first. Refresh and load-more both call requestIntegralMall with the shared mList and a page
 * index, tagged 201 or 202. mHandler then feeds mList into the adapter, updates PAGENO, ends both
 * list spinners and shows any status toast.
 */
package com.velriro.leyousm.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.MyIntegralShopAdapter;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.RankingBean;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.widget.MultiItemRowListAdapter;
import com.velriro.leyousm.widget.RoundedWebImageView;
import com.velriro.leyousm.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 积分商城
 */
public class MyIntegralShopActivity extends BaseFragmentActivity implements SingleLayoutListView.OnRefreshListener,
		SingleLayoutListView.OnLoadMoreListener{
	/**
	 * Sent as pageSize with every request.
	 */
	private static final int PAGESIZE = 10;
	private SingleLayoutListView mListView;
	private MyIntegralShopAdapter mAdapter;
	private RoundedWebImageView iv_pic;
	/**
	 * Index of the last page shown. Load-more asks for PAGENO + 1, a 202 result increments it, and
	 * a 201 result resets it to 0. For example, after a refresh PAGENO is 0, so the next load-more
	 * requests pageNo 1 and a success makes PAGENO 1.
	 */
	protected int PAGENO = 0;
	/**
	 * Passed to every request together with the handler; on 201 and 202 its contents are handed to
	 * mAdapter.
	 */
	private List<RankingBean> mList;
	private RelativeLayout relay_get_coin;
	private TextView tv_coin;
	@Override
	public void setContext() {
		setContentView(R.layout.common_pull_listview);
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_two_txt);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		TextView mRightIcon = (TextView) findViewById(R.id.common_right_one);
		// Hidden, and its click listener below does nothing.
		mRightIcon.setVisibility(View.INVISIBLE);
		mRightIcon.setText("使用说明");
		TextView mTitle = (TextView) findViewById(R.id.common_title);
		mTitle.setText("我的积分");
		
		mLeftIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyIntegralShopActivity.this.finish();

			}
		});
		
		mRightIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		
	}

	@Override
	public void findBiyid() {
		mList = new ArrayList<RankingBean>();
		initListView();
	}
	
	
	private void initListView() {
		mListView = (SingleLayoutListView) findViewById(R.id.mListView);
		mListView.setDivider(null);
		mListView.setSelector(android.R.color.transparent);
		// Added as non-selectable with no data object, so it occupies list position 0 ahead of the
		// adapter rows.
		mListView.addHeaderView(initHeadView(),null,false);
		
		mAdapter = new MyIntegralShopAdapter(mContext);
		int spacing = (int) getResources().getDimension(R.dimen.spacing);
		int itemsPerRow = getResources().getInteger(R.integer.items_per_row);
		// The list gets this wrapper rather than mAdapter, but the handler still adds data to
		// mAdapter itself.
		MultiItemRowListAdapter wrapperAdapter = new MultiItemRowListAdapter(
				mContext, mAdapter, itemsPerRow, spacing);
		mListView.setCanLoadMore(true);
		mListView.setCanRefresh(true);
		// Whether load-more fires automatically follows the app-wide isLoadMore flag.
		mListView.setAutoLoadMore(app.isLoadMore);
		mListView.setAdapter(wrapperAdapter);

	}
	
	/**
	 * 头布局
	 */
	private View initHeadView(){
		View view_head = mInflater.inflate(R.layout.lay_integral_shop_head, null);
		relay_get_coin = (RelativeLayout) view_head.findViewById(R.id.relay_get_coin);
		tv_coin = (TextView) view_head.findViewById(R.id.tv_gold_coin);//积分
		String coin = getIntent().getStringExtra("coin");
		tv_coin.setText(coin);
		
		iv_pic = (RoundedWebImageView) view_head.findViewById(R.id.iv_pic);
		// Requires app.info to hold a logged-in member; the header is built before any network
		// data arrives.
		String url = app.info.getMember().getHeadPic();
		Tools.tools.setHeadPic(url, iv_pic);
		return view_head;
	}

	@Override
	public void setListener() {
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		
		relay_get_coin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goActivtiy(MyIntegralRuleActivity.class);
				
			}
		});
	}

	@Override
	public void setData() {
		// Starts the first load through the list's manual pull-to-refresh, posted 100 ms later
		// rather than run at once.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mListView.pull2RefreshManually();

			}
		}, 100);
	}

	@Override
	public void onLoadMore() {
		mAbsHttpHelp.requestIntegralMall(mHandler, mList, getListParams(PAGENO + 1), RankingBean.class, 202);
	}

	@Override
	public void onRefresh() {
		mAbsHttpHelp.requestIntegralMall(mHandler, mList, getListParams(0), RankingBean.class, 201);
		
	}
	
	private List<NameValuePair> getListParams(int index){
		List<NameValuePair> mparams = new ArrayList<NameValuePair>();
		// For example, getListParams(1) yields pageNo=1 and pageSize=10.
		mparams.add(new BasicNameValuePair("pageNo", "" + index));
		mparams.add(new BasicNameValuePair("pageSize", "" + PAGESIZE));
		return mparams;
	}
	
	/**
	 * Codes 10, 12, 13 and 14 set an error or end-of-data toast, and 201 and 202 carry data. Every
	 * message, whatever its code, ends both the refresh and the load-more spinner.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String strTxt =null;
			switch (msg.what) {
			case 10:
				strTxt = "可能网络有异常";
				break;
			case 12:
				strTxt = "可能网络有异常";
				break;
			case 13:
				// arg1 carries the request tag. An empty result on a refresh clears the old rows,
				// while an empty load-more keeps them.
				if (msg.arg1 == 201) {
					mAdapter.clearData(true);
				}
				strTxt = "已经到底了！";
				break;
			case 14:
				strTxt = "解析数据异常！";
				break;
			case 201:// 下拉刷新
				if (mAdapter != null) {
					// Passes false here and true for 202; that flag is the only difference in how
					// refresh and load-more results reach the adapter.
					mAdapter.addData(mList, false);
				}
				PAGENO = 0;
				break;
			case 202:
				if (mAdapter != null) {
					mAdapter.addData(mList, true);
				}
				PAGENO++;
				break;
			}
			if (mListView != null) {
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
			}
			if (strTxt != null) {
				ToasUtils.Utils.showTxt(mContext, strTxt);
			}
			return false;
		}
	});
}
