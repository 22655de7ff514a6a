/*
 * Lists the follow entries (ShakeBean items) of a shop with pull-to-refresh and paged loading, and
 * opens a member's detail screen when a row is tapped. Refresh and next-page loading call the same
 * follow-list request, which fills the shared mList and replies to mHandler with 201 for a first
 * page or 202 for a following page. The handler then updates the adapter and PAGENO. The shop bean
 * from the arguments is replaced by the bean passed to the first ReFreshDate call, which also
 * starts the first refresh. A local broadcast receiver is registered when the view is built or
 * reused and removed in onDestroyView; it reloads page 0 on a focus or save action. Page views are
 * reported to the analytics agent on resume and pause.
 */
package com.velriro.leyousm.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.MemberDetailActivity;
import com.velriro.leyousm.adapter.FocusListViewAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.bean.ShakeBean;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 关注列表
 */
public class Detail_model_focuse_Fragment extends BaseFragment implements SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener {

    private static final String TYPE = "type";
    private int type;
    /**
     * PAGENO holds the last page loaded. It is 0 after a refresh and grows by one per successful
     * next-page reply.
     */
    public int PAGENO = 0;
    public static final int PAGESIZE = 10;
    private Commonbean mCommonbean = null;
    private SingleLayoutListView mListView;
    private FocusListViewAdapter mAdapter;
    /**
     * Created with the fragment and passed to every request, which fills it before the handler
     * gives it to the adapter.
     */
    private List<ShakeBean> mList = new ArrayList<ShakeBean>();

    private boolean isFirst;


    /**
     * Code 201 replaces the list and resets PAGENO to 0, and 202 appends and advances it. Code 13
     * shows a reached-the-end toast and also clears the list when arg1 is 201. Codes 10 and 14
     * only set toast text. For every message, both the refresh and load-more indicators are
     * closed.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String msgStr = null;
            switch (msg.what) {

                case 201:
                    if (mAdapter != null) {
                        mAdapter.addData(mList, false);
                    }
                    PAGENO = 0;
                    break;
                case 202:
                    if (mAdapter != null) {
                        mAdapter.addData(mList, true);
                    }
                    PAGENO++;
                    break;
                case 13:
                    if (msg.arg1 == 201) {
                        mAdapter.clearData(true);
                    }
                    msgStr = "已经到底了！";
                    break;
                case 10:
                    msgStr = "可能网络有异常";
                    break;
                case 14:
                    msgStr = "解析数据异常！";
                    break;
                default:
                    break;
            }
            if (mListView != null) {
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
            }
            if (msgStr != null) {
                ToasUtils.Utils.showTxt(mContext, msgStr);
            }
            return false;
        }
    });

    /**
     * The bean is stored only when non-null. onCreate casts it to Commonbean, and a later
     * ReFreshDate call can replace it.
     */
    public static Detail_model_focuse_Fragment newInstance(int type, BaseBean mBean) {

        Detail_model_focuse_Fragment f = new Detail_model_focuse_Fragment();
        Bundle b = new Bundle();
        if (mBean != null) {
            b.putSerializable("bean", mBean);
        }
        b.putInt(TYPE, type);
        f.setArguments(b);
        return f;
    }

    public Detail_model_focuse_Fragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt(TYPE);
        mCommonbean = (Commonbean) getArguments().getSerializable("bean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only when the view is first inflated; when the view is reused, the receiver
        // is registered again here.
        if (view == null) {
            view = inflater.inflate(R.layout.common_pull_listview, container, false);
            initTopBar();
            findBiyid();
            setListener();
            setData();
        } else {
            regiterBoradcastReceiver();
        }

        // A reused view may still be attached to its old container, so it is detached before being
        // returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;

    }

    @Override
    public void initTopBar() {

    }

    @Override
    public void findBiyid() {

        initListView();
    }


    private void initListView() {
        mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
        // Unlike the coupon list, this adapter also receives the application object.
        mAdapter = new FocusListViewAdapter(mContext, app);
        mListView.setAdapter(mAdapter);
        mListView.setCanLoadMore(true);
        mListView.setCanRefresh(true);
        mListView.setAutoLoadMore(app.isLoadMore);// 设置滑动自动加载
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);
    }

    @Override
    public void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is reduced by one, so list row 1 reads adapter item 0. The entry's
                // member id and name go to the detail screen as extras.
                ShakeBean mBean = (ShakeBean) mAdapter.getItem(position - 1);
                Intent mIntent = new Intent(mContext, MemberDetailActivity.class);
                mIntent.putExtra("id", mBean.getMemberId());
                mIntent.putExtra("name", mBean.getMemberName());
                startActivity(mIntent);

            }
        });

    }

    @Override
    public void setData() {
        // This first registration and each one on view reuse are balanced by the unregister call
        // in onDestroyView.
        regiterBoradcastReceiver();

    }

    @Override
    public void ReFreshDate(BaseBean mBean) {
        // Only the first call takes effect. It swaps in the given bean before posting the manual
        // refresh 100 ms later, so getListParams reads the new shop id.
        if (!isFirst) {
            mCommonbean = (Commonbean) mBean;
            isFirst = true;
            // 手动调用下拉刷新
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.pull2RefreshManually();
                }
            }, 100);
        }
    }


    /**
     * 加载下一页
     **/
    @Override
    public void onLoadMore() {
        // Asks for PAGENO + 1. For example, when PAGENO is 3, page 4 is requested, and a 202 reply
        // raises PAGENO to 4.
        mAbsHttpHelp.requestGPZDetailTAList(mHandler, mList, getListParams(PAGENO + 1), ShakeBean.class, 202);
    }

    /**
     * 下拉刷新
     **/
    @Override
    public void onRefresh() {
        // Always requests page 0 with code 201, so a successful reply replaces the list and resets
        // PAGENO.
        mAbsHttpHelp.requestGPZDetailTAList(mHandler, mList, getListParams(0), ShakeBean.class, 201);
    }

    /**
     * For index 0 this sends the shop id of mCommonbean, pageNo=0 and pageSize=10.
     */
    private List<NameValuePair> getListParams(int index) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("shopId", mCommonbean.getId() + ""));
        params.add(new BasicNameValuePair("pageNo", index + ""));
        params.add(new BasicNameValuePair("pageSize", "10"));
        return params;
    }


    /**
     * 刷新数据的广播
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Either action starts a page-0 refresh, so the list is replaced when the reply
            // arrives.
            if ("com.velriro.lysm.action.focus".equals(intent.getAction()) || "com.velriro.lysm.action.save".equals(intent.getAction()))
                onRefresh();
        }
    };
    private void regiterBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.velriro.lysm.action.save");
        myIntentFilter.addAction("com.velriro.lysm.action.focus");
        // Registration goes through LocalBroadcastManager, so only broadcasts sent through it
        // inside the app reach this receiver.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, myIntentFilter);

    }

    @Override
    public void onDestroyView() {

        // Unregistering here pairs with each registration, so the receiver does not trigger
        // refreshes while no view is shown.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page record under the name "GPZActivity", matching the start reported
        // in onResume.
        MobclickAgent.onPageEnd("GPZActivity");
    }
    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page record each time the fragment resumes.
        MobclickAgent.onPageStart("GPZActivity");
    }
}
