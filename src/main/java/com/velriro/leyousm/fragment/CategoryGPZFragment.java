/*
 * Shows a paged, pull-to-refresh list of shop items filtered by category, area and sort order, and
 * lets the user change those filters through a popup menu. On the first view creation, the
 * category list is loaded from a cached JSON string or, failing that, from a bundled asset. The
 * fragment's type argument then picks a starting category, and a manual refresh is posted. Refresh
 * and load-more both go through mHandler: a request is made with the current filter codes and the
 * shared mLists buffer, and the reply message either replaces or appends the adapter data and
 * updates PAGENO. When the popup picks a filter it calls changeCategory, which rewrites the filter
 * codes and tab labels and starts a new refresh.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.velriro.leyousm.AppConfig;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.GPZDetailActivity;
import com.velriro.leyousm.adapter.GpzListViewAdapter;
import com.velriro.leyousm.base.BaseFragment2;
import com.velriro.leyousm.bean.Categorytype;
import com.velriro.leyousm.bean.Classtype_;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.constant.CoinAction;
import com.velriro.leyousm.interfaces.CategoryFragment_;
import com.velriro.leyousm.pop.PopWindowsCategoryHelp;
import com.velriro.leyousm.utils.FileUtil;
import com.velriro.leyousm.utils.RequestCategoryHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CategoryGPZFragment extends BaseFragment2 implements SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener
        , CategoryFragment_, PopupWindow.OnDismissListener {
    private SingleLayoutListView mListView;
    private GpzListViewAdapter mAdapter = null;
    private boolean isFirst = false;
    private LinearLayout linLay_group;
    /**
     * Initial sort code, sent as the order parameter until the popup sets another; because it is
     * non-empty, every request carries an order.
     */
    private String order_code = "7,0";
    /**
     * Filter codes sent as cateId and areaId; an empty value is left out of the request, so empty
     * means no filter.
     */
    private String category_code, area_code;
    private TextView tv_categry, tv_location, tv_order;
    /**
     * Value of the type argument, expected to be one of the TYPE_ constants; it stays 0 when no
     * argument was given, and setData then skips choosing a starting category.
     */
    private int type;
    /**
     * Buffer handed to every list request; the reply message reads it back, so refresh and
     * load-more share the same list.
     */
    private List<Commonbean> mLists;
    private static final int PAGESIZE = 10;
    public static final int TYPE_CHI = 1;
    public static final int TYPE_ZHU = 2;
    public static final int TYPE_GOU = 3;
    public static final int TYPE_WAN = 4;
    /**
     * Index of the last page shown: reset to 0 after a refresh and raised by one after each
     * load-more, so load-more asks for PAGENO + 1.
     */
    private int PAGENO = 0;
    /**
     * Category list from the cache or the asset, searched by name in setCategoryIdData.
     */
    private List<Categorytype> mList = null;
    /**
     * Current filter selections; the popup reads them through getClassType and returns them
     * through changeCategory.
     */
    private Classtype_ mClasstype_;
    /**
     * When true, the next request also sends longitude and latitude; getListParams clears it after
     * one use, and onRefresh clears it before refreshing.
     */
    private boolean isDefaultOrder = false;
    private long oldtime;
    /**
     * Set when a follow succeeds; onDestroyView then sends the focus broadcast.
     */
    private boolean isFocus;
    /**
     * Read when the follow-success message arrives; when it is null, no coin or action request is
     * sent.
     */
    private Commonbean itemDate;

    /**
     * Stores type in the arguments bundle so that onCreate can read it back, including after the
     * system recreates the fragment.
     */
    public static CategoryGPZFragment newInstance(int type) {
        CategoryGPZFragment mFragment = new CategoryGPZFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        mFragment.setArguments(b);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            type = mBundle.getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in the view field and reused, so the setup calls run once per
        // fragment instance even when onCreateView is called again.
        if (view == null) {
            view = inflater.inflate(R.layout.category_pull_listview, container, false);
            initTopBar();
            findBiyid();
            setListener();
            setData();
        }
        // A reused view may still be attached to its old parent, and returning it while attached
        // would fail when the container adds it, so it is detached first.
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
        // mLists must exist before any request is made, because every request and reply uses this
        // one list.
        mLists = new ArrayList<>();
        tv_categry = (TextView) view.findViewById(R.id.tv_category);
        tv_location = (TextView) view.findViewById(R.id.tv_location);
        tv_order = (TextView) view.findViewById(R.id.tv_order);
        linLay_group = (LinearLayout) view.findViewById(R.id.linLay_group);
        initListView();
    }

    private void initListView() {
        mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
        mAdapter = new GpzListViewAdapter(mContext, 101, app);
        mListView.setCanLoadMore(true);
        mListView.setCanRefresh(true);
        mListView.setAutoLoadMore(app.isLoadMore);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);
    }

    @Override
    public void setListener() {
        MyMenuClickListener menuClickListener = new MyMenuClickListener();
        ((LinearLayout) view.findViewById(R.id.linLay_category)).setOnClickListener(menuClickListener);
        ((LinearLayout) view.findViewById(R.id.linLay_location)).setOnClickListener(menuClickListener);
        ((LinearLayout) view.findViewById(R.id.linLay_order)).setOnClickListener(menuClickListener);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                Intent mIntent = new Intent(mContext, GPZDetailActivity.class);
                mIntent.putExtra("type", 301);
                // Click positions are one ahead of adapter indexes, so position 1 maps to adapter
                // item 0.
                mIntent.putExtra("bean", mAdapter.getItem(pos - 1));
                startActivity(mIntent);
            }
        });
    }

    @Override
    public void setData() {
        // Only a positive type chooses a starting category. The cache is loaded first because
        // setCategoryIdData searches mList. If reading fails, mList stays empty and no category is
        // set, but the refresh below still runs.
        if (type > 0) {
            try {
                getCacheCategoryData();
            } catch (IOException e) {
                e.printStackTrace();
            }
            switch (type) {
                case TYPE_CHI:
                    setCategoryIdData("美食");
                    break;
                case TYPE_GOU:
                    setCategoryIdData("购物");
                    break;
                case TYPE_ZHU:
                    setCategoryIdData("酒店住宿");
                    break;
                case TYPE_WAN:
                    setCategoryIdData("旅游");
                    break;
            }
        }
        // Posted 100 ms later on mHandler, after the setup above has returned.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.pull2RefreshManually();
            }
        }, 100L);
    }

    /**
     * Reuses mList by clearing it rather than replacing it. An empty cache falls back to the
     * bundled asset shopCates.json, and a non-empty parse of it is written back to the cache along
     * with the current time. A parse that yields null or nothing leaves mList empty and the cache
     * untouched.
     */
    public void getCacheCategoryData() throws IOException {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        String json = AppConfig.getInstance().getCategorCache(mContext);
        if (StringUtils.mUtils.isEmptys(json)) {
            InputStream input = mContext.getResources().getAssets().open("shopCates.json");
            json = FileUtil.mUtils.InputStreamToString(input);
            List<Categorytype> mList_ = JSONArray.parseArray(json, Categorytype.class);
            if (mList_ != null && mList_.size() > 0) {
                mList.addAll(mList_);
                AppConfig.getInstance().setCategorCache(mContext, JSONArray.toJSONString(mList));
                AppConfig.getInstance().setCategorCacheTime(mContext, System.currentTimeMillis());
            }
        } else {
            // Cached text is used as it is; its age is not checked here.
            List<Categorytype> mList_ = JSONArray.parseArray(json, Categorytype.class);
            if (mList_ != null && mList_.size() > 0) {
                mList.addAll(mList_);
            }
        }
    }

    /**
     * Finds the first category whose name equals txt and records it as the first-level selection
     * with its 1-based position (a match at the third entry gives position 3), together with a
     * fixed default area. If nothing matches and mClasstype_ is still null, nothing changes; an
     * existing mClasstype_ is then shown as it stands.
     */
    private void setCategoryIdData(String txt) {
        int index = 1;
        for (Categorytype item : mList) {
            String name = item.getName();
            if (name.equals(txt)) {
                if (mClasstype_ == null) {
                    mClasstype_ = new Classtype_();
                }
                mClasstype_.setType(1);
                mClasstype_.setCategray_f_txt(name);
                mClasstype_.setCategrayCode_f(item.getId());
                mClasstype_.setCategrayPos_f(index);
                mClasstype_.setLocation_f_txt("思明区");
                mClasstype_.setLocationCode_f(1001);
                mClasstype_.setLocationPos_f(1);
                mClasstype_.setLocationCode_c(1001);
                mClasstype_.setLocation_c_txt("全部");
                break;
            }
            index++;
        }
        if (mClasstype_ != null) {
            // A second-level selection other than the all option wins over the first level, and
            // the area below follows the same rule. The setters above only fill the first level,
            // so a fresh object falls through to the first-level text and id.
            if (!TextUtils.isEmpty(mClasstype_.getCategray_c_txt()) && !mClasstype_.getCategray_c_txt().equals("全部")) {
                tv_categry.setText(mClasstype_.getCategray_c_txt());
                category_code = "" + mClasstype_.getCategrayCode_c();
            } else {
                tv_categry.setText(mClasstype_.getCategray_f_txt());
                category_code = "" + mClasstype_.getCategrayCode_f();
            }
            if (!TextUtils.isEmpty(mClasstype_.getLocation_c_txt()) && !mClasstype_.getLocation_c_txt().equals("全部")) {
                tv_location.setText(mClasstype_.getLocation_c_txt());
                area_code = "" + mClasstype_.getLocationCode_c();
            } else {
                tv_location.setText(mClasstype_.getLocation_f_txt());
                area_code = "" + mClasstype_.getLocationCode_f();
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one shown. PAGENO is raised only when the 202 reply
        // arrives, so a failed load leaves it unchanged.
        mAbsHttpHelp.requestGPZList(mHandler, mLists, getListParams(PAGENO + 1), Commonbean.class, 202);
    }

    @Override
    public void onRefresh() {
        // Clears isDefaultOrder so a refresh never sends location, then defers the request to the
        // handler as message 161.
        isDefaultOrder = false;
        mHandler.sendEmptyMessage(161);
    }

    /**
     * Handles its own 161 trigger as well as the replies from mAbsHttpHelp. 201 and 202 are the
     * tags passed to requestGPZList, marking a first page and a next page; the other codes only
     * choose a toast.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            String msg = null;
            int code = message.what;
            switch (code) {
                case 161:
                    // Always page 0; the reply tag 201 tells the handler to replace the data
                    // rather than append to it.
                    mAbsHttpHelp.requestGPZList(mHandler, mLists, getListParams(0), Commonbean.class, 201);
                    break;
                case 201:
                    if (mAdapter != null) {
                        // addData gets false for a first page and true for a next page.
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
                case 14:
                    msg = "解析数据异常！";
                    break;
                case 13:
                    // arg1 carries the request tag: only an empty first page clears the list,
                    // while an empty next page keeps what is shown.
                    if (message.arg1 == 201) {
                        mAdapter.clearData(true);
                    }
                    msg = "已经到底了！";
                    break;
                case 410:
                    msg = "已关注过！";
                    break;
                case 411:
                    msg = "关注成功！";
                    // isFocus is never reset, so a single success is enough for onDestroyView to
                    // broadcast.
                    isFocus=true;
                    if(itemDate!=null){
                        requestCoinAPI(null,CoinAction.ACION_SHOP_FOCUS,itemDate.getId());
                        requestSaveActionAPI(null, 34,itemDate.getShopName(),itemDate.getId());
                    }
                    break;
            }
            if (msg != null) {
                ToasUtils.Utils.showTxt(mContext, msg);
            }
            // Every message except the 161 trigger ends both spinners, so an error reply also
            // stops the refresh or load-more animation.
            if (code != 161 && mListView != null) {
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * Builds the request form. index is the page number, 0 for a refresh and PAGENO + 1 for
     * load-more; empty codes are left out rather than sent empty.
     */
    private List<NameValuePair> getListParams(int index) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("pageNo", "" + index));
        params.add(new BasicNameValuePair("pageSize", "" + PAGESIZE));
        params.add(new BasicNameValuePair("customstring", "customstring"));
        if (!TextUtils.isEmpty(category_code)) {
            params.add(new BasicNameValuePair("cateId", category_code));
        }
        if (!TextUtils.isEmpty(area_code)) {
            params.add(new BasicNameValuePair("areaId", area_code));
        }
        if (!TextUtils.isEmpty(order_code)) {
            params.add(new BasicNameValuePair("order", order_code));
            // Location is sent only on the first request after isDefaultOrder is set, and only
            // when an order code is present.
            if (isDefaultOrder) {
                isDefaultOrder = false;
                params.add(new BasicNameValuePair("longitude", "" + app.lontitude));
                params.add(new BasicNameValuePair("latitude", "" + app.latitude));
            }
        }
        return params;
    }

    /**
     * Called back by the popup with the edited selection. type says which tab changed (1 category,
     * 2 area, 3 order, matching MyMenuClickListener); title and pos are not used here. The tab
     * text and codes are rewritten first, then the list scrolls to the top and refreshes with the
     * new filter.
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
        }, 100L);
    }

    @Override
    public Classtype_ getClassType() {
        return mClasstype_;
    }

    /**
     * Highlights the tapped tab, stores its number in mClasstype_ so the popup knows which menu to
     * show, and opens the popup against linLay_group. For category and area it also asks
     * RequestCategoryHelp to check the age of their caches. An unknown view id leaves type at -1.
     * Highlights are cleared again by onDismiss or changeCategory.
     */
    class MyMenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int type = -1;
            switch (v.getId()) {
                case R.id.linLay_category:
                    tv_categry.setSelected(true);
                    type = 1;
                    break;
                case R.id.linLay_location:
                    tv_location.setSelected(true);
                    type = 2;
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
            PopWindowsCategoryHelp popCategoryHelp = PopWindowsCategoryHelp.getInstant(app);
            popCategoryHelp.setmCategoryFragment_(CategoryGPZFragment.this);
            popCategoryHelp.initPopWindows(mContext, linLay_group, 2);

            if (type == 1) {
                RequestCategoryHelp.mUtils.CheckCategoryCacheTime(mAbsHttpHelp, mContext);
            } else if (type == 2) {
                RequestCategoryHelp.mUtils.CheckAreaCacheTime(mAbsHttpHelp, mContext);
            }
        }
    }

    private void initMenuState() {
        tv_categry.setSelected(false);
        tv_location.setSelected(false);
        tv_order.setSelected(false);
    }

    /**
     * Turns the selection for one tab into its label and request code. For category, a specific
     * second level wins, an all second level falls back to the first level, and all at both levels
     * clears category_code and shows a generic label; an empty second-level text changes nothing.
     * Area follows the same rule with its own generic label. Order copies the order code whatever
     * the text is, and only the label differs.
     */
    private void setTabText(int type) {
        if (mClasstype_ != null) {
            switch (type) {
                case 1:
                    if (!StringUtils.mUtils.isEmptys(mClasstype_.getCategray_c_txt())) {
                        if (mClasstype_.getCategray_c_txt().equals("全部")) {
                            if (!StringUtils.mUtils.isEmptys(mClasstype_.getCategray_f_txt())) {
                                if (mClasstype_.getCategray_f_txt().equals("全部")) {
                                    tv_categry.setText("类别");
                                    category_code = "";
                                } else {
                                    tv_categry.setText(mClasstype_.getCategray_f_txt());
                                    category_code = "" + mClasstype_.getCategrayCode_f();
                                }
                            }
                        } else {
                            tv_categry.setText(mClasstype_.getCategray_c_txt());
                            category_code = "" + mClasstype_.getCategrayCode_c();
                        }
                    }
                    // An activity implementing MenuDateReturn receives the first-level category
                    // text after every category change.
                    if (getActivity() instanceof You_Article_Modle_Fragment.MenuDateReturn) {
                        ((You_Article_Modle_Fragment.MenuDateReturn) getActivity()).menuDateReturn(mClasstype_.getCategray_f_txt());
                    }
                    break;
                case 2:
                    if (!StringUtils.mUtils.isEmptys(mClasstype_.getLocation_c_txt())) {
                        if (mClasstype_.getLocation_c_txt().equals("全部")) {
                            if (mClasstype_.getLocation_f_txt().equals("全部")) {
                                tv_location.setText("全城");
                                area_code = "";
                            } else {
                                tv_location.setText(mClasstype_.getLocation_f_txt());
                                area_code = "" + mClasstype_.getLocationCode_f();
                            }
                        } else {
                            tv_location.setText(mClasstype_.getLocation_c_txt());
                            area_code = "" + mClasstype_.getLocationCode_c();
                        }
                    }
                    break;
                case 3:
                    if (!StringUtils.mUtils.isEmptys(mClasstype_.getOrder_f_txt())) {
                        if (mClasstype_.getOrder_f_txt().equals("默认")) {
                            tv_order.setText("默认排序");
                            order_code = mClasstype_.getOrderCode_f();
                        } else {
                            tv_order.setText(mClasstype_.getOrder_f_txt());
                            order_code = mClasstype_.getOrderCode_f();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onDismiss() {
        // Clears every tab highlight when called as the popup's dismiss listener, whether or not a
        // choice was made.
        initMenuState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sends the local focus broadcast only if a follow succeeded at some point during this
        // fragment's life.
        if(isFocus){
            Intent mIntent=new Intent("com.velriro.lysm.action.focus");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);
        }
    }

    @Override
    public View setContext(LayoutInflater inflater, ViewGroup container) {
        return null;
    }
}
