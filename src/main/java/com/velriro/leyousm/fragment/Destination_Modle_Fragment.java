/*
 * Shows a paged list of destinations for one special subject, with a header for the subject's
 * picture, description and destination count. The subject id comes from the "type" argument and is
 * sent as specialSubjectId on every page request. Each response is one ProjectShopBean:
 * addData(Object) fills the header views and appends its destination list to the adapter.
 * getAdapter must have built mAdapter, and addHeadView must have bound the header views, before
 * the first response arrives. Tapping a row opens the detail screen, and OnClick opens the map for
 * this subject.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.DestinationDetailBean;
import com.velriro.leyousm.bean.ProjectShopBean;
import com.velriro.leyousm.external.map.Destination_Map;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Destination_Modle_Fragment extends BaseListFragment<DestinationDetailBean> {
	private int mId;
	private int type = -1;
	private boolean isFirst = false;
	private ProjectShopBean mItem;

	public static Fragment newInstance(int type) {
		Destination_Modle_Fragment f = new Destination_Modle_Fragment();
		Bundle b = new Bundle();
		b.putInt("type", type);
		f.setArguments(b);
		return f;
	}

	/**
	 * The argument is read into mId, not type; a missing bundle leaves mId at 0, which stops
	 * OnClick from opening the map.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mBundle = getArguments();
		if (mBundle != null) {
			mId = mBundle.getInt("type", -1);
		}
	}

	@Override
	public void findBiyid() {
		// Ten-dip gaps in the background colour separate the cards; header dividers are turned off
		// so no gap appears under the subject header.
		mListView.setDivider(mResources.getDrawable(R.color.app_bg));
		mListView.setDividerHeight(DisplayUtil.dip2px(mContext, 10));
		mListView.setHeaderDividersEnabled(false);
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// offset by the pull-refresh header and the subject head view
				DestinationDetailBean mBean = mAdapter.getItem(pos - 2);
				if (mBean != null) {
					if (mBean != null) {
						goActivityForBundleBean(FragmentManagerActivity_Btn.class, FragmentManagerActivity_Btn.TYPE_DESTINATION_DETAIL, mBean.getTitle(), mBean);
					}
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

	private AbsCommonAdapter<DestinationDetailBean> mAdapter;

	@Override
	public ListAdapter getAdapter(List<DestinationDetailBean> mLists) {
		// Cards are the screen width minus 10 dip, with height 0.58 of the width; for example, a
		// 1080 px screen at density 3 gives 1080 - 30 = 1050 px wide and 609 px high.
		final int pic_w = AppContext.SCREEN_WIDTH - DisplayUtil.dip2px(mContext, 10);
		int pic_h = (int) (pic_w * 0.58);
		// One LayoutParams instance is shared by every row's picture, and it places the picture
		// below the title.
		final RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(pic_w, pic_h);
		mParams.addRule(RelativeLayout.BELOW, R.id.tv_title);
		mAdapter = new AbsCommonAdapter<DestinationDetailBean>(mContext, R.layout.project_item, app) {
			@Override
			public void convert(AbsViewHolder helper, DestinationDetailBean item, int pos) {
				ImageView iv_pic = helper.getView(R.id.iv_pic, mParams);

				ImageView iv_enjoy = helper.getView(R.id.iv_enjoy);
				iv_enjoy.setVisibility(View.GONE);

				TextView tv_desc = helper.getView(R.id.tv_desc);
				TextView tv_title = helper.getView(R.id.tv_title);

				String title = item.getTitle();
				if (StringUtils.mUtils.isEmptys(title)) {
					title = "暂无标题";
				} else {
					// Titles longer than 18 characters are cut to 18 and get an ellipsis; empty
					// titles get placeholder text instead.
					if (title.length() > 18) {
						title = title.substring(0, 18) + "...";
					}
				}

				tv_title.setText(title);
				String desc = item.getIntro();
				if (StringUtils.mUtils.isEmptys(desc)) {
					desc = "暂无描述";
				}
				tv_desc.setText(desc);

				// If no picture URL can be built, the default drawable is set, so a recycled row
				// never keeps the previous row's image.
				String url = StringUtils.mUtils.getLYSM_DDESINATION_PIC(item.getPicUrl());
				if (!StringUtils.mUtils.isEmptys(url)) {
					ImageHelp.Load(url, iv_pic);
				} else {
					iv_pic.setImageResource(R.drawable.default_big);
				}
			}
		};
		return mAdapter;
	}

	@Override
	public boolean isLoad() {
		return true;
	}

	@Override
	public void requestData(Handler mHandler, int Page, int state, List<DestinationDetailBean> mLists) {
		// The response is parsed under the "list" key as a ProjectShopBean; state is passed
		// through so the result reaches addData(Object) with the matching refresh flag.
		mAbsHttpHelp.requesaHome_jDSubjectShopList(mHandler, null, getListParams(Page), "list", ProjectShopBean.class, state);
	}

	private List<NameValuePair> getListParams(int index) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Pages hold 20 items; pageNo is the page index that the base list fragment supplies.
		params.add(new BasicNameValuePair("pageNo", index + ""));
		params.add(new BasicNameValuePair("pageSize", "20"));
		params.add(new BasicNameValuePair("specialSubjectId", mId + ""));
		params.add(new BasicNameValuePair("status", "1"));
		params.add(new BasicNameValuePair("order", "2,0"));
		return params;
	}

	@Override
	public void addData(List<DestinationDetailBean> mLists, boolean isRefresh) {
	}

	@Override
	public void addData(Object mObj, boolean isRefresh) {
		// A null response changes nothing, so the header and the list keep their current contents.
		if (mObj != null) {
			// The bean is kept so that OnClick can pass the subject name to the map.
			mItem = (ProjectShopBean) mObj;
			tv_head_desc.setText(mItem.getDetail());

			// An empty total shows as 0 destinations rather than a blank count.
			if (StringUtils.mUtils.isEmptys(mItem.getTotalDestination())) {
				tv_number.setText("0个目的地");
			} else {
				tv_number.setText(mItem.getTotalDestination() + "个目的地");
			}

			String url = StringUtils.mUtils.getLYSM_ZT_PIC(mItem.getPicUrl());
			ImageHelp.Load(url, iv_head_pic);

			List<DestinationDetailBean> mLists = mItem.getDestinationList();

			// An empty or missing destination list is not passed on, so an empty page leaves the
			// adapter unchanged.
			if (mLists != null && mLists.size() > 0) {
				mAdapter.addData(mLists, isRefresh);
			}
		}
	}

	@Override
	public void clearData(boolean isRefresh) {
		mAdapter.clearData(isRefresh);
	}

	@Override
	public View addHeadView() {
		View view_head = mInflater.inflate(R.layout.project_head, mListView, false);
		initHead(view_head);
		return view_head;
	}

	private ImageView iv_head_pic;
	private TextView tv_head_desc;
	private TextView tv_number;

	/**
	 * The header picture spans the full screen width at the same 0.58 ratio as the row pictures.
	 * The views bound here are the ones addData writes into.
	 */
	private void initHead(View v) {
		final int pic_w = app.SCREEN_WIDTH;
		int pic_h = (int) (pic_w * 0.58);
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(pic_w, pic_h);

		iv_head_pic = (ImageView) v.findViewById(R.id.iv_head_pic);
		iv_head_pic.setLayoutParams(mParams);
		tv_number = (TextView) v.findViewById(R.id.tv_number);
		tv_head_desc = (TextView) v.findViewById(R.id.tv_head_desc);
	}

	@Override
	protected View addFootView() {
		return null;
	}

	@Override
	public Object OnClick() {
		// The map opens only for a positive subject id; the name extra is added only after a
		// response has set mItem.
		if (mId > 0) {
			Intent mIntent = new Intent(mContext, Destination_Map.class);
			mIntent.putExtra("id", mId);
			if (mItem != null) {
				mIntent.putExtra("string", mItem.getName());
			}
			startActivity(mIntent);
		}
		return super.OnClick();
	}

}
