/*
 * Shows a lottery event's header (picture, name, introduction, shop) and a paged list of winning
 * records below it. The event comes in as a serialized ActivityBean argument: setData fills the
 * header from it, and getListParams reads its probabilityTempletId for every request. On the first
 * addData the header texts are replaced with those of the first record received. Each row shows
 * the exchange code, the prize level turned into text by NumberText and the prize name, the time
 * the prize was collected, and whether it has been claimed.
 */
package com.velriro.leyousm.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.NumberText;
import com.velriro.leyousm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Lottery_Detail extends BaseListFragment<ActivityBean> {
	private AbsCommonAdapter<ActivityBean> mAdapter = null;
	private NumberText mNumberText;
	/**
	 * Defaults to 1 when the arguments lack the key; only 17 and 6 change the request.
	 */
	private int type;
	private ImageView iv_pic;
	private TextView tv_name;
	private TextView tv_desc;
	private TextView tv_shopName;
	/**
	 * Must not be null when a request is built, because getListParams reads its template id.
	 */
	private ActivityBean mBean;
	/**
	 * Makes addData overwrite the header only once, with the first list delivered.
	 */
	private boolean isFirst = false;

	/**
	 * The bean is optional; without it mBean stays null, and setData leaves the header empty.
	 */
	public static Lottery_Detail newInstance(int type, BaseBean mBean) {
		Lottery_Detail fragment = new Lottery_Detail();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		if (mBean != null) {
			bundle.putSerializable("bean", mBean);
		}
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mBundle = getArguments();
		if (mBundle != null) {
			type = mBundle.getInt("type", 1);
			// The stored bean must be an ActivityBean, even though newInstance accepts any
			// BaseBean, or this cast throws ClassCastException.
			mBean = (ActivityBean) mBundle.getSerializable("bean");
		}
	}

	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.lottery_detail, container, false);
	}

	@Override
	public void findBiyid() {
		mNumberText = NumberText.getInstance(NumberText.Lang.ChineseSimplified);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		// tv_desc is bound to R.id.tv_number and tv_shopName to R.id.tv_state; the field names
		// differ from the view ids.
		tv_desc = (TextView) view.findViewById(R.id.tv_number);
		tv_shopName = (TextView) view.findViewById(R.id.tv_state);
		iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
	}

	@Override
	public void setListener() {

	}

	@Override
	public ListAdapter getAdapter(List<ActivityBean> mLists) {
		mAdapter = new AbsCommonAdapter<ActivityBean>(mContext,
				R.layout.lottery_list_item) {

			@Override
			public void convert(AbsViewHolder helper, ActivityBean item, int pos) {
				TextView tv_orderNum = helper.getView(R.id.tv_orderNum);
				TextView tv_msg = helper.getView(R.id.tv_orderType);
				TextView tv_state = helper.getView(R.id.tv_orderState);

				TextView tv_date = helper.getView(R.id.tv_useTime);

				String date = item.getGotTime();
				// INVISIBLE rather than GONE, so rows without a time keep the same layout height.
				if (StringUtils.mUtils.isEmptys(date)) {
					tv_date.setVisibility(View.INVISIBLE);
				} else {
					tv_date.setText(StringUtils.mUtils.getData(date));
				}
				tv_orderNum.setText(mResources.getString(
						R.string.txt_duihuan_num, item.getExchangeCode()));
				tv_msg.setText(mResources.getString(R.string.txt_jiangping,
						mNumberText.getText(item.getWiningLevel()),
						item.getWiningName()));
				// Only 0 gives the first label; any other value gives the second.
				if (item.getGotit() == 0) {
					tv_state.setText("兑奖");
				} else {
					tv_state.setText("已兑奖");
				}
			}
		};
		return mAdapter;
	}

	@Override
	public boolean isLoad() {
		return true;
	}

	@Override
	public void requestData(Handler mHandler, int Page, int state,
			List<ActivityBean> mLists) {
		mAbsHttpHelp.requesaWinningRecordDetailt(mHandler, mLists,
				getListParams(Page), ActivityBean.class, state);
	}

	@Override
	public void setData() {
		if (mBean != null) {
			// The picture is a square, 79 dp on each side, converted to pixels.
			int pic_w = DisplayUtil.dip2px(mContext, 79);
			RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
					pic_w, pic_w);
			iv_pic.setLayoutParams(mParams);
			// The picture URL is built from the event's picture value and its shop id.
			String url = StringUtils.mUtils.getLXQ_SJURL(mBean.getPic(), mBean.getShopId());
			ImageHelp.Load(url, iv_pic);
			tv_name.setText(mBean.getEventname());
			tv_desc.setText(mBean.getIntroduction());
			tv_shopName.setText(mBean.getShopName());

		}
	}

	@Override
	public void addData(List<ActivityBean> mLists, boolean isRefresh) {
		if (!isFirst) {
			isFirst = true;
			// Reads element 0, so the first list delivered must not be empty.
			ActivityBean mBean = mLists.get(0);
			tv_name.setText(mBean.getEventname());
			tv_desc.setText(mBean.getIntroduction());
			tv_shopName.setText(mBean.getShopName());
		}
		mAdapter.addData(mLists, isRefresh);
	}

	@Override
	public void clearData(boolean isRefresh) {
		mAdapter.clearData(isRefresh);
	}

	@Override
	public View addHeadView() {
		return null;
	}

	private List<NameValuePair> getListParams(int Page) {
		// Capacity 0 is only the starting size; the list grows as parameters are added.
		List<NameValuePair> params = new ArrayList<NameValuePair>(0);
		params.add(new BasicNameValuePair("memberId", app.info.getMember()
				.getId()
				+ ""));
		// Fragment type 17 is sent as type "1", 6 as "2"; for any other type no type parameter is
		// sent.
		if (type == 17) {
			params.add(new BasicNameValuePair("type", "1"));
		} else if (type == 6) {
			params.add(new BasicNameValuePair("type", "2"));
		}
		// The prize level filter is fixed at "3", whatever the event.
		params.add(new BasicNameValuePair("winingLevel", "3"));
		params.add(new BasicNameValuePair("probabilityTempletId", mBean
				.getProbabilityTempletId()
				+ ""));
		params.add(new BasicNameValuePair("pageNo", Integer.toString(Page)));
		params.add(new BasicNameValuePair("pageSize", "20"));
		params.add(new BasicNameValuePair("order", "0,0"));
		return params;
	}
}
