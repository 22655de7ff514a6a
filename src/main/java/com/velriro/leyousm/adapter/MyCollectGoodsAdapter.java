/*
 * Feeds a swipeable list of collected goods from Commonbean items, showing picture, name, current
 * and old price, shop name and order count. The swipe base class calls generateView to inflate a
 * row and attach its ViewHolder, then fillValues to bind a position into it; every position uses
 * R.id.swipe as the swipe layout. A delete button closes the row's swipe and hands the position to
 * the fragment from setmFragment when it implements FocusInterfaces; removing the item is a
 * separate call to remove.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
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
import com.velriro.leyousm.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class MyCollectGoodsAdapter extends AbsSwipeAdapter{

	private List<Commonbean> mList = null;

	/**
	 * Holds only the last holder created or read; fillValues reads the holder back from the row's
	 * tag, so this field is not relied on across calls.
	 */
	private ViewHolder holder = null;
    /**
     * Receives delete clicks if it implements FocusInterfaces; left null, the delete button only
     * closes the swipe.
     */
    private Fragment mFragment;
    private int pic_w;

	public MyCollectGoodsAdapter(Context context) {
		super(context);
		mList = new ArrayList<Commonbean>();
        // Picture side in pixels from 79dp, used for a square image.
        pic_w=DisplayUtil.dip2px(context,79);

	}

    public void setmFragment(Fragment mFragment) {
        this.mFragment = mFragment;
    }

    /**
     * isMore true appends a further page; false replaces the list. Both paths notify the view.
     */
    public void addData(List<Commonbean> mCommonbeans,boolean isMore){
        if(isMore){
            mList.addAll(mCommonbeans);
        }else{
            mList.clear();
            mList.addAll(mCommonbeans);
        }
        notifyDataSetChanged();
    }
    /**
     * The size check only rules out an empty list; pos must still be a valid index or remove
     * throws.
     */
    public void remove(int pos){
        if(mList!=null&&mList.size()>0){
            mList.remove(pos);
            notifyDataSetChanged();
        }
    }
    public void clearData(boolean clear){
        if(clear){
            mList.clear();
            notifyDataSetChanged();
        }
    }
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Commonbean getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// The same swipe layout id is used for every position.
		return R.id.swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		View v = mInflater.inflate(R.layout.lay_swipe_goods_item, parent, false);

		// The holder is built once per inflated row and stored as tag, so fillValues only reads it
		// back.
		holder = new ViewHolder(v);
		v.setTag(holder);
		return v;
	}

	@Override
	public void fillValues(final int position, View convertView) {
		holder = (ViewHolder) convertView.getTag();
		Commonbean item = mList.get(position);

        // With no picture the image is cleared, so a recycled row does not show the previous
        // item's image.
        if (!StringUtils.mUtils.isEmptys(item.getPic())) {
            String url = StringUtils.mUtils.getLXQ_SJURL(item.getPic(),
                    item.getShopId());
            ImageHelp.displayImage(url, holder.iv_pic);
        } else {
            // A pending display task for this view is cancelled first, so a load started for an
            // earlier item cannot fill the image after it was cleared.
            ImageHelp.getImageLoager().cancelDisplayTask(holder.iv_pic);
            holder.iv_pic.setImageDrawable(null);
        }
        holder.tv_name.setText(item.getName());
        // The purchase price goes into the price text, and getPrice into the old price text below.
        holder.tv_price.setText(mResources.getString(R.string.txt_price,item.getPurchasePrice()));
        holder.tv_oldPrice.setText(mResources.getString(R.string.home_txt_old_yuan,item.getPrice()));
        holder.tv_shopName.setText(item.getShopName());
        holder.tv_buyNum.setText(item.getOrders() + "人");

        // The listener is replaced on each bind, so it carries the position bound last; closeItem
        // runs before the fragment callback, and focus gets that position and 0.
        holder.linLay_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                printl("pos---" + position);
                closeItem(position);
                if(mFragment!=null&&mFragment instanceof FocusInterfaces){
                    ((FocusInterfaces)mFragment).focus(position,0);
                }
            }
        });
	}

	class ViewHolder {


        private LinearLayout linLay_delete;
        private TextView tv_shopName,tv_name, tv_buyNum,tv_price,tv_oldPrice;
        private ImageView iv_pic;

		public ViewHolder(View v) {
            linLay_delete = (LinearLayout) v.findViewById(R.id.linLay_delete);
            tv_shopName = (TextView) v.findViewById(R.id.tv_shopName);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_buyNum = (TextView) v.findViewById(R.id.tv_buyNum);
            tv_price = (TextView) v.findViewById(R.id.tv_price);
            tv_oldPrice = (TextView) v.findViewById(R.id.tv_oldPrice);
            // Applied once when the row is inflated, so it holds for every later bind of the
            // recycled row.
            Tools.tools.setTxtThru(tv_oldPrice);
            iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
            iv_pic.setLayoutParams(getPicParams());

		}
        /**
         * RelativeLayout params, so the picture is expected to sit in a RelativeLayout; the image
         * is a pic_w square.
         */
        private RelativeLayout.LayoutParams getPicParams() {
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                    pic_w, pic_w);
            return mParams;
        }
	}
}
