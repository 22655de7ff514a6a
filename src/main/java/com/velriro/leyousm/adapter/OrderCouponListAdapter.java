/*
 * A plain list adapter for OrderBean rows. getView reuses convertView and keeps a ViewHolder in
 * its tag, then binds a name, an image, a price or count line, a quantity and a state label. Each
 * bean's getGetType value chooses both the price line and which state table setState reads.
 * setState then sets the label's text, enabled flag and background from the bean's state. Rows are
 * loaded through addData and emptied through clearData, and each call redraws the list.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.CommonBaseAdapter;
import com.velriro.leyousm.bean.OrderBean;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderCouponListAdapter extends CommonBaseAdapter {
	public static final int TYPE_COUPON = 0x01;
	private List<OrderBean> mList = null;
	/**
	 * Holds a mode set through setType. getView and setState read getGetType from each bean
	 * instead.
	 */
	private int type = TYPE_COUPON;
	/**
	 * Image width; ViewHolder derives the height from it.
	 */
	private int pic_w;

	public OrderCouponListAdapter(Context context) {
		super(context);
		mList = new ArrayList<OrderBean>();
		pic_w = DisplayUtil.dip2px(context, 110);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * When isMore is true the beans are appended; when false they replace the list.
	 */
	public void addData(List<OrderBean> mCommonbeans, boolean isMore) {
		if (isMore) {
			mList.addAll(mCommonbeans);
		} else {
			mList.clear();
			mList.addAll(mCommonbeans);
		}
		notifyDataSetChanged();
	}

	/**
	 * Does nothing when clear is false.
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
	public Object getItem(int arg0) {
		return mList == null ? null : mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup arg2) {
        ViewHolder holder;
		// Inflates only when no recycled view is passed in; otherwise it reuses that view's
		// holder, so findViewById runs once per row view.
		if (view == null) {
            view = mInflater.inflate(R.layout.coupon_order_item, arg2, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
		OrderBean mBean = mList.get(pos);
		holder.tv_name.setText(mBean.getGoodName());
		// An empty pic shows the placeholder. Otherwise the URL is built from the pic and the shop
		// id.
		if (!StringUtils.mUtils.isEmptys(mBean.getPic())) {
			String url = StringUtils.mUtils.getLXQ_SJURL(mBean.getPic(),
					mBean.getShopId());
			ImageHelp.Load(url, holder.iv_pic);
		} else {
			holder.iv_pic.setImageResource(R.drawable.default_big);
		}
		// A get type of 2 shows the invite count, 1 shows the goods price, and 0 formats a price
		// of "0".
		if(mBean.getGetType()==2){
			holder.tv_allPrice.setText(resources.getString(
					R.string.txt_order_people_number, mBean.getInviteNum()));
		}else if(mBean.getGetType()==1){
			holder.tv_allPrice.setText(resources.getString(
					R.string.txt_order_allPrice_hint, mBean.getGoodPrice()));
		}else if(mBean.getGetType()==0){
			holder.tv_allPrice.setText(resources.getString(
					R.string.txt_order_allPrice_hint, "0"));
		}
		
		holder.tv_number.setText(resources.getString(
				R.string.txt_order_number_hint, mBean.getNum()));
		// The same getGetType value picks the state table, so the price line and the label always
		// follow one mode.
		setState(holder,mBean,mBean.getGetType());
		return view;
	}
	/**
	 * 设置状态
	 * @param holder
	 * @param mBean
	 * @param modle
	 */
	private void setState(OrderCouponListAdapter.ViewHolder holder, OrderBean mBean, int modle) {
		// Mode 0 has states -1, 0 and 1, and only state 0 gets the enabled red style. For example,
		// state 0 shows the unused label as enabled. A state with no case here sets nothing.
		if(modle == 0){//优惠券
			switch (mBean.getState()) {
			case -1:
				holder.tv_state.setText("已过期");
				setStateUser(holder.tv_state);
				break;
			case 0:
				holder.tv_state.setText("未使用");
				setStateUnUser(holder.tv_state);
				break;
			case 1:
				holder.tv_state.setText("已使用");
				setStateUser(holder.tv_state);
				break;
			}
		}else if(modle == 1){//购买
			switch (mBean.getState()) {
			case -1:
				holder.tv_state.setText("已过期");
				setStateUser(holder.tv_state);
				break;
			case 1:
				holder.tv_state.setText("待付款");
				setStateUnUser(holder.tv_state);
				break;
			case 2:
				holder.tv_state.setText("未使用");
				setStateUnUser(holder.tv_state);
				break;
			case 3:
				holder.tv_state.setText("已使用");
				setStateUser(holder.tv_state);
				break;
			}
		}else if(modle == 2){//邀请
			switch (mBean.getState()) {
			case -1:
				holder.tv_state.setText("已过期");
				setStateUser(holder.tv_state);
				break;
			case 1:
				holder.tv_state.setText("去邀请");
				setStateUnUser(holder.tv_state);
				break;
			case 2:
				holder.tv_state.setText("未使用");
				setStateUnUser(holder.tv_state);
				break;
			case 3:
				holder.tv_state.setText("已使用");
				setStateUser(holder.tv_state);
				break;
			}
		}
		
	}
	/**
	 * Used for expired and used states: the label is disabled and its background is cleared with
	 * resource 0.
	 */
	private void setStateUser(TextView tv_state) {
		tv_state.setEnabled(false);
		tv_state.setBackgroundResource(0);
	}

	/**
	 * Used for states that still call for action: the label is enabled and gets the red selector
	 * background.
	 */
	private void setStateUnUser(TextView tv_state) {
		tv_state.setEnabled(true);
		tv_state.setBackgroundResource(R.drawable.btn_shap_red_r_small_sel);
	}

	class ViewHolder {
		private TextView tv_name, tv_allPrice, tv_state, tv_number;
		private ImageView iv_pic;

		public ViewHolder(View v) {
			tv_name = (TextView) v.findViewById(R.id.tv_title);
			tv_allPrice = (TextView) v.findViewById(R.id.tv_allPrice);
			tv_state = (TextView) v.findViewById(R.id.tv_state);
			tv_number = (TextView) v.findViewById(R.id.tv_number);
			iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
			iv_pic.setLayoutParams(getPicParams());
		}

		private RelativeLayout.LayoutParams getPicParams() {
			// The height is pic_w * 41 / 81 with integer division. For example, 324 * 41 = 13284,
			// and 13284 / 81 = 164.
			return new RelativeLayout.LayoutParams(pic_w, pic_w * 41 / 81);
		}

	}
}
