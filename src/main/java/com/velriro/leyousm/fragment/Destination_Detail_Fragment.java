/*
 * Shows one destination's detail screen. The bean passed in the arguments supplies the title and
 * banner at once, and setData then sends two GET requests: one for the full detail, answered on
 * mHandler with code 11, and one for the first page of comments, answered on mHandlerComment with
 * code 1001. Each handler draws its result into the views that findBiyid looks up, then closes the
 * loading dialog. Clicks open the comment, map, web and category screens, or flip the like state
 * with a POST. A local broadcast with the comment action sends both requests again, and onDestroy
 * unregisters that receiver.
 */
package com.velriro.leyousm.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.ListPopupWindow;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.base.BaseFragment2;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.bean.CommentBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.bean.DestinationDetailBean;
import com.velriro.leyousm.bean.RequestResultBean;
import com.velriro.leyousm.bean.UploadFileBean;
import com.velriro.leyousm.external.glide.GlideImageHelp;
import com.velriro.leyousm.external.map.MapFragmentActivity;
import com.velriro.leyousm.external.shareSDK.InfoItem;
import com.velriro.leyousm.external.shareSDK.PopWindowsShareHelp;
import com.velriro.leyousm.external.web.CommonWebDetailActivity;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.LoginHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.utils.UrlBuffer;
import com.velriro.leyousm.widget.RoundedWebImageView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Destination_Detail_Fragment extends BaseFragment2 implements
        View.OnClickListener {

    /**
     * Like toggle icon. Its image follows the bean's memberCollected value: empty or "0" shows the
     * outline icon, anything else the filled one.
     */
    private ImageView iv_enjoy;
    /**
     * Set from the arguments in onCreate and replaced by the detail response in either handler.
     * findBiyid and requestComment read its title and id directly, so it must be non-null by then.
     */
    private DestinationDetailBean mDestinationDetailBean;
    /**
     * Built on the first tv_moment click and reused for every later click.
     */
    private ListPopupWindow mListPopupWindow_state;
    private TextView tv_busline, tv_time, tv_address, tv_intro, tv_moment,
            tv_comment, tv_commentCount, tv_gps, tv_likeCount, tv_commentMore;
    private LinearLayout linlay_comment, linLay_more;
    /**
     * Created in findBiyid and handed to the comment request as its target list. Both handlers
     * read it when code 1001 arrives.
     */
    private List<CommentBean> mListComment;
    /**
     * Receives the detail request's result. Code 11 casts msg.obj to the detail bean, replaces the
     * field and draws it. Codes 10, 12, 13 and 14 show a toast for network failure, failed
     * operation, no data and parse error.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            String txt = null;
            switch (msg.what) {
                case 10:
                    txt = "可能网络异常，请重试！";
                    break;
                case 11:
                    mDestinationDetailBean = (DestinationDetailBean) msg.obj;
                    setDataValue(mDestinationDetailBean);
                    break;
                case 12:
                    txt = "操作失败，请重试！";
                    break;
                case 13:
                    txt = "暂无数据！";
                    break;
                case 14:
                    txt = "解析数据异常！";
                    break;
                case 1001:
                    if (mListComment != null && mListComment.size() > 0) {
                        setCommentDataValue(mListComment);
                    }
                    break;
                default:
                    break;
            }
            // Runs for every code, success or failure, so no response path leaves the loading
            // dialog open.
            dismissDialog();
            if (txt != null) {
                ToasUtils.Utils.showTxt(mContext, txt);
            }
            // Returning false lets the Handler's own handleMessage run after this callback, as the
            // Android Handler.Callback contract defines.
            return false;
        }
    });
    // Handles the comment list request; an empty result shows the placeholder text
    private Handler mHandlerComment = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            String txt = null;
            switch (msg.what) {
                case 10:
                    txt = "可能网络异常，请重试！";
                    break;
                case 11:
                    mDestinationDetailBean = (DestinationDetailBean) msg.obj;
                    setDataValue(mDestinationDetailBean);
                    break;
                case 12:
                    txt = "操作失败，请重试！";
                    break;
                case 13:
                    // Unlike mHandler, code 13 from the comment request draws the in-list
                    // placeholder instead of a toast.
                    commentEmpty();
                    break;
                case 14:
                    txt = "解析数据异常！";
                    break;
                case 1001:
                    if (mListComment != null && mListComment.size() > 0) {
                        setCommentDataValue(mListComment);
                    } else {
                        // A 1001 result with a null or empty list also ends in the placeholder, so
                        // the comment area never stays blank after a reply.
                        commentEmpty();
                    }
                    break;
                default:
                    break;
            }
            dismissDialog();
            if (txt != null) {
                ToasUtils.Utils.showTxt(mContext, txt);
            }
            return false;
        }
    });
    /**
     * Side length in pixels of each square comment-picture thumbnail made by getAddView, 60 dp
     * converted. The local pic_w variables in findBiyid, commentAddItem and the share callback
     * shadow this field.
     */
    int pic_w = DisplayUtil.dip2px(mContext, 60);

    /**
     * The bean is stored only when non-null. onCreate casts it to DestinationDetailBean, so
     * callers must pass that subtype despite the BaseBean parameter, or the cast throws
     * ClassCastException.
     */
    public static Fragment newInstance(BaseBean mBean) {
        Destination_Detail_Fragment f = new Destination_Detail_Fragment();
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
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // Throws ClassCastException if the "bean" argument holds another BaseBean subtype.
            mDestinationDetailBean = (DestinationDetailBean) mBundle
                    .getSerializable("bean");
        }
    }

    @Override
    public void initTopBar() {
    }

    @Override
    public View setContext(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.destination_detail, container, false);
    }

    @Override
    public void findBiyid() {
        mListComment = new ArrayList<CommentBean>();
        // The banner spans the full screen width and is 58% as tall. On a 1080-pixel-wide screen:
        // 1080 * 0.58 = 626.4, which truncates to 626 pixels high.
        int pic_w = app.SCREEN_WIDTH;
        int pic_h = (int) (pic_w * 0.58);
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(pic_w, pic_h);

        ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        iv_pic.setLayoutParams(mParams);
        iv_enjoy = (ImageView) view.findViewById(R.id.iv_enjoy);
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        tv_desc.setText(mDestinationDetailBean.getTitle());
        // The picture URL is built from the bean's picUrl. An empty result falls back to the
        // bundled large default image.
        String url = StringUtils.mUtils.getLYSM_DDESINATION_PIC(mDestinationDetailBean.getPicUrl());
        if (!StringUtils.mUtils.isEmptys(url)) {
            ImageHelp.Load(url, iv_pic);
        } else {
            iv_pic.setImageResource(R.drawable.default_big);
        }

        tv_commentCount = (TextView) view.findViewById(R.id.tv_commentCount);
        tv_likeCount = (TextView) view.findViewById(R.id.tv_likeCount);
        tv_intro = (TextView) view.findViewById(R.id.tv_intro);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_busline = (TextView) view.findViewById(R.id.tv_busline);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_commentMore = (TextView) view.findViewById(R.id.tv_commentMore);
        // Stays hidden until a comment reply holds exactly three items (see setCommentDataValue).
        tv_commentMore.setVisibility(View.GONE);
        tv_gps = (TextView) view.findViewById(R.id.tv_gps);
        tv_moment = (TextView) view.findViewById(R.id.tv_moment);
        tv_comment = (TextView) view.findViewById(R.id.tv_comment);
        linlay_comment = (LinearLayout) view.findViewById(R.id.linlay_comment);
        linLay_more = (LinearLayout) view.findViewById(R.id.linLay_more);
    }

    @Override
    public void setListener() {
        // Every view wired here is looked up in findBiyid, so that must have run first.
        tv_commentMore.setOnClickListener(this);
        tv_comment.setOnClickListener(this);
        iv_enjoy.setOnClickListener(this);
        tv_gps.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_moment.setOnClickListener(this);
        linLay_more.setOnClickListener(this);
    }

    @Override
    public void setData() {
        // The share listener is installed before the requests go out, and the broadcast receiver
        // is registered last. Registering it again would add a second registration that onDestroy
        // removes only once.
        initShare();
        requestComment();
        registerReceiver();
    }

    /**
     * Sends both requests, not only the comment one, so the broadcast refresh updates the counts
     * and like state as well as the list. The member id goes into the detail request only while
     * logged in.
     */
    private void requestComment() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("destinationId", ""
                + mDestinationDetailBean.getId()));
        if (app.isLogin) {
            params.add(new BasicNameValuePair("memberId", ""
                    + app.getMember().getId()));
        }
        mAbsHttpHelp.requestObjectGet(mHandler, "lysm_destinationDetail",
                params, DestinationDetailBean.class, "destination", 11);

        List<NameValuePair> params_comment = new ArrayList<NameValuePair>();
        // Page 0 with a page size of 3. setCommentDataValue reads a full page of three as the sign
        // that more comments exist.
        params_comment.add(new BasicNameValuePair("pageNo", "0"));
        params_comment.add(new BasicNameValuePair("pageSize", "3"));
        params_comment.add(new BasicNameValuePair("destinationId", ""
                + mDestinationDetailBean.getId()));
        params_comment.add(new BasicNameValuePair("status", "1"));
        // The status and order values are sent as fixed strings, "1" and "0,0".
        params_comment.add(new BasicNameValuePair("order", "0,0"));

        // The comment request shares mListComment with the handlers. Its result code 1001 matches
        // the handlers' 1001 case.
        mAbsHttpHelp.requestGet(mHandlerComment, "lysm_destCommentList",
                mListComment, params_comment, CommentBean.class, "commentList",
                1001);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commentMore:
                if (mDestinationDetailBean != null) {
                    // Opens the full comment list for this destination. A null bean makes the
                    // click do nothing.
                    goActivityForBundleBean(FragmentManagerActivity_txt.class, FragmentManagerActivity_txt.TYPE_DESTINATION_COMMENT, null, mDestinationDetailBean);
                }
                break;
            case R.id.tv_comment:
                if (mDestinationDetailBean != null) {
                    // Adding a comment needs a login. When LoginHelp reports not logged in, the
                    // click ends here.
                    if (!LoginHelp.mHelp.isLogin(app, mContext)) {
                        return;
                    }
                    goActivityForBundleBean(FragmentManagerActivity_txt.class, FragmentManagerActivity_txt.TYPE_DESTINATION_COMMENT_ADD, null, mDestinationDetailBean);
                }
                break;
            case R.id.tv_address:
            case R.id.tv_gps:
                if (mDestinationDetailBean != null) {
                    // The map screen gets the latitude and longitude as strings and the
                    // destination title as the shop name, in a Commonbean under "bean".
                    Intent mIntent = new Intent(mContext, MapFragmentActivity.class);
                    Commonbean mCommonbean = new Commonbean();
                    mCommonbean.setLatitude(""
                            + mDestinationDetailBean.getLatitude());
                    mCommonbean.setLongitude(""
                            + mDestinationDetailBean.getLongitude());
                    mCommonbean.setShopName(mDestinationDetailBean.getTitle());
                    mIntent.putExtra("bean", mCommonbean);
                    startActivity(mIntent);
                }

                break;
            case R.id.iv_enjoy:
                if (mDestinationDetailBean != null) {
                    if (!LoginHelp.mHelp.isLogin(app, mContext)) {
                        return;
                    }
                    // An empty memberCollected counts as not liked, so the click likes. Otherwise
                    // the value is parsed as an int: 1 unlikes and any other number likes. A
                    // non-numeric value throws NumberFormatException.
                    if (StringUtils.mUtils.isEmptys(mDestinationDetailBean.getMemberCollected())) {
                        // The icon and the bean change before the POST goes out. The request
                        // passes no handler, so nothing in this class reacts to the server's
                        // answer and the new state stays either way.
                        setEnjoyState(1);
                        requestEnjoyOK();
                    } else {
                        int isEnjoy = Integer.parseInt(mDestinationDetailBean.getMemberCollected());
                        if (isEnjoy == 1) {
                            setEnjoyState(0);
                            requestEnjoyCancle();
                        } else {
                            setEnjoyState(1);
                            requestEnjoyOK();

                        }
                    }
                }


                break;
            case R.id.tv_moment:
                // Builds the category popup on first use, then anchors it to the tapped view and
                // shows it.
                initCardStateAdapter();
                initListPopListViewStyle(v, mListPopupWindow_state);
                break;
            case R.id.linLay_more:
                if (mDestinationDetailBean != null) {
                    // Opens the destination's web article, built from its id, with a fixed page
                    // title.
                    String source_url = StringUtils.mUtils.
                            getLYSM_DESTINATION_WEB(mDestinationDetailBean.getId() + "");
                    Intent mIntent = new Intent(mContext, CommonWebDetailActivity.class);
                    mIntent.putExtra("title", "文章详情");
                    mIntent.putExtra("url", source_url);
                    startActivity(mIntent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes "0" or "1" back into the bean, so the next click in onClick toggles from the state
     * just shown.
     */
    private void setEnjoyState(int isEnjoy) {
        mDestinationDetailBean.setMemberCollected("" + isEnjoy);
        iv_enjoy.setImageResource(isEnjoy == 0 ? R.drawable.ic_shop_enjoy_nor
                : R.drawable.ic_shop_enjoy_pre);
    }

    /**
     * 喜欢
     */
    private void requestEnjoyOK() {
        // Needs a logged-in member, since app.getMember() is read directly. onClick checks the
        // login before calling this.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("destinationId", ""
                + mDestinationDetailBean.getId()));
        params.add(new BasicNameValuePair("memberId", "" + app.getMember().getId()));
        mAbsHttpHelp.requestObjectPost(null, "lysm_collectDestination", params, RequestResultBean.class, 0);

    }

    /**
     * 取消
     */
    private void requestEnjoyCancle() {
        // Same parameters as requestEnjoyOK, sent to the cancel endpoint. Here too no handler is
        // passed.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("destinationId", ""
                + mDestinationDetailBean.getId()));
        params.add(new BasicNameValuePair("memberId", "" + app.getMember().getId()));
        mAbsHttpHelp.requestObjectPost(null, "lysm_cancleDestination", params, RequestResultBean.class, 0);
    }

    /**
     * A null bean leaves every view unchanged. Each count and field is joined with its fixed label
     * text, so a null getter shows as "null".
     */
    protected void setDataValue(DestinationDetailBean mBean) {
        if (mBean != null) {
            tv_commentCount.setText(mBean.getCommentCounts() + "条评论");
            tv_likeCount.setText(mBean.getCollectCounts() + "人喜欢");
            tv_address.setText("地址：" + mBean.getAddress());
            tv_busline.setText("路线：" + mBean.getBusLine());
            tv_time.setText("时间：" + mBean.getShopHours());
            tv_intro.setText(mBean.getIntro());

            // The like icon follows the same rule as the click handler. Empty or "0" gives the
            // outline icon, and any other parsed number gives the filled one. Non-numeric text
            // throws.
            if (StringUtils.mUtils.isEmptys(mBean.getMemberCollected())) {
                iv_enjoy.setImageResource(R.drawable.ic_shop_enjoy_nor);
            } else {
                int isEnjoy = Integer.parseInt(mBean.getMemberCollected());
                iv_enjoy.setImageResource(isEnjoy == 0 ? R.drawable.ic_shop_enjoy_nor
                        : R.drawable.ic_shop_enjoy_pre);
            }

        }
    }

    /**
     * Only a list of exactly three shows the "more" link, and commentAddItem then draws just two.
     * Example: three comments show the link plus two items; two comments hide the link and show
     * both.
     */
    protected void setCommentDataValue(List<CommentBean> comments) {
        if (comments.size() == 3) {
            tv_commentMore.setVisibility(View.VISIBLE);
        } else {
            tv_commentMore.setVisibility(View.GONE);
        }
        commentAddItem(comments);
    }

    /**
     * Clears any earlier comment rows and adds one centered, 18 sp, dark gray placeholder text.
     */
    public void commentEmpty() {
        linlay_comment.removeAllViews();
        TextView mTextView = new TextView(mContext);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setText("暂无评论内容");
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTextView.setTextColor(Color.DKGRAY);
        linlay_comment.addView(mTextView);

    }

    /**
     * Rebuilds the comment area from scratch each time, so a refresh after a broadcast replaces
     * the rows rather than adding to them.
     */
    private void commentAddItem(List<CommentBean> comments) {
        linlay_comment.removeAllViews();
        int pic_w = DisplayUtil.dip2px(mContext, 54);
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(pic_w, pic_w);
        // Read from the visibility that setCommentDataValue has just set, so this method must run
        // after that decision.
        boolean limit = tv_commentMore.getVisibility() == View.VISIBLE;
        int index = 0;
        for (CommentBean commentBean : comments) {
            View view_item = mInflater.inflate(R.layout.lay_comment_item, linlay_comment, false);
            // Each row carries its own comment as its tag. The click listener reads it from the
            // tag instead of capturing the loop variable.
            view_item.setTag(commentBean);
            TextView tv_name = (TextView) view_item.findViewById(R.id.tv_name);
            TextView tv_content = (TextView) view_item.findViewById(R.id.tv_content);
            TextView tv_date = (TextView) view_item.findViewById(R.id.tv_date);

            RoundedWebImageView iv_pic = (RoundedWebImageView) view_item
                    .findViewById(R.id.iv_pic);
            iv_pic.setLayoutParams(mParams);
            ImageView iv_good = (ImageView) view_item.findViewById(R.id.iv_good);
            iv_good.setVisibility(View.GONE);
            // The avatar view is forced to a 54 dp square before its head picture is loaded.
            Tools.tools.setHeadPic(commentBean.getLogo(), iv_pic);
            LinearLayout linlay_pics = (LinearLayout) view_item
                    .findViewById(R.id.linlay_pics);
            getItemPic(linlay_pics, commentBean.getPicsList());

            tv_name.setText(commentBean.getNickname());
            tv_content.setText(commentBean.getContent());
            // postTime must hold a numeric millisecond value. Long.parseLong throws on null or on
            // any other text.
            tv_date.setText(StringUtils.mUtils.getData(Long
                    .parseLong(commentBean.getPostTime())));

            view_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CommentBean commentBean = (CommentBean) v.getTag();
                    if (commentBean != null) {
                        toCommentDetail(commentBean);
                    }

                }
            });
            linlay_comment.addView(view_item);
            index++;
            // With the "more" link showing, the loop stops after the second row, though the list
            // holds three.
            if (limit && index == 2) {
                break;
            }
        }
    }

    /**
     * Opens a picture preview only when the comment has at least one picture. Comments without
     * pictures ignore the tap.
     */
    private void toCommentDetail(CommentBean mItem) {
        if (mItem == null || mItem.getPicsList() == null) {
            return;
        }
        List<UploadFileBean> mData = mItem.getPicsList();
        if (mData.size() <= 0) {
            return;
        }
        List<ImageInfo> mPics = new ArrayList<ImageInfo>();
        for (UploadFileBean mBean : mData) {
            ImageInfo mInfo = new ImageInfo();
            // Every picture path is put under the fixed destination picture folder before
            // UrlBuffer.getPicPath turns it into a URL.
            mInfo.setBigImageUrl(UrlBuffer.getPicPath("pictures/lysm/destination/" + mBean.getPicName()));
            // The thumbnail reuses the full-size URL, so the preview loads the same image for
            // both.
            mInfo.setThumbnailUrl(mInfo.bigImageUrl);
            mPics.add(mInfo);
            // These size and position fields are set after the add, but the list holds the same
            // ImageInfo object, so the preview still sees them.
            mInfo.imageViewWidth = 500;
            mInfo.imageViewHeight = 500;
            mInfo.imageViewX = 132;
            mInfo.imageViewY = 304;
        }
        Intent mIntent = new Intent(mContext,
                ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("IMAGE_INFO",
                (Serializable) mPics);
        // The preview always opens on the first picture.
        bundle.putInt("CURRENT_ITEM", 0);
        StringBuilder mBuilder = new StringBuilder();
        String name = mItem.getNickname();
        String conent = mItem.getContent();
        // The caption is the nickname and content joined by a newline, each only if non-empty. A
        // nickname "A" with empty content gives "A\n"; if both are empty, no CONTENT extra is
        // sent.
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

    /**
     * Clears the row's picture strip, then adds one placeholder thumbnail per picture and loads
     * its URL into it. A null or empty list leaves the strip empty.
     */
    private void getItemPic(LinearLayout linlay_pics,
                            List<UploadFileBean> mData) {

        linlay_pics.removeAllViews();
        if (linlay_pics == null || mData == null || mData.size() <= 0) {
            return;
        }
        for (UploadFileBean mBean : mData) {
            ImageView iv_pic = getAddView();
            GlideImageHelp.getInstance().display(mContext, UrlBuffer.getPicPath("pictures/lysm/destination/" + mBean.getPicName()), iv_pic);
            linlay_pics.addView(iv_pic);

        }


    }

    /**
     * Creates a pic_w-sized square thumbnail with the application context, center crop, and a
     * default image shown until loading replaces it.
     */
    public ImageView getAddView() {
        ImageView iv_add = new ImageView(AppContext.getInstance());
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(pic_w, pic_w);
        iv_add.setLayoutParams(mParams);
        iv_add.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv_add.setImageResource(R.drawable.default_z);
        return iv_add;
    }

    /**
     * The popup's list view exists only once the popup is showing, so the divider styling comes
     * after show().
     */
    private void initListPopListViewStyle(View v,
                                          ListPopupWindow mListPopupWindow) {
        mListPopupWindow.setAnchorView(v);
        mListPopupWindow.show();
        mListPopupWindow.getListView().setDivider(mResources.getDrawable(R.drawable.divider));
        mListPopupWindow.getListView().setFooterDividersEnabled(false); //底部不显示分割线
        mListPopupWindow.getListView().setDividerHeight(1);
    }

    /**
     * The four menu labels are fixed here. Their positions set the category sent in the item click
     * handler.
     */
    private void initCardStateAdapter() {
        if (mListPopupWindow_state == null) {
            String[] itmes = new String[]{"美食", "酒店", "娱乐", "购物"};
            mListPopupWindow_state = initCardStateAdapter(itmes, tv_moment, 1);
        }
    }

    /**
     * Builds a modal, full-width list popup over the given items, shifted up 5 pixels. Type 1 also
     * shifts it left by the screen width. The tv parameter is not read.
     */
    private ListPopupWindow initCardStateAdapter(String[] items, final TextView tv,
                                                 final int type) {
        final ListPopupWindow mListPopupWindow = new ListPopupWindow(mContext);
        mListPopupWindow.setAnimationStyle(R.style.Popup_Animation_Bottom);
        ListAdapter adapter = new ArrayAdapter<String>(mContext,
                R.layout.destination_moment_dialog, items);
        mListPopupWindow.setAdapter(adapter);
        mListPopupWindow.setModal(true);
        mListPopupWindow.setForceIgnoreOutsideTouch(true);
        mListPopupWindow.setWidth(ListPopupWindow.MATCH_PARENT);
        mListPopupWindow.setVerticalOffset(-5);
        if (type == 1) {
            mListPopupWindow.setHorizontalOffset(-app.SCREEN_WIDTH);
        }
        mListPopupWindow
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Menu position maps to other_type as 0→1, 1→2, 2→4, 3→3, with titles that
                        // may differ from the menu text. Each choice opens the shared category
                        // screen with that bundle.
                        BundleBean mBundle = setBundleBean();
                        // The popup closes before the next screen opens, on every choice.
                        mListPopupWindow.dismiss();
                        if (position == 0) {
                            mBundle.setTitle("美食");
                            mBundle.setOther_type(1);
                            mBundle.setType(FragmentManagerActivity_txt.TYPE_CATEGORY_GPZ);
                            goActivtiy(FragmentManagerActivity_txt.class, mBundle);
                        } else if (position == 1) {
                            mBundle.setTitle("酒店住宿");
                            mBundle.setOther_type(2);
                            mBundle.setType(FragmentManagerActivity_txt.TYPE_CATEGORY_GPZ);
                            goActivtiy(FragmentManagerActivity_txt.class, mBundle);
                        } else if (position == 2) {
                            mBundle.setTitle("休闲娱乐");
                            mBundle.setOther_type(4);
                            mBundle.setType(FragmentManagerActivity_txt.TYPE_CATEGORY_GPZ);
                            goActivtiy(FragmentManagerActivity_txt.class, mBundle);
                        } else if (position == 3) {
                            mBundle.setTitle("购物");
                            mBundle.setOther_type(3);
                            mBundle.setType(FragmentManagerActivity_txt.TYPE_CATEGORY_GPZ);
                            goActivtiy(FragmentManagerActivity_txt.class, mBundle);

                        }
                    }
                });
        return mListPopupWindow;
    }

    @Override
    public Object OnClick() {
        share();
        return super.OnClick();
    }

    private void share() {
        // Uses the helper set up in initShare, so a click before setData has run would find no
        // mShareHelp.
        mShareHelp.initPopWindows(mContext, view);
    }

    /**
     * Gets the share helper's shared instance and installs a listener that fills the share item
     * when a share starts. While the bean is null, the item is left untouched.
     */
    private void initShare() {
        mShareHelp = PopWindowsShareHelp.getInstant();
        mShareHelp
                .setmShareItemClickListener(new PopWindowsShareHelp.OnShareItemClickListener() {

                    @Override
                    public void OnShareInitData(Context mContext,
                                                InfoItem mInfoItem) {
                        if (mDestinationDetailBean != null) {
                            String url = StringUtils.mUtils
                                    .getLYSM_DDESINATION_PIC(mDestinationDetailBean
                                            .getPicUrl());
                            String source_url = StringUtils.mUtils.
                                    getLYSM_DESTINATION_WEB(mDestinationDetailBean.getId() + "");
                            // The share image is 120 dp wide and 58% as tall. At a density of 3:
                            // 360 pixels wide, and 360 * 0.58 = 208.8, truncated to 208.
                            int pic_w = DisplayUtil.dip2px(
                                    Destination_Detail_Fragment.this.mContext, 120);
                            mInfoItem.setImg_width(pic_w);
                            mInfoItem.setImg_height((int) (pic_w * 0.58));
                            mInfoItem.setmBannerType(-1);
                            mInfoItem.setmKeyID(""
                                    + mDestinationDetailBean.getId());
                            mInfoItem.setmTitle(mDestinationDetailBean
                                    .getTitle());
                            mInfoItem.setmContent(mResources.getString(
                                    R.string.txt_share_ww, "景点"));
                            mInfoItem.setmTime(StringUtils.mUtils
                                    .getData(new Date()));
                            mInfoItem.setmCommentCount(null);
                            mInfoItem.setmSourceFrom(mResources
                                    .getString(R.string.app_name));
                            mInfoItem.setmUserName(null);
                            // The destination's web URL fills both the source URL and the head
                            // path. The banner URL fills both image URLs, and the two update calls
                            // apply them.
                            mInfoItem.setmSourceUrl(source_url);
                            mInfoItem.setmHeadPath(source_url);


                            mInfoItem.setType(1);

                            mInfoItem.setmImageURL_STRING(url);
                            mInfoItem.setmThumbnaiURL_STRING(url);
                            mInfoItem.updateImageURL(mInfoItem
                                    .getmImageURL_STRING());
                            mInfoItem.updateThumbnaiURL(mInfoItem
                                    .getmThumbnaiURL_STRING());

                        }

                    }
                });
    }

    /**
     * Refreshes both the detail and the comment list when the comment action arrives on the local
     * broadcast manager.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null
                    && intent.getAction().equalsIgnoreCase(
                    "com.velriro.lysm.action.dest.comment")) {
                requestComment();
            }
        }
    };

    /**
     * Registered with the local broadcast manager in setData and unregistered in onDestroy.
     */
    private void registerReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.velriro.lysm.action.dest.comment");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver,
                mIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
            // Setting the field to null makes a second onDestroy pass skip the unregister.
            mBroadcastReceiver = null;
        }
    }

}
