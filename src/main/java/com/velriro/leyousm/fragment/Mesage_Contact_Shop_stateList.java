/*
 * Loads the member's followed shops and shows them in a letter-indexed list, where tapping a shop
 * opens a chat with it. The first ReFreshDate call runs requestData, which asks for page 0 and
 * gives the request helper mHandler, mLists and reply code 201. On 201, addData sorts the entries
 * under a first-letter key and rebuilds the adapter, or shows an empty view with a retry button
 * when nothing came back. Error codes 10, 12, 13 and 14 only dismiss the dialog and show a toast.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.ChatActivity;
import com.velriro.leyousm.base.BaseFragment2;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.external.letterview.CharacterParser;
import com.velriro.leyousm.external.letterview.LetterListView;
import com.velriro.leyousm.external.letterview.MyShopContactLetterAdapter;
import com.velriro.leyousm.external.letterview.PinyinComparator;
import com.velriro.leyousm.utils.EmptyHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Mesage_Contact_Shop_stateList extends BaseFragment2 {
	private int type = -1;

	public static Fragment newInstance(int type, BaseBean mBean) {
		Mesage_Contact_Shop_stateList f = new Mesage_Contact_Shop_stateList();
		Bundle b = new Bundle();
		b.putInt("type", type);
		if (mBean != null) {
			b.putSerializable("bean", mBean);
		}
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mBundle = getArguments();
		if (mBundle != null) {
			// The fallback of 1 applies only when arguments exist but have no "type" key; with no
			// arguments at all, type stays -1.
			type = mBundle.getInt("type", 1);
		}
	}

	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.contact_letterlistview, container,
				false);
	}

	@Override
	public void initTopBar() {
	}

	private LetterListView letterListView;
	private MyShopContactLetterAdapter mAdapter;
	private EmptyHelp mEmptyHelp;

	private List<Commonbean> mLists = null;;

	@Override
	public void findBiyid() {
		// The list is created only once, so the same instance is handed to every request and read
		// back in the handler.
		if (mLists == null) {
			mLists = new ArrayList<Commonbean>();
		}
		letterListView = (LetterListView) view.findViewById(R.id.letterListView);
		mEmptyHelp = new EmptyHelp(letterListView, mContext);
	}

	/**
	 * Rebuilds the whole letter list on each load: it sorts mLists, collects one sort key per
	 * entry for the letter sidebar, and attaches a new adapter over the sorted list.
	 */
	private void initLetterLiseView() {
		ArrayList<String> sortKeys=new ArrayList<String>();
		Collections.sort(mLists, new PinyinComparator());
		if (mLists!=null) {
			for (Commonbean item : mLists) {
				sortKeys.add(item.getSortKey());
			}
		}
		// The sort keys are collected after sorting, so the sidebar letters follow the same order
		// as the rows.
		letterListView.setLetter(R.id.alpha,R.id.alpha,sortKeys);
		mAdapter = new MyShopContactLetterAdapter(mContext, mLists);
		letterListView.setAdapter(mAdapter);
		letterListView.setOnItemClickListener(new LetterListView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 跳转商户聊天
						Intent mIntent = new Intent(mContext,
								ChatActivity.class);
						// The item comes from the adapter, so the position refers to the sorted
						// list.
						Commonbean mBean = mAdapter.getItem(position);
						mIntent.putExtra("senderId", app.info.getMember().getId());
						// A merchant id of zero or below cannot address a chat, so the chat is not
						// opened and an error toast is shown.
						if (mBean.getMerchantsId() > 0) {
							mIntent.putExtra("receiverId", mBean.getMerchantsId());
							mIntent.putExtra("name", mBean.getShopName());// 商家名字
							mIntent.putExtra("type", 1);
							startActivity(mIntent);
						} else {
							ToasUtils.Utils.showTxt(mContext, "数据错误");
						}

					}
				});
	}

	@Override
	public void setListener() {
		mEmptyHelp.setErrorButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Requests directly, since ReFreshDate only requests once, guarded by isFirst.
				requestData();
				mEmptyHelp.setTextDefault();
			}
		});
	}

	@Override
	public void setData() {
	}

	/**
	 * Every message dismisses the loading dialog, whether it reports success or failure.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String tip = null;
			switch (msg.what) {
			// 201:第一次进入刷新
			case 201:
				// Reads mLists back, because that list was handed to requestFocusList.
				addData(mLists, false);
				// Only page 0 is ever requested here, so the page counter is reset on each
				// successful load.
				PAGENO = 0;
				break;
			// 下面的情况弹出异常信息
			case 10:
				tip = "可能网络有异常！";
				break;
			case 12:
				tip = "请求失败数据异常！";
				break;
			case 13:
				tip = "尚无数据！";
				break;
			case 14:
				tip = "解析数据异常！";
				break;
			}

			dismissDialog();
			if (!TextUtils.isEmpty(tip)) {
				ToasUtils.Utils.showTxt(mContext, tip);
			}

			return false;
		}
	});

	@Override
	public void ReFreshDate() {
		if (!isFirst) {
			isFirst = true;
			requestData();
		}

	}

	public void requestData() {
		mAbsHttpHelp.requestFocusList(mHandler, mLists, getFocusListParams(0),
				Commonbean.class, 201);
	}

	private List<NameValuePair> getFocusListParams(int index) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageNo", "" + index));
		params.add(new BasicNameValuePair("pageSize", "20"));
		params.add(new BasicNameValuePair("memberId", ""
				+ app.info.getMember().getId()));
		return params;

	}

	/**
	 * Returns a tip only when the list is empty and isRefresh is true; in that case the views are
	 * left untouched.
	 */
	public Object addData(List<Commonbean> mLists, boolean isRefresh) {
		String tip = null;
		if (mLists != null && mLists.size() > 0) {
			// Keys have to be set before initLetterLiseView sorts the entries and builds the
			// sidebar.
			setPinying(mLists);
			initLetterLiseView();
			mEmptyHelp.emptyViewHide();
		} else {
			if (isRefresh) {
				tip = "已加载全部！";
			} else {
				if (mAdapter != null) {
					// Clears the rows of an adapter built by an earlier load, so old shops do not
					// remain behind the empty view.
					mAdapter.clearData(!isRefresh);
				}
				mEmptyHelp.setShowErrorAndPic("暂无数据，点击刷新", 0);
			}
		}
		return tip;
	}

	/**
	 * Gives each entry a one-letter key taken from the pinyin of its shop name. For example,
	 * pinyin "zhangsan" gives "Z". An empty pinyin, or a first character outside A to Z such as a
	 * digit, gives "#".
	 */
	private void setPinying(List<Commonbean> mBeans) {
		CharacterParser cParser = CharacterParser.getInstance();
		for (Commonbean item : mBeans) {
			String pinyin = cParser.getSelling(item.getShopName());
			if (StringUtils.mUtils.isEmptys(pinyin)) {
				item.setKey("#");
			} else {
				String sortString = pinyin.substring(0, 1).toUpperCase(
						Locale.getDefault());
				if (sortString.matches("[A-Z]")) {
					item.setKey(sortString);
				} else {
					item.setKey("#");
				}
			}
		}
	}

}
