/*
 * Backs a list of orders where each row shows the goods name, a picture, the order total with the
 * quantity, and a state label styled by the order's state code. addData appends a page or replaces
 * the whole list, clearData empties it, and both notify the list so it redraws. getView reuses
 * rows through a ViewHolder stored as each row's tag.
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

public class OrderGoodsListAdapter extends CommonBaseAdapter {

	public static final int TYPE_COUPON = 1;

	/**
	 * Created empty in the constructor, so getCount returns 0 until addData runs.
	 */
	private List<OrderBean> mList = null;
	private int type = TYPE_COUPON;
	/**
	 * Side in pixels of the square picture, 79dp converted for the screen density; every new
	 * holder reads it.
	 */
	private int pic_w;

	public OrderGoodsListAdapter(Context context) {
		super(context);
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
	 * With isMore true the page is appended, so 10 rows plus a page of 10 gives 20. With false the
	 * list is cleared first and ends up equal to the page.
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

	/**
	 * Only a true argument clears the list and redraws; false does nothing.
	 */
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
		// A row is inflated and given a holder tag only when nothing is recycled, so a recycled
		// row must carry the holder set here for the cast to work.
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
		// An empty picture name sets the default drawable explicitly, which also replaces an image
		// left on a recycled row.
		if (!StringUtils.mUtils.isEmptys(mBean.getPic())) {
			String url = StringUtils.mUtils.getLXQ_SJURL(mBean.getPic(),
					mBean.getShopId());
			ImageHelp.Load(url, holder.iv_pic);
		} else {
			holder.iv_pic.setImageResource(R.drawable.default_big);
		}

		String price = resources.getString(R.string.txt_order_allPrice_hint,
				mBean.getOrderTotal());
		String peoples = resources.getString(R.string.txt_order_number_hint,
				mBean.getNum());
		// The total and the quantity share one text view, joined by three spaces.
		holder.tv_number.setText(price + "   " + peoples);

		setState(holder, mBean);
		return view;
	}

	/**
	 * Codes -1 and 3 get the disabled label with no background, while 1 and 2 get the enabled red
	 * button style.
	 */
	private void setState(ViewHolder holder, OrderBean mBean) {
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
	}

	private void setStateUser(TextView tv_state) {
		tv_state.setEnabled(false);
		// Resource id 0 removes the background set by setStateUnUser on a recycled row.
		tv_state.setBackgroundResource(0);
	}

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
