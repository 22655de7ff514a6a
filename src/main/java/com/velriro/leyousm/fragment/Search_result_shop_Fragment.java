/*
 * Shows paged shop search results for the current keyword and lets the user follow a shop.
 * ReFreshDate triggers a pull-to-refresh, and onRefresh makes sure a location fix is recent enough
 * before posting 161. The handler turns 161 into a page-0 search answered with 201, while
 * onLoadMore asks for the next page, answered with 202. The search helper fills mLists and the
 * handler then copies it into the adapter, so the request and reply sides share that list and the
 * PAGENO counter. A successful follow (411) sets isFocus, which makes onDestroyView send a local
 * broadcast.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.GPZDetailActivity;
import com.velriro.leyousm.adapter.GpzListViewAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.constant.CoinAction;
import com.velriro.leyousm.interfaces.FocusInterfaces;
import com.velriro.leyousm.utils.BaiduLocationHelp;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Search_result_shop_Fragment extends BaseFragment implements SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener, FocusInterfaces {
    /**
     * Three minutes in milliseconds (1000 * 60 * 3 = 180000). It is the minimum gap between
     * location requests in onRefresh and between repeat refreshes for the same keyword.
     */
    public static final int INTERVAL = 1000 * 60 * 3;
    private SingleLayoutListView mListView;
    private List<Commonbean> mLists;
    /**
     * Time of the last location request made in onRefresh. It starts at 0, so the first time the
     * INTERVAL comparison is reached it always passes.
     */
    private long oldtime;
    /**
     * Time the last refresh for the current keyword actually started, read by ReFreshDate to
     * throttle repeats.
     */
    private long oldtime_r;
    private GpzListViewAdapter mAdapter = null;
    /**
     * Becomes true on the first onRefresh; only that first call may skip the location step when
     * coordinates are already known.
     */
    private boolean isFirst = false;
    private String input = null;
    /**
     * Item whose follow request was sent last, read by the 411 reply to report the coin and action
     * calls.
     */
    private Commonbean itemDate;
    private boolean isFocus;

    public static Search_result_shop_Fragment newInstance() {
        return new Search_result_shop_Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once and is reused when the fragment's view is
        // recreated.
        if (view == null) {
            view = inflater.inflate(R.layout.common_pull_listview, container, false);
            initTopBar();
            findBiyid();
            setListener();
            setData();
        }
        // A reused view may still be attached to its old container, so it is detached first,
        // because Android refuses to add a view that already has a parent.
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
        mLists = new ArrayList<Commonbean>();
        initListView();
    }

    private void initListView() {
        mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
        mAdapter = new GpzListViewAdapter(mContext, 0, app);
        mListView.setCanLoadMore(true);
        mListView.setCanRefresh(true);
        // Automatic loading of the next page follows the app-wide app.isLoadMore flag.
        mListView.setAutoLoadMore(app.isLoadMore);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pos, long id) {
                Intent mIntent = new Intent(mContext, GPZDetailActivity.class);
                mIntent.putExtra("type", 301);
                // pos - 1 converts the list row into an adapter index; the detail screen receives
                // that bean together with type 301.
                mIntent.putExtra("bean", mAdapter.getItem(pos - 1));
                startActivity(mIntent);
            }
        });
    }

    @Override
    public void setData() {
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the last one loaded. For example, after a refresh PAGENO is 0,
        // so this asks for page 1 and the 202 reply raises PAGENO to 1.
        mAbsHttpHelp.requestSearch(mHandler, mLists, getListParams(PAGENO + 1), Commonbean.class, 202);
    }

    @Override
    public void onRefresh() {
        // On the very first refresh, if either coordinate is already non-zero, the search runs
        // straight away through 161 without touching the location client.
        if (!isFirst) {
            isFirst = true;
            if (app.latitude != 0 || app.lontitude != 0) {
                mHandler.sendEmptyMessage(161);
                return;
            }
        }
        // Otherwise the location client is started with this handler, or, if it is already
        // running, this handler is installed as app.mHandle.
        if (!app.mLocationClient.isStarted()) {
            BaiduLocationHelp.getInstance().initLocation(app, app.mLocationClient,
                    mHandler);
        } else {
            app.mHandle = mHandler;
        }
        long currentTime = System.currentTimeMillis();
        // A new location fix is requested at most once per INTERVAL. For example, a refresh 2
        // minutes after the last request skips it and searches at once through 161, while a
        // refresh after 4 minutes asks for a new fix.
        if (currentTime - oldtime > INTERVAL) {
            oldtime = currentTime;
            BaiduLocationHelp.getInstance().requestLoacation(app.mLocationClient, true);
        } else {
            mHandler.sendEmptyMessage(161);
        }
    }

    /**
     * Builds the search form: the page index, 10 items per page, type 1 and the current keyword.
     */
    private List<NameValuePair> getListParams(int index) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pageNo", index + ""));
        params.add(new BasicNameValuePair("pageSize", "10"));
        params.add(new BasicNameValuePair("type", "1"));
        params.add(new BasicNameValuePair("searchKeyword", input));
        return params;
    }

    /**
     * 刷新默认数据
     */
    @Override
    public void ReFreshDate(String keyword) {
        // A new or first keyword is stored and refreshed after 100 ms, with oldtime_r stamped when
        // that refresh starts. The same keyword, compared ignoring case, refreshes only if more
        // than INTERVAL has passed since the last refresh. keyword must be non-null once input has
        // been set.
        if (input == null || !keyword.equalsIgnoreCase(input)) {
            input = keyword;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    oldtime_r = System.currentTimeMillis();
                    mListView.pull2RefreshManually();
                }
            }, 100);
        } else {
            long currentTime = System.currentTimeMillis();
            if (currentTime - oldtime_r > INTERVAL) {
                oldtime_r = currentTime;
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
     * Handles both search and follow replies. 201 replaces the adapter data and resets PAGENO to
     * 0, and 202 appends and advances it. 13 means no more data and clears the list only when it
     * answered a refresh (arg1 201); 10 and 14 only show a toast.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            String msg = null;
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
                case 14:
                    msg = "解析数据异常！";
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
                // 161 starts the page-0 search. The refresh indicator is left running because the
                // reply is still pending, which is why 161 is excluded from the completion step
                // below.
                case 161:
                    mAbsHttpHelp.requestSearch(mHandler, mLists, getListParams(0), Commonbean.class, 201);
                    break;
                case 410:
                    msg = "或已关注！";
                    break;
                case 411: {
                    msg = "关注成功！";
                    isFocus = true;
                    // itemDate was set by getFocusParams before the follow request, so this
                    // reports the shop that was just followed.
                    if (itemDate != null) {
                        // 收藏商家/商品将硬币任务
                        requestCoinAPI(null, CoinAction.ACION_SHOP_FOCUS,
                                itemDate.getId());
                        // 记录动作
                        requestSaveActionAPI(null,
                                34, itemDate.getShopName(),
                                itemDate.getId());
                    }
                }
                break;
            }
            if (msg != null) {
                ToasUtils.Utils.showTxt(mContext, msg);
            }
            if (message.what != 161 && mListView != null) {
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
            }
            return false;
        }
    });

    @Override
    public void focus(int pos, int type) {
        mAbsHttpHelp.requestFocusShop(mHandler, getFocusParams(pos), 201);
    }

    private List<NameValuePair> getFocusParams(int pos) {
        // pos is used directly as an adapter index, unlike in the click listener, and the item is
        // kept in itemDate for the 411 reply.
        itemDate = mAdapter.getItem(pos);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("shopId", mAdapter
                .getItem(pos).getId() + ""));
        params.add(new BasicNameValuePair("memberId", app.info.getMember()
                .getId()
                + ""));
        return params;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The broadcast is sent only if a follow succeeded while this fragment existed, and it
        // carries no extras.
        if (isFocus) {
            Intent mIntent = new Intent("com.velriro.lysm.action.focus");
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(mContext);
            manager.sendBroadcast(mIntent);
        }
    }
}
