/*
 * Fills a two-column style list of products where each row shows a picture, name, old price and
 * purchase price, and an empty price becomes a placeholder. addData appends or replaces rows,
 * clearData empties them, and both notify the list. Row clicks go to an optional
 * AdapterView.OnItemClickListener that the caller sets, with the clicked position passed as both
 * position and id. Rows are recycled through a ViewHolder tag.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.CommonBaseAdapter;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class ProduceListAdapter extends CommonBaseAdapter {

	public static final int TYPE_COUPON = 1;
	public static final int TYPE_PRODUCE = 2;
	private List<Commonbean> mList = null;
	private int type = TYPE_COUPON;
	/**
	 * pic_w is the square picture side, half the screen width minus 10 pixels, so a 1080 pixel
	 * screen gives 530.
	 */
	private int pic_w, pic_h;
	/**
	 * Null until setmOnItemClickListener is called, and while null, clicks do nothing.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener;

	public ProduceListAdapter(Context context) {
		super(context);
		mList = new ArrayList<Commonbean>();
		pic_w = AppContext.SCREEN_WIDTH / 2 - 10;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * isMore true appends the page, and false clears the list so it holds only the new page.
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
	public View getView(final int pos, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.lay_produce_item, parent, false);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		Commonbean mGpZbean = mList.get(pos);

		// The picture URL is built from the picture name and shop id, with no empty check before
		// loading.
		ImageHelp.Load(StringUtils.mUtils.getLXQ_YHJURL(mGpZbean.getPic(),
				mGpZbean.getShopId()), holder.iv_pic);

		holder.tv_name.setText(mGpZbean.getName());
		String oldPrice = mGpZbean.getPrice();
		// An empty price becomes the placeholder before it is formatted into the old-price string,
		// and the purchase price below is handled the same way.
		oldPrice = StringUtils.mUtils.isEmptys(oldPrice) ? "未知" : oldPrice;
		holder.tv_oldPrice.setText(context.getString(
				R.string.home_txt_old_yuan, oldPrice));
		String price = mGpZbean.getPurchasePrice();
		price = StringUtils.mUtils.isEmptys(price) ? "未知" : price;
		holder.tv_price.setText(context.getString(R.string.txt_price, price));
		// view is a reassigned parameter, so the anonymous listener needs this final copy to
		// report the row.
		final View clickedView = view;
		// A new listener is set on each bind, so a recycled row reports its current pos rather
		// than the one it was first built for.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					// The parent argument is null, and pos is passed as the id as well, which
					// matches getItemId.
					mOnItemClickListener.onItemClick(null, clickedView, pos,
							pos);
				}
			}
		});
		return view;
	}

	public AdapterView.OnItemClickListener getmOnItemClickListener() {
		return mOnItemClickListener;
	}

	public void setmOnItemClickListener(AdapterView.OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	class ViewHolder {
		private TextView tv_name, tv_oldPrice, tv_price;
		private ImageView iv_pic;

		public ViewHolder(View v) {
			tv_name = (TextView) v.findViewById(R.id.tv_title);
			tv_oldPrice = (TextView) v.findViewById(R.id.tv_oldPrice);
			tv_price = (TextView) v.findViewById(R.id.tv_price);
			iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
			// The size and setTxtThru on the old price are applied once per inflated row, and
			// recycled rows keep them.
			iv_pic.setLayoutParams(getLinLayPicParams());
			Tools.tools.setTxtThru(tv_oldPrice);
		}

		private LinearLayout.LayoutParams getLinLayPicParams() {
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					pic_w, pic_w);

			return mParams;
		}
	}

}
