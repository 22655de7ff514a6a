/*
 * Feeds a list of conversation rows from MessageBean items, each showing the other party's avatar
 * and name, a relative time, the last message text and an unread marker. Callers load data through
 * addData or addDate and remove rows with delDate. getView binds a row by position and wires its
 * avatar to open the member detail screen for that other party. The marker size pic_w is fixed at
 * construction from 36dp.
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
import com.velriro.leyousm.activity.MemberDetailActivity;
import com.velriro.leyousm.base.CommonBaseAdapter;
import com.velriro.leyousm.bean.MessageBean;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.utils.ViewHolder;
import com.velriro.leyousm.widget.RoundedWebImageView;

import java.util.ArrayList;
import java.util.List;

public class MessageListViewAdapter extends CommonBaseAdapter {

    /**
     * Backing list for every count, item and position lookup; the load methods copy into it rather
     * than keep the caller's list.
     */
    private List<MessageBean> mList = new ArrayList<MessageBean>();
    /**
     * Side in pixels of the square unread marker, converted once from 36dp so the density
     * conversion is not repeated per row.
     */
    private int pic_w;
    public MessageListViewAdapter(Context context,AppContext app) {
        super(context,app);
        pic_w=DisplayUtil.dip2px(context, 36);
    }

    /**
     * Replaces the contents but does not call notifyDataSetChanged, so the list view shows the new
     * rows only after a later notify.
     */
    public void addDate(List<MessageBean> mList){
        this.mList.clear();
        this.mList.addAll(mList);
    }

    /**
     * The getCount guard only rules out an empty list; index must still lie in 0 to getCount()-1
     * or remove throws.
     */
    public void delDate( int index){
        if(getCount()>0){
            mList.remove(index);
            notifyDataSetChanged();
        }
    }
    /**
     * isMore true appends a further page; false replaces the whole list, as on a refresh. Both
     * paths notify the view.
     */
    public void addData(List<MessageBean> mCommonbeans, boolean isMore) {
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
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift for later rows after delDate removes an earlier one.
        return position;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup arg2) {
        if (view == null) {
            view = mInflater.inflate(R.layout.lay_message_item, arg2,false);
        }
        MessageBean bean = mList.get(pos);
        RoundedWebImageView iv_head= ViewHolder.get(view, R.id.iv_head_msg);
        String head=bean.getSenderPic();
        String name=bean.getSenderName();
        // show the other party when the current member is the sender
        if(bean.getSender()==app.info.getMember().getId()){
            head=bean.getReceiverPic();
            name=bean.getReceiverName();
        }
        Tools.tools.setHeadPic(head, iv_head);
        // The listener reads the bean again by pos at click time, and opens the detail screen for
        // whichever of sender or receiver is not app.info.getId().
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent=new Intent(context,MemberDetailActivity.class);
                MessageBean bean=mList.get(pos);
                int id=bean.getSender();
                if(id==app.info.getId())
                    id=bean.getReceiver();
                mIntent.putExtra("id",id);
                context.startActivity(mIntent);
            }
        });
        TextView tv_nickName= ViewHolder.get(view, R.id.tv_nickName_msg);
        TextView tv_time= ViewHolder.get(view, R.id.tv_time_msg);
        TextView tv_last_msg= ViewHolder.get(view, R.id.tv_last_msg);
        // The marker lookup is given a pic_w square layout from getPicParams, and the marker is
        // shown only while the unread count is above zero.
        ImageView iv_read = ViewHolder.get(view, R.id.iv_read,getPicParams());
        if(bean.getUnReadCounts()>0){
            iv_read.setVisibility(View.VISIBLE);
        }else{
            iv_read.setVisibility(View.GONE);
        }
        String time= StringUtils.mUtils.friendly_time2(bean.getCreateTime());
        tv_nickName.setText(name);
        tv_time.setText(time);
        tv_last_msg.setText(bean.getContent());
        return view;
    }

    /**
     * Builds new square params of pic_w by pic_w on each call; RelativeLayout params mean the
     * marker is expected to sit in a RelativeLayout.
     */
    private RelativeLayout.LayoutParams getPicParams() {
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                pic_w, pic_w);

        return mParams;
    }
}
