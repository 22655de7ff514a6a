/*
 * Lists recommended shops near the user in a pull-to-refresh list, sending the page-0 request only
 * after making sure the location is recent. onRefresh either reuses the known coordinates or hands
 * mHandler to the location client through BaiduLocationHelp, and the page-0 request goes out when
 * message 161 reaches mHandler. Load-more sends its request directly. Replies fill the shared
 * mLists, and mHandler passes them to the adapter, updates PAGENO and handles focus results 410
 * and 411. If a focus succeeded, leaving the view broadcasts a local focus action. Category
 * changes and ReFreshDate work as in the coupon list.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.GPZDetailActivity;
import com.velriro.leyousm.adapter.GpzListViewAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.Classtype_;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.constant.CoinAction;
import com.velriro.leyousm.interfaces.CategoryFragment_;
import com.velriro.leyousm.utils.BaiduLocationHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 附近推荐商家
 */
public class Near_shop_Fragment extends BaseFragment implements
		SingleLayoutListView.OnRefreshListener,
		SingleLayoutListView.OnLoadMoreListener, CategoryFragment_{

	private SingleLayoutListView mListView;
	private GpzListViewAdapter mAdapter = null;
	private List<Commonbean> mLists;
	private boolean isFirst = false;
	private boolean isFirstrefresh = false;

	private String category_code;
	private Classtype_ mClasstype_;
	private boolean isDefaultOrder = false;
	private boolean isFocus;
	private Commonbean itemDate;
	// 缓存时间
	public static final int INTERVAL = 1000 * 60 * 3;// 3分钟
	/**
	 * Time of the last location request, starting at 0, so the first pass through the interval
	 * check always requests a location.
	 */
	private long oldtime;

	public static Near_shop_Fragment newInstance() {
		return new Near_shop_Fragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is kept across onCreateView calls, so setup runs only once.
		if (view == null) {
			view = inflater.inflate(R.layout.common_pull_listview, container,
					false);
			initTopBar();
			findBiyid();
			setListener();
			setData();
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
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
		mLists = new ArrayList<>();
		initListView();
	}

	private void initListView() {
		mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
		mAdapter = new GpzListViewAdapter(mContext,
				101, app);
		mListView.setCanLoadMore(true);
		mListView.setCanRefresh(true);
		mListView.setAutoLoadMore(app.isLoadMore);
																				// 滚动到底自动加载
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void setListener() {
		// 设置listview的刷新加载事件
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
					Intent mIntent = new Intent(mContext,
							GPZDetailActivity.class);
					mIntent.putExtra("type", 301);
					// The row's Commonbean itself is sent as "bean", and pos - 1 maps the row
					// position to the adapter index.
					mIntent.putExtra("bean",
							mAdapter.getItem(pos - 1));
					startActivity(mIntent);
			}
		});
	}

	@Override
	public void setData() {
	}

	@Override
	public void onLoadMore() {
		// Load-more skips the location step and uses whatever coordinates the app already holds.
		mAbsHttpHelp.requestGPZList(mHandler, mLists,
				getListParams(PAGENO + 1), Commonbean.class,
				202);
	}

	@Override
	public void onRefresh() {
		// Only on the first refresh, coordinates already held (either one non-zero) skip locating
		// and send 161 at once. If both are 0, or on any later refresh, the code goes on to the
		// location path.
		if (!isFirstrefresh) {
 
			isFirstrefresh = true; 
			if ((app.latitude!=0 ||app.lontitude!=0))
			{
				mHandler.sendEmptyMessage(161);
				return;
			}
		} 

		// A client that has not started is set up with mHandler. A running client gets mHandler
		// through app.mHandle instead.
		if (!app.mLocationClient.isStarted())
			BaiduLocationHelp.getInstance().initLocation(app,app.mLocationClient,
					mHandler);
		else {
			app.mHandle = mHandler;
		}

		// 距上次定位超过三分钟才重新定位，否则直接请求列表
		long currentTime = System.currentTimeMillis();

		// If the last request was 2 minutes ago, 161 is sent at once. If it was 4 minutes ago, a
		// new location is requested and oldtime is set to now.
		if (currentTime - oldtime > INTERVAL) {
			oldtime = currentTime;
			BaiduLocationHelp.getInstance().requestLoacation(app.mLocationClient, true);
		}else
			mHandler.sendEmptyMessage(161);
	}

	private List<NameValuePair> getListParams(int index) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageNo", "" + index));
		params.add(new BasicNameValuePair("pageSize", "10"));
		if (!TextUtils.isEmpty(category_code))
			params.add(new BasicNameValuePair("cateId", category_code));
		// Coordinates are only added after ReFreshDate has set isDefaultOrder.
		if (isDefaultOrder) {
			params.add(new BasicNameValuePair("longitude", "" + app.lontitude));
			params.add(new BasicNameValuePair("latitude", "" + app.latitude));
		}
		return params;
	}
	
	@Override
	public void ReFreshDate() {
		super.ReFreshDate();
		// Only the first ReFreshDate turns on coordinates and starts a delayed refresh.
		if (!isFirst) {
			isFirst = true;
			isDefaultOrder = true;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mListView.pull2RefreshManually();
				}
			}, 100L);
		} 
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			String str = null;
			switch (msg.what) { 
			// 161 sends the page-0 request with code 201, so its reply comes back here as a
			// refresh.
			case 161:
				mAbsHttpHelp.requestGPZList(mHandler, mLists,
						getListParams(0), Commonbean.class,
						201);
				break;
			case 10:
				str = "可能网络有异常";
				break;
			case 14:
				str = "解析数据异常！";
				break; 
			case 201:
				if (mAdapter != null)
					mAdapter.addData(mLists, false);
				PAGENO = 0;
				break;
			case 202:
				if (mAdapter != null)
					mAdapter.addData(mLists, true);
				PAGENO++;
				break; 
			// An empty refresh (arg1 201) clears the adapter. An empty load-more keeps the current
			// rows.
			case 13:
				str = "已经到底了！";
				if (msg.arg1 == 201)
					mAdapter.clearData(true);
				break;
			case 410:
				str = "或已关注！";
				break;
			// isFocus is set even when itemDate is null. The coin and action reports run only when
			// itemDate is set.
			case 411:
				str = "关注成功！";
				isFocus = true;
				if (itemDate != null) { 
					requestCoinAPI(null,
							CoinAction.ACION_SHOP_FOCUS, itemDate.getId());
					requestSaveActionAPI(null, 34,
							itemDate.getShopName(), itemDate.getId());
				}
				break;

			}
			if (str != null)
				ToasUtils.Utils.showTxt(mContext, str);
			// 161 is skipped because its request is still pending, so the refresh indicator keeps
			// showing until the 201 reply or an error arrives.
			if (msg.what!=161 && mListView != null) {
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
			}
			return false;
		}
	});

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The broadcast is sent once, when the view is destroyed, and only if some focus succeeded
		// while it was shown.
		if (isFocus) {
			Intent mIntent = new Intent(
					"com.velriro.lysm.action.focus");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);
		}

	}

	@Override
	public void changeCategory(int type, String title, int pos,
			Classtype_ classtype) {
		mClasstype_ = classtype;
		// The category is resolved the same way as in the coupon list: a "全部" child falls back to
		// the parent code, and an empty child text leaves category_code unchanged.
		if (!StringUtils.mUtils.isEmptys(mClasstype_.getCategray_c_txt())) {
			if (mClasstype_.getCategray_c_txt().equals("全部")) {
				if (!StringUtils.mUtils.isEmptys(mClasstype_
						.getCategray_f_txt())) {
					if (mClasstype_.getCategray_f_txt().equals("全部"))
						category_code = "";
					else
						category_code = mClasstype_.getCategrayCode_f() + "";
				}
			} else
				category_code = mClasstype_.getCategrayCode_c() + "";
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.setSelection(0);
				mListView.pull2RefreshManually();
			}
		}, 100L);
	}

	@Override
	public Classtype_ getClassType() {
		// The selection is created on first use, and its type is always set to 1.
		if (mClasstype_ == null) {
			mClasstype_ = new Classtype_();
			mClasstype_.setType(1);
		} else 
			mClasstype_.setType(1);
		return mClasstype_;
	}

}
