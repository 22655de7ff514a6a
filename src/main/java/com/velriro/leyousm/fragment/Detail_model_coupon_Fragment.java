/*
 * Shows a pull-to-refresh, load-more list of coupons for one shop. The shop id comes from the
 * Commonbean passed in the arguments. Refresh and next-page loading call the same coupon-list
 * request with the shared list mList, the page parameters and a reply code: 201 for refresh and
 * 202 for the next page. The request answers through mHandler, which hands mList to the adapter
 * and moves the page counter. Nothing loads until the first ReFreshDate call starts a manual
 * pull-down refresh, and tapping a row opens the coupon detail screen with that coupon's id.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.CouponDetailActivity;
import com.velriro.leyousm.adapter.CouponListAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.bean.CouponBean;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *
 * 优惠券列表
 *
 */
public class Detail_model_coupon_Fragment extends BaseFragment implements
        SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener {

    private static final String TYPE = "type";
    private int type = -1;
    private SingleLayoutListView mListView;
    private CouponListAdapter mAdapter;
    private List<CouponBean> mList = null;
    private Commonbean mCommonbean;
    private boolean isFirst = false;


    /**
     * Runs for every request reply. Code 201 replaces the adapter contents and resets PAGENO to 0,
     * and 202 appends and advances PAGENO. Code 13 shows a reached-the-end toast and, when arg1 is
     * 201, empties the list. Codes 10 and 14 only set a toast text. For any code, both list
     * indicators are closed afterwards so neither stays spinning.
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
            if (msgStr != null)
                ToasUtils.Utils.showTxt(mContext, msgStr);
            return false;
        }
    });

    /**
     * The bean is stored only when non-null, but it must be a Commonbean, because onCreate casts
     * it and every list request reads its id.
     */
    public static Detail_model_coupon_Fragment newInstance(int type, BaseBean mBean) {
        Detail_model_coupon_Fragment f = new Detail_model_coupon_Fragment();
        Bundle b = new Bundle();
        if (mBean != null)
            b.putSerializable("bean", mBean);
        b.putInt(TYPE, type);
        f.setArguments(b);
        return f;
    }

    public Detail_model_coupon_Fragment() {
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
        // Inflation and wiring happen only while view is null, so a recreated fragment view reuses
        // the same list, adapter and data.
        if (view == null) {
            view = inflater.inflate(R.layout.common_pull_listview, container, false);
            initTopBar();
            findBiyid();
            setListener();
            setData();
        }

        // The kept view may still hang on its previous container; detaching it first keeps it from
        // having two parents when it is returned again.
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

        // The list must exist before any request, since requests fill this same object and the
        // handler passes it to the adapter.
        mList = new ArrayList<CouponBean>();
        initListView();
    }


    private void initListView() {

        mListView =(SingleLayoutListView) view.findViewById(R.id.mListView);
        mAdapter = new CouponListAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setCanLoadMore(true);
        mListView.setCanRefresh(true);
        // Whether scrolling to the bottom loads the next page by itself follows the app-wide
        // isLoadMore flag.
        mListView.setAutoLoadMore(app.isLoadMore);// 设置滑动自动加载
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);
    }

    @Override
    public void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent mIntent = new Intent(mContext, CouponDetailActivity.class);
                // The tapped position is reduced by one before the adapter lookup, so list row 1
                // reads adapter item 0.
                mIntent.putExtra("id", mAdapter.getItem(position - 1).getCouponid());
                startActivity(mIntent);
            }
        });
    }

    @Override
    public void setData() {
    }

    /**
     * 加载下一页
     **/
    @Override
    public void onLoadMore() {
        // Requests the page after the last loaded one. For example, after a refresh PAGENO is 0,
        // so page 1 is requested, and a 202 reply raises PAGENO to 1, so the next call asks for
        // page 2.
        mAbsHttpHelp.requestGPZCouponList(mHandler, mList, getListParams(PAGENO + 1), CouponBean.class, 202);
    }

    /**
     * 下拉刷新
     **/
    @Override
    public void onRefresh() {
        // Always asks for page 0 with code 201, so a successful reply replaces the list instead of
        // appending and resets PAGENO.
        mAbsHttpHelp.requestGPZCouponList(mHandler, mList, getListParams(0), CouponBean.class, 201);
    }

    /**
     * For index 2 this sends the shop id of mCommonbean, pageNo=2 and a fixed pageSize=10.
     */
    private List<NameValuePair> getListParams(int index) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("shopId", mCommonbean.getId() + ""));
        params.add(new BasicNameValuePair("pageNo", index + ""));
        params.add(new BasicNameValuePair("pageSize", "10"));
        return params;

    }

    @Override
    public void ReFreshDate() {
        // Only the first call starts loading; later calls do nothing. The manual pull-down is
        // posted 100 ms later through mHandler rather than run at once.
        if (!isFirst) {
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
}
