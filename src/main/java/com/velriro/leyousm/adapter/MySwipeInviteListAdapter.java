/*
 * Binds a list of InviteBean items to swipe rows that show an avatar, a member name and an item
 * name. The list changes only through addData, remove and clearData, and each of these ends with
 * notifyDataSetChanged. generateView inflates the row and tags it with a ViewHolder, and
 * fillValues binds one bean and wires two taps. Both taps report through FocusInterfaces.focus on
 * the Fragment host, with code 1 for the help text and 0 for the delete area.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.AbsSwipeAdapter;
import com.velriro.leyousm.bean.InviteBean;
import com.velriro.leyousm.interfaces.FocusInterfaces;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.widget.RoundedWebImageView;

import java.util.ArrayList;
import java.util.List;

public class MySwipeInviteListAdapter extends AbsSwipeAdapter {
	private Fragment mFragment;
	private List<InviteBean> mList = null;
	private ViewHolder holder = null;
	/**
	 * Avatar edge length, used for both dimensions.
	 */
	private int pic_w;

	public MySwipeInviteListAdapter(Context context) {
		super(context);
		mList = new ArrayList<InviteBean>();
		pic_w = DisplayUtil.dip2px(context, 46);
	}

	public void setmFragment(Fragment mFragment) {
		this.mFragment = mFragment;
	}

	/**
	 * When isMore is true the beans are appended; when false they replace the current rows.
	 */
	public void addData(List<InviteBean> mCommonbeans, boolean isMore) {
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
		final View view = mInflater.inflate(R.layout.my_invite_list_item,
				parent, false);
		holder = new ViewHolder(view);
		view.setTag(holder);
		return view;
	}

	@Override
	public void fillValues(final int position, View convertView) {
		// Reuses the holder stored on this view by generateView.
		holder = (ViewHolder) convertView.getTag();
		InviteBean mBean = mList.get(position);

		// Tools.tools.setHeadPic fills the avatar from the bean's head picture value.
		Tools.tools.setHeadPic(mBean.getDzqMemberHeadPic(), holder.iv_pic);
		holder.tv_name.setText(mBean.getDzqMemberName());
		holder.tv_invite_name.setText(mBean.getOrderDetailName());
		// Code 1 separates this tap from a delete (0). Unlike delete, this tap leaves the row's
		// swipe state alone.
		holder.tv_invite_help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				printl("pos-tv_invite_help--" + position);
				if (mFragment != null && mFragment instanceof FocusInterfaces) {
					((FocusInterfaces) mFragment).focus(position, 1);
				}
			}
		});
		holder.linLay_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				printl("pos---" + position);
				// Closes the swiped row before the host is told.
				closeItem(position);
				if (mFragment != null && mFragment instanceof FocusInterfaces) {
					((FocusInterfaces) mFragment).focus(position, 0);
				}
			}
		});
	}

	class ViewHolder {
		private LinearLayout linLay_delete;
		private RoundedWebImageView iv_pic;
		private TextView tv_name, tv_invite_name, tv_invite_help;

		public ViewHolder(View v) {
			linLay_delete = (LinearLayout) v.findViewById(R.id.linLay_delete);
			iv_pic = (RoundedWebImageView) v.findViewById(R.id.iv_pic);
			tv_name = (TextView) v.findViewById(R.id.tv_name);
			tv_invite_name = (TextView) v.findViewById(R.id.tv_invite_name);
			tv_invite_help = (TextView) v.findViewById(R.id.tv_invite_help);
			// Sizes the avatar as a pic_w square.
			iv_pic.setLayoutParams(getPicParams());
		}

		private RelativeLayout.LayoutParams getPicParams() {
			return new RelativeLayout.LayoutParams(pic_w, pic_w);
		}

	}
}
