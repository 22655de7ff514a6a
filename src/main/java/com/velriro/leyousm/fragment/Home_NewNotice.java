/*
 * Fills two scrolling headline strips on the home page from two server endpoints, and opens a
 * matching detail screen when a headline is tapped. setData starts both GET requests. Each result
 * callback parses the JSON array into ArticleBean items, keeps the list in mData1 or mData2, turns
 * each item into one text row through setDataValue, and hands those rows to its UPMarqueeView. The
 * click listeners look up the tapped position in that same list; position and bean index match
 * because rows are built in list order. getShareInfo packs a bean and its picture and page
 * addresses into the share item that several detail screens receive.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cysavo.upmarqueeview.UPMarqueeView;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn_three;
import com.velriro.leyousm.activity.TravelWebInfoActivity;
import com.velriro.leyousm.base.base.AbsFragment;
import com.velriro.leyousm.bean.ArticleBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.bean.DestinationDetailBean;
import com.velriro.leyousm.bean.ResultRoot;
import com.velriro.leyousm.external.okhttp.OkhttpParseResultImpl;
import com.velriro.leyousm.external.shareSDK.InfoItem;
import com.velriro.leyousm.external.web.CommonGpsWebDetailActivity;
import com.velriro.leyousm.external.web.CommonWebDetailActivity;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.FastJsonTools;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.UrlBuffer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页,最新公告栏
 */
public class Home_NewNotice extends AbsFragment {

    private UPMarqueeView upview1;//旅游公告栏
    private UPMarqueeView upview2;//文章公告栏

    /**
     * Row views shown by upview1 and upview2; setDataValue empties and refills them, so each holds
     * one row per bean of the latest non-empty result.
     */
    List<View> views1 = new ArrayList<View>();
    List<View> views2 = new ArrayList<View>();
    //最新旅游信息结果集
    private List<ArticleBean> mData1;
    //最新文章信息结果集
    private List<ArticleBean> mData2;

    @Override
    public int getContextResourceId() {
        return R.layout.home_newnotice;
    }

    @Override
    public void findBiyid() {
        upview1 = (UPMarqueeView) view.findViewById(R.id.upview1);
        upview2 = (UPMarqueeView) view.findViewById(R.id.upview2);
    }

    @Override
    public void setListener() {
        // Top strip: every item opens the article web page, whatever the bean's type; the picture
        // and page addresses are built from the bean's cover picture and its id converted to text.
        upview1.setOnItemClickListener(new UPMarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The guard also covers taps that arrive before the first successful response,
                // while mData1 is still null.
                if (mData1 != null && mData1.size() > 0) {
                    ArticleBean mBean = mData1.get(position);
                    if (mBean != null) {
                        Intent mIntent = new Intent(mContext, CommonWebDetailActivity.class);
                        mIntent.putExtra("title", "文章详情");
                        mIntent.putExtra("type", 1);
                        String pic_url = StringUtils.mUtils.getLYSM_PIC("http://pic.travelapp.example/pictures/lysm/culturenotice/", mBean.getCoverFoto());
                        String web_url = StringUtils.mUtils.getLYSM_PREVIEW_WEB("http://www.travelapp.example/web/article/cultureNoticeDetail/", mBean.getId() + "");
                        mIntent.putExtra("bean", getShareInfo(mBean, pic_url, web_url));
                        mIntent.putExtra("url", StringUtils.mUtils.getLYSM_PREVIEW_WEB("http://www.travelapp.example/web/article/cultureNoticeDetail/", mBean.getId() + ""));
                        startActivity(mIntent);
                    }
                }
            }
        });
        // Bottom strip: the bean's type, from 0 to 5, picks the destination screen; any other type
        // falls to default and does nothing.
        upview2.setOnItemClickListener(new UPMarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (mData2 != null && mData2.size() > 0) {
                    ArticleBean mBean = mData2.get(position);
                    if (mBean != null) {
                        switch (mBean.getType()) {
                            case 0://文章 1.打开文章WebView;
                                Intent mIntent = new Intent(mContext, CommonWebDetailActivity.class);
                                mIntent.putExtra("title", "文章详情");
                                mIntent.putExtra("type", 1);
                                // Same screen and extras as the top strip: the share item carries
                                // the picture and page addresses, and the page address is passed
                                // again under url.
                                String pic_url = StringUtils.mUtils.getLYSM_PIC("http://pic.travelapp.example/pictures/lysm/culturenotice/", mBean.getCoverFoto());
                                String web_url = StringUtils.mUtils.getLYSM_PREVIEW_WEB("http://www.travelapp.example/web/article/cultureNoticeDetail/", mBean.getId() + "");
                                mIntent.putExtra("bean", getShareInfo(mBean, pic_url, web_url));
                                mIntent.putExtra("url", StringUtils.mUtils.getLYSM_PREVIEW_WEB("http://www.travelapp.example/web/article/cultureNoticeDetail/", mBean.getId() + ""));
                                startActivity(mIntent);
                                break;
                            case 1://地点 2:详情WebView;
                                // Type 1 copies id, title and cover picture into a new
                                // DestinationDetailBean, and the bundle type tells
                                // FragmentManagerActivity_Btn which screen to show.
                                BundleBean mBundle2 = new BundleBean();
                                mBundle2.setType(FragmentManagerActivity_Btn.TYPE_DESTINATION_DETAIL);
                                mBundle2.setTitle(mBean.getTitle());
                                DestinationDetailBean mBean2 = new DestinationDetailBean();
                                mBean2.setId(mBean.getId());
                                mBean2.setTitle(mBean.getTitle());
                                mBean2.setPicUrl(mBean.getCoverFoto());
                                mBundle2.setmBean(mBean2);
                                Intent mIntent6 = new Intent(mContext, FragmentManagerActivity_Btn.class);
                                mIntent6.putExtra("bean", mBundle2);
                                startActivity(mIntent6);
                                break;
                            case 2://景点 3:打开精彩活动详情/景点/Web(页面一致);
                                // Type 2 passes the ArticleBean itself inside the bundle instead
                                // of copying fields.
                                BundleBean mBundle = new BundleBean();
                                mBundle.setType(FragmentManagerActivity_Btn_three.TYPE_LOCATION_LIFE_DETAIL);
                                mBundle.setTitle("详情");
                                mBundle.setmBean(mBean);
                                Intent mIntent2 = new Intent(mContext, FragmentManagerActivity_Btn_three.class);
                                mIntent2.putExtra("bean", mBundle);
                                startActivity(mIntent2);
                                break;
                            case 3://活动 4.打开精彩活动Web/WebView;
                                Intent mIntent3 = new Intent(mContext, CommonGpsWebDetailActivity.class);
                                mIntent3.putExtra("bean", mBean);
                                mIntent3.putExtra("title", "文章详情");
                                // Type 3 builds its page address from getArticleId rather than
                                // getId, and passes the bean directly with no share item.
                                String source_url = StringUtils.mUtils.getLYSM_PREVIEW_WEB("http://www.travelapp.example/web/article/manualArticleDetail/", mBean.getArticleId() + "");
                                mIntent3.putExtra("url", source_url);
                                startActivity(mIntent3);
                                break;
                            case 4://电子地图 5:打开文章WebView;
                                Intent mIntent4 = new Intent(mContext, CommonWebDetailActivity.class);
                                mIntent4.putExtra("title", "文章详情");
                                mIntent4.putExtra("type", 1);
                                // Type 4 uses the map picture folder and a map detail address that
                                // takes the id as a query value.
                                String pic_url2 = StringUtils.mUtils.getLYSM_PIC("http://pic.travelapp.example/pictures/lysm/map/", mBean.getCoverFoto());
                                String web_url2 = StringUtils.mUtils.getLYSM_PREVIEW_WEB("http://www.travelapp.example/pc/electronicmap/electronicmapDetail?elecmapId=", mBean.getId() + "");
                                mIntent4.putExtra("bean", getShareInfo(mBean, pic_url2, web_url2));
                                mIntent4.putExtra("url", StringUtils.mUtils.getLYSM_PREVIEW_WEB("http://www.travelapp.example/pc/electronicmap/electronicmapDetail?elecmapId=", mBean.getId() + ""));
                                startActivity(mIntent4);
                                break;
                            case 5://游记 6:打开游记详情Web;
                                Intent intent = new Intent(mContext, TravelWebInfoActivity.class);
                                // mBean was already checked non-null above, so this branch always
                                // runs; the screen gets the share item, the id as text and the
                                // page address under the key string.
                                if (mBean != null) {
                                    String pic_url3 = StringUtils.mUtils.getLYSM_PIC("http://pic.travelapp.example/pictures/lysm/trip/", mBean.getCoverFoto());
                                    String web_url3 = StringUtils.mUtils.getLYSM_PREVIEW_WEB("http://www.travelapp.example/pc/tripdiary/toTripDiaryDetail?tripDiaryId=", mBean.getId() + "");
                                    intent.putExtra("bean", getShareInfo(mBean, pic_url3, web_url3));
                                    intent.putExtra("id", mBean.getId() + "");
                                    intent.putExtra("string", StringUtils.mUtils.getLYSM_PREVIEW_WEB("http://www.travelapp.example/pc/tripdiary/toTripDiaryDetail?tripDiaryId=", mBean.getId() + ""));
                                }
                                startActivity(intent);
                                break;
                            default:
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setData() {
        // The two requests are independent; each callback fills only its own strip, so either may
        // finish first or fail alone.
        requestNewTravelNotice();
        requestNewArticleNotice();
    }

    /**
     * 首页最新消息(旅游预告)
     */
    private void requestNewTravelNotice() {
        // No query parameters are sent; the response is parsed as ResultRoot and handed to
        // mParseResult.
        requestAPIGet(UrlBuffer.getHttpPath("api/appIndexPage/findIndexPageNotice"), null, ResultRoot.class, mParseResult, this);
    }

    /**
     * 首页最新消息(文章预览)
     */
    private void requestNewArticleNotice() {
        requestAPIGet(UrlBuffer.getHttpPath("api/appIndexPage/findIndexPageNoticeAll"), null, ResultRoot.class, mArticleParseResult, this);
    }

    /**
     * 旅游预告返回结果参数设置
     */
    OkhttpParseResultImpl mParseResult = new OkhttpParseResultImpl() {
        @Override
        public void parseSuccessResult(Object mObj, int type) {
            if (mObj != null) {
                ResultRoot mResultRoot = (ResultRoot) mObj;
                // A result counts only when resultCode is 1 and resultObj is non-empty text;
                // otherwise the strip keeps whatever it showed before.
                if (mResultRoot != null && mResultRoot.getResultCode() == 1) {
                    String mResultObj = mResultRoot.getResultObj();
                    if (!TextUtils.isEmpty(mResultObj)) {
                        mData1 = FastJsonTools.getObjects(mResultObj, ArticleBean.class);
                        if (mData1 != null && mData1.size() > 0) {
                            // The rows are rebuilt before setViews so the marquee receives the new
                            // list of views.
                            setDataValue(mData1, views1);
                            upview1.setViews(views1);
                        }
                    }
                }
            }
        }

        // Parse and network failures are ignored, leaving the strip unchanged.
        @Override
        public void parseFailResult(Object mObj, int type) {

        }

        @Override
        public void failResult(Object mObj, int type) {

        }
    };

    /**
     * 文章预告返回结果参数设置
     */
    OkhttpParseResultImpl mArticleParseResult = new OkhttpParseResultImpl() {
        // Same flow as the travel callback, but it fills mData2, views2 and upview2.
        @Override
        public void parseSuccessResult(Object mObj, int type) {
            if (mObj != null) {
                ResultRoot mResultRoot = (ResultRoot) mObj;
                if (mResultRoot != null && mResultRoot.getResultCode() == 1) {
                    String mResultObj = mResultRoot.getResultObj();
                    if (!TextUtils.isEmpty(mResultObj)) {
                        mData2 = FastJsonTools.getObjects(mResultObj, ArticleBean.class);
                        if (mData2 != null && mData2.size() > 0) {
                            setDataValue(mData2, views2);
                            upview2.setViews(views2);
                        }
                    }
                }
            }
        }

        // Failures are ignored here too, so the bottom strip keeps its earlier rows.
        @Override
        public void parseFailResult(Object mObj, int type) {

        }

        @Override
        public void failResult(Object mObj, int type) {

        }
    };

    /**
     * 数据填充
     */
    private void setDataValue(List<ArticleBean> mData, List<View> views) {
        // Clearing first stops rows from piling up when a strip is refreshed; adding in list order
        // keeps each row's position equal to its bean's index for the click listeners.
        views.clear();
        for (ArticleBean mBean : mData) {
            // Inflating with a null parent gives a row not attached to any parent; only its tv1
            // text is set from the bean title.
            View moreView = LayoutInflater.from(mContext).inflate(R.layout.item_view, null);
            TextView tv1 = (TextView) moreView.findViewById(R.id.tv1);
            tv1.setText(mBean.getTitle());
            views.add(moreView);
        }
    }


    /**
     * 文章详情分享
     */
    public InfoItem getShareInfo(ArticleBean mBean, String picUrl, String webUrl) {
        InfoItem mInfoItem = new InfoItem();
        String url = picUrl;
        String source_url = webUrl;
        // The share picture is 120dp converted to pixels, with height 0.67 of that: at a density
        // of 2, width is 240 px and height is (int) 160.8 = 160 px.
        int pic_w = DisplayUtil.dip2px(mContext, 120);
        mInfoItem.setImg_width(pic_w);
        mInfoItem.setImg_height((int) (pic_w * 0.67));
        mInfoItem.setmBannerType(-1);
        // The key id is the bean id as text; banner type -1 and type 1 are the same for every
        // share item built here.
        mInfoItem.setmKeyID(mBean.getId() + "");
        mInfoItem.setmTitle(mBean.getTitle());
        // Share text comes from a string resource with a fixed place word as its argument, and the
        // time is the current date when the item is built, not the article's date.
        mInfoItem.setmContent(getResources().getString(R.string.txt_share_ww, "景点"));
        mInfoItem.setmTime(StringUtils.mUtils.getData(new Date()));
        mInfoItem.setmCommentCount(null);
        mInfoItem.setmSourceFrom(getResources().getString(R.string.app_name));
        mInfoItem.setmUserName(null);
        mInfoItem.setmSourceUrl(source_url);
        // The page address serves as both source link and head path, and the one picture address
        // serves as both image and thumbnail.
        mInfoItem.setmHeadPath(source_url);
        mInfoItem.setType(1);
        mInfoItem.setmImageURL_STRING(url);
        mInfoItem.setmThumbnaiURL_STRING(url);
        // The update calls come after the string setters so they receive the addresses just
        // stored.
        mInfoItem.updateImageURL(mInfoItem.getmImageURL_STRING());
        mInfoItem.updateThumbnaiURL(mInfoItem.getmThumbnaiURL_STRING());
        return mInfoItem;
    }
}
