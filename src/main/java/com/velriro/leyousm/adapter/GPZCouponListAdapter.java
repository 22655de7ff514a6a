/*
 * Lists coupons from CouponBean items. Each row shows a picture loaded from a URL built from the
 * picture name and shop id, the subject, an end date and a highlighted view count. addData appends
 * to or replaces the backing list and then refreshes, and clearData empties it only when passed
 * true. Rows reuse their views through the ViewHolder stored in the view tag.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.CommonBaseAdapter;
import com.velriro.leyousm.bean.CouponBean;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GPZCouponListAdapter extends CommonBaseAdapter {
	private int pic_w;
	private int type = 1;
	public final static int TYPE_COUPON = 1;
	private List<CouponBean> mList = null;

	public GPZCouponListAdapter(Context context) {
		super(context);
		mList = new ArrayList<CouponBean>();
		// Picture width of 110dp in pixels; ViewHolder derives the height from it.
		pic_w = DisplayUtil.dip2px(context, 110);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void addData(List<CouponBean> mCommonbeans, boolean isMore) {
		if (isMore) {
			mList.addAll(mCommonbeans);
		} else {
			mList.clear();
			mList.addAll(mCommonbeans);
		}
		notifyDataSetChanged();
	}

	public void clearData(boolean clear) {
		if (clear) {
			mList.clear();
			notifyDataSetChanged();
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
		ViewHolder holder;
		// The holder is created only on a fresh inflate and stored as the tag, so findViewById and
		// the layout params run once per row view.
		if (view == null) {
			view = mInflater.inflate(R.layout.lay_gpz_coupon_item, parent,
					false);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		CouponBean mCouponBean = mList.get(pos);
		if (!StringUtils.mUtils.isEmptys(mCouponBean.getPicture())) {
			String url = StringUtils.mUtils.getLXQ_SJURL(
					mCouponBean.getPicture(), mCouponBean.getShopid());
			ImageHelp.Load(url, holder.iv_pic);
		} else {
			holder.iv_pic.setImageResource(R.drawable.default_big);
		}
		holder.tv_name.setText(mCouponBean.getSubject().trim());
		String endDate = mCouponBean.getEndtime();
		// An empty end time shows a zero placeholder date; otherwise the value goes through
		// getData before it is formatted into txt_end_date.
		if (StringUtils.mUtils.isEmptys(endDate)) {
			endDate = "0000-00-00";
		} else {
			endDate = StringUtils.mUtils.getData(endDate);
		}
		holder.tv_endDate.setText(context.getString(R.string.txt_end_date,
				endDate));
		String pintNum = mCouponBean.getViewCounts();
		// A missing view count reads as 0 rather than leaving the highlighted span empty.
		if (StringUtils.mUtils.isEmptys(pintNum)) {
			pintNum = "0";
		}
		String viewsNum = "<font color='#E64545'>" + pintNum + "人 </font> 看过";
		holder.tv_viewsNum.setText(Html.fromHtml(viewsNum));
		return view;
	}

	class ViewHolder {
		private TextView tv_name;
		private TextView tv_endDate;
		private TextView tv_viewsNum;
		private ImageView iv_pic;

		public ViewHolder(View v) {
			tv_name = (TextView) v.findViewById(R.id.tv_title);
			tv_endDate = (TextView) v.findViewById(R.id.tv_endDate);
			tv_viewsNum = (TextView) v.findViewById(R.id.tv_viewsNum);
			iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
			iv_pic.setLayoutParams(getPicParams());
		}

		/**
		 * Keeps the image at an 81:41 width-to-height ratio. If dip2px gives 220, the height is
		 * 220 * 41 / 81 = 111 after integer division.
		 */
		private LinearLayout.LayoutParams getPicParams() {
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					pic_w, pic_w * 41 / 81);
			return mParams;
		}
	}
}
