/*
 * Shows coupons as a pull list. requestData asks requesaHome_dajinList for one page at a time with
 * the fields from getListParams, the base list passes results to addData and clearData, and
 * CouponListAdapter draws them. Tapping a row opens the coupon detail screen with that coupon's
 * id.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.CouponDetailActivity;
import com.velriro.leyousm.adapter.CouponListAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.CouponBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Home_Daijin_Fragment extends BaseListFragment<CouponBean> {

    /**
     * Created in getAdapter; the click, add and clear paths read it, so they rely on getAdapter
     * having run.
     */
    private CouponListAdapter mAdapter;

    /**
     * 获取实例
     */
    public static Home_Daijin_Fragment newInstance() {
        return new Home_Daijin_Fragment();
    }

    @Override
    public void findBiyid() {
    }

    @Override
    public void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Intent mIntent = new Intent(mContext, CouponDetailActivity.class);

                // The position is lowered by one before lookup, so list position 1 opens adapter
                // item 0; only the coupon id is passed, not the whole bean.
                mIntent.putExtra("id", mAdapter.getItem(pos - 1).getCouponid());// 代金券id
                startActivity(mIntent);
            }

        });

    }

    @Override
    public void setData() {
    }

    @Override
    public View setContext(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.common_pull_listview, container, false);
    }

    @Override
    public ListAdapter getAdapter(List<CouponBean> mLists) {
        mAdapter = new CouponListAdapter(mContext);
        mAdapter.setType(1);
        return mAdapter;
    }

    @Override
    public boolean isLoad() {
        return true;
    }

    @Override
    public void requestData(Handler mHandler, int Page, int state, List<CouponBean> mLists) {
        // The handler, list and state pass through unchanged, and CouponBean is the type the
        // response is read into.
        mAbsHttpHelp.requesaHome_dajinList(mHandler, mLists, getListParams(Page), CouponBean.class, state);
    }

    private List<NameValuePair> getListParams(int page) {
        // For page 2 this sends status=1, pageNo=2, pageSize=20 and order=0,0; only the page
        // number changes between requests.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // 分页
        params.add(new BasicNameValuePair("status", "1"));//状态
        params.add(new BasicNameValuePair("pageNo", "" + page));
        params.add(new BasicNameValuePair("pageSize", "20"));
        params.add(new BasicNameValuePair("order", "0,0"));
        return params;
    }

    @Override
    public void addData(List<CouponBean> mLists, boolean isRefresh) {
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

    @Override
    public Object OnClick() {
        // Keeps the base class behavior by returning its result unchanged.
        return super.OnClick();
    }
}
