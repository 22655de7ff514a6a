/*
 * Lists activities where each row shows a title, a poster image, the sponsor and a start-to-end
 * date range. addData appends or replaces rows, clearData empties them, and both notify the list.
 * Rows are recycled through a ViewHolder tag, and the poster is sized to a 5:4 box 110dp wide.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.CommonBaseAdapter;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectActivityListAdapter extends CommonBaseAdapter {

	public static final int TYPE_COUPON = 1;

	private List<ActivityBean> mList = null;
	private int type = TYPE_COUPON;
	/**
	 * 110dp converted to pixels, so at density 2 it is 220 and the poster height becomes 220 * 4 /
	 * 5 = 176.
	 */
	private int pic_w;

	public ProjectActivityListAdapter(Context context) {
		super(context);
		mList = new ArrayList<ActivityBean>();
		pic_w = DisplayUtil.dip2px(context, 110);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * isMore true appends the page, while false clears first so only the page remains.
	 */
	public void addData(List<ActivityBean> mCommonbeans, boolean isMore) {
		if (isMore) {
			mList.addAll(mCommonbeans);
		} else {
			mList.clear();
			mList.addAll(mCommonbeans);
		}
		this.notifyDataSetChanged();
	}

	public void clearData(boolean clear) {
		if (clear) {
			mList.clear();
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.lay_project_activity_item, parent,
					false);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		ActivityBean mBean = mList.get(pos);

		holder.tv_name.setText(mBean.getTitle());
		// An empty poster name sets the default drawable, which also overwrites any image on a
		// recycled row. Otherwise the URL is built from the poster and the activity id.
		if (!StringUtils.mUtils.isEmptys(mBean.getPoster())) {
			String url = StringUtils.mUtils.getLXQ_SJURL(mBean.getPoster(),
					mBean.getId());
			ImageHelp.Load(url, holder.iv_pic);
		} else {
			holder.iv_pic.setImageResource(R.drawable.default_big);
		}

		String shopName =mBean.getSponsor();
		// An empty sponsor, or the literal text "null", shows the placeholder instead.
		if (TextUtils.isEmpty(shopName)||"null".equals(shopName)) {
			shopName="未知";
		}
		holder.tv_shopName.setText(shopName);

		String starDate = mBean.getBeginTime(), endDate = mBean.getEndTime();
		// An empty start date sets both ends to the current milliseconds, so the range shows today
		// to today. An empty end alone is set to now and the start is kept.
		if (StringUtils.mUtils.isEmptys(starDate)) {
			starDate = System.currentTimeMillis() + "";
			endDate = System.currentTimeMillis() + "";
		}
		if (StringUtils.mUtils.isEmptys(endDate)) {
			endDate = System.currentTimeMillis() + "";
		}

		// Both ends pass through getData and are joined by the separator character.
		holder.tv_date.setText(StringUtils.mUtils.getData(starDate) + "至"
				+ StringUtils.mUtils.getData(endDate));
		return view;
	}

	class ViewHolder {
		private TextView tv_name, tv_shopName, tv_date;
		private ImageView iv_pic;

		public ViewHolder(View v) {
			tv_name = (TextView) v.findViewById(R.id.tv_title);
			tv_shopName = (TextView) v.findViewById(R.id.tv_shopName);
			tv_date = (TextView) v.findViewById(R.id.tv_date);
			iv_pic = (ImageView) v.findViewById(R.id.iv_pic);

			iv_pic.setLayoutParams(getPicParams());
		}

		private LinearLayout.LayoutParams getPicParams() {
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					pic_w, pic_w * 4 / 5);

			return mParams;
		}
	}

}
