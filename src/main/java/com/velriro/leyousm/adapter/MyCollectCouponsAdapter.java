/*
 * Feeds a swipeable list of collected coupons from CouponBean items. The swipe base class asks
 * generateView to inflate a row and attach its ViewHolder as tag, then fillValues to bind data by
 * position; every position uses R.id.swipe as its swipe layout. A row's delete button closes the
 * swipe and passes the position to the fragment set through setmFragment when it implements
 * FocusInterfaces; the adapter drops nothing on that click, remove(pos) is the separate call that
 * does. The image is 108dp wide with a 41:81 height ratio.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.AbsSwipeAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.CouponBean;
import com.velriro.leyousm.interfaces.FocusInterfaces;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCollectCouponsAdapter extends AbsSwipeAdapter{

	private List<CouponBean> mList = null;
	/**
	 * Holds only the last holder created or read; each bind reads the holder back from the row's
	 * tag, so its value is not relied on across calls.
	 */
	private ViewHolder holder = null;
    /**
     * Receives delete clicks if it implements FocusInterfaces; left null, the delete button only
     * closes the swipe.
     */
    private BaseFragment mFragment;
    /**
     * Image width in pixels from 108dp; the height is derived from it in getPicParams.
     */
    private int pic_w;

	public MyCollectCouponsAdapter(Context context) {
		super(context);
		mList = new ArrayList<CouponBean>();
        pic_w=DisplayUtil.dip2px(context,108);
	}

    public void setmFragment(BaseFragment mFragment) {
        this.mFragment = mFragment;
    }

    /**
     * isMore true appends a further page; false replaces the list. Both paths notify the view.
     */
    public void addData(List<CouponBean> mCommonbeans,boolean isMore){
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
	public CouponBean getItem(int position) {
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
		View v = mInflater.inflate(R.layout.lay_swipe_coupon_item, parent, false);

		holder = new ViewHolder(v);
		v.setTag(holder);
		return v;
	}

	@Override
	public void fillValues(final int position, View convertView) {
		holder = (ViewHolder) convertView.getTag();
		CouponBean mCouponBean = mList.get(position);
		holder.tv_name.setText(mCouponBean.getSubject().trim());
        // With no picture the default image is set, so a recycled row does not keep the previous
        // coupon's image.
        if (!StringUtils.mUtils.isEmptys(mCouponBean.getPicture())) {
            String url = StringUtils.mUtils.getLXQ_SJURL(mCouponBean.getPicture(),
                    mCouponBean.getShopid());
            ImageHelp.Load(url, holder.iv_pic);
        } else {
            holder.iv_pic.setImageResource(R.drawable.default_big);
        }
        String shopName = mCouponBean.getShopname();
        // Shop names that are empty or the literal text "null" both get the placeholder name.
        if (TextUtils.isEmpty(shopName) || "null".equals(shopName)) {
            shopName = "暂无名称";
        }
        holder.tv_shopName.setText(shopName);
        String address = mCouponBean.getAddress();
        if (StringUtils.mUtils.isEmptys(address)) {
        }
        // getGetType picks the state text: 0 the free label, 2 the invite-people string with
        // getPeopleSum, 1 the price string with getPrice; any other value leaves the text from the
        // last bind of this row.
        if(mCouponBean.getGetType()==0){
            holder.tv_state.setText("免费");
        }else if(mCouponBean.getGetType()==2){
            holder.tv_state.setText(mResources.getString(R.string.txt_order_invite_number,mCouponBean.getPeopleSum()));
        }else if(mCouponBean.getGetType()==1){
            holder.tv_state.setText(mResources.getString(R.string.home_txt_yuan,mCouponBean.getPrice()));
        }
        holder.tv_peopleNum.setText(mCouponBean.getBuyNum()+"人");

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
        private TextView tv_name,tv_shopName,tv_peopleNum,tv_state;
        private ImageView iv_pic;

		public ViewHolder(View v) {
            linLay_delete = (LinearLayout) v.findViewById(R.id.linLay_delete);
            tv_name = (TextView) v.findViewById(R.id.tv_title);
            tv_shopName = (TextView) v.findViewById(R.id.tv_shopName);
            tv_state = (TextView)v.findViewById(R.id.tv_state);
            tv_peopleNum = (TextView) v.findViewById(R.id.tv_peopleNum);
            iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
            iv_pic.setLayoutParams(getPicParams());
		}
        private RelativeLayout.LayoutParams getPicParams() {
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                    pic_w, pic_w*41/81);
            return mParams;
        }
	}
}
