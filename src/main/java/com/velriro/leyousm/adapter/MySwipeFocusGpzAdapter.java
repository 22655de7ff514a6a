/*
 * Binds a list of Commonbean entries to swipe rows that show a logo, a name, a count and an
 * address. The list is changed through addData, removeItem, remove and clearData, and each of
 * these ends with notifyDataSetChanged. generateView builds a row and tags it with a ViewHolder,
 * and fillValues binds one bean into that holder and wires the delete area. A delete tap closes
 * the row and reports the position to the Fragment host only if that host implements
 * FocusInterfaces.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.AbsSwipeAdapter;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.interfaces.FocusInterfaces;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MySwipeFocusGpzAdapter extends AbsSwipeAdapter {
	private Fragment mFragment;
	private List<Commonbean> mList = null;
	private ViewHolder holder = null;
	/**
	 * Logo width; ViewHolder derives the height from it.
	 */
	private int pic_w;

	public MySwipeFocusGpzAdapter(Context context) {
		super(context);
		mList = new ArrayList<Commonbean>();
		pic_w = DisplayUtil.dip2px(context, 110);
	}

	public void setmFragment(Fragment mFragment) {
		this.mFragment = mFragment;
	}

	public void removeItem(int pos) {
		// Positions beyond the end are ignored. For example, with 5 rows removeItem(5) returns
		// without a change.
		if (mList == null || getCount() - 1 < pos) {
			return;
		}
		mList.remove(pos);
		notifyDataSetChanged();
	}

	/**
	 * When isMore is true the beans are appended; when false they replace the current list.
	 */
	public void addData(List<Commonbean> mCommonbeans, boolean isMore) {
		if (isMore) {
			mList.addAll(mCommonbeans);
		} else {
			mList.clear();
			mList.addAll(mCommonbeans);
		}
		notifyDataSetChanged();
	}

	public void remove(int pos) {
		// Only an empty list is guarded, so pos must be a valid index.
		if (mList == null || mList.size() <= 0)
			return;
		mList.remove(pos);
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
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		final View view = mInflater.inflate(R.layout.my_focus_shop_swipe_item,
				parent, false);
		holder = new ViewHolder(view);
		view.setTag(holder);
		return view;
	}

	@Override
	public void fillValues(final int position, View convertView) {
		// Takes the holder from the tag that generateView set, not from the shared field's earlier
		// value.
		holder = (ViewHolder) convertView.getTag();
		Commonbean mGpZbean = mList.get(position);

		// Resets the recycled image to the placeholder first, so an old logo is not left showing
		// while a new one loads.
		holder.iv_pic.setImageResource(R.drawable.default_big);
		if (!StringUtils.mUtils.isEmptys(mGpZbean.getLogo())) {
			// The URL is built from the logo value and the bean id, then ImageHelp.Load puts it
			// into the view.
			String url = StringUtils.mUtils.getLXQ_SJURL(mGpZbean.getLogo(),
					mGpZbean.getId());
			ImageHelp.Load(url, holder.iv_pic);
		} else {
			holder.iv_pic.setImageResource(R.drawable.default_big);
		}
		holder.tv_title.setText(mGpZbean.getShopName());
		String popValue = mGpZbean.getConcernCounts();
		// Empty text and the literal "null" in any case both show as 0. For example, "NULL"
		// becomes "0".
		if (TextUtils.isEmpty(popValue)
				|| popValue.equalsIgnoreCase("null"))
			popValue = "0";
		holder.tv_popvalue.setText(getStringArgs(R.string.popvalue_focus,
				popValue));
		holder.tv_address.setText(getStringArgs(R.string.txt_address,
				mGpZbean.getAddress()));
		holder.linLay_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				printl("pos---" + position);
				// The second argument 0 tells the host that the delete area was tapped.
				closeItem(position);
				if (mFragment != null && mFragment instanceof FocusInterfaces) {
					((FocusInterfaces) mFragment).focus(position, 0);
				}
			}
		});
	}

	/**
	 * Formats the arguments into the resource string with the given id.
	 */
	private String getStringArgs(int id, Object... formatArgs) {
		return mResources.getString(id, formatArgs);
	}

	class ViewHolder {
		private LinearLayout linLay_delete;
		ImageView iv_pic;
		TextView tv_title, tv_popvalue, tv_address;

		public ViewHolder(View v) {
			linLay_delete = (LinearLayout) v.findViewById(R.id.linLay_delete);
			iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
			tv_title = (TextView) v.findViewById(R.id.tv_title);
			tv_popvalue = (TextView) v.findViewById(R.id.tv_focusvalue);
			tv_address = (TextView) v.findViewById(R.id.tv_address);
			iv_pic.setLayoutParams(getLinLayPicParams());
		}

		private RelativeLayout.LayoutParams getLinLayPicParams() {
			// The height is width * 10 / 17 with integer division. For example, pic_w 340 gives
			// 200, and 341 also gives 200 because 3410 / 17 = 200.58 truncates.
			return new RelativeLayout.LayoutParams(pic_w, pic_w * 10 / 17);
		}

	}

}
