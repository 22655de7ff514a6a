/*
 * Shows a pull-to-refresh list of the comments on one travel diary, whose id arrives through
 * newInstance and is sent as tripDiaryId with every page request. The class fills BaseListFragment
 * hooks: requestData builds the query, and addData and clearData forward results to the adapter
 * created in getAdapter, so they depend on getAdapter having run first. Each row shows the
 * commenter's avatar, name, time and text, plus a strip of thumbnails when the comment has
 * pictures. Tapping a row that has pictures opens a full-screen image preview, and a local
 * broadcast registered in setListener and removed in onDestroy reloads the list.
 */
package com.velriro.leyousm.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.TravelCommentBean;
import com.velriro.leyousm.bean.UploadFileBean;
import com.velriro.leyousm.external.glide.GlideImageHelp;
import com.velriro.leyousm.external.shareSDK.InfoItem;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.Tools;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Travel_Comment_List_Fragment extends BaseListFragment<TravelCommentBean> {
    private String mId;

    /**
     * The diary id goes into the arguments bundle under "id" so it survives re-creation of the
     * fragment; onCreate reads it back.
     */
    public static Fragment newInstance(String travel_id) {
        Fragment f = new Travel_Comment_List_Fragment();
        Bundle b = new Bundle();
        b.putString("id", travel_id);
        f.setArguments(b);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        // Without arguments mId stays null, and getListParams then concatenates it into the text
        // "null".
        if (mBundle != null) {
            mId = mBundle.getString("id");
        }
    }

    @Override
    public void findBiyid() {

    }

    @Override
    public void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The adapter index is one less than the list position, so tapping list position 1
                // reads adapter item 0.
                TravelCommentBean mItem = mAdapter.getItem(pos - 1);
                if (mItem != null) {
                    toCommentDetail(mItem);
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_refresh_travel_comment_list");
        // Paired with unregisterReceiver in onDestroy, so the refresh action reaches mReceiver
        // only while the fragment exists.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Rows without pictures open nothing: a null or empty picture list returns before any intent
     * is built. Each picture becomes an ImageInfo whose big image and thumbnail share one URL,
     * made from the trip picture path and the picture name. The preview starts at index 0. CONTENT
     * holds the name plus a newline, then the content, each added only if non-empty, and the extra
     * is left out when both are empty; a name with empty content gives the name followed by a
     * newline.
     */
    private void toCommentDetail(TravelCommentBean mItem) {
        if (mItem == null || mItem.getCommentPics() == null) return;
        List<UploadFileBean> mData = mItem.getCommentPics();
        if (mData.size() <= 0) return;
        List<ImageInfo> mPics = new ArrayList<>();
        for (UploadFileBean mBean : mData) {
            ImageInfo mInfo = new ImageInfo();
            mInfo.setBigImageUrl(StringUtils.mUtils.getLYSM_PIC("http://pic.host.example/pictures/app/trip/", mBean.getPicName()));
            mInfo.setThumbnailUrl(mInfo.bigImageUrl);
            mPics.add(mInfo);
            mInfo.imageViewWidth = 500;
            mInfo.imageViewHeight = 500;
            mInfo.imageViewX = 132;
            mInfo.imageViewY = 304;
        }
        Intent mIntent = new Intent(mContext, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        // ArrayList implements Serializable, so the whole list fits into a single bundle extra.
        bundle.putSerializable("IMAGE_INFO", (Serializable) mPics);
        bundle.putInt("CURRENT_ITEM", 0);
        StringBuilder mBuilder = new StringBuilder();
        String name = mItem.getMemName();
        String conent = mItem.getContent();
        if (!StringUtils.mUtils.isEmptys(name)) {
            mBuilder.append(name).append("\n");
        }
        if (!StringUtils.mUtils.isEmptys(conent)) {
            mBuilder.append(conent);
        }
        if (mBuilder.length() > 0) {
            bundle.putString("CONTENT", mBuilder.toString());
        }
        mIntent.putExtras(bundle);
        startActivity(mIntent);
    }

    @Override
    public void setData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }

    @Override
    public View setContext(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.common_pull_listview, container, false);
    }

    /**
     * The intent's contents are ignored; any broadcast delivered here calls onRefresh.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    };

    private AbsCommonAdapter<TravelCommentBean> mAdapter;

    @Override
    public ListAdapter getAdapter(List<TravelCommentBean> mLists) {
        // The avatar size is 50dp converted to pixels, square. This single LayoutParams object is
        // created once per adapter and shared by the head image of every row.
        int pic_w = DisplayUtil.dip2px(app, 50);
        int pic_h = pic_w;
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(pic_w, pic_h);
        // Rows are recycled, so convert sets every view on each call, including hiding the picture
        // strip when the list is null or empty. Concatenating with "" turns a null name or content
        // into the text "null".
        mAdapter = new AbsCommonAdapter<TravelCommentBean>(mContext, R.layout.listitem_travel_comment, app) {
            @Override
            public void convert(AbsViewHolder helper, TravelCommentBean item, int pos) {
                ImageView iv_head = helper.getView(R.id.iv_head, mParams);
                TextView tv_username = helper.getView(R.id.tv_username);
                TextView tv_time = helper.getView(R.id.tv_time);
                TextView tv_content = helper.getView(R.id.tv_content);
                LinearLayout linlay_comment_iamges = helper.getView(R.id.linlay_comment_iamges);
                String headPic = item.getMemHeadPic();
                Tools.setHeadPic(headPic, iv_head);
                tv_username.setText("" + item.getMemName());
                tv_time.setText(StringUtils.mUtils.getData(item.getCommentTime()));
                tv_content.setText("" + item.getContent());
                if (item.getCommentPics() != null) {
                    if (item.getCommentPics().size() > 0) {
                        getItemPic(linlay_comment_iamges, item.getCommentPics());
                        linlay_comment_iamges.setVisibility(View.VISIBLE);
                    } else {
                        linlay_comment_iamges.setVisibility(View.GONE);
                    }
                } else {
                    linlay_comment_iamges.setVisibility(View.GONE);
                }

            }
        };
        return mAdapter;
    }

    /**
     * Side length in pixels, from 60dp, of every comment thumbnail built by getAddView. It is
     * computed once, when the field is initialised.
     */
    int pic_w = DisplayUtil.dip2px(mContext, 60);

    /**
     * The strip is cleared first because rows are recycled, so thumbnails from the item previously
     * bound to the row are dropped. It then adds one placeholder ImageView per picture and lets
     * Glide load each URL into its view.
     */
    private void getItemPic(LinearLayout linlay_pics, List<UploadFileBean> mData) {
        linlay_pics.removeAllViews();
        if (linlay_pics == null || mData == null || mData.size() <= 0) {
            linlay_pics.setVisibility(View.GONE);
            return;
        }
        linlay_pics.setVisibility(View.VISIBLE);

        for (UploadFileBean mBean : mData) {
            ImageView iv_pic = getAddView();
            String pic_url = StringUtils.mUtils.getLYSM_PIC("http://pic.host.example/pictures/app/trip/", mBean.getPicName());
            GlideImageHelp.getInstance().display(mContext, pic_url, iv_pic);
            linlay_pics.addView(iv_pic);
        }
    }


    /**
     * Each thumbnail gets its own square LayoutParams of pic_w and is center-cropped. It shows
     * default_z until the loaded image replaces it, and it is built on the application context.
     */
    public ImageView getAddView() {
        ImageView iv_add = new ImageView(AppContext.getInstance());
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(pic_w, pic_w);
        iv_add.setLayoutParams(mParams);
        iv_add.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv_add.setImageResource(R.drawable.default_z);
        return iv_add;
    }

    @Override
    public boolean isLoad() {
        return true;
    }

    @Override
    public void requestData(Handler mHandler, int Page, int state, List<TravelCommentBean> mLists) {
        // The handler, list and state pass through unchanged; only the query parameters are built
        // here.
        mAbsHttpHelp.requestTravelCommentList(mHandler, mLists, getListParams(Page), TravelCommentBean.class, state);
    }

    /**
     * The page size is fixed at 20, and pageNo is the index as given. For example, index 2
     * produces pageNo=2, pageSize=20 and tripDiaryId set to mId.
     */
    private List<NameValuePair> getListParams(int index) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pageNo", "" + index));
        params.add(new BasicNameValuePair("pageSize", "20"));
        params.add(new BasicNameValuePair("tripDiaryId", "" + mId));
        return params;
    }

    @Override
    public void addData(List<TravelCommentBean> mLists, boolean isRefresh) {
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
     * Requires at least one comment picture, because the image URL comes from
     * getCommentPics().get(0), under the culture-notice picture path. The web preview link is
     * keyed by the comment id and is used as both the source URL and the head path. The image
     * height is 0.67 of a 120dp width, truncated; a 360px width gives (int) 241.2 = 241px.
     */
    public InfoItem getShareInfo(TravelCommentBean mBean) {
        InfoItem mInfoItem = new InfoItem();
        String url = StringUtils.mUtils.getLYSM_PIC("http://pic.host.example/pictures/app/culturenotice/", mBean.getCommentPics().get(0).getPicName());
        String source_url = StringUtils.mUtils.getLYSM_PREVIEW_WEB("http://web.host.example/web/article/cultureNoticeDetail/", mBean.getId() + "");
        int pic_w = DisplayUtil.dip2px(mContext, 120);
        mInfoItem.setImg_width(pic_w);
        mInfoItem.setImg_height((int) (pic_w * 0.67));
        mInfoItem.setmBannerType(-1);
        mInfoItem.setmKeyID(mBean.getId() + "");
        mInfoItem.setmTitle(mBean.getContent());
        mInfoItem.setmContent(mResources.getString(R.string.txt_share_ww, "景点"));
        mInfoItem.setmTime(StringUtils.mUtils.getData(new Date()));
        mInfoItem.setmCommentCount(null);
        mInfoItem.setmSourceFrom(mResources.getString(R.string.app_name));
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
