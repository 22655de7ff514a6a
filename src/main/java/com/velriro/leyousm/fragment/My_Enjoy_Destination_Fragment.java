/*
 * Shows the member's saved destinations as picture cards. Paging runs through BaseListFragment's
 * requestData, addData and clearData hooks. Tapping a card opens its detail screen in
 * FragmentManagerActivity_Btn, passing the bean and its title. Cards are drawn by an
 * AbsCommonAdapter over project_item, with the picture sized to screen width minus 10 dp and 58%
 * as tall. An empty intro is replaced by placeholder text, and an empty picture URL by a default
 * image.
 */
package com.velriro.leyousm.fragment;

import android.os.Handler;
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
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的目的地
 * 
 * 
 */
public class My_Enjoy_Destination_Fragment extends
		BaseListFragment<DestinationDetailBean> {

	/**
	 * Built in getAdapter and used by the click listener and the addData and clearData hooks.
	 */
	private AbsCommonAdapter<DestinationDetailBean> mAdapter;
	/**
	 * Header widgets, filled by initHead from the layout that addHeadView inflates.
	 */
	private ImageView iv_head_pic;
	private TextView tv_number;
	private TextView tv_head_desc;
	
	@Override
	public void findBiyid() {
	}

	@Override
	public void setListener() {
		// A transparent 10 dp divider leaves a gap between cards instead of a drawn line.
		mListView.setDivider(mResources
				.getDrawable(android.R.color.transparent));
		mListView.setDividerHeight(DisplayUtil.dip2px(mContext, 10));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Position minus one indexes the adapter; list position 1 maps to the first
				// destination.
				DestinationDetailBean mBean = mAdapter
						.getItem(pos - 1);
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

	@Override
	public ListAdapter getAdapter(List<DestinationDetailBean> mLists) {
		// Example: with SCREEN_WIDTH 1080 and 10 dp at 30 px, pic_w is 1050 and pic_h is (int)
		// 609.0, so 609.
		int pic_w = AppContext.SCREEN_WIDTH-DisplayUtil.dip2px(mContext, 10);
		int pic_h = (int) (pic_w * 0.58);
		final RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				pic_w, pic_h);
		// Places the picture under the title view in each card.
		mParams.addRule(RelativeLayout.BELOW, R.id.tv_title);
		// One LayoutParams object is shared by every row, so each card picture gets the same size.
		mAdapter = new AbsCommonAdapter<DestinationDetailBean>(mContext,
				R.layout.project_item, app) {

			@Override
			public void convert(AbsViewHolder helper, DestinationDetailBean item,int pos) {
				ImageView iv_pic = helper.getView(R.id.iv_pic, mParams);
				ImageView iv_enjoy = helper.getView(R.id.iv_enjoy);
				// The enjoy icon in the shared item layout is always hidden in this list.
				iv_enjoy.setVisibility(View.GONE);
				TextView tv_desc = helper.getView(R.id.tv_desc);
				TextView tv_title = helper.getView(R.id.tv_title);
				tv_title.setText(item.getTitle());
				String desc = item.getIntro();
				// An empty intro shows a fixed placeholder text instead of a blank line.
				if(StringUtils.mUtils.isEmptys(desc)){
					desc = "暂无描述";
				}

				tv_desc.setText(desc);
				// The full picture URL is derived from picUrl by a StringUtils helper. An empty
				// result sets default_big, so a recycled row never keeps an old picture.
				String url = StringUtils.mUtils.getLYSM_DDESINATION_PIC(item.getPicUrl());
				if(!StringUtils.mUtils.isEmptys(url))
				{
					ImageHelp.Load(url, iv_pic);
				}else{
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
	public void requestData(Handler mHandler, int Page, int state,
			List<DestinationDetailBean> mLists) {
		// Fetches the page from "lysm_myDestinationList" and reads the "myDestinationList" key
		// into mLists.
		mAbsHttpHelp.requestGet(mHandler,
				"lysm_myDestinationList", mLists,
				getListParams(Page), DestinationDetailBean.class,
				"myDestinationList", state);
	}

	private List<NameValuePair> getListParams(int index) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageNo", "" + index));
		params.add(new BasicNameValuePair("pageSize", "20"));
		// The member id comes from app.getMember() here, whereas the other list fragments read
		// app.info.getMember().
		params.add(new BasicNameValuePair("memberId", ""
				+ app.getMember().getId()));
		params.add(new BasicNameValuePair("order", "0,0"));
		return params;
	}

	@Override
	public void addData(List<DestinationDetailBean> mLists, boolean isRefresh) {
		mAdapter.addData(mLists, isRefresh);
	}

	@Override
	public void clearData(boolean isRefresh) {
		mAdapter.clearData(isRefresh);
	}

	@Override
	public View addHeadView() {
		// Inflated against mListView for layout params but not attached, because attachToRoot is
		// false.
		View view_head = mInflater.inflate(R.layout.project_head, mListView,false);
		initHead(view_head);
		
		return null;
	}

	private void initHead(View v) {
		// The header picture spans the full screen width; at 1080 px, the height is (int) 626.4,
		// so 626.
		int pic_w = AppContext.SCREEN_WIDTH;
		int pic_h = (int) (pic_w * 0.58);
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				pic_w, pic_h);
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
		return super.OnClick();
	}

}
