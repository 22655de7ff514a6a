/*
 * Feeds a list of activity rows from ActivityBean items, with poster, title, end date, a
 * type-dependent description and a participant count. The type given to the constructor is fixed
 * for the adapter: it decides whether a status label is shown, set once when a row's ViewHolder is
 * built, and which bean field fills the description in getView. Rows are recycled through a
 * ViewHolder kept in the view's tag, and addData either appends a page or replaces the list.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.CommonBaseAdapter;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyActivityListAdapter extends CommonBaseAdapter {

    private List<ActivityBean> mList = null;
    /**
     * Also read in getView, where 1 shows the sponsor and 2 the details as description; for any
     * other value this code does not write the description.
     */
    private int type;//3[in progress]4[ended]
    /**
     * Poster side in pixels, 79dp converted once at construction.
     */
    private int pic_w;
    public MyActivityListAdapter(Context context,int type) {
        super(context);
        mList = new ArrayList<ActivityBean>();
        this.type = type;
        pic_w=DisplayUtil.dip2px(context,79);
    }

    /**
     * isMore true appends a further page; false replaces the list. Both paths notify the view.
     */
    public void addData(List<ActivityBean> mCommonbeans, boolean isMore) {
        if (isMore) {
            mList.addAll(mCommonbeans);
        } else {
            mList.clear();
            mList.addAll(mCommonbeans);
        }
        notifyDataSetChanged();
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
        // Ids are positions, so they are not stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup arg2) {
        printl("getView---"+pos);
        ViewHolder holder = null;
        // A new row gets its holder built once and stored as tag; a recycled row reuses its
        // holder, so findViewById and the status label set-up run only at inflation.
        if (view == null) {
            view = mInflater.inflate(R.layout.lay_list_activity_item, arg2,
                    false);
            holder = new ViewHolder(view, type);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ActivityBean mBean = mList.get(pos);
        // With no poster the default image is set, so a recycled row does not keep the previous
        // item's poster.
        if (!StringUtils.mUtils.isEmptys(mBean.getPoster())) {
            String url = StringUtils.mUtils.getLXQ_YHJURL(
                    mBean.getPoster(), mBean.getShopId());
            ImageHelp.Load(url, holder.iv_pic);
        } else {
            holder.iv_pic.setImageResource(R.drawable.default_big);
        }
        holder.tv_name.setText(mBean.getTitle());
        String endDate = mBean.getEndTime();
        // An empty end time falls back to the current time in milliseconds as a string, so the end
        // date label still has a value to format.
        if (StringUtils.mUtils.isEmptys(endDate)) {
            endDate = System.currentTimeMillis() + "";
        }
        holder.tv_endDate.setText(context.getString(R.string.txt_end_date,StringUtils.mUtils.getData(endDate)));
        if (type == 1) {
            holder.tv_desc.setText(mBean
                    .getSponsor());
        } else if (type == 2) {
            holder.tv_desc.setText(mBean
                    .getDetails());
        }
        String like = mBean.getInterests();
        // An empty interest count is shown as 0, giving "0人".
        if (StringUtils.mUtils.isEmptys(like)) {
            like = "0";
        }
        holder.tv_participants.setText(like+"人");
        return view;
    }

    class ViewHolder {
        private ImageView iv_pic;
        private TextView tv_name, tv_endDate, tv_desc,tv_participants,tv_status;

        public ViewHolder(View v,int type) {
            iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
            tv_name = (TextView) v.findViewById(R.id.tv_title);
            tv_endDate = (TextView) v.findViewById(R.id.tv_endDate);
            tv_desc = (TextView) v.findViewById(R.id.tv_desc);
            tv_participants=(TextView) v.findViewById(R.id.tv_participants);
            tv_status=(TextView) v.findViewById(R.id.tv_status);
            iv_pic.setLayoutParams(getPicParams());
            // The status label depends only on the adapter type, so setting it once per inflated
            // row holds for every later bind of that row.
            if(type==3){
                tv_status.setVisibility(View.VISIBLE);
                tv_status.setText("进行中");
            }else if(type==4){
                tv_status.setVisibility(View.VISIBLE);
                tv_status.setText("已结束");
            }else{
                tv_status.setVisibility(View.GONE);
            }
        }
        /**
         * LinearLayout params, so the poster is expected to sit in a LinearLayout; the image is a
         * pic_w square.
         */
        private LinearLayout.LayoutParams getPicParams() {
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                    pic_w, pic_w);

            return mParams;
        }
    }

}
