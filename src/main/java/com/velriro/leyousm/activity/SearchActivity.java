/*
 * Runs a search screen whose behaviour depends on the "type" extra: type 1 searches travel guides
 * and any other value searches shops. A query from the text box, a hot word from the grid or a
 * past entry from the history list opens the matching result screen, and each typed query is
 * stored in the local database as history. History is loaded and saved through app.dbUtils, partly
 * on a worker thread, and reaches the UI through mHandler messages 1001 and 1002, which fill the
 * two adapters. A local broadcast lets other screens add history entries while this one is open.
 */
package com.velriro.leyousm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.SearchHistory;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.widget.ClearEditText;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 搜索
 */
public class SearchActivity extends BaseFragmentActivity {

	/** 搜索类型 */
	public static enum SearchType {
		/**
		 * type values are compared with the int passed in the "type" extra. Only TRAVEL's value 1
		 * is checked explicitly.
		 */
		TRAVEL(1, "搜索旅游景点"), SHOP(2, "搜索点店铺");
		private int type;
		private String hint;

		private SearchType(int type, String hint) {
			this.type = type;
			this.hint = hint;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getHint() {
			return hint;
		}

		public void setHint(String hint) {
			this.hint = hint;
		}
	}

	private ClearEditText edt_input;
	private GridView mGridView;
	private List<String> mGridList;
	private AbsCommonAdapter<String> mGridAdpater;
	private ListView mListView;
	private AbsCommonAdapter<SearchHistory> mListAdpater;

	/** 搜索类型 */
	private int type = 0;

	@Override
	public void setContext() {
		setContentView(R.layout.activity_search);
	}

	@Override
	public void initTopBar() {
		// initGridView and every click handler branch on this value. A missing extra gives 0,
		// which takes the shop path.
		type = getIntent().getIntExtra("type", 0);
		initActionBar(R.layout.common_title_search);

		ImageButton mLeftIcon = (ImageButton) this
				.findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);

		ImageButton mRightIcon = (ImageButton) this
				.findViewById(R.id.common_right_one);
		mRightIcon.setImageResource(R.drawable.ic_search);

		edt_input = (ClearEditText) this.findViewById(R.id.edt_input);

		if (type == SearchType.TRAVEL.getType()) {
			edt_input.setHint("搜索景点攻略");
		} else {
			edt_input.setHint("搜索店铺");
		}

		Tools.tools.inputEditText(edt_input);

		mLeftIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mRightIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toSearch(edt_input);
			}
		});

		edt_input.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					toSearch(edt_input);
				}
				// Returning false leaves the default IME handling in place after the search runs.
				return false;
			}
		});
	}

	/**
	 * 搜索
	 * 
	 * @param edt_input
	 */
	private void toSearch(EditText edt_input) {
		String string = edt_input.getText().toString().trim();
		try {
			// An empty or blank query only shows a toast. Otherwise the result screen opens, the
			// query is saved and the box is cleared.
			if (TextUtils.isEmpty(string)) {
				ToasUtils.Utils.showTxt(mContext, "请输入搜索内容");
			} else {
				if (type == SearchType.TRAVEL.getType()) {
					toSearchTravelResulActivity(string);
				} else {
					toSearchResulActivity(string);
				}
				saveHistory(string);
				edt_input.setText("");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/** 店铺活动 */
	private void toSearchResulActivity(String str) {
		Intent mIntent = new Intent(mContext, SearchResulActivity.class);
		mIntent.putExtra("string", str);
		mIntent.putExtra("type", type);
		startActivity(mIntent);
	}

	/** 景点攻略 */
	private void toSearchTravelResulActivity(String str) {
		Bundle mBundle = new Bundle();
		// The travel result screen always gets type 1 in a Bundle, while the shop screen gets this
		// activity's own type as an Intent extra.
		mBundle.putInt("type", 1);
		mBundle.putString("string", str);
		goActivtiy(SearchActivity_SearchBar.class, mBundle);
	}

	@Override
	public void findBiyid() {
		initGridView();
		initListView();

		// The receiver registered here is removed in onDestroy.
		regiterBoradcastReceiver();
	}

	private void initListView() {
		mListView = (ListView) findViewById(R.id.mListView);
		mListAdpater = new AbsCommonAdapter<SearchHistory>(mContext,
				R.layout.lay_histtory_textview_item) {
			@Override
			public void convert(AbsViewHolder helper, SearchHistory item, int pos) {
				TextView tv_title = (TextView) helper.getView(R.id.tv_item);
				// The last row is the clear-history entry appended by findHistoryData, so it is
				// centred, coloured differently and drawn without the date icon.
				if (pos == mListAdpater.getCount() - 1) {
					tv_title.setGravity(Gravity.CENTER);
					tv_title.setTextColor(mContext.getResources().getColor(
							R.color.bar_txt_color));
					tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
							0);

				} else {
					tv_title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					tv_title.setTextColor(mContext.getResources().getColor(
							R.color.gray));
					tv_title.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.ic_event_date, 0, 0, 0);
				}
				tv_title.setText(item.getTxt());
			}
		};
		mListView.setAdapter(mListAdpater);
	}

	private void initGridView() {
		mGridView = (GridView) findViewById(R.id.mGridView);

		/** 1.Travs景点 */
		if (type == SearchType.TRAVEL.getType()) {
			// Hot words are not shown for travel search, so mGridAdpater stays null and message
			// 1002 is ignored.
			mGridView.setVisibility(View.GONE);
		} else {
			mGridView.setVisibility(View.VISIBLE);
			mGridAdpater = new AbsCommonAdapter<String>(mContext,
					R.layout.lay_search_grid_item) {
				@Override
				public void convert(AbsViewHolder helper, String item, int pos) {
					TextView tv_title = (TextView) helper.getView(R.id.tv_title);

					// Position 0 is styled apart from the rest, and setListener does not make it
					// clickable.
					if (pos == 0) {
						tv_title.setTextColor(mContext.getResources().getColor(
								R.color.bar_txt_color));
					} else {
						tv_title.setTextColor(mContext.getResources().getColor(
								R.color.gray));
					}

					tv_title.setText(item);
				}
			};
			mGridView.setAdapter(mGridAdpater);
		}
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Tapping the appended last row deletes every SearchHistory row and empties the
				// adapter. Any other row repeats that search.
				if (pos == mListAdpater.getCount() - 1) {
					try {
						app.dbUtils.deleteAll(SearchHistory.class);
						mListAdpater.clearData(true);
					} catch (DbException e) {
						e.printStackTrace();
					}
				} else {
					String str = mListAdpater.getItem(pos).getTxt();
					if (type == SearchType.TRAVEL.getType()) {
						toSearchTravelResulActivity(str);
					} else {
						toSearchResulActivity(str);
					}
				}
			}
		});

		// The grid listener is attached even when the grid is hidden for travel search.
		mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Position 0 of the hot word array is not treated as a search term.
				if (pos != 0) {
					String str = mGridAdpater.getItem(pos);
					if (type == SearchType.TRAVEL.getType()) {
						toSearchTravelResulActivity(str);
					} else {
						toSearchResulActivity(str);
					}
				}
			}
		});

	}

	@Override
	public void setData() {
		// Both loads are posted 100 ms later on mHandler, so they run on the main thread. The
		// string array reaches the grid through message 1002.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String[] mArray = getResources().getStringArray(
						R.array.search_hot_world);
				if (mArray != null && mArray.length > 0) {
					mGridList = Arrays.asList(mArray);
					mHandler.sendEmptyMessage(1002);
				}
			}
		}, 100);

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					// The initial history load reads the database on the main thread.
					findHistoryData();
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}, 100);
	}

	/**
	 * 保存到数据库
	 * 
	 * @throws DbException
	 */
	private void saveHistory(final String content) throws DbException {
		// Database work runs on a new thread. A query that is already stored with the same txt is
		// not saved again and does not trigger a reload.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Selector mSelector = Selector.from(SearchHistory.class);
				mSelector.where("txt", "=", content);
				try {
					SearchHistory mHistory = (SearchHistory) app.dbUtils.findFirst(mSelector);
					if (mHistory == null) {
						mHistory = new SearchHistory();
						// The time is stored as a millisecond timestamp in string form.
						mHistory.setTime(System.currentTimeMillis() + "");
						mHistory.setTxt(content);
						app.dbUtils.save(mHistory);
						// This reload runs on the worker thread, so the list reaches the adapter
						// only through message 1001.
						findHistoryData();
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Shared between the worker thread that fills it and the main-thread handler that passes it to
	 * the adapter.
	 */
	private List<SearchHistory> mHistories;

	private void findHistoryData() throws DbException {
		mHistories = this.app.dbUtils.findAll(SearchHistory.class);
		if (mHistories != null && mHistories.size() > 0) {
			// Reverses the order findAll returned, then appends the clear-history sentinel with id
			// Integer.MAX_VALUE as the last row. With no stored rows nothing is sent, and the list
			// keeps whatever it showed before.
			Collections.reverse(mHistories);
			SearchHistory mHistory = new SearchHistory();
			mHistory.setId(Integer.MAX_VALUE);
			mHistory.setTime(System.currentTimeMillis() + "");
			mHistory.setTxt("清除历史记录");
			mHistories.add(mHistory);
			mHandler.sendEmptyMessage(1001);
		}
	}

	private Handler mHandler = new Handler(new Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// 1002 fills the hot word grid and 1001 the history list. Either adapter may be null,
			// for example the grid for travel search.
			if (msg.what == 1002) {
				if (mGridAdpater != null) {
					mGridAdpater.addData(mGridList, false);
				}
			} else if (msg.what == 1001) {
				if (mListAdpater != null) {
					mListAdpater.addData(mHistories, false);
				}
			}
			return false;
		}
	});

	private void regiterBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.velriro.lysm.action.seach");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(
				mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * Any local broadcast with this action saves its "string" extra as a history entry without
	 * opening a result screen.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			log.i("myFragment----");
			if (action.equals("com.velriro.lysm.action.seach")) {
				try {
					saveHistory(intent.getStringExtra("string"));
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Pairs with regiterBoradcastReceiver so the receiver does not outlive the activity.
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
				mBroadcastReceiver);
		super.onDestroy();
	}

}
