/*
 * Shows the user's coin-earning history as a plain list, one record per row with the action
 * description, object name, a formatted score and the time it happened. addData appends or
 * replaces the records, and getView reuses recycled rows through a tagged ViewHolder so views are
 * looked up once per row.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.CommonBaseAdapter;
import com.velriro.leyousm.bean.ShakeBean;
import com.velriro.leyousm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 获得积分记录
 * 
 * 
 */
public class MyGetCoinRecordListAdapter extends CommonBaseAdapter {
    private List<ShakeBean> mList = null;

    public MyGetCoinRecordListAdapter(Context context) {
	super(context);
	mList = new ArrayList<ShakeBean>();
    }

    public void addData(List<ShakeBean> mCommonbeans, boolean isMore) {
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
	return position;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
	ViewHolder holder;
	// A null view means no recycled row is available, so a fresh one is inflated and its holder
	// stored in the tag for later reuse.
	if (view == null) {
	    view = mInflater.inflate(R.layout.lay_my_integral_item, parent, false);
	    holder = new ViewHolder(view);
	    view.setTag(holder);
	} else {
	    holder = (ViewHolder) view.getTag();
	}
	if (mList.size() > 0) {
	    ShakeBean mBean = mList.get(pos);
	    // A null record skips binding and leaves the row's fields as they were.
	    if (mBean != null) {
		holder.tv_rule_name.setText(mBean.getActionDesc());
		holder.tv_rule_recode.setText(mBean.getObjName());
		// The score is passed as the format argument of the txt_gold_coin string resource.
		holder.tv_addNum.setText(context.getString(R.string.txt_gold_coin, mBean.getScore()));
		holder.tv_date.setText(StringUtils.mUtils.getData(mBean.getHappenTime()));
	    }
	}
	return view;
    }

    class ViewHolder {

	private TextView tv_rule_name;
	private TextView tv_rule_recode;
	private TextView tv_addNum;
	private TextView tv_date;

	public ViewHolder(View v) {
	    tv_rule_name = (TextView) v.findViewById(R.id.tv_rule_name);
	    tv_rule_recode = (TextView) v.findViewById(R.id.tv_rule_recode);
	    tv_addNum = (TextView) v.findViewById(R.id.tv_addNum);
	    tv_date = (TextView) v.findViewById(R.id.tv_date);
	}
    }
}
