/*
 * Shows a paged, pull-to-refresh list of exhibition entries filtered by a type string from the
 * arguments, and opens a web detail page with share data when a row is tapped. onRefresh and
 * onLoadMore ask mAbsHttpHelp to fill the shared mList and report back to mHandler with a message
 * code. The handler turns each code into an adapter update, a PAGENO change or a toast, and always
 * ends the list's refresh and load-more states. ReFreshDate starts the first refresh once, by
 * pulling the list programmatically.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.ExhibitionBean;
import com.velriro.leyousm.external.shareSDK.InfoItem;
import com.velriro.leyousm.external.web.CommonWebDetailActivity;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*
 * 展事
 */
public class TravelCeFragment extends BaseFragment implements SingleLayoutListView.OnRefreshListener,
        SingleLayoutListView.OnLoadMoreListener {

    private SingleLayoutListView mListView;
    private AbsCommonAdapter mAdapter;
    /**
     * Shared buffer: the request helper fills it, and mHandler hands it to the adapter.
     */
    private List<ExhibitionBean> mList;
    private int deletePos;
    private String mType = null;
    /**
     * Page size sent with every request.
     */
    private static final int CURPAGESIZE = 20;
    /**
     * Set once the automatic first refresh has been scheduled.
     */
    private boolean isFirst;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and set up only once and then reused, so the list keeps its data when
        // the fragment's view is created again.
        if (view == null) {
            view = inflater.inflate(R.layout.common_pull_listview, null);
            initTopBar();
            findBiyid();
            setListener();
            setData();
        }
        // A reused view may still be attached to its old container; returning it without detaching
        // would throw IllegalStateException when the new container adds it.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void initTopBar() {
        // A missing key leaves mType null, and getListParams then sends the text "null" as the
        // type.
        mType = getArguments().getString("type-search");
    }

    @Override
    public void findBiyid() {
        mList = new ArrayList<ExhibitionBean>();
        initListView();
    }

    private void initListView() {
        mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
        // Each row shows the title and a cover image built from a fixed picture base path, or the
        // default_big placeholder when the cover name is empty.
        mAdapter = new AbsCommonAdapter<ExhibitionBean>(mContext, R.layout.list_item_exhibition) {
            @Override
            public void convert(AbsViewHolder helper, ExhibitionBean item, int pos) {
                TextView tv_title = helper.getView(R.id.tv_title);
                ImageView iv_pic = helper.getView(R.id.iv_pic);
                tv_title.setText(item.getTitle());
                String url = item.getCoverFoto();
                if (!StringUtils.mUtils.isEmptys(url)) {
                    ImageHelp.Load(StringUtils.mUtils.getLYSM_PIC("http://img.travelapp.example/pictures/app/trip_exhibi/",
                            url), iv_pic);
                } else {
                    iv_pic.setImageResource(R.drawable.default_big);
                }
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setCanLoadMore(true);
        mListView.setCanRefresh(true);
        mListView.setAutoLoadMore(false);
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);
    }

    @Override
    public void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                // List positions are one ahead of adapter indexes, so the row at position 1 shows
                // item 0.
                ExhibitionBean mItem = (ExhibitionBean) mAdapter.getItem(pos - 1);
                if (mItem != null) {
                    Intent mIntent = new Intent(mContext, CommonWebDetailActivity.class);
                    mIntent.putExtra("title", "文章详情");
                    mIntent.putExtra("type", 1);
                    mIntent.putExtra("bean", getShareInfo(mItem));
                    // The detail URL is built from a fixed detail path and the item id.
                    mIntent.putExtra(
                            "url",
                            StringUtils.mUtils.getLYSM_PREVIEW_WEB(
                                    "http://wap.travelapp.example/wap/exhibi/exhibiDetail?exhibiId=",
                                    "" + mItem.getId()));
                    startActivity(mIntent);
                }
            }
        });
    }

    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            String message = null;
            switch (msg.what) {
            // 10, 14 and 410 only set an error toast.
            case 10:
                message = "可能网络有异常";
                break;
            case 14:
                message = "解析数据异常！";
                break;
            case 410:
                message = "删除失败，请稍后重试！";
                break;
            case 13:
                // arg1 201 means a refresh came back empty, so the old rows are cleared before
                // showing the end-of-data toast.
                if (msg.arg1 == 201) {
                    mAdapter.clearData(true);
                }
                message = "已经到底了！";
                break;
            // A successful refresh replaces the rows and resets PAGENO to the page 0 that
            // onRefresh requested.
            case 201:
                if (mAdapter != null) {
                    mAdapter.addData(mList, false);
                }
                PAGENO = 0;
                break;
            // A successful load-more appends the rows. PAGENO is only raised here, so a failed
            // load-more asks for the same page again. Example: after a refresh PAGENO is 0,
            // load-more asks for page 1, and on success PAGENO becomes 1.
            case 202:
                if (mAdapter != null) {
                    mAdapter.addData(mList, true);
                }
                PAGENO++;
                break;
            }
            // Runs for every code, including unknown ones, so the dialog and the list's progress
            // states are always closed.
            dismissDialog();
            if (mListView != null) {
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
            }
            if (message != null) {
                ToasUtils.Utils.showTxt(mContext, message);
            }
            // Returning false lets the Handler run its own handleMessage afterwards.
            return false;
        }
    });

    @Override
    public void setData() {

    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last loaded one; 202 tags the reply as an append.
        mAbsHttpHelp.requestTravelCe(mHandler, mList, getListParams(PAGENO + 1), ExhibitionBean.class, 202);
    }

    @Override
    public void onRefresh() {
        // Always asks for page 0; 201 tags the reply as a replacement.
        mAbsHttpHelp.requestTravelCe(mHandler, mList, getListParams(0), ExhibitionBean.class, 201);
    }

    /**
     * Example: index 2 gives pageNo=2, pageSize=20 and type=mType.
     */
    private List<NameValuePair> getListParams(int index) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pageNo", "" + index));
        params.add(new BasicNameValuePair("pageSize", "" + CURPAGESIZE));
        params.add(new BasicNameValuePair("type", mType + ""));
        return params;
    }

    @Override
    public void ReFreshDate() {
        super.ReFreshDate();
        // Only the first call schedules the pull, 50 ms later through mHandler, so later calls
        // leave the current data alone.
        if (!isFirst) {
            isFirst = true;
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    mListView.pull2RefreshManually();
                }
            }, 50);
        }
    }

    /**
     * Builds share data from the same cover and detail URLs the list uses. The image is 120 dp
     * wide and 0.67 of that high: at density 2 that is 240 px by 160 px, since the int cast drops
     * the .8 of 160.8. The source URL also serves as the head path, and the time is the current
     * date.
     */
    public InfoItem getShareInfo(ExhibitionBean mBean) {
        InfoItem mInfoItem = new InfoItem();
        String url = StringUtils.mUtils.getLYSM_PIC("http://img.travelapp.example/pictures/app/trip_exhibi/",
                mBean.getCoverFoto());
        String source_url = StringUtils.mUtils.getLYSM_PREVIEW_WEB(
                "http://wap.travelapp.example/wap/exhibi/exhibiDetail?exhibiId=", mBean.getId() + "");
        // 图片的宽度
        int pic_w = DisplayUtil.dip2px(mContext, 120);
        mInfoItem.setImg_width(pic_w);
        // 图片的高
        mInfoItem.setImg_height((int) (pic_w * 0.67));
        // bannerType
        mInfoItem.setmBannerType(-1);
        // id
        mInfoItem.setmKeyID(mBean.getId() + "");
        // 标题
        mInfoItem.setmTitle(mBean.getTitle());
        // 描述
        mInfoItem.setmContent(mResources.getString(R.string.txt_share_kk_p, "文章"));
        // 时间
        mInfoItem.setmTime(StringUtils.mUtils.getData(new Date()));
        // 评论
        mInfoItem.setmCommentCount(null);
        // 来源
        mInfoItem.setmSourceFrom(mResources.getString(R.string.app_name));
        // 用户名
        mInfoItem.setmUserName(null);
        mInfoItem.setmSourceUrl(source_url);
        mInfoItem.setmHeadPath(source_url);
        mInfoItem.setType(1);
        mInfoItem.setmImageURL_STRING(url);
        mInfoItem.setmThumbnaiURL_STRING(url);
        mInfoItem.updateImageURL(mInfoItem.getmImageURL_STRING());
        mInfoItem.updateThumbnaiURL(mInfoItem.getmThumbnaiURL_STRING());
        return mInfoItem;
    }
}
