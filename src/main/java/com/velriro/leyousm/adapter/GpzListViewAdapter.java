/*
 * Lists shops from Commonbean items. Each row shows a logo, the shop name, a follower count, the
 * distance from the app's stored position and the address, with the three labels filled from
 * format strings. addData and clearData change the backing list and refresh, addDate replaces it
 * without a refresh, and removeItem drops one row and refreshes. getView delegates to
 * getModel_GPZ, which reuses row views through the ViewHolder_GPZ kept in the view tag.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class GpzListViewAdapter extends CommonBaseAdapter {

	public static final int TYPE_GPZ = 101;
	public static final int TYPE_GPZ_SHARE = 102;
	public static final int TYPE_GPZ_NOFOCUS = 103;
	private List<Commonbean> mList = null;
	private int pic_w;

	public GpzListViewAdapter(Context context, int type, AppContext app) {
		super(context, app);
		pic_w = DisplayUtil.dip2px(context, 110);
		mList = new ArrayList<Commonbean>();
	}

	/**
	 * Passes a null AppContext, while getModel_GPZ reads app's position for shops with positive
	 * coordinates.
	 */
	public GpzListViewAdapter(Context context, int type) {
		this(context, type, null);
	}

	public void removeItem(int pos) {
		// Only positions below the count are removed: with 3 items, pos 2 is removed and pos 3 is
		// ignored.
		if (mList != null && this.getCount() - 1 >= pos) {
			this.mList.remove(pos);
			notifyDataSetChanged();
		}
	}

	/**
	 * Replaces the contents without notifying, so the list redraws only after a later notify.
	 */
	public void addDate(List<Commonbean> mList) {
		this.mList.clear();
		this.mList.addAll(mList);
	}

	public void addData(List<Commonbean> mCommonbeans, boolean isMore) {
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
	public Commonbean getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		return getModel_GPZ(pos, view, parent);
	}

	private View getModel_GPZ(int pos, View view, ViewGroup parent) {
		final ViewHolder_GPZ holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.lay_list_gpz_item, parent, false);
			holder = new ViewHolder_GPZ(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder_GPZ) view.getTag();
		}
		Commonbean mGpZbean = mList.get(pos);
		// The default image is set first, so it shows while a logo loads and a recycled row never
		// shows the previous shop's logo.
		holder.iv_pic.setImageResource(R.drawable.default_big);
		if (!StringUtils.mUtils.isEmptys(mGpZbean.getLogo())) {
			String url = StringUtils.mUtils.getLXQ_SJURL(mGpZbean.getLogo(),
					mGpZbean.getId());
			ImageHelp.Load(url, holder.iv_pic);
		} else {
			holder.iv_pic.setImageResource(R.drawable.default_big);
		}
		holder.tv_title.setText(mGpZbean.getShopName());
		String popValue = mGpZbean.getConcernCounts();
		// A literal "null" text is treated like an empty count, so the label shows 0.
		if (TextUtils.isEmpty(popValue) || popValue.equalsIgnoreCase("null")) {
			popValue = "0";
		}
		holder.tv_popvalue.setText(getStringArgs(R.string.popvalue_focus,
				popValue));
		// Distance is only shown when the shop has a known position
		if (mGpZbean.getLatitude() > 0.0f && mGpZbean.getLongitude() > 0.0f) {
			holder.tv_range.setText(getStringArgs(R.string.txt_range,
					Tools.tools.getRange(app.latitude,
							app.lontitude, mGpZbean.getLatitude(),
							mGpZbean.getLongitude())));
		} else {
			// A latitude or longitude of zero or below lands here and shows an infinity sign
			// instead of a distance.
			holder.tv_range.setText(getStringArgs(R.string.txt_range, "∞"));
		}

		holder.tv_address.setText(getStringArgs(R.string.txt_address,
				mGpZbean.getAddress()));
		return view;
	}

	class ViewHolder_GPZ {
		ImageView iv_pic;
		TextView tv_title;
		TextView tv_popvalue;
		TextView tv_address;
		TextView tv_range;

		/**
		 * Runs once per inflated row; the inner class reaches the outer pic_w through
		 * getLinLayPicParams.
		 */
		public ViewHolder_GPZ(View v) {
			iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
			tv_title = (TextView) v.findViewById(R.id.tv_title);
			tv_popvalue = (TextView) v.findViewById(R.id.tv_focusvalue);
			tv_address = (TextView) v.findViewById(R.id.tv_address);
			tv_range = (TextView) v.findViewById(R.id.tv_range);
			iv_pic.setLayoutParams(getLinLayPicParams());
		}
	}

	/**
	 * Builds a new params object on each call with a 17:10 width-to-height ratio. If dip2px gives
	 * 220, the height is 220 * 10 / 17 = 129 after integer division.
	 */
	private RelativeLayout.LayoutParams getLinLayPicParams() {
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				pic_w, pic_w * 10 / 17);
		return mParams;
	}

	/**
	 * Formats a string resource with the given arguments through Resources.getString.
	 */
	private String getStringArgs(int id, Object... formatArgs) {
		return resources.getString(id, formatArgs);
	}

}
