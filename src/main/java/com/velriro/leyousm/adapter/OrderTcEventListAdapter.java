/*
 * Lists orders of three models, and each order's getGetType picks both the text under the name and
 * the table that turns its state code into a label. Rows show the goods name and a picture, with
 * the default drawable when the picture name is empty. addData appends or replaces the rows,
 * clearData empties them, and both notify the list. Rows are recycled through a ViewHolder kept as
 * the view's tag, and its picture is fixed to a 79dp square.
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

public class OrderTcEventListAdapter extends CommonBaseAdapter {

	public static final int TYPE_COUPON = 1;

	private List<OrderBean> mList = null;
	private int type = TYPE_COUPON;
	private int pic_w;

	public OrderTcEventListAdapter(Context context) {
		super(context);
		// The list starts empty and is never reassigned, so the null checks in getCount and
		// getItem do not fire.
		mList = new ArrayList<OrderBean>();
		pic_w = DisplayUtil.dip2px(context, 79);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * isMore true keeps existing rows and adds the page after them, and false makes the list
	 * exactly the page.
	 */
	public void addData(List<OrderBean> mCommonbeans, boolean isMore) {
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
		// Only newly inflated rows get a holder and the picture size, and recycled rows reuse both
		// from their tag.
		if (view == null) {
			view = mInflater.inflate(R.layout.tcevent_order_list_item, parent,
					false);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		OrderBean mBean = mList.get(pos);

		holder.tv_name.setText(mBean.getGoodName());
		if (!StringUtils.mUtils.isEmptys(mBean.getPic())) {
			String url = StringUtils.mUtils.getLXQ_SJURL(mBean.getPic(),
					mBean.getShopId());
			ImageHelp.Load(url, holder.iv_pic);
		} else {
			holder.iv_pic.setImageResource(R.drawable.default_big);
		}
		// Model 2 shows the invite count, model 1 the goods price, and model 0 a literal "0"
		// through the same price string as model 1.
		if (mBean.getGetType()==2) {
			holder.tv_number.setText(resources.getString(
					R.string.txt_order_people_number, mBean.getInviteNum()));
		}else if(mBean.getGetType()==1){
			holder.tv_number.setText(resources.getString(
					R.string.txt_order_allPrice_hint, mBean.getGoodPrice()));
		}else if(mBean.getGetType()==0){
			holder.tv_number.setText(resources.getString(
					R.string.txt_order_allPrice_hint, "0"));
		}
		// The model is passed separately so setState can choose among three code tables for the
		// same state number.
		setState(holder, mBean, mBean.getGetType());
		return view;
	}

	/**
	 * Model 0 uses 0 for unused and 1 for used, while models 1 and 2 use 1, 2 and 3. For example,
	 * state 1 reads as used in model 0 but as awaiting payment in model 1. Code -1 means expired
	 * in every model.
	 */
	private void setState(ViewHolder holder, OrderBean mBean, int modle) {
		// 0,免费，1商品，2超值拼团
		if (modle == 0) {
			switch (mBean.getState()) {
			case -1:// 已过期
				holder.tv_state.setText("已过期");
				setStateUser(holder.tv_state);
				break;
			case 0:// 未使用
				holder.tv_state.setText("未使用");
				setStateUnUser(holder.tv_state);
				break;
			case 1:// 已完成
				holder.tv_state.setText("已使用");
				setStateUser(holder.tv_state);
				break;
			default:
				break;
			}
		} else if (modle == 1) {
			switch (mBean.getState()) {
			case -1:// 已过期
				holder.tv_state.setText("已过期");
				setStateUser(holder.tv_state);
				break;
			case 1:// 未支付
				holder.tv_state.setText("待付款");
				setStateUnUser(holder.tv_state);
				break;
			case 2:// 未使用
				holder.tv_state.setText("未使用");
				setStateUnUser(holder.tv_state);
				break;
			case 3:// 已完成
				holder.tv_state.setText("已使用");
				setStateUser(holder.tv_state);
				break;
			default:
				break;
			}
		} else if (modle == 2) {
			switch (mBean.getState()) {
			case -1:// 已过期
				holder.tv_state.setText("已过期");
				setStateUser(holder.tv_state);
				break;
			// In model 2, code 1 shows an invite prompt styled as an active button, where model 1
			// asks for payment.
			case 1:// 去邀请
				holder.tv_state.setText("去邀请");
				setStateUnUser(holder.tv_state);
				break;
			case 2:// 未使用
				holder.tv_state.setText("未使用");
				setStateUnUser(holder.tv_state);
				break;
			case 3:// 已完成
				holder.tv_state.setText("已使用");
				setStateUser(holder.tv_state);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Finished or expired orders get a disabled label with no background, since resource id 0
	 * clears it.
	 */
	private void setStateUser(TextView tv_state) {
		tv_state.setEnabled(false);
		tv_state.setBackgroundResource(0);
	}

	/**
	 * Open states get an enabled label with the small red selector background.
	 */
	private void setStateUnUser(TextView tv_state) {
		tv_state.setEnabled(true);
		tv_state.setBackgroundResource(R.drawable.btn_shap_red_r_small_sel);
	}

	class ViewHolder {
		private TextView tv_name, tv_state, tv_number;
		private ImageView iv_pic;

		public ViewHolder(View v) {
			tv_name = (TextView) v.findViewById(R.id.tv_name);
			tv_state = (TextView) v.findViewById(R.id.tv_state);
			tv_number = (TextView) v.findViewById(R.id.tv_number);
			iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
			iv_pic.setLayoutParams(getPicParams());
		}

		private RelativeLayout.LayoutParams getPicParams() {
			RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
					pic_w, pic_w);

			return mParams;
		}
	}

}
