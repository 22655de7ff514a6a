/*
 * Shows the members from the invite list in a letter-indexed list and opens a chat with the tapped
 * member. ReFreshDate sends a single request, built from the app's latitude and longitude plus
 * paging, to requesInvitePersonsList, with mLists and the 201 success code. When the handler gets
 * 201 it calls addData with that same mLists: addData sets each member's index letter, sorts the
 * list, builds a new adapter and hides the empty view. Other codes show an error toast, and every
 * message dismisses the progress dialog.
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
import com.velriro.leyousm.bean.Member;
import com.velriro.leyousm.external.letterview.CharacterParser;
import com.velriro.leyousm.external.letterview.LetterListView;
import com.velriro.leyousm.external.letterview.MyMemberContactLetterAdapter;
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

public class Mesage_Contact_Member_stateList extends BaseFragment2 {
	private MyMemberContactLetterAdapter mAdapter;
	private LetterListView letterListView;
	private EmptyHelp mEmptyHelp;
	private int type = -1;
	/**
	 * The same instance is passed to the request and read by the handler on 201, so it is created
	 * once in findBiyid and not replaced.
	 */
	private List<Member> mLists;
	/**
	 * Runs on the thread whose Looper the Handler was built on; returning false lets Handler go on
	 * to its own handleMessage.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String str = null;
			switch (msg.what) {
			case 201:
				// invite list loaded
				addData(mLists, false);
				// Resets the page counter to 0 after each successful load.
				PAGENO = 0;
				break;

			case 12:
				str = "请求失败数据异常！";
				break;
			case 13:
				str = "尚无数据！";
				break;
			case 14:
				str = "解析数据异常！";
				break;
			case 10:
				str = "可能网络有异常！";
				break;

			default:
				break;
			}
			dismissDialog();
			// str stays null for 201 and for unlisted codes, so only the four error codes show a
			// toast.
			if (!TextUtils.isEmpty(str)) {
				ToasUtils.Utils.showTxt(mContext, str);
			}
			return false;
		}
	});

	public static Fragment newInstance(int type, BaseBean mBean) {
		Mesage_Contact_Member_stateList fragment = new Mesage_Contact_Member_stateList();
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

	@Override
	public void setListener() {
		mEmptyHelp.setErrorButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The retry button calls requestData directly, so it goes around the isFirst check
				// in ReFreshDate.
				requestData();
				mEmptyHelp.setTextDefault();
			}
		});

	}

	@Override
	public void findBiyid() {
		if (mLists == null) {
			mLists = new ArrayList<Member>(0);
		}
		letterListView = (LetterListView) view
				.findViewById(R.id.letterListView);
		mEmptyHelp = new EmptyHelp(letterListView, mContext);
	}

	@Override
	public void setData() {
	}

	@Override
	public void ReFreshDate() {
		// Only the first call sends a request; later calls do nothing while isFirst is true.
		if (!isFirst) {
			isFirst = true;
			requestData();
		}
	}

	public void requestData() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("latitude", Double
				.toString(app.latitude)));// 纬度
		params.add(new BasicNameValuePair("longitude", Double
				.toString(app.lontitude)));// 经度
		params.add(new BasicNameValuePair("pageNo", PAGENO + ""));
		// A single page of up to 100 members is requested; nothing here requests a further page.
		params.add(new BasicNameValuePair("pageSize", 100 + ""));

		mAbsHttpHelp.requesInvitePersonsList(mHandler, mLists, params,
				Member.class, 201);
	}

	private void initLetterLiseView() {
		ArrayList<String> sortKeys = new ArrayList<String>();
		// The list is sorted before the keys are collected, so each key in sortKeys lines up with
		// the same position in the adapter.
		Collections.sort(mLists, new PinyinComparator());
		if (mLists != null) {
			for (Member item : mLists) {
				sortKeys.add(item.getSortKey());
			}
		}
		// The same view id is passed for both arguments.
		letterListView.setLetter(R.id.alpha, R.id.alpha, sortKeys);
		// A new adapter is built on every successful load, and the click listener below reads from
		// it.
		mAdapter = new MyMemberContactLetterAdapter(mContext, mLists);
		letterListView.setAdapter(mAdapter);
		letterListView
				.setOnItemClickListener(new LetterListView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent mIntent = new Intent(mContext, ChatActivity.class);
						// The position is used as is, with no header offset.
						Member mBean = mAdapter.getItem(position);
						mIntent.putExtra("senderId", app.info.getMember()
								.getId());
						mIntent.putExtra("receiverId", mBean.getId());
						mIntent.putExtra("name", mBean.getNickname());
						mIntent.putExtra("type", 0);
						startActivity(mIntent);
					}

				});
	}

	public Object addData(List<Member> mLists, boolean isRefresh) {
		String str = null;
		// With a null or empty list: on refresh only an "all loaded" message is returned;
		// otherwise any adapter is cleared (clearData gets true) and the empty view shows a
		// placeholder message.
		if (mLists == null || mLists.size() <= 0) {
			if (isRefresh) {
				str = "已加载全部！";
			} else {
				if (mAdapter != null) {
					mAdapter.clearData(!isRefresh);
				}
				mEmptyHelp.setShowErrorAndPic("暂无数据", 0);
			}

		} else {
			setPinying(mLists);
			initLetterLiseView();
			mEmptyHelp.emptyViewHide();
		}
		// The Handler ignores this return value, so the message is never shown from there.
		return str;
	}

	// Sets each member's index letter from the pinyin of the nickname, "#" if none
	private void setPinying(List<Member> mBeans) {
		CharacterParser cParser = CharacterParser.getInstance();
		for (Member item : mBeans) {
			String pinyin = cParser.getSelling(item.getNickname());
			if (StringUtils.mUtils.isEmptys(pinyin)) {
				item.setKey("#");
			} else {
				// Only the first pinyin letter counts, uppercased with the default locale: "zhang"
				// gives "Z", while a leading digit fails the [A-Z] test and gives "#".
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
