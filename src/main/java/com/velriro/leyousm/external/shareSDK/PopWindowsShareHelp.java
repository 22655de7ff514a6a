/*
 * Shows a full-screen share popup anchored at the bottom and turns a button tap into a share
 * action through ShareHelp. Callers run getInstant, then setmShareItemClickListener, then
 * initPopWindows with a context and an anchor view. A tap makes fresh InfoItem and ShareItem
 * objects and a ShareHelp over them. OnViewListener then lets the listener fill that InfoItem,
 * runs the share method for the tapped button's id, and dismisses the popup. Lifting a finger
 * above the button rows dismisses the popup without sharing, and clear drops every held reference.
 */
package com.velriro.leyousm.external.shareSDK;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velriro.leyousm.R;

public class PopWindowsShareHelp {
	/**
	 * Reassigned on every getInstant call and nulled by clear, so it holds only the most recent
	 * instance.
	 */
	private static PopWindowsShareHelp mPop;
	private Context context;
	private ShareHelp mHelp;
	private InfoItem mInfoItem;
	private ShareItem mShareItem;
	private OnShareItemClickListener mShareItemClickListener;
	private PopupWindow pop;
	private View popMenu;

	/**
	 * 获得分享弹出菜单实例 new
	 * 
	 * @return PopWindowsShareHelp
	 */
	public static PopWindowsShareHelp getInstant() {
		mPop = new PopWindowsShareHelp();
		return mPop;
	}

	/**
	 * 清除数据
	 */
	public void clear() {
		// Only drops references. A popup still on screen is not dismissed here.
		context = null;
		mHelp = null;
		mInfoItem = null;
		mShareItem = null;
		mShareItemClickListener = null;
		mPop = null;
		pop = null;
	}

	/**
	 * 弹出分享菜单
	 * 
	 * @param activity
	 *            窗口上下文
	 * @param contextview
	 *            父容器 View
	 */
	public void initPopWindows(Context activity, View contextview) {
		context = activity;
		LayoutInflater inflater = LayoutInflater.from(activity);
		popMenu = inflater.inflate(R.layout.lay_share, null);
		// Filling the whole window means taps above the menu land on the popup itself, which is
		// why onTouch checks the Y position instead of relying on outside touches.
		pop = new PopupWindow(popMenu, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		// Must come after pop is created, since initPopChildView installs its touch interceptor on
		// pop.
		initPopChildView(popMenu);

		pop.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#B0000000"));
		pop.setBackgroundDrawable(dw);
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.style.Popup_Animation_Bottom);
		pop.update();
		pop.showAtLocation(contextview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 初始化按钮选项
	 */
	private void initPopChildView(View popMenu) {
		TextView iv_sina = (TextView) popMenu.findViewById(R.id.iv_sina); 		//新浪微博
		TextView iv_wat = (TextView) popMenu.findViewById(R.id.iv_wechat);  	//微信
		TextView iv_watmom = (TextView) popMenu.findViewById(R.id.iv_wechatmoments);//朋友圈
		TextView iv_Qzone = (TextView) popMenu.findViewById(R.id.iv_qzone); 	//QQ空间
		TextView iv_QQ = (TextView) popMenu.findViewById(R.id.iv_qq);			//QQ好友
		TextView iv_SMS = (TextView) popMenu.findViewById(R.id.iv_SMS);			//短信
		
		// One object serves all six buttons and the touch interceptor. Buttons are told apart
		// later by view id.
		PopWindowsClick mClick = new PopWindowsClick();
		pop.setTouchInterceptor(mClick);
		iv_sina.setOnClickListener(mClick);
		iv_wat.setOnClickListener(mClick);
		iv_watmom.setOnClickListener(mClick);
		iv_Qzone.setOnClickListener(mClick);
		iv_QQ.setOnClickListener(mClick);
		iv_SMS.setOnClickListener(mClick);
	}

	/**
	 * 监听
	 */
	class PopWindowsClick implements View.OnClickListener, View.OnTouchListener {

		@Override
		public void onClick(View v) {
			// New objects on every tap keep data from an earlier share out of this one.
			mInfoItem = new InfoItem();
			mShareItem = new ShareItem();
			mHelp = new ShareHelp(context, mInfoItem, mShareItem);
			OnViewListener(v);

		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean consume = true;
			int height = popMenu.findViewById(R.id.linLay_pop_line_1).getTop();
			int touchY = (int) event.getY();
			// 抬起时点在菜单上方区域则关闭弹窗
			if (event.getAction() == MotionEvent.ACTION_UP && touchY < height) {
				pop.dismiss();
				pop = null;
			} else {
				// Returning false lets the popup pass the event on to its buttons.
				consume = false;
			}
			return consume;
		}

	}

	/**
	 * 设置分享数据初始化监听
	 */
	public void setmShareItemClickListener(OnShareItemClickListener mShareItemClickListener) {
		this.mShareItemClickListener = mShareItemClickListener;
	}

	/**
	 * 这是点击按钮逻辑选项
	 */
	public void OnViewListener(View v) {
		// The listener must be set before any tap, since it is called without a null check. It
		// fills the same InfoItem given to ShareHelp, and it runs before the share method.
		mShareItemClickListener.OnShareInitData(context, mInfoItem);
		boolean isClose = false;
		switch (v.getId()) {
		case R.id.iv_sina:
			isClose = true;
			mHelp.shareToSina();
			break;

		case R.id.iv_wechatmoments:
			isClose = true;
			mHelp.shareToWFriend();
			break;
		case R.id.iv_wechat:
			isClose = true;
			mHelp.shareToWChat();
			break;
		case R.id.iv_qzone:
			isClose = true;
			mHelp.shareToQZone();
			break;
		case R.id.iv_qq:
			isClose = true;
			mHelp.shareToQQChat();
			break;
		case R.id.iv_SMS:
			isClose = true;
			mHelp.shareToSMS();
			break;
		}

		// pop may already be null if onTouch dismissed it. An id outside the switch leaves isClose
		// false and keeps the popup open.
		if (isClose && pop != null) {
			pop.dismiss();
			pop = null;
		}

	}

	/**
	 * 点击监听器
	 * 
	 */
	public interface OnShareItemClickListener {
		/*** 外界在此初始化分享数据 */
		void OnShareInitData(Context mContext,InfoItem mInfoItem);
	}

}
