/*
 * Shows the whole-city strategy entries in a list where each row carries two items side by side.
 * addData replaces or appends the backing list and clearData empties it, and each then refreshes
 * the view. getView binds a row's leftBean and rightBean to the two halves, loading each picture
 * or a default drawable, and opens XunweiDetailActivity with the tapped item. ViewHolder caches
 * the six views of a row and sizes both pictures as squares of pic_W.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.XunweiDetailActivity;
import com.velriro.leyousm.base.CommonBaseAdapter;
import com.velriro.leyousm.bean.CityStrategy;
import com.velriro.leyousm.bean.WholeCityStrategyBean;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全城攻略列表适配器
 *
 */
public class XunWeiListAdapter extends CommonBaseAdapter {
	/**
	 * One element per row; each element holds up to two items.
	 */
	private ArrayList<WholeCityStrategyBean> list = null;
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound at that moment.
	 */
	private ViewHolder holder = null;
	private AppContext app;
	private int pic_W;// 缩略图的宽度

	public XunWeiListAdapter(Context context) {
		super(context);
		list = new ArrayList<WholeCityStrategyBean>();
		app = (AppContext) context.getApplicationContext();
		// Half the screen width less 12 pixels, so two pictures fit in a row; on a 720 pixel wide
		// screen each picture is 348 by 348.
		pic_W = AppContext.SCREEN_WIDTH / 2 - 12;
	}

	/**
	 * 列表数据操作
	 * 
	 * @param mCommonbeans
	 * @param isMore
	 *            :是否是加载更多
	 */
	public void addData(List<WholeCityStrategyBean> mCommonbeans, boolean isMore) {
		// When loading more, new rows go after the existing ones; otherwise the list is cleared
		// first so the new page replaces it.
		if (isMore) {
			list.addAll(mCommonbeans);
		} else {
			list.clear();
			list.addAll(mCommonbeans);
		}
		notifyDataSetChanged();
	}

	/**
	 * 退出列表数据清理
	 * 
	 * @param clear
	 */
	public void clearData(boolean clear) {
		// Passing false leaves the list and the view untouched.
		if (clear) {
			list.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View convertedView = convertView;
		// A new row view is inflated only when the list offers none to recycle; a recycled one
		// already carries its holder as its tag.
		if (convertedView == null) {
			convertedView = mInflater
					.inflate(R.layout.lay_xunwei_list_item, parent, false);
			holder = new ViewHolder(convertedView);
			convertedView.setTag(holder);
		} else {
			holder = (ViewHolder) convertedView.getTag();
		}

		// 根据左右两个Item分别取左右两边的数据
		final CityStrategy cBeanLeft = list.get(position).leftBean;
		final CityStrategy cBeanRight = list.get(position).rightBean;

		// 左边
		if (cBeanLeft != null) {
			// Visibility is set in both branches because a recycled row may have hidden this half
			// for an earlier item.
			holder.lin_left.setVisibility(View.VISIBLE);
			holder.tv_left_title.setText(cBeanLeft.getXwname());
			String url = cBeanLeft.getXwpicture();

			// An empty picture address shows the default drawable instead of loading anything.
			if (StringUtils.mUtils.isEmptys(url)) {
				holder.img_left.setImageResource(R.drawable.default_big);
			} else {
				ImageHelp.Load(url, holder.img_left);
			}

			// The listener is replaced on every bind, so a recycled row opens the item it shows
			// now, not the one it showed before.
			holder.lin_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(context,
							XunweiDetailActivity.class);
					// The tapped item travels to the detail screen as the extra named bean.
					mIntent.putExtra("bean", cBeanLeft);
					context.startActivity(mIntent);
				}
			});
		} else {
			// INVISIBLE rather than GONE keeps the empty half's space in the row.
			holder.lin_left.setVisibility(View.INVISIBLE);
		}

		// 右边
		if (cBeanRight != null) {
			holder.lin_right.setVisibility(View.VISIBLE);
			holder.tv_right_title.setText(cBeanRight.getXwname());
			String url = cBeanRight.getXwpicture();

			if (StringUtils.mUtils.isEmptys(url)) {
				holder.img_right.setImageResource(R.drawable.default_big);
			} else {
				ImageHelp.Load(url, holder.img_right);
			}

			holder.lin_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(context,
							XunweiDetailActivity.class);
					mIntent.putExtra("bean", cBeanRight);
					context.startActivity(mIntent);
				}
			});
		} else {
			holder.lin_right.setVisibility(View.INVISIBLE);
		}
		return convertedView;
	}

	// 列表项视图定义
	public class ViewHolder {
		public LinearLayout lin_left, lin_right;
		public ImageView img_left, img_right;
		public TextView tv_left_title, tv_right_title;

		public ViewHolder(View view) {
			// 左边
			lin_left = (LinearLayout) view.findViewById(R.id.linLay_left);
			img_left = (ImageView) view.findViewById(R.id.iv_left_pic);
			tv_left_title = (TextView) view.findViewById(R.id.tv_left_title);
			// 右边
			lin_right = (LinearLayout) view.findViewById(R.id.linLay_right);
			img_right = (ImageView) view.findViewById(R.id.iv_right_pic);
			tv_right_title = (TextView) view.findViewById(R.id.tv_right_title);

			// Both pictures share one square params object of pic_W by pic_W, built once per
			// inflated row.
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					pic_W, pic_W);
			img_left.setLayoutParams(mParams);
			img_right.setLayoutParams(mParams);
		}
	}
}
