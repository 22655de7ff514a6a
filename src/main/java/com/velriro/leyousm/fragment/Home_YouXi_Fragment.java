/*
 * Lists activities page by page, each row showing a square picture, title, description, shop name
 * and member count. Tapping a row wraps the chosen ActivityBean in a BundleBean and opens
 * FragmentManagerActivity_Btn in event detail mode. Page requests go through requesaHome_youxiList
 * with 20 items per page, status 1 and order "0,0".
 */
package com.velriro.leyousm.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Home_YouXi_Fragment extends BaseListFragment<ActivityBean> {

	private ActivityBean mBean;

	/**
	 * The bundle is set even when mBean is null, so onCreate never reads a null arguments bundle
	 * for fragments made here.
	 */
	public static Home_YouXi_Fragment newInstance(BaseBean mBean) {
		Home_YouXi_Fragment f = new Home_YouXi_Fragment();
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
		Bundle mBundle = getArguments();
		// Cast to ActivityBean, so the bean passed to newInstance must be an ActivityBean or null.
		mBean = (ActivityBean) mBundle.getSerializable("bean");
	}

	@Override
	public void findBiyid() {
	}

	@Override
	public void setListener() {

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// setBundleBean supplies the base bundle. The type, the clicked item and a title
				// are filled in before launching, and the title falls back to a placeholder when
				// empty.
				BundleBean mBean = setBundleBean();
				mBean.setType(FragmentManagerActivity_Btn.TYPE_YXEVENT_DETAIL);
				// The list position is reduced by one to index the adapter, so row 1 shows item 0.
				ActivityBean mActivityBean = mAdapter.getItem(pos - 1);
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
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.common_pull_listview, container, false);
	}

	private AbsCommonAdapter<ActivityBean> mAdapter;

	@Override
	public ListAdapter getAdapter(List<ActivityBean> mLists) {

		// The picture is a 79dp square, and one params object is passed for every row.
		int pic_w = DisplayUtil.dip2px(mContext, 79);
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				pic_w, pic_w);

		mAdapter = new AbsCommonAdapter<ActivityBean>(mContext,
				R.layout.lay_list_ztactivity_item, app) {

			@Override
			public void convert(AbsViewHolder helper, ActivityBean item, int pos) {
				ImageView iv_pic = helper.getView(R.id.iv_pic, mParams);
				TextView tv_title = helper.getView(R.id.tv_title);
				TextView tv_desc = helper.getView(R.id.tv_desc);
				TextView tv_shopName = helper.getView(R.id.tv_shopName);
				TextView tv_joinNum = helper.getView(R.id.tv_joinNum);

				if (!StringUtils.mUtils.isEmptys(item.getPic())) {
					// The picture URL is built from the pic name together with the shop id.
					String url = StringUtils.mUtils.getLXQ_SJURL(item.getPic(),item.getShopId());
					ImageHelp.displayImage(url, iv_pic);
				} else {
					// With no picture, any pending load for this recycled view is cancelled before
					// it is cleared, so an earlier row's image cannot land on it later.
					ImageHelp.getImageLoager().cancelDisplayTask(iv_pic);
					iv_pic.setImageDrawable(null);
				}
				tv_title.setText(item.getTitle());
				String desc = item.getIntroduction();
				if (StringUtils.mUtils.isEmptys(desc)) {
					desc = "暂无描述";
				}
				// Surrounding whitespace is trimmed before display.
				tv_desc.setText(desc.trim());
				tv_shopName.setText(item.getShopName());
				// The member count is followed by "人", e.g. 12 becomes "12人".
				tv_joinNum.setText(item.getMembers() + "人");

			}
		};
		return mAdapter;
	}

	@Override
	public boolean isLoad() {
		return true;
	}

	@Override
	public void requestData(Handler mHandler, int Page, int state,
			List<ActivityBean> mLists) {
		mAbsHttpHelp.requesaHome_youxiList(mHandler, mLists,
				getListParams(Page), ActivityBean.class, state);
	}

	private List<NameValuePair> getListParams(int page) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("status", "1"));
		// Only pageNo changes between requests.
		params.add(new BasicNameValuePair("pageNo", page + ""));
		params.add(new BasicNameValuePair("pageSize", "20"));
		params.add(new BasicNameValuePair("order", "0,0"));
		return params;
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
