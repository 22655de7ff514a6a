/*
 * Supplies RecyclerView rows of activities from a list of ActivityBean, replaced or extended
 * through addData and emptied by clearData. onCreateViewHolder inflates the margin item layout,
 * and the holder, at construction, sizes the picture and inflates the stub chosen by the static
 * type. onBindViewHolder then loads the poster, sets the title and join count, and wires the item
 * click listener if one is set. Because type and pic_w are static, every instance shares them, and
 * each new adapter resets pic_w.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐列表
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
	private List<ActivityBean> mList = null;
	//活动
	public static final int TYPE_HD = 1;
	//优惠券
	public static final int TYPE_YHQ = 2;
	//商品
	public static final int TYPE_SP = 3;
	/**
	 * Static so the static ViewHolder can read it; setType on any instance changes it for all, and
	 * only holders created afterwards follow it.
	 */
	private static int type = TYPE_HD;
	private static int pic_w;

	public RecyclerAdapter(Context context) {
		mList = new ArrayList<ActivityBean>();
		// No margin is subtracted here, so pic_w is exactly half the screen, 540 on a 1080 wide
		// screen.
		pic_w = AppContext.SCREEN_WIDTH / 2;
	}

	/**
	 * isMore true appends, false replaces the list; notifyDataSetChanged rebinds every visible row
	 * afterwards.
	 */
	public void addData(List<ActivityBean> mCommonbeans, boolean isMore) {
		if (isMore) {
			mList.addAll(mCommonbeans);
		} else {
			mList.clear();
			mList.addAll(mCommonbeans);
		}
		this.notifyDataSetChanged();
	}

	public void clearData(boolean clear) {
		if (clear) {
			mList.clear();
			this.notifyDataSetChanged();
		}
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		RecyclerAdapter.type = type;
	}

	public int getItemCount() {
		return mList == null ? 0 : mList.size();
	}

	 @Override
	    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
	        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gpz_zx_item_margin, parent, false);
	        return new ViewHolder(v);
	    }
	 @Override
	 public void onBindViewHolder(final ViewHolder holder,final int pos) {
		ActivityBean mBean = mList.get(pos);
		String url = StringUtils.mUtils.getLXQ_YHJURL(mBean.getPoster(),
				mBean.getShopId());
		ImageHelp.Load(url, holder.iv_pic);
		holder.tv_name.setText(mBean.getTitle());
		// Depends on the holder having been built as TYPE_HD, the only case that looks up
		// tv_peopleNum.
		holder.tv_peopleNum.setText(mBean.getJoins() + "人");
		// The listener must be set before rows are bound; rows bound earlier get no click handler
		// until they are bound again.
		if (mOnItemClickLitener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// pos is the position captured at bind time, and the item is read from mList
					// when the click happens; ActivityBean is passed where a BaseBean is expected.
					mOnItemClickLitener.onItemClick(holder.itemView, mList.get(pos),pos);
				}
			});
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder{
		private ImageView iv_pic;
		private ViewStub vs_prices;
		private ViewStub vs_activitys;
		private ViewStub vs_coupons;
		private TextView tv_name;
		private TextView tv_date;
		private TextView tv_peopleNum;
		private TextView tv_price;
		private TextView tv_oldPrice;

		public ViewHolder(View v) {
			super(v);
			tv_name = (TextView) v.findViewById(R.id.tv_name);
			iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
			vs_prices = (ViewStub) v.findViewById(R.id.vs_price);
			vs_activitys = (ViewStub) v.findViewById(R.id.vs_activitys);
			vs_coupons = (ViewStub) v.findViewById(R.id.vs_coupons);
			iv_pic.setLayoutParams(getLinLayPicParams(type, v));
		}

		/**
		 * With pic_w 540, TYPE_HD gives a 324 square, TYPE_YHQ 540 by 253 (20520/81 in integer
		 * division), and TYPE_SP a 540 square; each case also inflates its stub and looks up the
		 * views inside it.
		 */
		private LinearLayout.LayoutParams getLinLayPicParams(int type, View v) {
			LinearLayout.LayoutParams mParams = null;

			switch (type) {
			case TYPE_HD:
				mParams = new LinearLayout.LayoutParams(pic_w * 3 / 5,
						pic_w * 3 / 5);
				vs_activitys.inflate();
				tv_peopleNum = (TextView) v.findViewById(R.id.tv_peopleNum);
				break;
			case TYPE_YHQ:
				mParams = new LinearLayout.LayoutParams(pic_w,
						pic_w * 38 / 81);
				vs_coupons.inflate();
				tv_date = (TextView) v.findViewById(R.id.tv_date);
				break;
			case TYPE_SP:
				mParams = new LinearLayout.LayoutParams(pic_w, pic_w);
				vs_prices.inflate();
				tv_price = (TextView) v.findViewById(R.id.tv_price);
				tv_oldPrice = (TextView) v.findViewById(R.id.tv_oldPrice);
				Tools.tools.setTxtThru(tv_oldPrice);
				break;
			default:
				break;
			}
			return mParams;

		}
	}
	private OnItemClickLitener mOnItemClickLitener;

    public OnItemClickLitener getmOnItemClickLitener() {
		return mOnItemClickLitener;
	}

	public void setmOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	public interface OnItemClickLitener
    {
        void onItemClick(View view, BaseBean  baseBean,int pos);
    }

}
