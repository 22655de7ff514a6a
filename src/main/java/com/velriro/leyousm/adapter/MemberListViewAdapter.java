/*
 * Lists member activity entries from ShakeBean items, each as a description followed by a colored
 * bold object name and a friendly time. addData appends or replaces and then refreshes, addDate
 * replaces without a refresh, and clearData empties the list only when passed true. Rows are found
 * through ViewHolder.get on a reused or newly inflated view.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.CommonBaseAdapter;
import com.velriro.leyousm.bean.ShakeBean;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MemberListViewAdapter extends CommonBaseAdapter {
	private int type = 0;
	private List<ShakeBean> mList = new ArrayList<ShakeBean>();

	public MemberListViewAdapter(Context context, AppContext app) {
		super(context, app);
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Replaces the contents without notifying, so the list redraws only after a later notify.
	 */
	public void addDate(List<ShakeBean> mList) {
		this.mList.clear();
		this.mList.addAll(mList);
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
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lay_member_result_item,
					parent, false);
		}
		ShakeBean bean = mList.get(pos);
		TextView tv_time = ViewHolder.get(convertView, R.id.tv_time_m);
		TextView tv_desc = ViewHolder.get(convertView, R.id.tv_desc_m);
		String desc = bean.getDescr();
		String objName = bean.getObjName();
		String memberName = bean.getMemberName();
		// An empty description or object name falls back to a default text, so the sentence always
		// has both parts.
		if (TextUtils.isEmpty(desc)) {
			desc = "做了一个动作";
		}
		if (TextUtils.isEmpty(objName)) {
			objName = "-D";
		}
		if (TextUtils.isEmpty(memberName)) {
		}
		// Both parts are trimmed and joined with one space. The object name is wrapped in font and
		// b tags, which Html.fromHtml renders as a colored bold span.
		String newMessageInfo = desc.trim() + " <font color='#F39500'><b>"
				+ objName.trim() + "</b></font>";
		tv_desc.setText(Html.fromHtml(newMessageInfo.trim()));
		tv_time.setText(StringUtils.mUtils.friendly_time(bean.getHappenTime()));

		return convertView;
	}
}
