/*
 * Lists a shop's products in a paged pull-to-refresh list built by BaseListFragment. The base
 * class calls requestData with a page number and a state code, then calls addData or clearData,
 * and both go to the adapter that getAdapter created and saved. Each request sends the shop id,
 * the page number and a page size of 20. Tapping a product opens either an in-app detail screen or
 * its external link in a browser.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.ProduceDetailActivity;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Detail_model_produce_Fragment extends BaseListFragment<Commonbean> {
    private static final String TYPE = "type";
    private int type = -1;
    private Commonbean mCommonbean;

    public static Detail_model_produce_Fragment newInstance(int type, BaseBean mBean) {
        Detail_model_produce_Fragment f = new Detail_model_produce_Fragment();
        Bundle b = new Bundle();
        b.putInt(TYPE, type);
        if (mBean != null) {
            b.putSerializable("bean", mBean);
        }
        f.setArguments(b);
        return f;
    }

    /**
     * The argument bundle is null-checked here, so a fragment made without newInstance keeps type
     * -1 and a null bean instead of crashing, though getListParams still needs the bean.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            type = mBundle.getInt(TYPE);
            mCommonbean = (Commonbean) mBundle.getSerializable("bean");
        }
    }

    @Override
    public void findBiyid() {

    }

    @Override
    public void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {

                // The list view's positions run one ahead of the adapter's items, so pos - 1 gives
                // the tapped product; tapping list position 3 reads adapter item 2.
                Commonbean mBean = mAdapter.getItem(pos - 1);
                // A product with an empty external link opens ProduceDetailActivity with the bean;
                // a product that has a link opens that link in the browser instead.
                if (mBean != null && StringUtils.mUtils.isEmptys(mBean.getOutLinkerUrl())) {
                    Intent mIntent = new Intent(mContext, ProduceDetailActivity.class);
                    mIntent.putExtra("bean", mBean);
                    startActivity(mIntent);
                } else {
                    Tools.tools.toBrowser(mContext, mBean.getOutLinkerUrl());
                }
            }
        });
    }

    @Override
    public void setData() {

    }

    /**
     * i is the page number the base class asks for, passed through unchanged as pageNo.
     */
    private List<NameValuePair> getListParams(int i) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("shopId", mCommonbean.getId() + ""));
        params.add(new BasicNameValuePair("pageNo", i + ""));
        params.add(new BasicNameValuePair("pageSize", "20"));
        return params;
    }

    @Override
    public View setContext(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.common_pull_listview, container, false);
    }

    /**
     * Set only in getAdapter, so addData and clearData depend on the base class having called
     * getAdapter first.
     */
    private AbsCommonAdapter<Commonbean> mAdapter = null;

    @Override
    public ListAdapter getAdapter(List<Commonbean> mLists) {
        // The passed-in list is not used; the adapter comes from the shared adapter manager and
        // keeps its own data, filled through addData.
        mAdapter = mAdapterManager.getTTTJAdapter(mContext, mResources);
        return mAdapter;
    }

    @Override
    public boolean isLoad() {
        return true;
    }

    @Override
    public void requestData(Handler mHandler, int Page, int state, List<Commonbean> mLists) {
        // state is handed to the HTTP helper with the handler, so the reply message tells the base
        // class whether this request was a refresh or a load-more.
        mAbsHttpHelp.requestGPZProcuctList(mHandler, mLists, getListParams(Page), Commonbean.class, state);
    }

    @Override
    public void addData(List<Commonbean> mLists, boolean isRefresh) {
        mAdapter.addData(mLists, isRefresh);
    }

    @Override
    public void clearData(boolean isRefresh) {
        mAdapter.clearData(isRefresh);
    }

    /**
     * Returning null means no header view is added above the list.
     */
    @Override
    public View addHeadView() {
        return null;
    }
}
