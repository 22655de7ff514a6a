/*
 * Shows a chat conversation as a list, drawing each MessageBean on the left when someone other
 * than the current member sent it and on the right otherwise. Right-hand rows carry a send-status
 * indicator. Incoming messages with a nonzero type get link text appended by setLinkSpannable, and
 * tapping them opens a web preview through toPriview and goActivtiy. Long-pressing any message
 * text opens ChatItemDialog for that row. Row positions reach the listeners as view tags, so the
 * handlers read the same list that getView used.
 */
package com.velriro.leyousm.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.ChatActivity;
import com.velriro.leyousm.base.CommonBaseAdapter;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.bean.MessageBean;
import com.velriro.leyousm.external.web.StringWebActivity;
import com.velriro.leyousm.fragment.ChatItemDialog;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.utils.ViewHolder;
import com.velriro.leyousm.widget.RoundedWebImageView;

import java.util.ArrayList;
import java.util.List;

public class ChatListViewAdapter extends CommonBaseAdapter implements View.OnLongClickListener, View.OnClickListener {

	private List<MessageBean> mList;
	private ChatActivity mAct;
	private Drawable drawable;

	public ChatListViewAdapter(Context context, AppContext app) {
		super(context, app);
		// The context must be a ChatActivity or this cast throws ClassCastException; the activity
		// is later handed to ChatItemDialog.
		this.mAct = (ChatActivity) context;
		mList = new ArrayList<MessageBean>();
	}

	/**
	 * 填充数据
	 * 
	 * @param mCommonbeans
	 */
	public void addData(List<MessageBean> mCommonbeans, boolean isMore) {
		if (isMore) {
			// Earlier history is inserted at index 0 so the loaded page sits above the messages
			// already shown; otherwise the list is replaced.
			mList.addAll(0, mCommonbeans);
		} else {
			mList.clear();
			mList.addAll(mCommonbeans);
		}
		notifyDataSetChanged();
	}

	/**
	 * 填充数据 添加单个元素
	 */
	public void addData(MessageBean mCommonbeans) {
		// A single message is appended at the end, the newest position.
		mList.add(mCommonbeans);
		notifyDataSetChanged();
	}

	/**
	 * 清除数据
	 * 
	 * @param clear
	 */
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
			convertView = mInflater.inflate(R.layout.lay_chat_item, parent, false);
		}
		MessageBean bean = mList.get(pos);
		RelativeLayout relay_left = ViewHolder.get(convertView, R.id.relay_left_chat);
		RelativeLayout relay_rgiht = ViewHolder.get(convertView, R.id.relay_rgiht_chat);

		RoundedWebImageView iv_head_left = ViewHolder.get(convertView, R.id.iv_left_head_chat);
		RoundedWebImageView iv_head_right = ViewHolder.get(convertView, R.id.iv_right_head_chat);
		TextView tv_left_msg = ViewHolder.get(convertView, R.id.tv_left_msg_chat);
		TextView tv_right_msg = ViewHolder.get(convertView, R.id.tv_right_msg_chat);
		ImageView iv_state = ViewHolder.get(convertView, R.id.msg_fail_chat);
		ProgressBar iv_bar = ViewHolder.get(convertView, R.id.bar);
		// Rows are recycled, so each branch sets the visibility of both halves and rebinds
		// everything it shows.
		if (bean.getSender() != app.info.getMember().getId()) {
			relay_left.setVisibility(View.VISIBLE);
			relay_rgiht.setVisibility(View.GONE);
			String url = bean.getSenderPic();
			Tools.tools.setHeadPic(url, iv_head_left);
			if (bean.getMsgType() != 0) {

				// For example, content "Hi" with target description "Shoes" becomes "Hi#Shoes#"
				// followed by the link icon and "查看链接".
				tv_left_msg.setText(setLinkSpannable(bean.getContent(), "#" + bean.getTargetDesc() + "#"));
			} else {
				tv_left_msg.setText(bean.getContent());
			}
			// onClick and onLongClick read this position back to find the row's message.
			tv_left_msg.setTag(pos);
			tv_left_msg.setOnLongClickListener(this);
			tv_left_msg.setOnClickListener(this);
		} else {
			relay_left.setVisibility(View.GONE);
			relay_rgiht.setVisibility(View.VISIBLE);
			String url = bean.getSenderPic();
			Tools.tools.setHeadPic(url, iv_head_right);
			// Send status: 2 hides both the failure icon and the progress bar, 0 shows the bar, -1
			// shows the failure icon, and any other value hides both.
			if (bean.getSunccess() == 2) {
				iv_state.setVisibility(View.GONE);
				iv_bar.setVisibility(View.GONE);
			} else if (bean.getSunccess() == 0) {
				iv_state.setVisibility(View.GONE);
				iv_bar.setVisibility(View.VISIBLE);
			} else if (bean.getSunccess() == -1) {
				iv_state.setVisibility(View.VISIBLE);
				iv_bar.setVisibility(View.GONE);
			} else {
				iv_state.setVisibility(View.GONE);
				iv_bar.setVisibility(View.GONE);
			}
			tv_right_msg.setText(bean.getContent());
			tv_right_msg.setTag(pos);
			// Right-hand text gets only the long-press listener, so tapping it opens no preview.
			tv_right_msg.setOnLongClickListener(this);
		}
		return convertView;
	}

	private void showDialog(MessageBean mBean, int pos) {
		ChatItemDialog.show(mAct, pos, mBean);
	}

	public List<MessageBean> getmList() {
		return mList;
	}

	@SuppressLint("NewApi")
	private SpannableStringBuilder setLinkSpannable(String content, String title) {
		// Loaded once and reused for every row; newer releases use the theme-aware two-argument
		// getDrawable.
		if (drawable == null) {
			if (Build.VERSION.SDK_INT > 21)
				drawable = resources.getDrawable(R.drawable.message_item_link, null);
			else
				drawable = resources.getDrawable(R.drawable.message_item_link);
		}

		// The left bound of 6 insets the icon inside its intrinsic width.
		drawable.setBounds(6, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		SpannableStringBuilder spannable = new SpannableStringBuilder(content);
		spannable.append(title);
		spannable.append("[link]");
		spannable.append("查看链接");
		ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
		// With content "Hi" (2 chars) and title "#Shoes#" (7), star is 9 and the icon replaces
		// "[link]" at 9 to 15. The colour span then runs from 2 to the end at 19, tinting the
		// title, the icon slot and "查看链接".
		int star = content.length() + title.length();
		spannable.setSpan(span, star, star + "[link]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan spanColor = new ForegroundColorSpan(Color.rgb(70, 135, 200));
		spannable.setSpan(spanColor, content.length(), spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left_msg_chat:
			// The tag holds the row position set in getView.
			int pos = (int) v.getTag();
			MessageBean mItem = (MessageBean) getItem(pos);
			if (mItem != null)
				toPriview(mItem);
			break;
		}

	}

	@Override
	public boolean onLongClick(View v) {
		int pos = (int) v.getTag();
		showDialog((MessageBean) getItem(pos), pos);
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

	private void toPriview(MessageBean mItem) {
		BundleBean mBundleBean = new BundleBean();
		int type = mItem.getMsgType();
		// Types 1 to 4 each pick a title, a page name and the id key that pairs with the message's
		// target id and shop id in the preview URL.
		switch (type) {
		case 1:
			mBundleBean.setTitle("商品预览");
			mBundleBean.setUrl(StringUtils.mUtils.getHTTP_LXQ_Preview_("goodsdetail",
					new String[] { "goodsId", "shopId" }, "" + mItem.getTargetId(),
					"" + mItem.getShopId()));
			break;
		case 2:
			mBundleBean.setTitle("优惠券预览");
			mBundleBean.setUrl(StringUtils.mUtils.getHTTP_LXQ_Preview_("ticketdetail",
					new String[] { "ticketId", "shopId" }, "" + mItem.getTargetId(),
					"" + mItem.getShopId()));
			break;
		case 3:
			mBundleBean.setTitle("同城活动预览");
			mBundleBean.setUrl(StringUtils.mUtils.getHTTP_LXQ_Preview_("eventdetail",
					new String[] { "eventId", "shopId" }, "" + mItem.getTargetId(),
					"" + mItem.getShopId()));
			break;
		case 4:
			mBundleBean.setTitle("游戏活动预览");
			mBundleBean.setUrl(StringUtils.mUtils.getHTTP_LXQ_Preview_("gamepreview",
					new String[] { "activitieId", "shopId" }, "" + mItem.getTargetId(),
					"" + mItem.getShopId()));
			break;
		}
		// Type 0 messages are plain text and open nothing.
		if (type != 0)
			goActivtiy(StringWebActivity.class, mBundleBean);
	}

	public void goActivtiy(Class<?> cls, BundleBean mBundle) {
		Intent mIntent = new Intent(context, cls);
		// The bean travels under the "bean" extra and the activity starts from the adapter's
		// context.
		mIntent.putExtra("bean", mBundle);
		context.startActivity(mIntent);
	}
}
