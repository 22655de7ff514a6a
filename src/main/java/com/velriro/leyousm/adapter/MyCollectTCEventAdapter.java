/*
 * Feeds a swipeable list of collected events from ActivityBean items, with poster, title, shop
 * name, join count, a state text chosen by getGetType and a browse count from getHotValue.
 * generateView inflates a row and stores its ViewHolder as tag; fillValues reads that holder back
 * and binds the item at the given position, and every position uses R.id.swipe as its swipe
 * layout. A delete click closes the swipe and hands the position to the fragment from setmFragment
 * if it implements FocusInterfaces; dropping the item is the separate remove call.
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
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.interfaces.FocusInterfaces;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCollectTCEventAdapter extends AbsSwipeAdapter{

	private List<ActivityBean> mList = null;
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

	public MyCollectTCEventAdapter(Context context) {
		super(context);
		mList = new ArrayList<ActivityBean>();
        // Poster side in pixels from 79dp, used for a square image.
        pic_w=DisplayUtil.dip2px(context,79);
	}

    public void setmFragment(Fragment mFragment) {
        this.mFragment = mFragment;
    }

    /**
     * isMore true appends a further page; false replaces the list. Both paths notify the view.
     */
    public void addData(List<ActivityBean> mCommonbeans,boolean isMore){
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
	public ActivityBean getItem(int position) {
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
		View v = mInflater.inflate(R.layout.lay_swipe_tcevent_item, parent, false);

		// The holder is built once per inflated row and stored as tag, so fillValues only reads it
		// back.
		holder = new ViewHolder(v);
		v.setTag(holder);
		return v;
	}

	@Override
	public void fillValues(final int position, View convertView) {
		holder = (ViewHolder) convertView.getTag();
		ActivityBean item = mList.get(position);
        // A URL is built from the poster and shop id and loaded on every bind, whatever the poster
        // value.
        String url = StringUtils.mUtils.getLXQ_YHJURL(item.getPoster(), item.getShopId());
        ImageHelp.Load(url, holder.iv_pic);
        holder.tv_name.setText(item.getTitle());
        holder.tv_shopName.setText(item.getShopName());
        holder.tv_joinNum.setText(item.getJoins()+"人");
        // 0 shows the free label, 2 the invite-people string with getPeopleSum, 1 the amount
        // string with getFee; other values keep the last text of this row.
        if (item.getGetType() == 0) {
            holder.tv_state.setText("免费");
        }else if (item.getGetType() == 2) {
            holder.tv_state.setText(mResources.getString(R.string.txt_order_invite_number,item.getPeopleSum()));
        }else if (item.getGetType() == 1) {
            holder.tv_state.setText(mResources.getString(R.string.home_txt_yuan,item.getFee()));
        }
        String hotValue=item.getHotValue();
        // The hot value is passed as is into the browse string resource.
        holder.tv_browse.setText(mResources.getString(R.string.txt_tcevent_browse,hotValue));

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
        private TextView tv_name,tv_shopName, tv_joinNum,tv_state,tv_browse;
        private ImageView iv_pic;

		public ViewHolder(View v) {
            linLay_delete = (LinearLayout) v.findViewById(R.id.linLay_delete);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_shopName = (TextView) v.findViewById(R.id.tv_shopName);
            tv_joinNum = (TextView) v.findViewById(R.id.tv_joinNum);
            tv_state = (TextView)v.findViewById(R.id.tv_state);
            tv_browse = (TextView) v.findViewById(R.id.tv_browse);
            iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
            iv_pic.setLayoutParams(getPicParams());
		}
        /**
         * RelativeLayout params, so the poster is expected to sit in a RelativeLayout; the image
         * is a pic_w square.
         */
        private RelativeLayout.LayoutParams getPicParams() {
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                    pic_w, pic_w);
            return mParams;
        }
	}
}
