/*
 * Lists a shop's activities in a pull-to-refresh list that also loads further pages. onRefresh
 * asks for page 0 with state 201 and onLoadMore asks for page PAGENO + 1 with state 202; both give
 * the HTTP helper mList and mHandler. The handler's callback moves mList into the adapter, updates
 * PAGENO, ends both list spinners and toasts any failure. Tapping a row opens the activity detail
 * screen in FragmentManagerActivity_Btn, and the first ReFreshDate call starts the first refresh.
 */
package com.velriro.leyousm.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 商家资料：活动
 */
public class Detail_model_projectActivity_Fragment extends BaseFragment implements SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener {
    /**
     * Created in findBiyid and filled by each request, then read by the handler; the request and
     * the handler must share this one instance.
     */
    private List<ActivityBean> mList;
    private SingleLayoutListView mListView;
    private AbsCommonAdapter<ActivityBean> mAdapter;

    /**
     * Read from the arguments in onCreate and used only for its id in getListParams, so a fragment
     * made without a bean cannot make requests.
     */
    private Commonbean mBean;

    public static Detail_model_projectActivity_Fragment newInstance(BaseBean mBean) {
        Detail_model_projectActivity_Fragment f = new Detail_model_projectActivity_Fragment();
        Bundle b = new Bundle();
        if (mBean != null) {
            b.putSerializable("bean", mBean);
        }
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBean = (Commonbean) getArguments().getSerializable("bean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the list once and reuses the cached view later, detaching it from any old parent
        // because a view can only be attached to one parent at a time.
        if (view == null) {
            view = inflater.inflate(R.layout.common_pull_listview, container, false);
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
        mList = new ArrayList<ActivityBean>();
        initListView();
    }

    private void initListView() {
        mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
        // 79dp turned into pixels for the current screen density, used for both sides of each
        // row's square thumbnail.
        int pic_w = DisplayUtil.dip2px(mContext, 79);
        final RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(pic_w, pic_w);
        // One params object is shared by every row, which is possible because it is final and
        // never changed in convert.
        mAdapter = new AbsCommonAdapter<ActivityBean>(mContext, R.layout.lay_list_ztactivity_item, app) {

            @Override
            public void convert(AbsViewHolder helper, ActivityBean item, int pos) {

                ImageView iv_pic = helper.getView(R.id.iv_pic, mParams);

                TextView tv_title = helper.getView(R.id.tv_title);
                TextView tv_desc = helper.getView(R.id.tv_desc);
                TextView tv_shopName = helper.getView(R.id.tv_shopName);
                TextView tv_joinNum = helper.getView(R.id.tv_joinNum);


                // The image URL is built from the picture name and the item's shop id. Rows
                // without a picture clear the image a recycled row still shows.
                if (!StringUtils.mUtils.isEmptys(item.getPic())) {
                    String url = StringUtils.mUtils.getLXQ_SJURL(item.getPic(), item.getShopId());
                    ImageHelp.displayImage(url, iv_pic);
                } else {
                    ImageHelp.getImageLoager().cancelDisplayTask(iv_pic);
                    iv_pic.setImageDrawable(null);
                }

                tv_title.setText(item.getTitle());
                String desc = item.getIntroduction();
                if (StringUtils.mUtils.isEmptys(desc)) {
                    desc = "暂无描述";
                }
                // trim runs after the empty check, so an all-space description is still trimmed
                // rather than replaced by the fallback text.
                tv_desc.setText(desc.trim());
                tv_shopName.setText(item.getShopName());
                // The member count is followed by "人", so 12 members shows as "12人".
                tv_joinNum.setText(item.getMembers() + "人");
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setCanLoadMore(true);
        mListView.setCanRefresh(true);
        // Whether reaching the list's end loads more by itself comes from the app-wide isLoadMore
        // flag; manual load-more stays on either way.
        mListView.setAutoLoadMore(app.isLoadMore);
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);
    }

    @Override
    public void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // The bundle starts from the base class's setBundleBean and is then given the
                // detail type, the tapped item and a title.
                BundleBean mBean = setBundleBean();
                mBean.setType(FragmentManagerActivity_Btn.TYPE_YXEVENT_DETAIL);
                // The list view's positions run one ahead of the adapter's items, so a tap on list
                // position 1 reads adapter item 0.
                ActivityBean mActivityBean = mAdapter.getItem(pos - 1);
                mBean.setmBean(mActivityBean);
                String title = mActivityBean.getTitle();
                // An activity with no title gets "活动详情" as the detail screen's title.
                if (StringUtils.mUtils.isEmptys(title)) {
                    title = "活动详情";
                }
                mBean.setTitle(title);
                goActivtiy(FragmentManagerActivity_Btn.class, mBean);
            }
        });
    }

    @Override
    public void setData() {

    }

    /**
     * A Handler built with a Callback on the thread that creates the fragment, so replies are
     * handled on that thread, where the list and adapter can be touched.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {

            int what = message.what;
            String msg = null;
            switch (what) {
                case 10:
                    msg = "可能网络有异常";
                    break;
                case 14:    // 解析数据异常！
                    msg = "解析数据异常！";
                    break;
                case 13:    // 已经到底了！
                    msg = "已经到底了！";
                    // arg1 holds the request's state, so 201 here means a refresh found nothing
                    // and the old rows are cleared.
                    if (message.arg1 == 201) {
                        mAdapter.clearData(true);
                    }
                    break;
                case 201:    // 刷新数据获取成功!
                    if (mAdapter != null) {
                        mAdapter.addData(mList, false);
                    }
                    // A successful refresh resets the page to 0, so the next load-more asks for
                    // page 1.
                    PAGENO = 0;
                    break;
                case 202:     // 加载数据获取成功！
                    if (mAdapter != null) {
                        mAdapter.addData(mList, true);
                    }
                    // After a load of page n succeeds, PAGENO becomes n and the next load asks for
                    // n + 1; for example, refresh then two loads request pages 0, 1 and 2.
                    PAGENO++;
                    break;

                default:
                    break;
            }

            // Both spinners are stopped for every code, including failures, so the list never
            // stays stuck loading after a reply.
            if (mListView != null) {
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
            }
            if (msg != null) {
                ToasUtils.Utils.showTxt(mContext, msg);
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    @Override
    public void onLoadMore() {
        // A failed load leaves PAGENO unchanged, so the next attempt asks for the same page again.
        mAbsHttpHelp.requestShopProjectActivityList(mHandler, mList, getListParams(PAGENO + 1), ActivityBean.class, 202);

    }

    @Override
    public void onRefresh() {
        mAbsHttpHelp.requestShopProjectActivityList(mHandler, mList, getListParams(0), ActivityBean.class, 201);
    }

    /**
     * i is the page number sent as pageNo; each page holds up to 10 activities.
     */
    private List<NameValuePair> getListParams(int i) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("shopId", mBean.getId() + ""));
        params.add(new BasicNameValuePair("pageNo", i + ""));
        params.add(new BasicNameValuePair("pageSize", "10"));
        return params;
    }

    /**
     * Makes ReFreshDate start the automatic refresh only the first time it is called.
     */
    private boolean isFirst = false;

    @Override
    public void ReFreshDate() {
        // The base class's ReFreshDate runs first, then the one-time refresh is posted 100ms later
        // so the list view is ready for the manual pull.
        super.ReFreshDate();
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
