/*
 * Backs a swipeable list of the user's meetings or forums, with type choosing which text fills the
 * description and whether a status label appears. Rows come from addData and leave through remove
 * or clearData, each followed by notifyDataSetChanged. generateView inflates a row and builds a
 * ViewHolder with the current type, and fillValues reads it back from the tag to bind the poster,
 * title, end date, description and sign-up count. The delete button closes the row and passes its
 * position to the registered fragment when it implements FocusInterfaces.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.AbsSwipeAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.interfaces.FocusInterfaces;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的会议/我的论坛Adapter
 * 
 */
public class MySwipeActivitysListAdapter extends AbsSwipeAdapter {
    private List<ActivityBean> mList = null;
    private ViewHolder holder = null;
    private BaseFragment mFragment;
    /** 1是会议 2是论坛 **/
    private int type;
    private int pic_w;

    public MySwipeActivitysListAdapter(Context context, int type) {
	super(context);
	this.type = type;
	mList = new ArrayList<ActivityBean>();
	// Square poster side in pixels, converted from 70 dp.
	pic_w = DisplayUtil.dip2px(context, 70);
    }

    /**
     * A new type changes the description text on later binds, but the status label is fixed when
     * each row's holder is built, so rows already generated keep their old label.
     */
    public void setType(int type) {
	this.type = type;
    }

    public void setmFragment(BaseFragment mFragment) {
	this.mFragment = mFragment;
    }

    public void addData(List<ActivityBean> mCommonbeans, boolean isMore) {
	if (isMore) {
	    mList.addAll(mCommonbeans);
	} else {
	    mList.clear();
	    mList.addAll(mCommonbeans);
	}
	notifyDataSetChanged();
    }

    public void remove(int pos) {
	// Only an empty list is guarded against; pos must still be a valid index.
	if (mList != null && mList.size() > 0) {
	    mList.remove(pos);
	    notifyDataSetChanged();
	}
    }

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
    public int getSwipeLayoutResourceId(int position) {
	return R.id.swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
	View view = mInflater.inflate(R.layout.lay_swipe_activity_item, parent, false);
	holder = new ViewHolder(view, type);
	// 保存ViewHolder
	view.setTag(holder);
	return view;
    }

    @Override
    public void fillValues(final int position, View convertView) {
	holder = (ViewHolder) convertView.getTag();
	ActivityBean mBean = mList.get(position);
	if (!StringUtils.mUtils.isEmptys(mBean.getPoster())) {
	    // The poster URL is built from both the poster name and the shop id.
	    String url = StringUtils.mUtils.getLXQ_YHJURL(mBean.getPoster(), mBean.getShopId());
	    ImageHelp.Load(url, holder.iv_pic);
	} else {
	    holder.iv_pic.setImageResource(R.drawable.default_big);
	}
	holder.tv_name.setText(mBean.getTitle());
	String endDate = mBean.getEndTime();
	// A missing end time is replaced by the current time in milliseconds, so the current moment is
	// formatted instead.
	if (StringUtils.mUtils.isEmptys(endDate)) {
	    endDate = System.currentTimeMillis() + "";
	}
	holder.tv_endDate.setText(context.getString(R.string.txt_end_date, StringUtils.mUtils.getData(endDate)));
	// Type 1 shows the sponsor and type 2 the details; any other type leaves tv_desc as it was.
	if (type == 1) {
	    holder.tv_desc.setText(mBean.getSponsor());
	} else if (type == 2) {
	    holder.tv_desc.setText(mBean.getDetails());
	}
	String like = mBean.getInterests();
	// An empty interest count is shown as 0, giving for example a red "0人" followed by the sign-up
	// text.
	if (StringUtils.mUtils.isEmptys(like)) {
	    like = "0";
	}
	String participants = "<font color='#E64545'>" + like + "人 </font>已报名";
	holder.tv_participants.setText(Html.fromHtml(participants));
	holder.linLay_delete.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		printl("pos---" + position);
		closeItem(position);
		if (null != mFragment && mFragment instanceof FocusInterfaces) {
		    ((FocusInterfaces) mFragment).focus(position, 0);
		}
	    }
	});
    }

    /* 内部的ViewHolder类，方便我们进行项的重用 */
    class ViewHolder {

	private ImageView iv_pic;

	private TextView tv_name;
	private TextView tv_endDate;
	private TextView tv_desc;
	private TextView tv_participants;
	private TextView tv_status;

	private LinearLayout linLay_delete;

	public ViewHolder(View v, int type) {
	    linLay_delete = (LinearLayout) v.findViewById(R.id.linLay_delete);
	    iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
	    tv_name = (TextView) v.findViewById(R.id.tv_title);
	    tv_endDate = (TextView) v.findViewById(R.id.tv_endDate);
	    tv_desc = (TextView) v.findViewById(R.id.tv_desc);
	    tv_participants = (TextView) v.findViewById(R.id.tv_participants);
	    tv_status = (TextView) v.findViewById(R.id.tv_status);
	    iv_pic.setLayoutParams(getPicParams());
	    // Types 3 and 4 show the status label with an in-progress or ended text; every other type
	    // hides it.
	    if (type == 3) {
		tv_status.setVisibility(View.VISIBLE);
		tv_status.setText("进行中");
	    } else if (type == 4) {
		tv_status.setVisibility(View.VISIBLE);
		tv_status.setText("已结束");
	    } else {
		tv_status.setVisibility(View.GONE);
	    }
	}

	private LinearLayout.LayoutParams getPicParams() {
	    return new LinearLayout.LayoutParams(pic_w, pic_w);
	}
    }
}
