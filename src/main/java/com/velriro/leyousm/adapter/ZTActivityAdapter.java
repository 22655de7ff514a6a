/*
 * Lists themed activities, each row showing a wide picture, a title and a shop count. addData
 * replaces or appends the backing list and clearData empties it, and each then refreshes the view.
 * getView takes its views through ViewHolder.get and sizes the picture with getPicParams, which
 * works from pic_w.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.CommonBaseAdapter;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题活动适配器
 *
 */
public class ZTActivityAdapter extends CommonBaseAdapter {
	private List<ActivityBean> mList = null;

	private int pic_w = 0;// 图片宽度

	public ZTActivityAdapter(Context context) {
		super(context);
		mList = new ArrayList<ActivityBean>();
		// Screen width minus 40 dp converted to pixels; at a density of 2 on a 720 pixel screen
		// this gives 640.
		pic_w = AppContext.SCREEN_WIDTH - DisplayUtil.dip2px(context, 40.0F);
	}

	/**
	 * 列表数据操作
	 * 
	 * @param mCommonbeans
	 * @param isMore
	 *            :是否是加载更多
	 */
	public void addData(List<ActivityBean> mCommonbeans, boolean isMore) {
		// Loading more appends; otherwise the list is cleared first so the new data replaces it.
		if (isMore) {
			mList.addAll(mCommonbeans);
		} else {
			mList.clear();
			mList.addAll(mCommonbeans);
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
		// 初始化显示信息控件
		if (view == null) {
			view = mInflater.inflate(R.layout.list_item_ztactivity, parent,
					false);
		}
		ImageView iv_pic = ViewHolder.get(view, R.id.iv_pic, getPicParams());
		TextView tv_title = ViewHolder.get(view, R.id.tv_title, null);
		TextView tv_shopNum = ViewHolder.get(view, R.id.tv_shopNum, null);

		ActivityBean mBean = mList.get(pos);

		// 图片显示
		if (!StringUtils.mUtils.isEmptys(mBean.getPic())) {
			String url = StringUtils.mUtils.getLXQ_ZTHD_URL(mBean.getPic());
			ImageHelp.Load(url, iv_pic);
		} else {
			iv_pic.setImageResource(R.drawable.default_big);
		}
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(mBean.getTitle());
		// The shop count gets the 家 suffix, so 12 shops shows as 12家.
		tv_shopNum.setText(mBean.getShops() + "家");

		return view;
	}

	// 设置图片的显示参数
	private LinearLayout.LayoutParams getPicParams() {
		// Height is five sixteenths of the width: with pic_w 640 the picture is 640 by 200. A new
		// params object is built on each call, so getView creates one per bound row.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				pic_w, pic_w * 5 / 16);
		return mParams;
	}
}
