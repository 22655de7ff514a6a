/*
 * Backs a swipeable list of the user's own scenic-spot comments, each row showing date, text, spot
 * title, avatar, a highlight icon and a strip of attached photos. Callers load rows through the
 * addData overloads and trim them with removeItem or remove, each followed by
 * notifyDataSetChanged. generateView inflates a row and tags it with a ViewHolder, and fillValues
 * reads that tag back to bind one comment. The swipe-out delete button closes the row and reports
 * its position to whichever registered Activity or Fragment implements FocusInterfaces.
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
import com.velriro.leyousm.bean.UploadFileBean;
import com.velriro.leyousm.external.glide.GlideImageHelp;
import com.velriro.leyousm.interfaces.FocusInterfaces;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.utils.UrlBuffer;
import com.velriro.leyousm.widget.RoundedWebImageView;

import java.util.ArrayList;
import java.util.List;

/***
 * 我的景点评论列表
 * 
 */
public class MyDestinationSwipeCommentListAdapter extends AbsSwipeAdapter {
	private List<CommentBean> mList = null;
	private ViewHolder holder;
	private Activity mAct;
	private Fragment mFragment;
	private int pic_w;

	public MyDestinationSwipeCommentListAdapter(Context context, AppContext app) {
		super(context, app);
		mList = new ArrayList<CommentBean>();
		// Side length in pixels shared by the square avatar and every photo thumbnail, converted
		// from 54 dp so it scales with screen density.
		pic_w = DisplayUtil.dip2px(context, 54);
	}

	/**
	 * This overload stores an Activity host; it becomes a delete callback target and the context
	 * handed to the image loader in getItemPic.
	 */
	public void setmFragment(Activity mAct) {
		this.mAct = mAct;
	}

	public void setmFragment(Fragment mFragment) {
		this.mFragment = mFragment;
	}

	/**
	 * With isMore true the page is appended, otherwise it replaces the whole list, so a refresh
	 * passes false and paging passes true.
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
	 * Inserts one comment at index, shifting later rows down; a null bean inserts nothing but the
	 * list is still refreshed.
	 */
	public void addData(CommentBean mCommonbeans, int index) {
		if (mCommonbeans != null) {
			mList.add(index, mCommonbeans);
		}
		notifyDataSetChanged();
	}

	public void clearData(boolean clear) {
		if (clear) {
			mList.clear();
			notifyDataSetChanged();
		}
	}

	public void removeItem(int pos) {
		// Removes only when pos is no greater than the last index, so a too-high position is
		// ignored.
		if (mList != null && getCount() - 1 >= pos) {
			mList.remove(pos);
			notifyDataSetChanged();
		}
	}

	public void remove(int pos) {
		// Only an empty list is guarded against; pos must still be a valid index.
		if (mList != null && mList.size() > 0) {
			mList.remove(pos);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.swipe_lay_comment_item, parent,
				false);
		holder = new ViewHolder(view);
		// 保存ViewHolder
		view.setTag(holder);
		return view;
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
	public void fillValues(final int pos, View convertView) {
		holder = (ViewHolder) convertView.getTag();
		final CommentBean mComment = mList.get(pos);
		// postTime must hold a numeric millisecond string, since it is parsed to a long before
		// formatting.
		holder.tv_date.setText(StringUtils.mUtils.getData(Long.parseLong(mComment.getPostTime())));// 发布时间
		holder.tv_content.setText(mComment.getContent());// 内容
		holder.tv_name.setText("景点：" + mComment.getTitle());
		holder.iv_good.setVisibility(mComment.getHited() == 1 ? View.VISIBLE : View.GONE);
		// 头像
		Tools.tools.setHeadPic(mComment.getLogo(), holder.iv_pic);
		// 获取动态添加图片
		getItemPic(holder.linlay_pics, mComment.getPicsList());
		// The listener is replaced on every bind so a recycled row reports its current position,
		// not the one it was built for.
		holder.linLay_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				printl("pos---" + pos);
				closeItem(pos);
				// Both hosts are notified when both are set and implement FocusInterfaces, each
				// with the same position and a second argument of 0.
				if (null != mAct && mAct instanceof FocusInterfaces) {
					((FocusInterfaces) mAct).focus(pos, 0);
				}
				if (null != mFragment && mFragment instanceof FocusInterfaces) {
					((FocusInterfaces) mFragment).focus(pos, 0);
				}
			}
		});
	}

	/**
	 * 动态从Bean中添加景点图片
	 * 
	 * @param mData
	 */
	private void getItemPic(LinearLayout linlay_pics,
			List<UploadFileBean> mData) {
		// Clearing first keeps a recycled row from showing the previous comment's thumbnails next
		// to the new ones.
		linlay_pics.removeAllViews();
		if (linlay_pics == null || mData == null || mData.size() <= 0) {
			return;
		}
		for (UploadFileBean mBean : mData) {
			ImageView iv_pic = getAddView();
			GlideImageHelp.getInstance().display(mAct,
					UrlBuffer.getPicPath(mBean.getPicName()), iv_pic);
			linlay_pics.addView(iv_pic);
		}
	}

	/**
	 * 获取动态添加的图片View
	 * 
	 * @return
	 */
	public ImageView getAddView() {
		// 将获取到的图片尺寸简单设置
		ImageView iv_add = new ImageView(AppContext.getInstance());
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(pic_w, pic_w);
		iv_add.setLayoutParams(mParams);
		iv_add.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv_add.setImageResource(R.drawable.default_z);
		return iv_add;
	}

	/* 内部的ViewHolder类，方便我们进行项的重用 */
	class ViewHolder {

		private TextView tv_name;
		private TextView tv_date;
		private TextView tv_content;
		private ImageView iv_good;
		private LinearLayout linlay_pics;
		private RoundedWebImageView iv_pic;
		private LinearLayout linLay_delete;

		public ViewHolder(View v) {
			linLay_delete = (LinearLayout) v.findViewById(R.id.linLay_delete);
			tv_name = (TextView) v.findViewById(R.id.tv_name);
			tv_content = (TextView) v.findViewById(R.id.tv_content);
			tv_date = (TextView) v.findViewById(R.id.tv_date);
			iv_good = (ImageView) v.findViewById(R.id.iv_good);
			iv_pic = (RoundedWebImageView) v.findViewById(R.id.iv_pic);
			linlay_pics = (LinearLayout) v.findViewById(R.id.linlay_pics);
			iv_pic.setLayoutParams(setParams());
		}

		private RelativeLayout.LayoutParams setParams() {
			return new RelativeLayout.LayoutParams(pic_w, pic_w);
		}
	}
}
