/*
 * Zero-price purchase screen: a pull-to-refresh list of coupons under a countdown header. Each
 * load in requestData sends two requests. One fetches a page of coupons for the base class's
 * handler. The other fetches the event time window for myHandler, using code 11. setValue turns
 * those times into an EventState and starts the TimerUtils countdown, whose callbacks write the
 * hour, minute and second fields and refresh the screen when time runs out. Rows read eventSate as
 * they bind, so rows bound before the time arrives show the disabled "即将开始" label.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.CouponDetailActivity;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.CouponBean;
import com.velriro.leyousm.bean.Member;
import com.velriro.leyousm.bean.TimerBean;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.TimerUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.MarqueTextView2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 0元购界面
 */
public class Home_Lingyuan_Fragment extends BaseListFragment<CouponBean> {
	/**
	 * Created in getAdapter. The click listener, addData and clearData all depend on it, so
	 * getAdapter must run before they do.
	 */
	private AbsCommonAdapter<CouponBean> mAdapter = null;
	private TextView tv_hour;
	private TextView tv_min;
	private TextView tv_sec;
	private TextView tv_oneHint;
	private TimerUtils mTimers;
	/**
	 * Starts as UNSTAR until the first time response is handled in setValue.
	 */
	private EventState eventSate = EventState.UNSTAR;

	/**
	 * Handles only the time-window reply (11) and the failure codes 10 and 12. Coupon pages are
	 * delivered to the handler passed into requestData instead.
	 */
	private Handler myHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String resultStr = null;
			switch (msg.what) {
			case 11:
				TimerBean mTimer = (TimerBean) msg.obj;
				setValue(mTimer);
				break;
			case 10:
				resultStr = "网络异常";
				break;
			case 12:
				resultStr = "暂无数据";
				break;
			default:
				break;
			}
			if (resultStr != null)
				ToasUtils.Utils.showTxt(mContext, resultStr);
			return false;
		}
	});
	public static Home_Lingyuan_Fragment newInstance() {
		return new Home_Lingyuan_Fragment();
	}

	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.common_pull_listview, container, false);
	}

	@Override
	public void findBiyid() {
		// The transparent divider leaves an 8dp gap between cards, and the list gets 10dp of side
		// padding.
		mListView.setDivider(mResources.getDrawable(R.color.transparent));
		mListView.setDividerHeight(DisplayUtil.dip2px(mContext, 8));
		int padding = DisplayUtil.dip2px(mContext, 10);
		mListView.setPadding(padding, 0, padding, 0);
		tv_hour = (TextView) view.findViewById(R.id.tv_hour);
		tv_min = (TextView) view.findViewById(R.id.tv_min);
		tv_sec = (TextView) view.findViewById(R.id.tv_sec);
		tv_oneHint = (TextView) view.findViewById(R.id.tv_oneHint);
		mTimers = new TimerUtils();
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				Intent mIntent = new Intent(mContext,
						CouponDetailActivity.class);
				// Subtracts two rows that sit above the adapter's first item in the list, so
				// position 2 maps to the first coupon.
				CouponBean mBean = mAdapter.getItem(pos - 2);
				if (mBean != null) {
					mIntent.putExtra("id", mBean.getCouponid());
					// The extra named "int" carries the zero-buy id, alongside the coupon id.
					mIntent.putExtra("int", mBean.getZeroBuyId());
					startActivity(mIntent);
				}
			}
		});
		mTimers.setClockListener(new TimerUtils.ClockListener() {

			@Override
			public void timeEnd() {
				// Time's up: the fields are zeroed and onRefresh reloads both the list and the
				// time window, which sets the new state.
				tv_oneHint.setText("活动已结束");
				tv_hour.setText("00");
				tv_min.setText("00");
				tv_sec.setText("00");
				onRefresh();
			}

			@Override
			public void timeDown(long... mlong) {
				// getTimerText returns an array in which indexes 1 to 3 hold the hour, minute and
				// second text. Index 0 is not shown here.
				String[] mLongStr = mTimers.getTimerText(mlong);
				tv_hour.setText(mLongStr[1]);
				tv_min.setText(mLongStr[2]);
				tv_sec.setText(mLongStr[3]);

			}

			@Override
			public void remainSetNumMinutes() {
			}
		});
	}

	@Override
	public ListAdapter getAdapter(List<CouponBean> mLists) {
		// Each card image is 140dp tall and spans the screen width minus 40dp. The single params
		// object is shared by every row.
		int pic_h = DisplayUtil.dip2px(mContext, 140);
		int pic_w = AppContext.SCREEN_WIDTH - DisplayUtil.dip2px(mContext, 40);
		final LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				pic_w, pic_h);
		mAdapter = new AbsCommonAdapter<CouponBean>(mContext,
				R.layout.list_item_lingyuanqianggou) {
			@Override
			public void convert(AbsViewHolder helper, CouponBean item, int pos) {
				TextView tv_title = helper.getView(R.id.tv_title);
				TextView tv_qiangou = helper.getView(R.id.tv_qiangou);
				TextView tv_buyNum = helper.getView(R.id.tv_buyNum);
				TextView tv_remain = helper.getView(R.id.tv_remain);
				tv_buyNum.setText(item.getBuyNum() + "件");
				tv_remain.setText(item.getRemain() + "件");
				MarqueTextView2 tv_lottery = helper.getView(R.id.tv_lottery);
				String str = setTextLottery(item.getMemberList());
				tv_lottery.setText(str);
				ImageView iv_pic = helper.getView(R.id.iv_pic, mParams);
				String url = StringUtils.mUtils.getLXQ_SJURL(item.getPicture(),
						item.getShopid());
				ImageHelp.Load(url, iv_pic);
				tv_title.setText(item.getSubject());
				// A row counts as sold out when allNum equals buyNum parsed from its string form.
				// Otherwise any state except UNSTAR, OVER included, shows the enabled buy label.
				if (item.getAllNum() == Integer.parseInt(item.getBuyNum())) {
					tv_qiangou.setEnabled(false);
					tv_qiangou.setText("抢光了");
				} else {
					if (eventSate==EventState.UNSTAR) {
						tv_qiangou.setText("即将开始");
						tv_qiangou.setEnabled(false);
					}else{
						tv_qiangou.setText("立即抢购");
						tv_qiangou.setEnabled(true);
					}
				}
			}
		};
		return mAdapter;
	}

	/**
	 * Colours the last three characters black, so str needs at least three characters or setSpan
	 * gets a negative start.
	 */
	private Spanned setTextColor(String str) {
		SpannableStringBuilder returnString = new SpannableStringBuilder();
		returnString.append(str);
		returnString.setSpan(new ForegroundColorSpan(Color.rgb(0, 0, 0)),
				str.length() - 3, str.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return returnString;
	}

	/**
	 * Returns plain text, so no spans survive. Members A and B give "A抢到了  B抢到了  ", while a null
	 * or empty list gives the fixed no-winner text.
	 */
	private String setTextLottery(List<Member> mList) {
		SpannableStringBuilder str = new SpannableStringBuilder();
		if (mList != null && mList.size() > 0) {
			int len = mList.size();
			for (int i = 0; i < len; i++) {
				str.append(mList.get(i).getNickname());
				str.append("抢到了");
				str.append(" ");
				str.append(" ");
			}
		} else {
			str.append("还未有人抢到");
		}
		return str.toString();
	}

	@Override
	public boolean isLoad() {
		return true;
	}

	@Override
	public void requestData(Handler mHandler, int Page, int state,
			List<CouponBean> mMupiles) {
		// Both requests go out on every page load and refresh, so the countdown is re-synced each
		// time.
		mAbsHttpHelp.requesaHome_lingyuanList(mHandler, mMupiles,
				getListParams(Page), CouponBean.class, state);
		mAbsHttpHelp.requestIndexZeroBuyTime(myHandler, null, TimerBean.class,
				11);
	}

	/**
	 * Sends the page index as pageNo with a fixed page size of 20. The status, shopType and order
	 * values are constant.
	 */
	private List<NameValuePair> getListParams(int index) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("status", "1"));
		params.add(new BasicNameValuePair("shopType", "1"));
		params.add(new BasicNameValuePair("pageNo", index + ""));
		params.add(new BasicNameValuePair("pageSize", "20"));
		params.add(new BasicNameValuePair("order", "1,0"));
		return params;
	}

	@Override
	public void setData() {
	}

	@Override
	public void addData(List<CouponBean> mMupiles, boolean isRefresh) {
		mAdapter.addData(mMupiles, isRefresh);
	}

	@Override
	public void clearData(boolean isRefresh) {
		mAdapter.clearData(isRefresh);
	}

	@Override
	public View addHeadView() {
		View view_head = mInflater.inflate(R.layout.lingyuan_head, null);
		initHead(view_head);
		return view_head;
	}

	@Override
	public void onDestroyView() {
		// Resetting the timer here stops its callbacks from writing to views that are being torn
		// down.
		if (mTimers != null) {
			mTimers.reSet();
		}
		super.onDestroyView();
	}

	private void initHead(View view) {
		TextView tv_starDate = (TextView) view.findViewById(R.id.tv_starDate);
		// Inserts "12" into the start-time string resource for the header.
		tv_starDate.setText(mResources.getString(R.string.txt_timer_star, "12"));
	}

	public enum EventState {
		OVER, UNSTAR, STARING
	}

	private long distanceTime = 0;

	/**
	 * The times arrive as strings and are parsed as longs. A zero in any of them marks the event
	 * as over. For example, with star=1000 and end=5000, now=400 gives UNSTAR with 600 left, and
	 * now=2000 gives STARING with 3000 left.
	 */
	private void setValue(TimerBean mTimer) {
		long end = Long.parseLong(mTimer.getCloseTime());
		long star = Long.parseLong(mTimer.getOpenTime());
		long now = Long.parseLong(mTimer.getNowTime());
		if (end == 0 || star == 0 || now == 0) {
			distanceTime = 0;
			tv_oneHint.setText("活动已结束");
			eventSate =EventState.OVER;
		} else {
			// The window is half-open: starting at star counts as running and ending at end does
			// not. A time at or after end counts as over, and any time before star is treated as
			// not started.
			if (now >= end) {
				distanceTime = 0;
				tv_oneHint.setText("活动已结束");
				eventSate = EventState.OVER;
				// No countdown is started once the event is over. The method returns after
				// clearing any previous one.
				mTimers.reSet();
				return;
			}
			if (now >= star && now < end) {
				eventSate = EventState.STARING;
				tv_oneHint.setText("距离结束");
				distanceTime = end - now;
			} else {
				eventSate = EventState.UNSTAR;
				tv_oneHint.setText("距离开始");
				distanceTime = star - now;
			}
			// Clears the previous countdown before starting a new one from the freshly computed
			// distance.
			mTimers.reSet();
			mTimers.onStar(distanceTime);
		}
	}
}
