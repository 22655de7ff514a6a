/*
 * Lists coupons, each row showing the subject, the coupon picture or a default image, the shop
 * name, how the coupon is obtained, and how many people have bought it. Row views are cached in a
 * ViewHolder set as the row's tag. The picture view is sized once to a fixed 81:41 box when that
 * holder is built. addData appends or replaces the data, and clearData empties it; both refresh
 * the list.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.CommonBaseAdapter;
import com.velriro.leyousm.bean.CouponBean;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends CommonBaseAdapter {
	public final static int TYPE_COUPON = 1;
	private List<CouponBean> mList = null;

	private int type = TYPE_COUPON;
	private int pic_w;

	public CouponListAdapter(Context context) {
		super(context);
		mList = new ArrayList<CouponBean>();
		// Width of the coupon picture from 110 dp; getPicParams derives the height from it.
		pic_w = DisplayUtil.dip2px(context, 110);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 填充数据
	 * 
	 * @param mCommonbeans
	 */
	public void addData(List<CouponBean> mCommonbeans, boolean isMore) {
		// Further pages are appended after the current rows.
		if (isMore) {
			mList.addAll(mCommonbeans);
		} else {
			mList.clear();
			mList.addAll(mCommonbeans);
		}
		notifyDataSetChanged();
	}

	/**
	 * 清除数据
	 * 
	 * @param clear
	 */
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
	public CouponBean getItem(int position) {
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
			view = mInflater.inflate(R.layout.lay_coupon_item, parent, false);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		CouponBean mCouponBean = mList.get(pos);
		holder.tv_name.setText(mCouponBean.getSubject().trim());
		// A non-empty picture is loaded from a URL built from the picture name and the shop id.
		// Recycled rows can still show an earlier image, so the else branch resets it to
		// default_big.
		if (!StringUtils.mUtils.isEmptys(mCouponBean.getPicture())) {
			String url = StringUtils.mUtils.getLXQ_SJURL(mCouponBean.getPicture(), mCouponBean.getShopid());
			ImageHelp.Load(url, holder.iv_pic);
		} else
			holder.iv_pic.setImageResource(R.drawable.default_big);
		String shopName = mCouponBean.getShopname();
		// An empty shop name or the literal text "null" shows the placeholder "暂无名称" instead.
		if (TextUtils.isEmpty(shopName) || "null".equals(shopName))
			shopName = "暂无名称";
		holder.tv_shopName.setText(shopName);
		// getGetType picks the label: 0 shows "免费", 1 formats the price with home_txt_yuan, and 2
		// formats peopleSum with txt_order_invite_number.
		if (mCouponBean.getGetType() == 0) {
			holder.tv_state.setText("免费");
		} else if (mCouponBean.getGetType() == 2) {
			holder.tv_state.setText(resources.getString(R.string.txt_order_invite_number, mCouponBean.getPeopleSum()));
		} else if (mCouponBean.getGetType() == 1) {
			holder.tv_state.setText(resources.getString(R.string.home_txt_yuan, mCouponBean.getPrice()));
		}
		// The buy count is shown with "人" appended.
		holder.tv_peopleNum.setText(mCouponBean.getBuyNum() + "人");
		return view;
	}

	class ViewHolder {
		private TextView tv_name;
		private TextView tv_shopName;
		private TextView tv_state;
		private TextView tv_peopleNum;
		private ImageView iv_pic;

		public ViewHolder(View v) {
			tv_name = (TextView) v.findViewById(R.id.tv_title);
			tv_shopName = (TextView) v.findViewById(R.id.tv_shopName);
			tv_state = (TextView) v.findViewById(R.id.tv_state);
			tv_peopleNum = (TextView) v.findViewById(R.id.tv_peopleNum);
			iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
			iv_pic.setLayoutParams(getPicParams());
		}

		private RelativeLayout.LayoutParams getPicParams() {
			// Height keeps an 81:41 ratio using integer division: a 330 pixel width gives 330 * 41
			// / 81 = 167.
			return new RelativeLayout.LayoutParams(pic_w, pic_w * 41 / 81);
		}
	}
}
