/*
 * Shows a paged list of travel notes and opens the chosen note's detail page. The base list
 * fragment is given four hooks: getAdapter builds the row adapter, requestData asks mAbsHttpHelp
 * for one page, and addData and clearData pass the loaded rows to that adapter. A row click starts
 * TravelWebInfoActivity with share data, ids and a preview URL built from the note id. It also
 * bumps the note's local view count and redraws the list one second later. getShareInfo packs a
 * note into the InfoItem the share code uses.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.TravelWebInfoActivity;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.TravelNoteBean;
import com.velriro.leyousm.external.shareSDK.InfoItem;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Home_Read_Travel_Fragment extends BaseListFragment<TravelNoteBean> {
    /**
     * Public constant that other code can pass in as the type for this fragment.
     */
    public final static int TYPE_HISTORY = 0x1;
    /**
     * Filled in onCreate from the "id" argument, which newInstance sets from its type parameter.
     */
    private int mId;
    /**
     * Assigned only in getAdapter; the click handler, setViewAdd, addData and clearData all read
     * this same instance.
     */
    private AbsCommonAdapter<TravelNoteBean> mAdapter;

    /**
     * Stores type under the key "id", which onCreate reads back into mId; mBean is not written
     * into the arguments.
     */
    public static Fragment newInstance(int type, BaseBean mBean) {
        Fragment fragment = new Home_Read_Travel_Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        // Without arguments mId keeps its default of 0.
        if (mBundle != null) {
            mId = mBundle.getInt("id");
        }
    }

    @Override
    public void findBiyid() {
        // Sets a fixed 10 pixel gap between rows, without converting from dp as the other
        // fragments do.
        mListView.setDividerHeight(10);
    }

    @Override
    public void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                Intent intent = new Intent(mContext,
                        TravelWebInfoActivity.class);
                // The click position is offset by one from the adapter, so list position 1 maps to
                // adapter item 0.
                TravelNoteBean travelNoteBean = mAdapter.getItem(pos - 1);
                // When no item is found the activity still starts, but with none of these extras.
                if (travelNoteBean != null) {
                    intent.putExtra("bean", getShareInfo(travelNoteBean));
                    intent.putExtra("id", "" + travelNoteBean.getId());
                    intent.putExtra("num", "" + travelNoteBean.getCommNum());
                    // The "string" extra is the detail page URL: the preview base URL joined with
                    // the note id.
                    intent.putExtra(
                            "string",
                            StringUtils.mUtils.getLYSM_PREVIEW_WEB(
                                    "http://web.example/pc/tripdiary/toTripDiaryDetail?tripDiaryId=",
                                    travelNoteBean.getId() + ""));
                }
                startActivity(intent);
                // Runs after startActivity, so the count change is made while the detail screen
                // opens.
                setViewAdd(pos);
            }
        });

    }

    /**
     * Adds one to the clicked note's view count only when the count is 0 or more, so 5 becomes 6
     * while -1 stays -1. The change is local to the bean, and the list is refreshed through the
     * inherited mHandler one second later so the new number shows.
     */
    private void setViewAdd(final int pos) {
        if (mAdapter.getItem(pos - 1) != null && mAdapter.getItem(pos - 1).getViewNum() > -1) {
            mAdapter.getItem(pos - 1).setViewNum(
                    mAdapter.getItem(pos - 1).getViewNum() + 1);
        }
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        }, 1000L);

    }

    @Override
    public void setData() {
    }

    @Override
    public View setContext(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.common_pull_listview, container, false);
    }

    @Override
    public ListAdapter getAdapter(List<TravelNoteBean> mLists) {
        // Sizes the cover image to the full screen width and 40% of that as height; for example,
        // 1080 px gives 1080 x 432.
        int pic_w = DisplayUtil.getDisplayMetrics(app).widthPixels;
        int pic_h = (int) (pic_w * 0.4);
        final LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                pic_w, pic_h);
        // The adapter is created again on each call and replaces mAdapter, so later clicks and
        // data calls use the newest one.
        mAdapter = new AbsCommonAdapter<TravelNoteBean>(mContext,
                R.layout.listitem_read_travel, app) {

            @Override
            public void convert(AbsViewHolder helper, TravelNoteBean item,
                                int pos) {
                TextView tv_title = (TextView) helper.getView(R.id.tv_title);
                TextView tv_browse = (TextView) helper.getView(R.id.tv_browse);
                TextView tv_comment = (TextView) helper.getView(R.id.tv_comment);
                // The shared mParams apply the same image size to every row.
                ImageView image = (ImageView) helper.getView(R.id.image, mParams);
                tv_title.setText(item.getTitle());
                tv_browse.setText(item.getViewNum() + "");
                tv_comment.setText(item.getCommNum() + "");
                String url = item.getCoverFoto();
                // Notes with an empty cover name show the bundled default image and do not try a
                // network load.
                if (!StringUtils.mUtils.isEmptys(url)) {
                    // The cover value is joined with the trip picture base URL to form the full
                    // image URL.
                    ImageHelp.Load(StringUtils.mUtils.getLYSM_PIC("http://images.example/pictures/lysm/trip/", url),
                            image);
                } else {
                    image.setImageResource(R.drawable.default_big);
                }
            }
        };
        return mAdapter;
    }

    @Override
    public boolean isLoad() {
        // Returns true to the base list fragment, unlike the street list, which returns false.
        return true;
    }

    @Override
    public void requestData(Handler mHandler, int Page, int state,
                            List<TravelNoteBean> mLists) {
        // Page comes from the base class; the rows are parsed as TravelNoteBean into mLists, and
        // state is passed on unchanged.
        mAbsHttpHelp.requestTravelNoteList(mHandler, mLists,
                getListParams(Page), TravelNoteBean.class, state);

    }

    /**
     * Builds the paging query: index 2 gives pageNo=2 and pageSize=20, and the page size is fixed.
     */
    private List<NameValuePair> getListParams(int index) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pageNo", index + ""));
        params.add(new BasicNameValuePair("pageSize", "20"));

        return params;
    }

    @Override
    public void addData(List<TravelNoteBean> mLists, boolean isRefresh) {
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
    protected View addFootView() {
        return null;
    }

    /**
     * Builds a new share item each time, and it is passed to the detail activity as the "bean"
     * extra.
     */
    public InfoItem getShareInfo(TravelNoteBean mBean) {
        InfoItem mInfoItem = new InfoItem();
        String url = StringUtils.mUtils.getLYSM_PIC("http://images.example/pictures/lysm/trip/", mBean.getCoverFoto());
        String source_url = StringUtils
                .mUtils
                .getLYSM_PREVIEW_WEB(
                        "http://web.example/pc/tripdiary/toTripDiaryDetail?tripDiaryId=",
                        mBean.getId() + "");
        // The share image is 120 dp wide and 67% of that high; if 120 dp is 240 px, the height is
        // (int) 160.8 = 160.
        int pic_w = DisplayUtil.dip2px(mContext, 120);
        mInfoItem.setImg_width(pic_w);
        mInfoItem.setImg_height((int) (pic_w * 0.67));
        mInfoItem.setmBannerType(-1);
        mInfoItem.setmKeyID(mBean.getId() + "");
        mInfoItem.setmTitle(mBean.getTitle());
        mInfoItem.setmContent(mResources.getString(R.string.txt_share_ww, "景点"));
        // The share time is the current date, formatted by StringUtils, and not the note's own
        // date.
        mInfoItem.setmTime(StringUtils.mUtils.getData(new Date()));
        mInfoItem.setmCommentCount(null);
        mInfoItem
                .setmSourceFrom(mResources.getString(R.string.app_name));
        mInfoItem.setmUserName(null);
        mInfoItem.setmSourceUrl(source_url);
        // The detail URL is used as both the source URL and the head path.
        mInfoItem.setmHeadPath(source_url);
        mInfoItem.setType(1);
        // The cover URL is used for both the full image and the thumbnail. It is then passed to
        // the update methods so the InfoItem refreshes its image fields from these strings.
        mInfoItem.setmImageURL_STRING(url);
        mInfoItem.setmThumbnaiURL_STRING(url);
        mInfoItem.updateImageURL(mInfoItem.getmImageURL_STRING());
        mInfoItem.updateThumbnaiURL(mInfoItem.getmThumbnaiURL_STRING());
        return mInfoItem;
    }
}
