/*
 * Lists exchangeable items from the points shop, one item per row with an image, name and coin
 * price, and opens ExChangeActivity for the tapped item. addData appends or replaces the backing
 * list, and getView binds each RankingBean into a recycled row whose holder fixes the image size.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.ExChangeActivity;
import com.velriro.leyousm.base.CommonBaseAdapter;
import com.velriro.leyousm.bean.RankingBean;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyIntegralShopAdapter extends CommonBaseAdapter {
	private List<RankingBean> list = null;
	private ViewHolder holder = null;
	private AppContext app;
	private int pic_W;

	public MyIntegralShopAdapter(Context context) {
		super(context);
		list = new ArrayList<RankingBean>();
		app = (AppContext) context.getApplicationContext();
		// Image side is half the screen width minus 12 pixels, using integer division: a
		// 1080-pixel screen gives 540 - 12 = 528.
		pic_W = AppContext.SCREEN_WIDTH / 2 - 12;
	}

	public void addData(List<RankingBean> mCommonbeans, boolean isMore) {
		if (isMore) {
			list.addAll(mCommonbeans);
		} else {
			list.clear();
			list.addAll(mCommonbeans);
		}
		notifyDataSetChanged();
	}

	public void clearData(boolean clear) {
		if (clear) {
			list.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// list is created in the constructor and never reassigned, so it is never null here.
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
		View view = convertView;
		if (view == null) {
			view = mInflater.inflate(R.layout.lay_integral_shop_item, parent,
					false);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final RankingBean cBeanLeft = list.get(position);
		if (null != cBeanLeft) {
			holder.tv_left_title.setText(cBeanLeft.getName());
			// An item with no picture name falls back to the default large drawable, which also
			// replaces any image left from a recycled row.
			if (!StringUtils.mUtils.isEmptys(cBeanLeft.getPic())) {
				String url = StringUtils.mUtils.getLXQ_JFURL(cBeanLeft
						.getPic());
				ImageHelp.Load(url, holder.img_left);
			} else {
				holder.img_left.setImageResource(R.drawable.default_big);
			}
			String coin = cBeanLeft.getScore();
			holder.tv_left_coin.setText(coin);
			// The listener captures this row's bean and is set again on every bind, so a recycled
			// row opens the item it now shows.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(context,
							ExChangeActivity.class);
					// The bean travels as an Intent extra under the key "bean", so RankingBean
					// must be Serializable or Parcelable.
					mIntent.putExtra("bean", cBeanLeft);
					context.startActivity(mIntent);
				}
			});
		}
		return view;
	}

	public class ViewHolder {
		/** 左侧数据 **/
		public ImageView img_left;
		public TextView tv_left_title;
		public TextView tv_left_coin;

		public ViewHolder(View view) {
			img_left = (ImageView) view.findViewById(R.id.iv_left_pic);
			tv_left_title = (TextView) view.findViewById(R.id.tv_left_title);
			tv_left_coin = (TextView) view.findViewById(R.id.tv_left_coin);
			RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
					pic_W, pic_W);
			img_left.setLayoutParams(mParams);
		}
	}

}
