/*
 * Lists activities with category and status filter tabs, but only an instance created with type
 * ACTIVITY_STATUS_SJ requests data; the others just end the loading states. A refresh requests
 * page 0 with state 201, and load-more requests PAGENO + 1 with state 202. MyHandler receives the
 * outcome, passes the shared mList to the adapter, tracks PAGENO and shows a toast on errors. Tab
 * clicks open the category popup, and changeCategory, the CategoryFragment_ callback handed to the
 * popup helper, stores the chosen filter and reloads. ReFreshDate starts the first automatic
 * refresh once per instance.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.ActionBarTwo_FragmentActivity;
import com.velriro.leyousm.adapter.MyActivityListAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.bean.Categorytype;
import com.velriro.leyousm.bean.Classtype_;
import com.velriro.leyousm.interfaces.CategoryFragment_;
import com.velriro.leyousm.pop.PopWindowsCategoryHelp;
import com.velriro.leyousm.utils.RequestCategoryHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class XXActivityFragment extends BaseFragment implements
        SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener, CategoryFragment_,
        PopupWindow.OnDismissListener {
    private SingleLayoutListView mListView;
    private LinearLayout linLay_group;
    private TextView tv_categry, tv_location, tv_order;
    /**
     * Created in findBiyid after initListView, so it captures a non-null adapter, list view and
     * mList.
     */
    private MyHandler mHandler = null;
    private MyActivityListAdapter mAdapter;
    /**
     * The same list instance goes to requestRobActivityList and to MyHandler, which hands it to
     * the adapter when a page arrives.
     */
    private List<ActivityBean> mList;
    /**
     * Null or empty codes are left out of the request. Picking the all option in setTabText sets
     * the code to "".
     */
    private String category_code, order_code;
    /**
     * Guards the one-time automatic refresh in ReFreshDate.
     */
    private boolean isFirst;
    private int type = -1;
    private static final String TYPE = "type";
    private Classtype_ mClasstype_;
    private Categorytype classtype;
    private int cateId = 0;
    /**
     * Only a fragment whose type equals 3 loads data in onRefresh and onLoadMore.
     */
    public static final int ACTIVITY_STATUS_SJ = 3;

    public static XXActivityFragment newInstance(int type) {
        XXActivityFragment f = new XXActivityFragment();
        Bundle b = new Bundle();
        b.putInt(TYPE, type);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt(TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in view, so setup runs only on the first call and later calls
        // reuse the same view. It is detached from its old parent before being returned, because a
        // view can have only one parent.
        if (view == null) {
            view = inflater.inflate(R.layout.category_pull_listview, container, false);
            initTopBar();
            findBiyid();
            setListener();
            setData();
        }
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
        mList = new ArrayList<>();
        tv_categry = (TextView) view.findViewById(R.id.tv_category);
        tv_location = (TextView) view.findViewById(R.id.tv_location);
        tv_order = (TextView) view.findViewById(R.id.tv_order);
        // The third tab becomes the status filter, with the status icon, since getListParams sends
        // its code as "status". The location tab is hidden.
        tv_order.setText("状态");
        tv_order.setCompoundDrawablesWithIntrinsicBounds(R.drawable.class_state, 0, 0, 0);
        LinearLayout linLay_location = (LinearLayout) view.findViewById(R.id.linLay_location);
        linLay_location.setVisibility(View.GONE);
        linLay_group = (LinearLayout) view.findViewById(R.id.linLay_group);
        initListView();
        mHandler = new MyHandler(getActivity(), mAdapter, mListView, mList);
    }

    private void initListView() {
        mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
        mAdapter = new MyActivityListAdapter(mContext, 2);
        mListView.setAdapter(mAdapter);
        mListView.setCanLoadMore(true);
        mListView.setCanRefresh(true);
        // Whether the list loads more on its own follows the app-wide isLoadMore flag.
        mListView.setAutoLoadMore(app.isLoadMore);
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);
    }


    @Override
    public void setListener() {
        MyMenuClickListener menuClickListener = new MyMenuClickListener();
        ((LinearLayout) view.findViewById(R.id.linLay_category)).setOnClickListener(menuClickListener);
        ((LinearLayout) view.findViewById(R.id.linLay_order)).setOnClickListener(menuClickListener);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Intent mIntent = new Intent(mContext, ActionBarTwo_FragmentActivity.class);
                BundleBean mBundle = new BundleBean();
                mBundle.setType(ActionBarTwo_FragmentActivity.TYPE_ACTIVITY_DETAIL);
                // List position minus one gives the adapter index, as in the other list fragments;
                // the item is cast to ActivityBean for the detail screen.
                mBundle.setmBean((ActivityBean) mAdapter.getItem(pos - 1));
                mIntent.putExtra("bean", mBundle);
                startActivity(mIntent);
            }
        });
    }


    @Override
    public void setData() {

    }

    static class MyHandler extends Handler {
        public static final int PAGESIZE = 10;
        private MyActivityListAdapter mAdapter = null;
        private SingleLayoutListView mListView;
        /**
         * PAGENO is the last page index loaded: a refresh result resets it to 0 and each load-more
         * result increments it. After a refresh and two load-mores it is 2, so the next request
         * sends pageNo=3.
         */
        public int PAGENO = 0;
        private List<ActivityBean> mLists;
        /**
         * Held weakly so queued messages do not keep the activity alive; mActivity.get() returns
         * null once the activity has been collected.
         */
        WeakReference<FragmentActivity> mActivity;

        public MyHandler(FragmentActivity activity, MyActivityListAdapter mAdapter,
                         SingleLayoutListView mListView, List<ActivityBean> mLists) {
            mActivity = new WeakReference<FragmentActivity>(activity);
            this.mAdapter = mAdapter;
            this.mListView = mListView;
            this.mLists = mLists;
        }

        @Override
        public void handleMessage(Message message) {
            String msg = null;
            switch (message.what) {
                // request failed
                case 10:
                    msg = "可能网络有异常";
                    break;
                // response could not be parsed
                case 14:
                    msg = "解析数据异常！";
                    break;
                // no more items; on a refresh the old list is cleared
                case 13:
                    if (message.arg1 == 201) {
                        mAdapter.clearData(true);
                    }
                    msg = "已经到底了！";
                    break;
                // refresh loaded
                case 201:
                    if (mAdapter != null) {
                        mAdapter.addData(mLists, false);
                    }
                    PAGENO = 0;
                    break;
                // next page loaded
                case 202:
                    if (mAdapter != null) {
                        mAdapter.addData(mLists, true);
                    }
                    PAGENO++;
                    break;
            }
            // Both completion calls run for every message, even an unknown what value, so
            // whichever loading state is active ends whatever the outcome.
            if (mListView != null) {
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
            }
            if (msg != null)
                ToasUtils.Utils.showTxt(mActivity.get(), msg);
        }
    }

    @Override
    public void onLoadMore() {
        // Other types never request data, so for them load-more only ends the loading state.
        if (type == ACTIVITY_STATUS_SJ) {
            mAbsHttpHelp.requestRobActivityList(mHandler, mList, getListParams(mHandler.PAGENO + 1), ActivityBean.class, 202);
        } else {
            mListView.onLoadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        if (type == ACTIVITY_STATUS_SJ) {
            // A refresh always asks for page 0 and uses state 201, so the handler resets PAGENO
            // when the result arrives.
            mAbsHttpHelp.requestRobActivityList(mHandler, mList, getListParams(0), ActivityBean.class, 201);
        } else {
            mListView.onRefreshComplete();
        }
    }

    /**
     * Filters are added only when set, sponsor is always "1" and the page size is always 10. For
     * example, category code "5", no status and index 1 produce cateId=5, sponsor=1, pageNo=1 and
     * pageSize=10.
     */
    private List<NameValuePair> getListParams(int index) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (!StringUtils.mUtils.isEmptys(category_code)) {
            params.add(new BasicNameValuePair("cateId", "" + category_code));
        }
        if (!StringUtils.mUtils.isEmptys(order_code)) {
            params.add(new BasicNameValuePair("status", order_code));
        }
        params.add(new BasicNameValuePair("sponsor", "1"));
        params.add(new BasicNameValuePair("pageNo", "" + index));
        params.add(new BasicNameValuePair("pageSize", "10"));
        return params;
    }

    @Override
    public void ReFreshDate() {
        super.ReFreshDate();
        // ReFreshDate can be called repeatedly, but only the first call triggers a
        // pull-to-refresh, posted through mHandler with a 100 ms delay.
        if (!isFirst) {
            isFirst = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.pull2RefreshManually();
                }
            }, 100);
        }
    }

    /**
     * Maps the category tab to popup kind 1 and the status tab to kind 3, highlights the tab, and
     * stores the kind on mClasstype_, which getClassType returns. A click on any other view leaves
     * the kind at -1. The popup is anchored on linLay_group.
     */
    class MyMenuClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // This local shadows the fragment's type field; it is the popup kind, not the list
            // type.
            int type = -1;
            switch (v.getId()) {
                case R.id.linLay_category:
                    tv_categry.setSelected(true);
                    type = 1;
                    break;
                case R.id.linLay_order:
                    tv_order.setSelected(true);
                    type = 3;
                    break;
            }
            if (mClasstype_ == null) {
                mClasstype_ = new Classtype_();
                mClasstype_.setType(type);
            } else {
                mClasstype_.setType(type);
            }
            PopWindowsCategoryHelp popCategoryHelp = PopWindowsCategoryHelp
                    .getInstant(app);
            popCategoryHelp.setmCategoryFragment_(XXActivityFragment.this);
            popCategoryHelp.initPopWindows(mContext,
                    linLay_group, 4);
            // Only the category tab asks RequestCategoryHelp to check the cached event categories.
            if (type == 1) {
                RequestCategoryHelp.mUtils.CheckEventCacheTime(mAbsHttpHelp,
                        mContext);
            }
        }

    }

    /**
     * Replaces mClasstype_ with the chosen filter, updates the tab text and request codes, and
     * clears the highlights. After 100 ms it jumps to the top and pulls to refresh, so page 0
     * reloads with the new filter.
     */
    @Override
    public void changeCategory(int type, String title, int pos, Classtype_ classtype) {
        mClasstype_ = classtype;
        setTabText(type);
        initMenuState();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setSelection(0);
                mListView.pull2RefreshManually();
            }
        }, 100);
    }

    @Override
    public Classtype_ getClassType() {
        return mClasstype_;
    }

    @Override
    public void onDismiss() {
        initMenuState();
    }

    /**
     * Also runs when the popup is dismissed, through onDismiss.
     */
    private void initMenuState() {
        tv_categry.setSelected(false);
        tv_location.setSelected(false);
        tv_order.setSelected(false);
    }

    /**
     * Kind 1 updates the category tab and category_code, and kind 3 updates the status tab and
     * order_code; other kinds change nothing. Empty text keeps the previous label and code.
     * Choosing the all option clears the code, so getListParams omits that filter.
     */
    private void setTabText(int type) {
        if (mClasstype_ == null)
            return;
        switch (type) {
            case 1:
                if (!StringUtils.mUtils.isEmptys(mClasstype_
                        .getCategray_c_txt())) {
                    if (mClasstype_.getCategray_c_txt().equals("全部")) {
                        tv_categry.setText("全部");
                        category_code = "";
                    } else {
                        tv_categry.setText(mClasstype_.getCategray_c_txt());
                        category_code = "" + mClasstype_.getCategrayCode_c();
                    }
                }
                break;
            case 3:
                if (!StringUtils.mUtils.isEmptys(mClasstype_.getOrder_f_txt())) {
                    if (mClasstype_.getOrder_f_txt().equals("全部")) {
                        tv_order.setText("全部");
                        order_code = "";
                    } else {
                        tv_order.setText(mClasstype_.getOrder_f_txt());
                        order_code = mClasstype_.getOrderCode_f();
                    }
                }

                break;
            default:
                break;
        }
    }
}
