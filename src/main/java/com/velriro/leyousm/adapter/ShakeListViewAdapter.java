/*
 * Shows shake results as a list: each row draws a member's round head picture, a sentence built as
 * HTML from member name, action and object, and a friendly form of the time the action happened.
 * Tapping the head opens the member detail screen with the member's id and name. Rows are
 * recycled, and their views are fetched through the ViewHolder helper instead of a per-row holder
 * class.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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

public class ShakeListViewAdapter extends CommonBaseAdapter {
	private int type = 0;
	private List<ShakeBean> mList = new ArrayList<ShakeBean>();
	public static final int TYPE_MEMBER = 2;
	private int pic_w;
	private RelativeLayout.LayoutParams mParams;

	public void setType(int type) {
		this.type = type;
	}

	public ShakeListViewAdapter(Context context, AppContext app) {
		super(context, app);
		pic_w = DisplayUtil.dip2px(context, 54);
		// One 54 dp square LayoutParams object is made once and handed to every head view.
		mParams = new RelativeLayout.LayoutParams(pic_w, pic_w);
	}

	/**
	 * Replaces the list like addData with isMore false but does not call notifyDataSetChanged, so
	 * the caller must trigger the redraw.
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
		ShakeListViewAdapter.this.notifyDataSetChanged();
	}

	public void clearData(boolean clear) {
		if (clear) {
			mList.clear();
			ShakeListViewAdapter.this.notifyDataSetChanged();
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
	public View getView(final int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lay_shake_result_item, parent, false);
		}
		final ShakeBean bean = mList.get(pos);
		RoundedWebImageView iv_head = (RoundedWebImageView) ViewHolder.get(convertView,
				R.id.iv_head_shake, mParams);

		// The default head is set first so a recycled row starts from it before setHeadPic applies
		// this member's picture.
		iv_head.setImageResource(R.drawable.ic_my_head);
		String url;
		url = bean.getMemberPic();
		Tools.tools.setHeadPic(url, iv_head);
		// A new listener is attached on each bind, so it always opens the member of the row's
		// current bean.
		iv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(context,MemberDetailActivity.class);
				mIntent.putExtra("id", bean.getMemberId());
				// The raw member name is sent, not the placeholder used for display.
				mIntent.putExtra("name", bean.getMemberName());
				context.startActivity(mIntent);
			}
		});
		TextView tv_time = (TextView) ViewHolder.get(convertView,
				R.id.tv_time_shake);
		TextView tv_desc = (TextView) ViewHolder.get(convertView,
				R.id.tv_desc_shake);

		String desc = bean.getDescr();
		String objName = bean.getObjName();
		String memberName = bean.getMemberName();
		// Empty parts get placeholders so the sentence always has a name, an action and an object.
		if (StringUtils.mUtils.isEmptys(desc)) {
			desc = "做了一个动作";
		}
		if (StringUtils.mUtils.isEmptys(objName)) {
			objName = "-D";
		}
		if (StringUtils.mUtils.isEmptys(memberName)) {
			memberName = "未知";
		}
		// Name and object are bold in two different colours; desc and objName are trimmed before
		// they are joined.
		String newMessageInfo = "<font color='#E64545'><b>"
				+ StringUtils.mUtils.isPhoneNumber(memberName)
				+ "</b></font> " + desc.trim()
				+ " <font color='#F39500'><b>" + objName.trim()
				+ "</b></font>";

		tv_desc.setText(Html.fromHtml(newMessageInfo.trim()));

		tv_time.setText(StringUtils.mUtils.friendly_time(bean.getHappenTime()));
		return convertView;
	}
}
