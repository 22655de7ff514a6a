/*
 * Holds one shared instance that builds list adapters for several screens. Each builder computes a
 * fixed picture size once, then returns an AbsCommonAdapter whose convert method fills one row
 * through AbsViewHolder. The picture's LayoutParams are applied only the first time a row's image
 * view is looked up. Missing fields fall back to defaults: a default image, the current time as
 * end date, 0 interested people, or "未知" as a price. getTGDHAdapter and getTTTJAdapter both return
 * the adapter built by getGoodsAdapter.
 */
package com.velriro.leyousm.utils;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.bean.Commonbean;

/**
 * 几个界面共用的列表适配器.
 */
public class AdapterManager {
	public static final AdapterManager mAdapterManager = new AdapterManager();

	private AdapterManager() {
	}

	/**
	 * 同城活动列表: 海报、标题、主办方、截止日期、感兴趣人数 (与"我的活动"列表同一行布局).
	 */
	public AbsCommonAdapter<ActivityBean> getTCEventAdapter(Context context, final Resources resources) {
		int pic_w = DisplayUtil.dip2px(context, 79);
		// One LayoutParams object is handed to every row's picture, making each picture a 79 dp
		// square.
		final LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(pic_w, pic_w);
		return new AbsCommonAdapter<ActivityBean>(context, R.layout.lay_list_activity_item) {

			@Override
			public void convert(AbsViewHolder helper, ActivityBean item, int pos) {
				ImageView iv_pic = helper.getView(R.id.iv_pic, mParams);
				TextView tv_title = helper.getView(R.id.tv_title);
				TextView tv_endDate = helper.getView(R.id.tv_endDate);
				TextView tv_desc = helper.getView(R.id.tv_desc);
				TextView tv_participants = helper.getView(R.id.tv_participants);

				// Without a poster the row shows default_big, which also replaces the previous
				// picture on a recycled row.
				if (!StringUtils.mUtils.isEmptys(item.getPoster())) {
					ImageHelp.Load(StringUtils.mUtils.getLXQ_YHJURL(item.getPoster(), item.getShopId()), iv_pic);
				} else {
					iv_pic.setImageResource(R.drawable.default_big);
				}
				tv_title.setText(item.getTitle());
				String endDate = item.getEndTime();
				// 没有截止时间时显示今天
				if (StringUtils.mUtils.isEmptys(endDate)) {
					// When no end time is given, getData is handed the current time in
					// milliseconds, as a string.
					endDate = System.currentTimeMillis() + "";
				}
				tv_endDate.setText(resources.getString(R.string.txt_end_date,
						StringUtils.mUtils.getData(endDate)));
				tv_desc.setText(item.getSponsor());
				String like = item.getInterests();
				if (StringUtils.mUtils.isEmptys(like)) {
					// An empty count shows as "0人".
					like = "0";
				}
				tv_participants.setText(like + "人");
			}
		};
	}

	/**
	 * 团购商品列表 (首页团购)
	 */
	public AbsCommonAdapter<Commonbean> getTGDHAdapter(Context context, Resources resources) {
		return getGoodsAdapter(context, resources);
	}

	/**
	 * 商家推荐商品列表 (商家详情里的商品)
	 */
	public AbsCommonAdapter<Commonbean> getTTTJAdapter(Context context, Resources resources) {
		return getGoodsAdapter(context, resources);
	}

	/**
	 * 商品: 方图 (半屏宽)、名称、划线原价、现价 (与商品宫格同一布局).
	 */
	private AbsCommonAdapter<Commonbean> getGoodsAdapter(Context context, final Resources resources) {
		// Half the screen width minus 10 px: on a 1080 px wide screen the picture is 530 px
		// square.
		int pic_w = AppContext.SCREEN_WIDTH / 2 - 10;
		final LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(pic_w, pic_w);
		return new AbsCommonAdapter<Commonbean>(context, R.layout.lay_produce_item) {

			@Override
			public void convert(AbsViewHolder helper, Commonbean item, int pos) {
				ImageView iv_pic = helper.getView(R.id.iv_pic, mParams);
				TextView tv_title = helper.getView(R.id.tv_title);
				TextView tv_oldPrice = helper.getView(R.id.tv_oldPrice);
				TextView tv_price = helper.getView(R.id.tv_price);

				ImageHelp.Load(StringUtils.mUtils.getLXQ_YHJURL(item.getPic(), item.getShopId()), iv_pic);
				tv_title.setText(item.getName());
				String oldPrice = item.getPrice();
				// An empty price shows as 未知 inside the formatted string, and the same rule
				// applies to the current price below.
				oldPrice = StringUtils.mUtils.isEmptys(oldPrice) ? "未知" : oldPrice;
				tv_oldPrice.setText(resources.getString(R.string.home_txt_old_yuan, oldPrice));
				Tools.tools.setTxtThru(tv_oldPrice);
				String price = item.getPurchasePrice();
				price = StringUtils.mUtils.isEmptys(price) ? "未知" : price;
				tv_price.setText(resources.getString(R.string.txt_price, price));
			}
		};
	}
}
