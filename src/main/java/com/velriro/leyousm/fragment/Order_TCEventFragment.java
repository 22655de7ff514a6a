/*
 * Shows a paged list of the member's orders for request type 3, narrowed by a status filter read
 * from the fragment arguments. Tapping a row opens that order's detail screen. getAdapter creates
 * mAdapter, and addData, clearData and the click listener all use it, so it must be created before
 * any of them run. requestData builds each page's query from the stored type and the page number.
 */
package com.velriro.leyousm.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.adapter.OrderTcEventListAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/***
 * 套餐订单 团餐，活动订单
 *
 */
public class Order_TCEventFragment extends BaseListFragment<OrderBean> {
    private OrderTcEventListAdapter mAdapter;

    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // Defaults to 1 when the key is missing. With no arguments at all, type stays 0, which
            // adds no status filter to the query.
            type = mBundle.getInt("type", 1);
        }
    }

    @Override
    public void findBiyid() {

    }

    @Override
    public void setListener() {
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAdapter != null) {
                    // the list view has a header row, so positions are shifted by one
                    OrderBean mBean = (OrderBean) mAdapter.getItem(position - 1);
                    if (mBean != null) {
                        // The tapped order itself is passed as the bean, and no extra title is
                        // given.
                        goActivityForBundleBean(FragmentManagerActivity_txt.class, FragmentManagerActivity_txt.TYPE_ORDER_TCEVENT, null, mBean);
                    }
                }
            }
        });
    }

    @Override
    public void setData() {

    }

    @Override
    public View setContext(LayoutInflater inflater, ViewGroup container) {
        return mInflater.inflate(R.layout.common_pull_listview, container, false);
    }

    @Override
    public ListAdapter getAdapter(List<OrderBean> mLists) {
        // The supplied list is not used here; rows arrive later through addData. Storing the
        // adapter in the field is what lets addData, clearData and the click listener reach it.
        mAdapter = new OrderTcEventListAdapter(mContext);
        return mAdapter;
    }

    @Override
    public boolean isLoad() {
        return true;
    }

    @Override
    public void requestData(Handler mHandler, int Page, int state, List<OrderBean> mLists) {
        // state is handed unchanged to the HTTP helper, together with the parameters and the class
        // to parse into.
        mAbsHttpHelp.requesOrderList(mHandler, mLists, getParams(this.type, Page), OrderBean.class, state);
    }

    /**
     * The request type is fixed at 3, and the argument type only adds status filters. Example:
     * type 1 and page 2 give memberId, type=3, pageNo=2, pageSize=20, order=0,0, payStatus=1 and
     * useState=0. Type 2 adds only payStatus=0, type 3 only useState=1 and type 4 only overDate=1.
     * Any other value adds no filter.
     */
    private List<NameValuePair> getParams(int type, int page) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("memberId", Integer.toString(app.info.getMember().getId())));
        params.add(new BasicNameValuePair("type", "3"));
        params.add(new BasicNameValuePair("pageNo", page + ""));
        params.add(new BasicNameValuePair("pageSize", "20"));
        params.add(new BasicNameValuePair("order", "0,0"));
        if (type == 1) {
            params.add(new BasicNameValuePair("payStatus", "1"));
            params.add(new BasicNameValuePair("useState", "0"));
        } else if (type == 2) {
            params.add(new BasicNameValuePair("payStatus", "0"));
        } else if (type == 3) {
            params.add(new BasicNameValuePair("useState", "1"));
        } else if (type == 4) {
            params.add(new BasicNameValuePair("overDate", "1"));
        }
        return params;
    }

    @Override
    public void addData(List<OrderBean> mLists, boolean isRefresh) {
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
}
