/*
 * Lists comments, each row showing the author's name and picture, the content, the post time, and
 * a marker drawn only when the comment's hit flag is 1. Each row keeps its looked-up views in a
 * ViewHolder stored as the row's tag, so findViewById runs only when a row is first inflated. The
 * author picture is forced to a square of pic_w pixels.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.CommonBaseAdapter;
import com.velriro.leyousm.bean.CommentBean;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.widget.RoundedWebImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends CommonBaseAdapter {
	private List<CommentBean> mList = null;

	private int pic_w;

	public CommentListAdapter(Context context, AppContext app) {
		super(context, app);
		mList = new ArrayList<CommentBean>();
		// Computed once and used as both the width and the height of every author picture.
		pic_w = DisplayUtil.dip2px(context, 54);
	}

	/**
	 * 填充数据
	 * 
	 * @param mCommonbeans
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

	public void addData(CommentBean mCommonbeans, int index) {
		// A null comment is skipped but the list is still notified; index must lie within 0 and
		// the current size.
		if (mCommonbeans != null) {
			mList.add(index, mCommonbeans);
		}
		notifyDataSetChanged();
	}

	/**
	 * 清除数据
	 * 
	 * @param clear
	 */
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
		ViewHolder holder = null;

		if (view == null) {

			view = mInflater.inflate(R.layout.lay_comment_item, parent, false);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			// A recycled row already carries its holder, so no views are looked up again.
			holder = (ViewHolder) view.getTag();
		}
		CommentBean mComment = mList.get(pos);
		// postTime must be decimal digit text, since Long.parseLong throws NumberFormatException
		// on anything else; the parsed number is formatted by StringUtils.getData.
		holder.tv_date.setText(StringUtils.mUtils.getData(Long.parseLong(mComment.getPostTime())));
		holder.tv_content.setText(mComment.getContent());
		holder.tv_name.setText(mComment.getNickname());
		// Set in both states because the row may be recycled from a comment that showed the
		// marker.
		holder.iv_good.setVisibility(mComment.getHited() == 1 ? View.VISIBLE : View.GONE);

		Tools.tools.setHeadPic(mComment.getPicture(), holder.iv_pic);
		return view;
	}

	class ViewHolder {
		private TextView tv_name;
		private TextView tv_content;
		private TextView tv_date;
		private ImageView iv_good;
		private RoundedWebImageView iv_pic;

		public ViewHolder(View v) {
			tv_name = (TextView) v.findViewById(R.id.tv_name);
			tv_content = (TextView) v.findViewById(R.id.tv_content);
			tv_date = (TextView) v.findViewById(R.id.tv_date);
			iv_good = (ImageView) v.findViewById(R.id.iv_good);
			iv_pic = (RoundedWebImageView) v.findViewById(R.id.iv_pic);
			// Replaces the picture's layout params with a pic_w by pic_w RelativeLayout size,
			// which carries no layout rules from the XML.
			iv_pic.setLayoutParams(setParams());
		}

		private RelativeLayout.LayoutParams setParams() {
			return new RelativeLayout.LayoutParams(pic_w, pic_w);
		}
	}

}
