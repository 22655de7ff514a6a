/*
 * Backs a list of member activity rows built from ShakeBean items. Each row shows the member's
 * avatar, a name with a fallback, a colored bold description and a friendly time, and tapping the
 * avatar opens MemberDetailActivity for that member. Callers fill mList through addData (append or
 * replace, then refresh), addDate (replace without refresh) or clearData, and every adapter method
 * reads that same list.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.MemberDetailActivity;
import com.velriro.leyousm.base.CommonBaseAdapter;
import com.velriro.leyousm.bean.ShakeBean;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.utils.ViewHolder;
import com.velriro.leyousm.widget.RoundedWebImageView;

import java.util.ArrayList;
import java.util.List;

public class FocusListViewAdapter extends CommonBaseAdapter {
	private int type = 0;
	public final static int TYPE_MEMBER = 2;
	private int pic_w;
	private LinearLayout.LayoutParams mParams;
	/**
	 * Row source shared by every adapter method; it is created here so getCount works before any
	 * data arrives.
	 */
	private List<ShakeBean> mList = new ArrayList<ShakeBean>();

	public FocusListViewAdapter(Context context, AppContext app) {
		super(context, app);
		pic_w = DisplayUtil.dip2px(context, 44);
		// One 44dp square params object is built once and passed to every row's avatar lookup.
		mParams = new LinearLayout.LayoutParams(pic_w, pic_w);
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Replaces the contents but does not call notifyDataSetChanged, so the list only redraws after
	 * a later notify.
	 */
	public void addDate(List<ShakeBean> mList) {
		this.mList.clear();
		this.mList.addAll(mList);
	}

	public void addData(List<ShakeBean> mCommonbeans, boolean isMore) {
		// isMore true appends the next page; false swaps in a fresh first page before the refresh.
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
			convertView = mInflater.inflate(R.layout.lay_focus_item, parent,
					false);
		}
		final ShakeBean bean = mList.get(pos);
		RoundedWebImageView iv_head = ViewHolder.get(convertView,
				R.id.iv_head_shake, mParams);
		String url = bean.getMemberPic();
		Tools.tools.setHeadPic(url, iv_head);
		// A new listener is set on each bind, and it captures the final bean, so a recycled row
		// opens the member it now shows. The extras carry the raw name from the bean, not the
		// fallback name used below.
		iv_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(context, MemberDetailActivity.class);
				mIntent.putExtra("id", bean.getMemberId());
				mIntent.putExtra("name", bean.getMemberName());
				context.startActivity(mIntent);
			}
		});
		TextView tv_date = ViewHolder.get(convertView, R.id.tv_date);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_desc = ViewHolder.get(convertView, R.id.tv_desc);

		// Empty descriptions and names get default texts, so the row never shows blank fields.
		String desc = bean.getDescr();
		if (TextUtils.isEmpty(desc)) {
			desc = "浏览了";
		}
		String memberName = bean.getMemberName();
		if (TextUtils.isEmpty(memberName)) {
			memberName = "未知";
		}
		tv_name.setText(StringUtils.mUtils.isPhoneNumber(memberName));
		// trim removes the leading space before parsing, and Html.fromHtml turns the font and b
		// tags into a colored bold span.
		String newMessageInfo = " <font color='#E64545'><b>" + desc
				+ "</b></font>";
		tv_desc.setText(Html.fromHtml(newMessageInfo.trim()));
		tv_date.setText(StringUtils.mUtils.friendly_time(bean.getHappenTime()));

		return convertView;
	}
}
