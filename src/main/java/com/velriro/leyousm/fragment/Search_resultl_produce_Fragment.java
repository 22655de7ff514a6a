/*
 * Shows paged product search results (search type 3) as a grid and opens the product detail screen
 * for a tapped item. ReFreshDate stores the keyword and triggers a pull-to-refresh; onRefresh then
 * requests page 0, and onLoadMore requests the page after MyHandler.PAGENO. Replies go to a static
 * MyHandler that holds the same adapter, list view and result list as the fragment and keeps the
 * page counter itself. findBiyid must run before any request or ReFreshDate call, because it is
 * what creates that handler.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.ProduceDetailActivity;
import com.velriro.leyousm.adapter.ProduceListAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.MultiItemRowListAdapter;
import com.velriro.leyousm.widget.SingleLayoutListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 商品列表
 *
 */
public class Search_resultl_produce_Fragment extends BaseFragment implements SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener {
    private static final String TYPE = "type";

    private SingleLayoutListView mListView;
    private long oldtime;
    private int type = -1;
    private List<Commonbean> mList = null;
    private ProduceListAdapter mAdapter;
    private boolean isFirst = false;
    private MyHandler mHandler = null;
    private String input = null;
    /**
     * Bean passed in through newInstance and read in onCreate; it is null when none was given.
     */
    private Commonbean mCommonbean;

    public static Search_resultl_produce_Fragment newInstance(int type, BaseBean mBean) {
        Search_resultl_produce_Fragment f = new Search_resultl_produce_Fragment();
        Bundle b = new Bundle();
        b.putInt(TYPE, type);
        if (mBean != null)
            b.putSerializable("bean", mBean);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so the fragment has to be created through
        // newInstance.
        type = getArguments().getInt(TYPE);
        mCommonbean = (Commonbean) getArguments().getSerializable("bean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.common_pull_listview, null);
            initTopBar();
            findBiyid();
            setListener();
            setData();
        }
        // 缓存的view若已有parent，需先从中移除再返回
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null)
            parent.removeView(view);
        return view;
    }

    @Override
    public void initTopBar() {
    }

    @Override
    public void findBiyid() {
        mList = new ArrayList<Commonbean>();
        initListView();
        // The handler is built after initListView because it copies the current mAdapter and
        // mListView references; built any earlier, it would keep nulls. It also keeps this mList
        // object, so mList must not be reassigned afterwards or replies would read a different
        // list from the one requests fill.
        mHandler = new MyHandler(getActivity(), mAdapter, mListView, mList);
    }

    private void initListView() {
        mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
        mAdapter = new ProduceListAdapter(mContext);
        // Each grid row shows items_per_row products separated by the spacing dimension.
        // MultiItemRowListAdapter wraps ProduceListAdapter and is the adapter the list view sees.
        int space = (int) getResources().getDimension(R.dimen.spacing);
        int items_per_row = getResources().getInteger(R.integer.items_per_row);
        MultiItemRowListAdapter mHeaderViewWrapperAdapter = new MultiItemRowListAdapter(
                mContext, mAdapter, items_per_row, space);
        mListView.setAdapter(mHeaderViewWrapperAdapter);
        mListView.setCanLoadMore(true);
        mListView.setCanRefresh(true);
        mListView.setAutoLoadMore(app.isLoadMore);
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);
    }

    @Override
    public void setListener() {
        // The click listener is set on the inner adapter rather than on the list view, and pos is
        // used as a ProduceListAdapter index without any offset.
        mAdapter.setmOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pos,
                                    long id) {
                Intent mIntent = new Intent(mContext, ProduceDetailActivity.class);
                mIntent.putExtra("bean", (Commonbean) mAdapter.getItem(pos));
                startActivity(mIntent);
            }
        });
    }

    @Override
    public void setData() {
    }

    @Override
    public void onLoadMore() {
        // The page counter lives in MyHandler. For example, after a refresh it is 0, so this asks
        // for page 1 and the 202 reply makes it 1.
        mAbsHttpHelp.requestSearch(mHandler, mList, getListParams(mHandler.PAGENO + 1), Commonbean.class, 202);
    }

    @Override
    public void onRefresh() {
        mAbsHttpHelp.requestSearch(mHandler, mList, getListParams(0), Commonbean.class, 201);
    }

    /**
     * Builds the search form: the page index, 10 items per page, type 3 and the current keyword.
     */
    private List<NameValuePair> getListParams(int index) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pageNo", index + ""));
        params.add(new BasicNameValuePair("pageSize", "10"));
        params.add(new BasicNameValuePair("type", "3"));
        params.add(new BasicNameValuePair("searchKeyword", input));
        return params;
    }

    /**
     * 刷新默认数据
     */
    @Override
    public void ReFreshDate(String keyword) {

        // Uses the same throttle as the other search tabs: a new keyword refreshes after 100 ms,
        // while a repeated one refreshes only when more than three minutes have passed since
        // oldtime. mHandler must already exist, which requires onCreateView to have run.
        if (input == null || !keyword.equalsIgnoreCase(input)) {
            input = keyword;
            oldtime = System.currentTimeMillis();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.pull2RefreshManually();
                }
            }, 100);
        } else {
            long currentTime = System.currentTimeMillis();
            if (currentTime - oldtime > 1000 * 60 * 3) {
                oldtime = currentTime;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.pull2RefreshManually();
                    }
                }, 100);
            }
        }
    }

    /**
     * Being static, it holds no reference to the fragment; the activity is held weakly and used
     * only as the toast context.
     */
    static class MyHandler extends Handler {
        public static final int PAGESIZE = 10;
        WeakReference<FragmentActivity> mActivity;
        private ProduceListAdapter mAdapter = null;
        private SingleLayoutListView mListView;
        /**
         * Index of the last page loaded. A refresh reply resets it to 0, and each load-more reply
         * raises it by one.
         */
        public int PAGENO = 0;
        private List<Commonbean> mLists;

        public MyHandler(FragmentActivity activity,
                         ProduceListAdapter mAdapter, SingleLayoutListView mListView,
                         List<Commonbean> mList) {
            mActivity = new WeakReference<FragmentActivity>(activity);
            this.mAdapter = mAdapter;
            this.mListView = mListView;
            this.mLists = mList;
        }

        @Override
        public void handleMessage(Message message) {
            String msg = null;
            // 201 replaces the adapter data, 202 appends to it, and 13 clears the grid only when
            // it answered a refresh (arg1 201), while 10 and 14 only show a toast. Every message
            // then ends both the refresh and load-more indicators.
            switch (message.what) {
                case 201:
                    if (mAdapter != null) {
                        mAdapter.addData(mLists, false);
                    }
                    PAGENO = 0;
                    break;
                case 202:
                    if (mAdapter != null) {
                        mAdapter.addData(mLists, true);
                    }
                    PAGENO = PAGENO + 1;
                    break;
                case 10:
                    msg = "可能网络有异常";
                    break;
                case 13:
                    if (message.arg1 == 201) {
                        mAdapter.clearData(true);
                    }
                    msg = "已经到底了！";
                    break;
                case 14:
                    msg = "解析数据异常！";
                    break;
            }
            if (mListView != null) {
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
            }
            if (msg != null) {
                ToasUtils.Utils.showTxt(mActivity.get(), msg);
            }
        }

    }

}
