/*
 * Shows a paged pull-to-refresh list of the activities that belong to one themed activity, whose
 * id comes from the bean argument. A refresh asks for page 0 with code 201, and load more asks for
 * PAGENO+1 with code 202. Both requests pass mList, and mHandler then hands that list to the
 * adapter, moves PAGENO and ends the list indicators. The first ReFreshDate call starts a manual
 * refresh. Tapping a row opens its detail screen with the row's bean and title.
 */
package com.velriro.leyousm.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProjectActivitysDetailListFragment extends BaseFragment implements 
SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener {

	private ActivityBean mBean;
	
	private boolean isFirst;

	private SingleLayoutListView mListView;

	private AbsCommonAdapter<ActivityBean> mAdapter;
	private List<ActivityBean> mList;	

	public static ProjectActivitysDetailListFragment newInstance(
			BaseBean mBean) {
		ProjectActivitysDetailListFragment f = new ProjectActivitysDetailListFragment();
		Bundle b = new Bundle();
		if (mBean != null) {
			b.putSerializable("bean", mBean);
		}
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast fails if the argument is a BaseBean other than an ActivityBean. A null argument
		// leaves mBean null, but getListParams needs its id for every request.
		mBean = (ActivityBean) getArguments().getSerializable("bean");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Setup runs only when the view is first inflated. Detaching it from its previous parent
		// lets the same view be returned again.
		if (view == null) {
			view = inflater.inflate(R.layout.common_pull_listview, container, false);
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
		mList = new ArrayList<>();

		initListView();
	}

	private void initListView() {
		mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
		// A single 79dp square LayoutParams object is shared by the picture of every row.
		final int pic_w = DisplayUtil.dip2px(mContext, 79);
		final RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(pic_w, pic_w);
		mAdapter = new AbsCommonAdapter<ActivityBean>(mContext, R.layout.lay_list_ztactivity_item,app) {

			@Override
			public void convert(final AbsViewHolder helper, ActivityBean item,final int pos) {
				ImageView iv_pic = (ImageView) helper.getView(R.id.iv_pic,mParams);
				TextView tv_title = (TextView) helper.getView(R.id.tv_title);
				TextView tv_desc = (TextView) helper.getView(R.id.tv_desc);
				TextView tv_shopName = (TextView) helper.getView(R.id.tv_shopName);
				TextView tv_joinNum = (TextView) helper.getView(R.id.tv_joinNum);
				
				// Rows without a picture clear whatever image the recycled view already shows.
				if (!StringUtils.mUtils.isEmptys(item.getPic())) {
					String url = StringUtils.mUtils.getLXQ_SJURL(item.getPic(), item.getShopId());
					ImageHelp.displayImage(url, iv_pic);
				} else {
					ImageHelp.getImageLoager().cancelDisplayTask(iv_pic);
					iv_pic.setImageDrawable(null);
				}
				
				tv_title.setText(item.getTitle());
				
				String desc = item.getIntroduction();
				if (StringUtils.mUtils.isEmptys(desc)) {
					desc = "暂无描述";
				}
				// Missing introductions get placeholder text, and the trim applies to both cases.
				tv_desc.setText(desc.trim());
				
				tv_shopName.setText(item.getShopName());
				tv_joinNum.setText(item.getMembers()+"人");
			}

		};
		mListView.setAdapter(mAdapter);
		
		mListView.setCanLoadMore(true);
		mListView.setCanRefresh(true);
		// Auto load more follows the app-wide flag, while manual refresh and load more are always
		// enabled.
		mListView.setAutoLoadMore(app.isLoadMore);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int pos, long id) {
				BundleBean mBean = setBundleBean();
				mBean.setType(FragmentManagerActivity_Btn.TYPE_YXEVENT_DETAIL);
				// List position 0 is not an adapter item, so positions are shifted by one: a tap
				// on list position 1 opens adapter item 0.
				ActivityBean mActivityBean = mAdapter.getItem(pos-1);
				mBean.setmBean(mActivityBean);
				
				String title = mActivityBean.getTitle();
				if (StringUtils.mUtils.isEmptys(title)) {
					title = "活动详情";
				}
				
				mBean.setTitle(title);
				goActivtiy(FragmentManagerActivity_Btn.class, mBean);
			}
			
		});
	}

	@Override
	public void setData() {

	}

	@Override
	public void onLoadMore() {
		// Asks for the page after the last loaded one. For example, right after a refresh PAGENO
		// is 0, so pageNo 1 is requested.
		mAbsHttpHelp.requestProjectDetailList(mHandler, mList, getListParams(PAGENO+1), ActivityBean.class, 202);
	}

	@Override
	public void onRefresh() {
		// A refresh always restarts from page 0. Its result code 201 tells the handler to reset
		// PAGENO.
		mAbsHttpHelp.requestProjectDetailList(mHandler, mList, getListParams(0), ActivityBean.class, 201);
	}

	private List<NameValuePair> getListParams(int index) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("thematicActivitiesId", mBean.getId()+""));
		params.add(new BasicNameValuePair("pageNo", index+""));
		// The page size is fixed at 10 items, and the activity id ties every page to the bean
		// argument.
		params.add(new BasicNameValuePair("pageSize", "10"));
		return params;
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message arg0) {
			String msg = null;
			// Codes 10, 13 and 14 only report a state; only 201 and 202 change data. A failed load
			// more leaves PAGENO unchanged, so the next attempt asks for the same page again.
			switch (arg0.what) {
			case 10:
				msg = "可能网络有异常";
				break;

			case 14:
				msg = "解析数据异常！";
				break;
				
			case 13:
				// arg1 carries the request code. An end-of-data report for a refresh clears the
				// rows, while one for a load more keeps the rows already shown.
				if (arg0.arg1 == 201) {
					mAdapter.clearData(true);
				}
				msg ="已经到底了！";
				break;
				
			case 201:
				if (mAdapter != null) {
					mAdapter.addData(mList, false);
				}
				PAGENO = 0;
				break;
				
			case 202:
				if (mAdapter != null) {
					mAdapter.addData(mList, true);
				}
				// Example: with PAGENO at 1, load more requests page 2. On success PAGENO becomes
				// 2, so the next load more requests page 3.
				PAGENO++;
				break;

			default:
				break;
			}

			// Both indicators are ended on every message, because the handler does not track which
			// request is pending.
			if(mListView != null)
			{
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
			}

			if (msg != null) 
				ToasUtils.Utils.showTxt(mContext, msg);
			
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});
	
	@Override
	public void ReFreshDate() {
		super.ReFreshDate();
		// Only the first call loads data. Posting with a 100 ms delay triggers the pull-to-refresh
		// later instead of inside this call, and mListView must exist by then.
		if (!isFirst) {
			isFirst = true;

			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mListView.pull2RefreshManually();
				}
			}, 100);
		}
	}
}
