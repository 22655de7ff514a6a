/*
 * Lists lottery prize entries from ActivityBean items. Each row shows the event name, a picture,
 * the prize count from a format string, and a redeem button whose look follows the redeemed flag.
 * addData and clearData manage the backing list and refresh, and getView reuses row views through
 * the ViewHolder kept in the tag before handing the button to setState.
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
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LotteyListAdapter extends CommonBaseAdapter {
	private int pic_w;
	private int type = 1;
	public final static int TYPE_COUPON = 1;
	private List<ActivityBean> mList = null;

	public LotteyListAdapter(Context context) {
		super(context);
		mList = new ArrayList<ActivityBean>();
		// Picture side in pixels; ViewHolder keeps the image square at this size.
		pic_w = DisplayUtil.dip2px(context, 79);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * isMore true appends the next page; false swaps in a fresh list before the refresh.
	 */
	public void addData(List<ActivityBean> mCommonbeans, boolean isMore) {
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
		if (view == null) {
			view = mInflater.inflate(R.layout.tcevent_order_list_item, parent,
					false);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		ActivityBean mBean = mList.get(pos);

		holder.tv_name.setText(mBean.getEventname());
		// With no picture the image is cleared, so a recycled row does not keep the previous item's image.
		if (!StringUtils.mUtils.isEmptys(mBean.getPic())) {
			String url = StringUtils.mUtils.getLXQ_SJURL(mBean.getPic(), mBean
					.getShopId());
			// displayImage loads the URL built from the picture name and the shop id.
			ImageHelp.displayImage(url, holder.iv_pic);
		} else {
			ImageHelp.getImageLoager().cancelDisplayTask(holder.iv_pic);
			holder.iv_pic.setImageDrawable(null);
		}
		// txt_lottery_num is formatted with the entry's count.
		String number = resources.getString(R.string.txt_lottery_num, mBean
				.getCount());
		holder.tv_number.setText(number);
		setState(holder, mBean);
		return view;
	}

	/**
	 * Flag 0 enables the button with the redeem text and green background. Flag 1 disables it,
	 * shows the redeemed text and removes the background, so it cannot be tapped again. Any other
	 * value leaves the button as the reused row last set it.
	 */
	private void setState(ViewHolder holder, ActivityBean mBean) {
		switch (mBean.getGotit()) {
		case 0:
			holder.tv_state.setEnabled(true);
			holder.tv_state.setText("兑奖");
			holder.tv_state.setBackgroundResource(R.drawable.btn_shap_green_r_small_sel);
			break;
		case 1:
			holder.tv_state.setEnabled(false);
			holder.tv_state.setText("已兑奖");
			holder.tv_state.setBackgroundResource(0);
			break;
		default:
			break;
		}
	}

	class ViewHolder {
		private TextView tv_name;
		private TextView tv_state;
		private TextView tv_number;
		private ImageView iv_pic;

		/**
		 * Runs once per inflated row, so the lookups and the square size are applied once per
		 * view.
		 */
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
