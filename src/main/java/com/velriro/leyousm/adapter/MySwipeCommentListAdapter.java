/*
 * Shows a list of CommentBean items as swipe rows and keeps them in an ArrayList that callers fill
 * or trim through addData, removeItem, remove and clearData. Each of those methods ends with
 * notifyDataSetChanged so the list redraws. generateView inflates a row and stores a ViewHolder as
 * its tag, and fillValues takes that holder back and binds one comment into it. Tapping a row's
 * delete area closes the swiped row and reports the position to each host, Activity or Fragment,
 * that was set and implements FocusInterfaces; the adapter does not remove the item on that tap.
 */
package com.velriro.leyousm.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.AbsSwipeAdapter;
import com.velriro.leyousm.bean.CommentBean;
import com.velriro.leyousm.interfaces.FocusInterfaces;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.widget.RoundedWebImageView;

import java.util.ArrayList;
import java.util.List;

public class MySwipeCommentListAdapter extends AbsSwipeAdapter {
	/**
	 * Optional host. Both this and mFragment may be set, and each one that implements
	 * FocusInterfaces gets the delete callback.
	 */
	private Activity mAct;
	private Fragment mFragment;
	private List<CommentBean> mList = null;
	/**
	 * Shared scratch reference that every generateView and fillValues call overwrites; each row's
	 * own holder lives in its view tag.
	 */
	private ViewHolder holder;
	private int pic_w;

	public MySwipeCommentListAdapter(Context context, AppContext app) {
		super(context,app);
		mList = new ArrayList<CommentBean>();
		// Avatar edge length, used as both the width and the height in ViewHolder.
		pic_w = DisplayUtil.dip2px(context, 54);
	}

	/**
	 * Shares its name with the Fragment overload, but this one stores the Activity host.
	 */
	public void setmFragment(Activity mAct) {
		this.mAct = mAct;
	}

	public void setmFragment(Fragment mFragment) {
		this.mFragment = mFragment;
	}

	/**
	 * When isMore is true the page is appended to the current rows; when false it replaces them.
	 * For example, 10 rows followed by addData(list of 5, false) leaves 5 rows.
	 */
	public void addData(List<CommentBean> mCommonbeans, boolean isMore) {
		if (isMore) {
			mList.addAll(mCommonbeans);
		} else {
			mList.clear();
			mList.addAll(mCommonbeans);
		}
		notifyDataSetChanged();
	}

	/**
	 * 添加一个item
	 * 
	 * @param mCommonbeans
	 * @param index
	 */
	public void addData(CommentBean mCommonbeans, int index) {
		// index must be in 0..size for ArrayList.add, or it throws. A null bean adds nothing, but
		// the list is still refreshed.
		if (mCommonbeans != null) {
			mList.add(index, mCommonbeans);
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

	public void removeItem(int pos) {
		// Positions past the last row are ignored. For example, with 3 rows removeItem(3) returns
		// without a change.
		if (mList == null || getCount() - 1 < pos) {
			return;
		}
		mList.remove(pos);
		notifyDataSetChanged();
	}

	public void remove(int pos) {
		// Only an empty list is guarded here, so pos must already be a valid index.
		if (mList == null || mList.size() <= 0)
			return;
		mList.remove(pos);
		notifyDataSetChanged();
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// The same swipe container id inside the row layout for every position.
		return R.id.swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		final View view = mInflater.inflate(R.layout.swipe_lay_comment_item, parent, false);
		holder = new ViewHolder(view);
		view.setTag(holder);
		return view;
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
	public void fillValues(final int pos, View convertView) {
		// Reads the holder that generateView attached, so a recycled view binds into its own child
		// views.
		holder = (ViewHolder) convertView.getTag();
		CommentBean mComment = mList.get(pos);

		// postTime must hold a decimal long; Long.parseLong throws NumberFormatException
		// otherwise.
		holder.tv_date.setText(StringUtils.mUtils
				.getData(Long.parseLong(mComment.getPostTime())));
		holder.tv_content.setText(mComment.getContent());
		holder.tv_name.setText(mResources.getString(
				R.string.txt_commment_shopName, mComment.getShopName()));
		// The icon shows only when hited equals 1. Any other value hides it and frees its space.
		holder.iv_good.setVisibility(mComment.getHited() == 1 ? View.VISIBLE
				: View.GONE);
		Tools.tools.setHeadPic(mComment.getPicture(), holder.iv_pic);

		// A new listener is set on each bind and captures that bind's pos, so a recycled view
		// reports its current position.
		holder.linLay_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				printl("pos---" + pos);
				closeItem(pos);
				// The second argument 0 marks a tap on the delete area.
				if (mAct != null && mAct instanceof FocusInterfaces) {
					((FocusInterfaces) mAct).focus(pos, 0);
				}
				if (mFragment != null && mFragment instanceof FocusInterfaces) {
					((FocusInterfaces) mFragment).focus(pos, 0);
				}
			}
		});
	}

	class ViewHolder {
		private LinearLayout linLay_delete;
		private TextView tv_name, tv_content, tv_date;
		private ImageView iv_good;
		private RoundedWebImageView iv_pic;

		public ViewHolder(View v) {
			linLay_delete = (LinearLayout) v.findViewById(R.id.linLay_delete);
			tv_name = (TextView) v.findViewById(R.id.tv_name);
			tv_content = (TextView) v.findViewById(R.id.tv_content);
			tv_date = (TextView) v.findViewById(R.id.tv_date);
			iv_good = (ImageView) v.findViewById(R.id.iv_good);
			iv_pic = (RoundedWebImageView) v.findViewById(R.id.iv_pic);
			// Sizes the avatar as a pic_w by pic_w square.
			iv_pic.setLayoutParams(setParams());
		}

		private RelativeLayout.LayoutParams setParams() {
			return new RelativeLayout.LayoutParams(pic_w, pic_w);
		}

	}

}
