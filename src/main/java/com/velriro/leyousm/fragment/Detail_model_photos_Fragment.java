/*
 * Shows a shop's photos in a pull-to-refresh grid and opens a photo viewer on tap. A refresh
 * clears sList and asks the HTTP helper for up to PHOTO_SIZE photos with state 201. The static
 * MyHandler holds the same sList, adapter and list view, and on each reply it moves the list into
 * the adapter, ends the refresh spinner and shows a toast for failures. The first ReFreshDate call
 * starts that refresh after a short delay, so onCreate, view creation and then ReFreshDate must
 * run in that order.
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
import com.velriro.leyousm.activity.PhotoLocalDateActiviy;
import com.velriro.leyousm.adapter.ShopPhotosListAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.bean.ShopPhotos;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.MultiItemRowListAdapter;
import com.velriro.leyousm.widget.SingleLayoutListView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 商家资料：照片
 */
public class Detail_model_photos_Fragment extends BaseFragment implements SingleLayoutListView.OnRefreshListener{
    /**
     * Sent as the "size" request parameter, so one refresh asks for at most 20 photos.
     */
    private static final int PHOTO_SIZE = 20;
    private ShopPhotosListAdapter mAdapter;
    private SingleLayoutListView mListView;
    private int type = -1;
    private Commonbean mCommonbean;
    /**
     * Filled by each photo request and read by MyHandler and the click listener, so all three must
     * keep this one instance and never swap it for another list.
     */
    private List<ShopPhotos> sList = new ArrayList<ShopPhotos>();
    /**
     * Stays null until findBiyid runs, so onRefresh and ReFreshDate depend on the view having been
     * created.
     */
    private MyHandler mHandler = null;

    /**
     * The bean is stored only when non-null, and onCreate then casts it to Commonbean, so callers
     * must pass a Commonbean for getShopPhotosParams to have a shop id.
     */
    public static Detail_model_photos_Fragment newInstance(int type, BaseBean mBean) {
        Detail_model_photos_Fragment f = new Detail_model_photos_Fragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        if (mBean != null) {
            b.putSerializable("bean", mBean);
        }
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
        mCommonbean = (Commonbean) getArguments().getSerializable("bean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in the base field, so the list, adapter and handler are
        // built once even when the fragment's view is recreated.
        if (view == null) {
            view = inflater.inflate(R.layout.common_pull_listview, container, false);
            initTopBar();
            findBiyid();
            setListener();
            setData();
        }
        // A view can have only one parent, and returning a cached view still attached to an old
        // container would make the framework throw when it adds it again.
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
        // Built after initListView so it captures the adapter and list view that were just created
        // rather than nulls.
        mHandler = new MyHandler(getActivity(), mAdapter, mListView, sList);
    }

    private void initListView() {
        mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
        // A transparent divider 4dp tall leaves an empty gap between rows without drawing a line.
        mListView.setDivider(mResources.getDrawable(R.color.transparent));
        mListView.setDividerHeight(com.velriro.leyousm.utils.DisplayUtil.dip2px(mContext, 4));
        mAdapter = new ShopPhotosListAdapter(mContext);
        int spacing = (int) getResources().getDimension(R.dimen.spacing);
        int itemsPerRow = getResources().getInteger(R.integer.items_per_row);
        // The list shows the wrapper, not mAdapter, so data changes still go through mAdapter
        // while the wrapper lays out its items using the items_per_row and spacing resources.
        MultiItemRowListAdapter wrapperAdapter = new MultiItemRowListAdapter(mContext, mAdapter, itemsPerRow, spacing);
        mListView.setAdapter(wrapperAdapter);
        // The click listener is set on the inner adapter, so pos is taken as an index into sList
        // as it stands.
        mAdapter.setmOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // An empty list means nothing is loaded yet, so no viewer is opened.
                if (sList != null && sList.size() > 0) {
                    Intent mIntent = new Intent(mContext, PhotoLocalDateActiviy.class);
                    // The whole photo list goes with the tapped index, so the viewer can start at
                    // that photo; sList is an ArrayList, which is why the Serializable cast holds.
                    mIntent.putExtra("list", (Serializable) sList);
                    mIntent.putExtra("int", pos);
                    startActivity(mIntent);
                }
            }
        });

        // Paging is off, so only pull-to-refresh fires requests, and every request here uses state
        // 201.
        mListView.setCanLoadMore(false);
        mListView.setCanRefresh(true);
        mListView.setAutoLoadMore(false);
        mListView.setOnRefreshListener(this);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void setData() {
    }

    /**
     * Static with a weak activity reference, so pending messages keep no hidden reference to the
     * fragment and do not keep the activity alive.
     */
    static class MyHandler extends Handler {
        WeakReference<FragmentActivity> mActivity;
        public static final int PAGESIZE = 10;
        private ShopPhotosListAdapter mAdapter = null;
        private SingleLayoutListView mListView;
        private List<ShopPhotos> mLists;
        public int PAGENO = 0;

        public MyHandler(FragmentActivity activity, ShopPhotosListAdapter mAdapter, SingleLayoutListView mListView,
                         List<ShopPhotos> mLists) {
            mActivity = new WeakReference<FragmentActivity>(activity);
            this.mAdapter = mAdapter;
            this.mListView = mListView;
            this.mLists = mLists;
        }

        /**
         * The message codes come from the HTTP helper: 10 network failure, 14 parse failure, 13 no
         * more data, 201 refresh success, 202 load-more success.
         */
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            String msg = null;
            switch (what) {
                case 10:
                    msg = "可能网络有异常";
                    break;
                case 14:    //解析异常
                    msg = "解析数据异常！";
                    break;
                case 13://   没有更多数据
                    msg = "已经到底了！";
                    // arg1 carries the request's state; 201 means a refresh came back empty, so
                    // the old photos are cleared instead of left on screen.
                    if (message.arg1 == 201) {
                        mAdapter.clearData(true);
                    }
                    break;
                // Refresh success passes false to addData and resets the page counter to 0.
                case 201:
                    if (mAdapter != null) {
                        mAdapter.addData(mLists, false);
                    }
                    PAGENO = 0;
                    break;
                // Load-more success passes true and moves the page counter forward one.
                case 202:
                    if (mAdapter != null) {
                        mAdapter.addData(mLists, true);
                    }
                    PAGENO++;
                    break;

                default:
                    break;
            }
            // Both completion calls run for every code, so the spinner stops after a failure as
            // well as after a success.
            if (mListView != null) {
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
            }
            // A toast appears only for codes 10, 13 and 14; success codes set no text.
            if (msg != null) {
                ToasUtils.Utils.showTxt(mActivity.get(), msg);
            }
        }
    }

    @Override
    public void onRefresh() {
        // The request is given sList, and the handler later hands that same list to the adapter,
        // so clearing it first keeps the previous photos out of the new result.
        sList.clear();
        mAbsHttpHelp.requestGPZPhotoList(mHandler, sList, getShopPhotosParams(), ShopPhotos.class, 201);
    }
    /**
     * The shop id comes from the bean read in onCreate; with no bean, mCommonbean is null and this
     * call fails.
     */
    private List<NameValuePair> getShopPhotosParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("shopId", mCommonbean.getId() + ""));
        params.add(new BasicNameValuePair("size", PHOTO_SIZE + ""));
        return params;
    }

    /**
     * Guards ReFreshDate so the automatic refresh happens only once in the fragment's life.
     */
    private boolean isFirst = false;

    /**
     * The 100ms post through mHandler delays the manual pull until the list view has had a chance
     * to be laid out; later calls do nothing because isFirst is already set.
     */
    @Override
    public void ReFreshDate() {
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
}
