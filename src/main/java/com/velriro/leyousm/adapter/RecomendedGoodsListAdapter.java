/*
 * Feeds a list view with goods rows from a list of Commonbean, reading name, picture and prices
 * from each bean. New rows get a holder whose picture size and inflated stub depend on the type at
 * creation time. getView loads the picture from a URL formed from the picture name and shop id,
 * sets the name, and writes the old and current prices only when the goods stub supplied those
 * fields. Callers replace or extend the data through addData and empty it with clearData.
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
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐列表
 */
public class RecomendedGoodsListAdapter extends CommonBaseAdapter {
	private List<Commonbean> mList = null;
	//活动
	public static final int TYPE_HD = 1;
	//优惠券
	public static final int TYPE_YHQ = 2;
	//商品
	public static final int TYPE_SP = 3;
	/**
	 * Only holders created after a setType call follow the new value, because the type is read
	 * once, when a row is first inflated.
	 */
	private int type = TYPE_HD;
	private int pic_w;

	public RecomendedGoodsListAdapter(Context context) {
		super(context);
		mList = new ArrayList<Commonbean>();
		// The 14 is converted from dp to pixels here; for example with a 720 wide screen and an
		// offset of 28 px, pic_w is 360 - 28 = 332.
		pic_w = AppContext.SCREEN_WIDTH / 2 - DisplayUtil.dip2px(context, 14);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * isMore true appends a further page, false replaces the whole list; the redraw follows either
	 * way.
	 */
	public void addData(List<Commonbean> mCommonbeans, boolean isMore) {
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
		Commonbean mBean = mList.get(pos);
		String url = StringUtils.mUtils.getLXQ_YHJURL(mBean.getPic(),
				mBean.getShopId());
		ImageHelp.Load(url, holder.iv_pic);
		holder.tv_name.setText(mBean.getName());
		// Only TYPE_SP holders look up these two fields, so activity and coupon rows show no
		// prices.
		if (holder.tv_price != null && holder.tv_oldPrice != null) {
			// The old price goes into the field the holder struck through with setTxtThru; the
			// purchase price fills the current price.
			holder.tv_oldPrice.setText(resources.getString(R.string.home_txt_old_yuan,mBean.getPrice()));
			holder.tv_price.setText(resources.getString(R.string.txt_price,	mBean.getPurchasePrice()));
		}
		return view;
	}

	class ViewHolder {
		private ImageView iv_pic;
		private ViewStub vs_prices;
		private ViewStub vs_activitys;
		private ViewStub vs_coupons;
		private TextView tv_name;
		private TextView tv_date;
		private TextView tv_peopleNum;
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
		 * Chooses the picture size and inflates one stub per type; with pic_w 332, TYPE_HD is a
		 * 199 square (996/5), TYPE_YHQ is 332 by 168 (13612/81), and TYPE_SP a 332 square. tv_date
		 * and tv_peopleNum are looked up but getView never writes them.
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
				tv_date = (TextView) v.findViewById(R.id.tv_date);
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
