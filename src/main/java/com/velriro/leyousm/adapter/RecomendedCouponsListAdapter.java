/*
 * Feeds a list view with coupon rows taken from a list of CouponBean that callers fill through
 * addData and empty through clearData. Each new row inflates the shared item layout, and its
 * holder, built once per row, sizes the picture and inflates one of three stubs according to the
 * type set at that moment. getView then loads the picture from a URL built from the coupon's
 * picture and shop id and sets the title. It fills the state and buyer-count fields only when the
 * coupon stub supplied them.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.CommonBaseAdapter;
import com.velriro.leyousm.bean.CouponBean;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐列表
 */
public class RecomendedCouponsListAdapter extends CommonBaseAdapter {
	private List<CouponBean> mList = null;
	//活动
	public static final int TYPE_HD = 1;
	//优惠券
	public static final int TYPE_YHQ = 2;
	//商品
	public static final int TYPE_SP = 3;
	/**
	 * Read only when a row is first inflated, so setType must come before the list creates rows;
	 * recycled rows keep the layout of the type they were built with.
	 */
	private int type = TYPE_HD;
	private int pic_w;

	public RecomendedCouponsListAdapter(Context context) {
		super(context);
		mList = new ArrayList<CouponBean>();
		// Half the screen width less 14, used as raw pixels; with a 1080 wide screen pic_w is 540
		// - 14 = 526.
		pic_w = AppContext.SCREEN_WIDTH / 2 - 14;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * isMore appends a further page; otherwise the list is replaced. Either way the view is told
	 * to redraw.
	 */
	public void addData(List<CouponBean> mCommonbeans, boolean isMore) {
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

	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int pos, View view, ViewGroup parent) {

		ViewHolder holder = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.gpz_zx_item, parent,false);
			holder = new ViewHolder(view, type);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		CouponBean mBean = mList.get(pos);
		String url = StringUtils.mUtils.getLXQ_SJURL(mBean.getPicture(),
				mBean.getShopid());
		ImageHelp.Load(url, holder.iv_pic);
		holder.tv_name.setText(mBean.getSubject());
		// Both fields are looked up only for TYPE_YHQ rows, so the other types show just picture
		// and title.
		if (holder.tv_state != null && holder.tv_peoples != null) {
			// getType 0 shows the free label, 2 the invite count from the people sum, and 1 the
			// price; any other value sets no text, so a recycled row keeps what it showed before.
			if(mBean.getGetType()==0){
				holder.tv_state.setText("免费");
			}else if(mBean.getGetType()==2){
				holder.tv_state.setText(resources.getString(R.string.txt_order_invite_number, 	mBean.getPeopleSum()));
			}else if(mBean.getGetType()==1){
				holder.tv_state.setText(resources.getString(R.string.home_txt_yuan,mBean.getPrice()));
			}
			holder.tv_peoples.setText(mBean.getBuyNum() + "人");
		}
		return view;
	}

	class ViewHolder {
		private ImageView iv_pic;
		private ViewStub vs_prices;
		private ViewStub vs_activitys;
		private ViewStub vs_coupons;
		private TextView tv_name;
		private TextView tv_state;
		private TextView tv_peopleNum;
		private TextView tv_peoples;
		private TextView tv_price;
		private TextView tv_oldPrice;

		public ViewHolder(View v, int type) {
			tv_name = (TextView) v.findViewById(R.id.tv_name);
			iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
			vs_prices = (ViewStub) v.findViewById(R.id.vs_price);
			vs_activitys = (ViewStub) v.findViewById(R.id.vs_activitys);
			vs_coupons = (ViewStub) v.findViewById(R.id.vs_coupons);
			iv_pic.setLayoutParams(getLinLayPicParams(type, v));
		}

		/**
		 * Returns the picture size for the row type and inflates the matching stub, then finds the
		 * fields inside it. For pic_w 526, TYPE_HD gives a 315 square (1578/5 in integer
		 * division), TYPE_YHQ gives 526 by 266 (21566/81), and TYPE_SP a 526 square.
		 */
		private LinearLayout.LayoutParams getLinLayPicParams(int type, View v) {
			LinearLayout.LayoutParams mParams = null;

			switch (type) {
			case TYPE_HD:
				mParams = new LinearLayout.LayoutParams(pic_w * 3 / 5,
						pic_w * 3 / 5);
				vs_activitys.inflate();
				tv_peopleNum = (TextView) v.findViewById(R.id.tv_peopleNum);
				break;
			case TYPE_YHQ:
				mParams = new LinearLayout.LayoutParams(pic_w, pic_w * 41 / 81);
				vs_coupons.inflate();
				tv_state = (TextView) v.findViewById(R.id.tv_state);
				tv_peoples = (TextView) v.findViewById(R.id.tv_peoples);
				break;
			case TYPE_SP:
				mParams = new LinearLayout.LayoutParams(pic_w, pic_w);
				vs_prices.inflate();
				tv_price = (TextView) v.findViewById(R.id.tv_price);
				tv_oldPrice = (TextView) v.findViewById(R.id.tv_oldPrice);
				Tools.tools.setTxtThru(tv_oldPrice);
				break;
			default:
				break;
			}
			return mParams;

		}
	}

}
