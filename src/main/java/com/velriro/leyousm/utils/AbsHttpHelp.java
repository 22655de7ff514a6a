/*
 * Maps short keys to server endpoint URLs and sends each request through app.httpUtils with an
 * xUtils RequestCallBack, turning every JSON reply into a message for the caller's Handler. Each
 * public request method looks up its URL in mUrlMap and hands off to one common sender chosen by
 * the reply's shape: an object parsed with fastjson, an array copied into a caller-owned List, an
 * integer status mapped to a message code, an integer used as the payload, or a boolean flag. All
 * senders parse through the shared getJSONObject and getJSONArray helpers, and every one posts
 * what 10 from onFailure. Callers get the shared instance from getInstance. For list requests they
 * read their own list back once the message arrives, because the callback refills it before
 * posting. A few methods fill lists from generated beans or from a raw resource without any
 * network call.
 */
package com.velriro.leyousm.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.bean.CityBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.external.letterview.CharacterParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * One shared instance holds the URL table and the AppContext reference, both fixed when it is
 * built; request methods keep no per-call state, so results reach callers only through Handler
 * messages and the lists they pass in.
 */
public class AbsHttpHelp {
    /**
     * Created on the first getInstance call; the AppContext given on that first call is the one
     * every later caller gets, because later arguments are ignored once this is set.
     */
    private static AbsHttpHelp mHttpHelp = null;
    /** Base address of every URLFactory entry; a test or the start command may point it at another server. */
    public static String BASE_URL = "https://app-server.example/";
    /**
     * Supplies httpUtils, the client on which every sender calls send; the senders reach it only
     * through this reference.
     */
    private AppContext app;
    /**
     * Receives each request URL with its parameters through printlnOut, and each raw reply body or
     * failure message from the callbacks.
     */
    private CommonLog log = LogFactory.createLog();
    /**
     * Key-to-URL table filled by URLFactory and extended by addURL; most request methods read one
     * fixed key, while requestGet, requestPost and the requestObject methods take the key from
     * their caller.
     */
    private HashMap<String, String> mUrlMap = null;
    /**
     * Name of the array that getJSONArray reads when a caller passes a null or empty parse key, so
     * a reply whose rows sit under list needs no key at all.
     */
    public static final String DEFAULT_ARRAY_KEY = "list";
    /**
     * Holds the same text as the literal the integer senders fall back to when no parse key is
     * given.
     */
    private static final String DEFAULT_INTEGER_KEY = "isSuccessed";
    /**
     * Holds the same text as the literal commonJSONBoolean reads when no parse key is given.
     */
    private static final String DEFAULT_BOOLEAN_KEY = "isSuccessed";

    public AbsHttpHelp(AppContext app) {
        // URLFactory runs before app is assigned; the order does no harm because building URLs
        // reads only BASE_URL.
        URLFactory();
        this.app = app;
    }

    /**
     * Double-checked creation: the unlocked test skips locking once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static AbsHttpHelp getInstance(AppContext app) {
        if (mHttpHelp == null) {
            synchronized (AbsHttpHelp.class) {
                if (mHttpHelp == null) {
                    mHttpHelp = new AbsHttpHelp(app);
                }
            }
        }
        return mHttpHelp;
    }

    /**
     * Replaces the whole table with a fresh map, so entries added earlier through addURL are
     * dropped by a later call. Each value is BASE_URL joined with a path; most paths end in a
     * question mark and some have none. The senders hand the request parameters to the client
     * separately rather than writing them into these strings.
     */
    public void URLFactory() {
        mUrlMap = new HashMap<String, String>();
        // Lookups are exact and case-sensitive, so keys such as Thirdlogin, IntegralRule and
        // FourAdList must be used exactly as stored here by the request methods and by any caller
        // of requestGet or requestPost.
        mUrlMap.put("lysm_searchManualArticleList", JoinLHXSURl("api/mobileapp/searchManualArticleList?"));
        mUrlMap.put("lysm_manualArticleShopList", JoinLHXSURl("api/mobileapp/manualArticleShopList?"));
        mUrlMap.put("lysm_manualArticleList", JoinLHXSURl("api/mobileapp/manualArticleList?"));
        mUrlMap.put("lysm_manualStreetList", JoinLHXSURl("api/mobileapp/manualStreetList?"));
        mUrlMap.put("lysm_cultureNoticeList", JoinLHXSURl("api/mobileapp/cultureNoticeList?"));
        mUrlMap.put("lysm_saveTripSuggest", JoinLHXSURl("api/mobileapp/saveTripSuggest?"));
        mUrlMap.put("lysm_jDSpecialSubjectList", JoinLHXSURl("api/mobileapp/jDSpecialSubjectList?"));
        mUrlMap.put("lysm_jDSubjectDestinationList", JoinLHXSURl("api/mobileapp/jDSubjectDestinationList?"));
        mUrlMap.put("lysm_destinationDetail", JoinLHXSURl("api/mobileapp/destinationDetail?"));
        mUrlMap.put("lysm_destCommentList", JoinLHXSURl("api/mobileapp/destCommentList?"));
        mUrlMap.put("lysm_postComment", JoinLHXSURl("api/mobileapp/postComment?"));
        mUrlMap.put("lysm_cancleDestination", JoinLHXSURl("api/mobileapp/cancleDestination?"));
        mUrlMap.put("lysm_collectDestination", JoinLHXSURl("api/mobileapp/collectDestination?"));
        mUrlMap.put("lysm_myDestinationList", JoinLHXSURl("api/mobileapp/myDestinationList?"));
        mUrlMap.put("lysm_myDestCommentList", JoinLHXSURl("api/mobileapp/myDestCommentList?"));
        mUrlMap.put("jDSpecialSubjectShopList", JoinLHXSURl("api/mobileapp/jDSpecialSubjectShopList?"));
        mUrlMap.put("memberAction", JoinLHXSURl("api/mobileapp/memlogAction?"));
        mUrlMap.put("integralMall", JoinLHXSURl("api/mobileapp/findByStatus?"));
        mUrlMap.put("search", JoinLHXSURl("api/mobileapp/search?"));//搜索,商家类型
        mUrlMap.put("category", JoinLHXSURl("api/mobileapp/shopCates"));
        mUrlMap.put("area", JoinLHXSURl("api/mobileapp/allArea"));
        mUrlMap.put("gpz", JoinLHXSURl("api/mobileapp/shopList?"));
        mUrlMap.put("gpzDetail", JoinLHXSURl("api/mobileapp/shopDetail?"));
        mUrlMap.put("gpzDetailTAList", JoinLHXSURl("api/mobileapp/comeShoplog?"));
        mUrlMap.put("gpzDetailEventList", JoinLHXSURl("api/mobileapp/shopEventList?"));
        mUrlMap.put("gpzDetailRecommended", JoinLHXSURl("api/mobileapp/shopEssence?"));
        mUrlMap.put("gpzDetailSign", JoinLHXSURl("api/mobileapp/addShopSignLog?"));
        mUrlMap.put("gpzDetailPhoto", JoinLHXSURl("api/mobileapp/shopPicture?"));
        mUrlMap.put("gpzDetailCoupon", JoinLHXSURl("api/mobileapp/shopTickets?"));
        mUrlMap.put("gpzDetailComment", JoinLHXSURl("api/mobileapp/shopComments?"));
        mUrlMap.put("addComment", JoinLHXSURl("api/mobileapp/addComment?"));//评论
        mUrlMap.put("gpzDetailOtherShop", JoinLHXSURl("api/mobileapp/shopbranches?"));//体验店
        mUrlMap.put("gpzDetailNews", JoinLHXSURl("api/mobileapp/shopArticle?"));
        mUrlMap.put("gpzDetailProduct", JoinLHXSURl("api/mobileapp/shopGoodsList?"));
        mUrlMap.put("productDetail", JoinLHXSURl("api/mobileapp/goodsDetail?"));//团购详情
        mUrlMap.put("productPic", JoinLHXSURl("api/mobileapp/goodsPicture?"));//商品图片
        mUrlMap.put("coupon", JoinLHXSURl("api/mobileapp/ticketList?"));
        mUrlMap.put("couponDetail", JoinLHXSURl("api/mobileapp/ticketInfo?"));
        mUrlMap.put("collectCoupon", JoinLHXSURl("api/mobileapp/addMemberTicket?"));
        mUrlMap.put("delCollectCoupon", JoinLHXSURl("api/mobileapp/deleteMemberTicket?"));
        mUrlMap.put("homeList", JoinLHXSURl("api/mobileapp/indexShopList?"));//商户 首页
        mUrlMap.put("focusList", JoinLHXSURl("api/mobileapp/myShop?"));//关注商户列表
        mUrlMap.put("focusShop", JoinLHXSURl("api/mobileapp/addConcern?"));//添加关注商户
        mUrlMap.put("cancelFocusShop", JoinLHXSURl("api/mobileapp/cancelConcern?"));//取消关注商户
        //专题
        mUrlMap.put("projectActivityList", JoinLHXSURl("api/mobileapp/thematicCateList"));
        mUrlMap.put("projectDetailList", JoinLHXSURl("api/mobileapp/thematicList?"));
        mUrlMap.put("robActivity", JoinLHXSURl("api/mobileapp/eventList?"));
        mUrlMap.put("activityDetail", JoinLHXSURl("api/mobileapp/eventDetail?"));
        mUrlMap.put("shopProjectActivityList", JoinLHXSURl("api/mobileapp/shopThematicList?"));
        mUrlMap.put("activityCategory", JoinLHXSURl("api/mobileapp/eventCateList"));
        mUrlMap.put("activityEvent", JoinLHXSURl("api/mobileapp/enrollEvent?"));
        mUrlMap.put("activityEventPic", JoinLHXSURl("api/mobileapp/eventPicture?"));
        mUrlMap.put("activityDel", JoinLHXSURl("api/mobileapp/deleteMyEvent?"));
        mUrlMap.put("resetPassword", JoinLHXSURl("api/mobileapp/resetPassword?"));//忘记密码
        mUrlMap.put("login", JoinLHXSURl("api/mobileapp/login?"));//登录
        mUrlMap.put("Thirdlogin", JoinLHXSURl("api/mobileapp/getMemThirdparty"));//三方 登录
        mUrlMap.put("register", JoinLHXSURl("api/mobileapp/register?"));//注册
        mUrlMap.put("checkPhone", JoinLHXSURl("api/mobileapp/checkPhone?"));
        mUrlMap.put("coinSort", JoinLHXSURl("api/mobileapp/myScoreSort?"));
        mUrlMap.put("myEvent", JoinLHXSURl("api/mobileapp/myEvent?"));
        mUrlMap.put("myComment", JoinLHXSURl("api/mobileapp/myCommentList?"));
        mUrlMap.put("myScoreList", JoinLHXSURl("api/mobileapp/myScoreList?"));
        mUrlMap.put("mySignList", JoinLHXSURl("api/mobileapp/shopSignLogList?"));
        mUrlMap.put("myCollectCoupon", JoinLHXSURl("api/mobileapp/myTicket?"));
        mUrlMap.put("updateInfo", JoinLHXSURl("api/mobileapp/updateMemberInfo?"));
        mUrlMap.put("getInfo", JoinLHXSURl("api/mobileapp/memberInfo?"));//用户信息
        mUrlMap.put("updateHeadPic", JoinLHXSURl("api/mobileapp/uploadHeadPic?"));//用户个人信息上传头像
        mUrlMap.put("msgList", JoinLHXSURl("api/mobileapp/dialogList?"));
        mUrlMap.put("msgListDetail", JoinLHXSURl("api/mobileapp/dialogMsgList?"));
        mUrlMap.put("msgListDetail2", JoinLHXSURl("api/mobileapp/msgList?"));
        mUrlMap.put("sendMsg", JoinLHXSURl("api/mobileapp/saveMsg?"));
        mUrlMap.put("setMsgIsRead", JoinLHXSURl("api/mobileapp/setMsgsRead?"));
        mUrlMap.put("delListMsg", JoinLHXSURl("api/mobileapp/deleteMsgDialog?"));
        mUrlMap.put("delMsg", JoinLHXSURl("api/mobileapp/deleteMsg?"));
        mUrlMap.put("searchMsgNum", JoinLHXSURl("api/mobileapp/unReadMsgCounts?"));
        mUrlMap.put("feedback", JoinLHXSURl("api/mobileapp/saveBoard?"));
        mUrlMap.put("IntegralRule", JoinLHXSURl("api/mobileapp/creditRuleList"));
        mUrlMap.put("baseAction", JoinLHXSURl("api/mobileapp/baseAction?"));//用户消息，动态数
        mUrlMap.put("saveMemlogAction", JoinLHXSURl("api/mobileapp/saveMemlogAction?"));//保存用户动态
        mUrlMap.put("invitePersons", JoinLHXSURl("api/mobileapp/invitePersons?"));
        mUrlMap.put("inviteOrder", JoinLHXSURl("api/mobileapp/inviteOrder?"));
        mUrlMap.put("inviteMemberRequest", JoinLHXSURl("api/mobileapp/inviteMemberRequest?"));
        mUrlMap.put("inviteMeList", JoinLHXSURl("api/mobileapp/inviteMeList?"));
        mUrlMap.put("inviteResultList", JoinLHXSURl("api/mobileapp/hadInvitedList?"));
        mUrlMap.put("accessInvite", JoinLHXSURl("api/mobileapp/accessInvite?"));
        mUrlMap.put("deleteInvite", JoinLHXSURl("api/mobileapp/deleteInvite?"));
        mUrlMap.put("myCollectGoods", JoinLHXSURl("api/mobileapp/myGoods?"));
        mUrlMap.put("deleteCollectGoods", JoinLHXSURl("api/mobileapp/deleteMemberGoods?"));
        mUrlMap.put("addCollectGoods", JoinLHXSURl("api/mobileapp/addMemberGood?"));
        mUrlMap.put("orderList", JoinLHXSURl("api/mobileapp/orderList?"));
        mUrlMap.put("orderDetail", JoinLHXSURl("api/mobileapp/orderDetail?"));
        mUrlMap.put("myCollect", JoinLHXSURl("api/mobileapp/myCollect?"));
        mUrlMap.put("thematicDetail", JoinLHXSURl("api/mobileapp/shopThematicDetail?"));
        mUrlMap.put("attendEventMembers", JoinLHXSURl("api/mobileapp/attendEventMembers?"));
        mUrlMap.put("winningRecordList", JoinLHXSURl("api/mobileapp/winningRecordList?"));
        mUrlMap.put("winningRecordDetail", JoinLHXSURl("api/mobileapp/winningRecord?"));
        mUrlMap.put("goodsList", JoinLHXSURl("api/mobileapp/goodsList?"));//展会商品名称列表
        mUrlMap.put("myCollectCancelEvent", JoinLHXSURl("api/mobileapp/cancelEvent?"));//取消收藏
        mUrlMap.put("myDetail", JoinLHXSURl("api/mobileapp/myDetail?"));//我的页 简单数据
        mUrlMap.put("FourAdList", JoinLHXSURl("api/mobileapp/indexAdList?"));//首页四个大广告位
        mUrlMap.put("home_youxiList", JoinLHXSURl("api/mobileapp/IndexThematicNavigateList?"));//首页休闲游戏专题
        mUrlMap.put("home_dajinList", JoinLHXSURl("api/mobileapp/indexTicketCash?"));//首页大金满减
        mUrlMap.put("home_tuangouList", JoinLHXSURl("api/mobileapp/indexGoodsNavigateList?"));
        mUrlMap.put("home_dianshangList", JoinLHXSURl("api/mobileapp/indexShopNavigateList?"));
        mUrlMap.put("home_lingyuanList", JoinLHXSURl("api/mobileapp/indexZeroBuy?"));//首页0元名单列表
        mUrlMap.put("home_threeList", JoinLHXSURl("api/mobileapp/indexGameAdList?"));//首页三个游戏
        mUrlMap.put("inviteZeroBuyOrder", JoinLHXSURl("api/mobileapp/inviteZeroBuyOrder?"));//0元购详情页邀请朋友参与
        mUrlMap.put("indexZeroBuyTime", JoinLHXSURl("api/mobileapp/indexZeroBuyTime"));//首页0元购当前倒计时
        mUrlMap.put("zeroBuyOrderMembers", JoinLHXSURl("api/mobileapp/zeroBuyOrderMembers?"));//0元购详情页
        mUrlMap.put("shopFriendLink", JoinLHXSURl("api/mobileapp/shopFriendLink?"));//0元购详情页特色商家列表

        mUrlMap.put("deleteComment", JoinLHXSURl("api/mobileapp/deleteComment?"));//删除评论
        mUrlMap.put("adList", JoinLHXSURl("api/mobileapp/adList?"));
        mUrlMap.put("articleInIndex", JoinLHXSURl("api/mobileapp/articleInIndex?"));//消费指南
        mUrlMap.put("jDArticleList", JoinLHXSURl("api/mobileapp/jDArticleList?"));//精选文章列表
        mUrlMap.put("jDArticleCateList", JoinLHXSURl("api/mobileapp/jDArticleCateList?"));//文章分类列表
        mUrlMap.put("indexMeishiShop", JoinLHXSURl("api/mobileapp/indexMeishiShop?"));//美食
        //同城
        mUrlMap.put("electronic_map_list",JoinLHXSURl("api/appElectronicMap/findElectronicMapList?"));//地图列表
        mUrlMap.put("travel_note_list",JoinLHXSURl("api/appTripDiary/findTripDiaryList?"));//游记列表
        mUrlMap.put("travel_comment_list",JoinLHXSURl("app/tripdiarycomment/tripdiarycomment-list?"));//游记评论列表
        mUrlMap.put("travel_ce_list",JoinLHXSURl("app/exhibi/exhibiList?"));//展会列表
    }

    //同城游记评论数据
    public <T> void requestTravelCommentList(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        // resultObj is passed instead of a null key because these replies hold the array under
        // that name; with a null key getJSONArray would look for list, find nothing and report
        // what 10.
        String url = mUrlMap.get("travel_comment_list");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, "resultObj", mclass, state);
    }

    //同城游记模块游记数据
    public <T> void requestTravelNoteList(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("travel_note_list");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, "resultObj", mclass, state);
    }

    //同城游记模块地图数据
    public <T> void requestElectronicMapList(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("electronic_map_list");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, "resultObj", mclass, state);
    }

    //本地测试数据
    public <T> void requestHomeTJWZList(final Handler mHandler, List<Commonbean> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        // Runs synchronously on the calling thread and appends ten generated beans with ids 0
        // through 9 without clearing mList first, so calling it twice leaves twenty entries.
        for (int i = 0; i < 10; i++) {
            Commonbean mBean = new Commonbean();
            mBean.setArticletitle("阿斯顿的士速递-" + i);
            mBean.setArticlecontent("啊大大大是怪叔叔的房间里看到了上课劳动力--" + i);
            mBean.setArticleid(i + "");
            mList.add(mBean);
        }
        // The message is sent on the caller's thread right after the loop, so the list is already
        // complete when the handler processes it.
        mHandler.sendEmptyMessage(state);
    }

    //首页广告请求
    public <T> void requesHomeAdList(final Handler mHandler, final List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("adList");
        // A null parse key makes getJSONArray read the default list array; each list request below
        // that passes null relies on the same default.
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //首页 本地美食
    public <T> void   requesaIndexMeishiShop(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("indexMeishiShop");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //文章全部分类
    public <T> void requesaJDArticleCateList(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("jDArticleCateList");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //精选列表
    public <T> void requesaJDArticleList(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("jDArticleList");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //精选文章
    public <T> void requestArticleInIndex(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("articleInIndex");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //删除评论
    public void requestDeleteComment(final Handler mHandler, List<NameValuePair> lmPairs, int state) {
        String url = mUrlMap.get("deleteComment");
        // Integer reply: the handler gets a what code from 410 to 418 chosen by the isSuccessed
        // value, with this state in arg1 and the raw value in arg2, as traced in
        // commonJSONInteger.
        commonJSONIntegerPost(mHandler, lmPairs, null, url, null, null, state);
    }

    //shopFriendLink 绑定
    public <T> void requesaShopFriendLink(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("shopFriendLink");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //zeroBuyOrderMembers 绑定
    public <T> void requesaZeroBuyOrderMembers(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("zeroBuyOrderMembers");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //indexZeroBuyTime 绑定
    public <T> void requestIndexZeroBuyTime(final Handler mHandler, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("indexZeroBuyTime");
        // commonJSONObj_noParam sends only when lmPairs is null, so callers must pass null for a
        // request to go out; the object under jsonZeroBuyTime arrives as msg.obj.
        commonJSONObj_noParam(HttpMethod.GET, mHandler, lmPairs, url, "jsonZeroBuyTime", mclass, state);
    }

    //requestInviteZeroBuyOrder 绑定  0元购 邀请好友购票
    public void requestInviteZeroBuyOrder(final Handler mHandler, List<NameValuePair> lmPairs, int state) {
        String url = mUrlMap.get("inviteZeroBuyOrder");
        commonJSONIntegerPost(mHandler, lmPairs, null, url, null, null, state);
    }

    //在线程池中解析本地 JSON 列表
    public <T> void getLocalList(final Handler mHandler, final List<T> mList, final Class<T> mclass, final String json, final int state) {
        // Parsing runs on a PoolManager worker, so this method returns at once; mList is refilled
        // on that worker before the message is posted, so the handler sees the new contents when
        // it reads the list.
        PoolManager.create().addTask(new Runnable() {
            @Override
            public void run() {
                // Text that isJSon rejects gives null here, and a valid but empty array gives an
                // empty list; both take the what 13 branch below.
                List<T> mList_temp = getJSONArray(json, mclass);
                Message msg=null;
                // obtainMessage is used only when a handler exists; otherwise a bare Message is
                // built so the branches below can set fields without null checks, and the final
                // check stops it from being sent.
                if (mHandler != null) {
                    msg = mHandler.obtainMessage();
                } else {
                    msg = new Message();
                }
                // Unlike commonJSONArray, empty or rejected input leaves mList as it was rather
                // than clearing it; arg1 carries the original state so the handler can tell which
                // load came back empty.
                if (mList_temp != null && mList_temp.size() > 0) {
                    mList.clear();
                    mList.addAll(mList_temp);
                    msg.what = state;
                } else {
                    msg.what = 13;
                    msg.arg1 = state;
                }
                // With no handler the list is still refilled on the worker, but nobody is told.
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }

            }
        });

    }

    //专题目的地列表
    public <T> void requesaHome_jDSubjectShopList(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, String parseKkey, Class<T> mclass, int state) {
        String url = mUrlMap.get("lysm_jDSubjectDestinationList");
        // Goes through the object sender, not the list sender: the value under parseKkey arrives
        // as msg.obj, and mList is never filled by this call.
        commonJSONObj(HttpMethod.GET, mHandler, lmPairs, url, parseKkey, mclass, state);
    }

    //首页 三大游戏
    public <T> void requestThreeList(final Handler mHandler, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("home_threeList");
        // With no parse key the whole reply body is converted to mclass, so mclass has to describe
        // the full reply rather than one nested field.
        commonJSONObj(HttpMethod.GET, mHandler, lmPairs, url, null, mclass, state);
    }

    //首页 0元购
    public <T> void requesaHome_lingyuanList(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("home_lingyuanList");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //首页 休闲游戏
    public <T> void requesaHome_youxiList(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("home_youxiList");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //首页 大金满减
    public <T> void requesaHome_dajinList(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("home_dajinList");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //首页 团购
    public <T> void requesaHome_tuangouList(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("home_tuangouList");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //首页 电商
    public <T> void requesaHome_dianshangList(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("home_dianshangList");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //获取邀请结果列表
    public <T> void requesaInviteResultList(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("inviteResultList");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //中奖详情列表
    public <T> void requesaWinningRecordDetailt(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("winningRecordDetail");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //首页 四个大广告
    public <T> void requestFourAdList(final Handler mHandler, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("FourAdList");
        commonJSONObj(HttpMethod.GET, mHandler, lmPairs, url, null, mclass, state);
    }

    //我的页 顶部信息
    public <T> void requestMyDetail(final Handler mHandler, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("myDetail");
        commonJSONObj(HttpMethod.GET, mHandler, lmPairs, url, null, mclass, state);
    }

    //取消收藏
    public <T> void requestMyCollectCancelEvent(final Handler mHandler, List<NameValuePair> lmPairs) {
        String url = mUrlMap.get("myCollectCancelEvent");
        // Boolean reply: the handler gets what 8 when isSuccessed is true and 9 otherwise; the 0
        // passed as state never appears in the message.
        commonJSONBooleanPost(mHandler, lmPairs, null, url, null, null, 0);
    }

    //展会商品列表
    public <T> void requesaGoodsList(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("goodsList");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //中奖结果列表
    public <T> void requesaWinningRecordList(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("winningRecordList");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //参加展会的用户列表
    public <T> void requesaAttendEventMembers(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("attendEventMembers");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    /**
     * Reads the object under shopThematicDetail and posts it as msg.obj with what equal to state,
     * or posts what 12 with obj -10 when that field is missing or the body is rejected as not
     * JSON.
     */
    public <T> void requestThematicDetail(final Handler mHandler, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("thematicDetail");
        commonJSONObj(HttpMethod.GET, mHandler, lmPairs, url, "shopThematicDetail", mclass, state);
    }

    //我的收藏
    public <T> void requesMyCollect(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("myCollect");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //展会列表
    public <T> void requestTravelCe(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("travel_ce_list");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, "resultObj", mclass, state);
    }

    //邀请会员
    public void requestInviteMemberRequest(final Handler mHandler, List<NameValuePair> lmPairs, int state) {
        String url = mUrlMap.get("inviteMemberRequest");
        commonJSONIntegerPost(mHandler, lmPairs, null, url, null, null, state);
    }

    //查询订单详情
    public <T> void requestOrderDetail(final Handler mHandler, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("orderDetail");
        commonJSONObj(HttpMethod.GET, mHandler, lmPairs, url, "orderDetail", mclass, state);
    }

    //查询订单列表
    public <T> void requesOrderList(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("orderList");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //删除邀请
    public void requestDeleteInvite(final Handler mHandler, List<NameValuePair> lmPairs, int state) {
        String url = mUrlMap.get("deleteInvite");
        commonJSONIntegerPost(mHandler, lmPairs, null, url, null, null, state);
    }

    //接受邀请
    public void requestAccessInvite(final Handler mHandler, List<NameValuePair> lmPairs, int state) {
        String url = mUrlMap.get("accessInvite");
        commonJSONIntegerPost(mHandler, lmPairs, null, url, null, null, state);
    }

    /**
     * GET list request with the default list key; on success the caller's list holds the parsed
     * rows and what equals state, and an empty array posts what 13 with state in arg1.
     */
    public <T> void requesInviteMeListList(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("inviteMeList");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    public <T> void requesMyCollectGoodsList(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("myCollectGoods");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    public void requestDeleteCollectGoods(final Handler mHandler, List<NameValuePair> lmPairs, int state) {
        String url = mUrlMap.get("deleteCollectGoods");
        commonJSONIntegerPost(mHandler, lmPairs, null, url, null, null, state);
    }

    //添加收藏商品
    public void requestAddCollectGoods(final Handler mHandler, List<NameValuePair> lmPairs, int state) {
        String url = mUrlMap.get("addCollectGoods");
        commonJSONIntegerPost(mHandler, lmPairs, null, url, null, null, state);
    }

    //添加邀请
    public void requestInviteOrder(final Handler mHandler, List<NameValuePair> lmPairs, int state) {
        String url = mUrlMap.get("inviteOrder");
        commonJSONIntegerPost(mHandler, lmPairs, null, url, null, null, state);
    }

    public <T> void requesInvitePersonsList(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("invitePersons");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //检测手机号码是否可用
    public <T> void requestCheckPhone(final Handler mHandler, List<NameValuePair> lmPairs, int state) {
        String url = mUrlMap.get("checkPhone");
        // The only request that sends an integer status request as GET; the reply is mapped to the
        // same 410 to 418 codes as the POST variants.
        commonJSONIntegerGet(mHandler, lmPairs, null, url, null, null, state);
    }

    //重置密码
    public <T> void requestResetPassword(final Handler mHandler, List<NameValuePair> lmPairs, int state) {
        String url = mUrlMap.get("resetPassword");
        commonJSONIntegerPost(mHandler, lmPairs, null, url, null, null, state);
    }

    //查询未读消息数量
    public <T> void requestSearchMsgNum(final Handler mHandler, List<NameValuePair> lmPairs, int state) {
        String url = mUrlMap.get("searchMsgNum");
        // commonJSONInt treats the value as the payload: a count of zero or more arrives as
        // msg.obj with what equal to state, while a negative or missing value posts what 12.
        commonJSONInt(HttpMethod.GET, mHandler, lmPairs, null, url, null, null, state);
    }

    //会话列表
    public <T> void requesMsgList(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("msgList");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //会话详情列表
    public <T> void requesMsgListDetail(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("msgListDetail");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //消息列表
    public <T> void requesMsgListDetail2(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("msgListDetail2");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    public <T> void requestSendMsg(final Handler mHandler, List<NameValuePair> lmPairs, int state) {
        String url = mUrlMap.get("sendMsg");
        commonJSONIntegerPost(mHandler, lmPairs, null, url, null, null, state);
    }

    public <T> void requestSetMsgIsRead(final Handler mHandler, List<NameValuePair> lmPairs) {
        String url = mUrlMap.get("setMsgIsRead");
        commonJSONBooleanPost(mHandler, lmPairs, null, url, null, null, 0);
    }

    //删除消息会话
    public <T> void requestDelListMsg(final Handler mHandler, List<NameValuePair> lmPairs) {
        String url = mUrlMap.get("delListMsg");
        commonJSONBooleanPost(mHandler, lmPairs, null, url, null, null, 0);
    }

    public <T> void requestDelMsg(final Handler mHandler, List<NameValuePair> lmPairs) {
        String url = mUrlMap.get("delMsg");
        commonJSONBooleanPost(mHandler, lmPairs, null, url, null, null, 0);
    }


    public <T> void requestUpdateHeadPic(final Handler mHandler, List<NameValuePair> lmPairs, int state) {
        String url = mUrlMap.get("updateHeadPic");
        // Without a file argument this overload resolves to the eight-argument
        // commonJSONFileInteger, which sends lmPairs as body fields and adds neither a file part
        // nor the clientFlag and versionNo fields.
        commonJSONFileInteger(HttpMethod.POST, mHandler, lmPairs, null, url, null, null, state);
    }

    public <T> void requestUpdateHeadPic(final Handler mHandler, List<NameValuePair> lmPairs, File file, int state) {
        String url = mUrlMap.get("updateHeadPic");
        // The nine-argument variant appends clientFlag and versionNo to lmPairs, creating the list
        // when it is null, and attaches the file as a multipart part named file when it is
        // non-null.
        commonJSONFileInteger(HttpMethod.POST, file, mHandler, lmPairs, null, url, null, null, state);
    }


    public <T> void requestUpdateInfo(final Handler mHandler, List<NameValuePair> lmPairs, int state) {
        String url = mUrlMap.get("updateInfo");
        // Both fields are appended to the caller's own list, so reusing one list for a second call
        // sends code and clientType twice.
        lmPairs.add(new BasicNameValuePair("code", "9"));
        lmPairs.add(new BasicNameValuePair("clientType", "0"));
        // The status is read from retCode rather than isSuccessed, so a reply carrying only
        // isSuccessed falls to -100 and posts 417.
        commonJSONIntegerPost(mHandler, lmPairs, null, url, "retCode", null, state);
    }

    // 0元产品状态 状态：0正式发布  2即将上线
    public <T> void requestIntegralMall(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("integralMall");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //意见反馈
    public <T> void requestFeedback(final Handler mHandler, List<NameValuePair> lmPairs) {
        String url = mUrlMap.get("feedback");
        commonJSONBooleanPost(mHandler, lmPairs, null, url, null, null, 0);
    }

    //我的动态数
    public <T> void requestMemberAction(Handler mHandler, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("memberAction");
        commonJSONObj(HttpMethod.GET, mHandler, lmPairs, url, null, mclass, state);
    }

    //我的排行
    public <T> void requestMySort(final Handler mHandler, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("coinSort");
        commonJSONObj(HttpMethod.GET, mHandler, lmPairs, url, null, mclass, state);
    }

    //用户信息
    public <T> void requestMemberInfo(Handler mHandler, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("getInfo");
        // Sent as POST, yet commonJSONObj still attaches lmPairs as query-string parameters; the
        // object is read from the member field of the reply.
        commonJSONObj(HttpMethod.POST, mHandler, lmPairs, url, "member", mclass, state);
    }

    //登录
    public <T> void requestLogin(Handler mHandler, List<NameValuePair> lmPairs, int state) {
        String url = mUrlMap.get("login");
        // The login outcome is the integer isSuccessed: zero or above arrives as what equal to
        // state with the value in msg.obj, and below zero as what 12.
        commonJSONInt(HttpMethod.POST, mHandler, lmPairs, null, url, null, null, state);
    }

    public <T> void requestThirdLogin(Handler mHandler, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("Thirdlogin");
        // POST request whose result object sits under memThirdparty; a reply without that field
        // posts what 12 with obj -10.
        commonJSONObj(HttpMethod.POST, mHandler, lmPairs, url, "memThirdparty", mclass, state);
    }

    //保存用户动态动作
    public <T> void requestSaveMemlogAction(final Handler mHandler, List<NameValuePair> lmPairs, int state) {
        String url = mUrlMap.get("saveMemlogAction");
        // As with every boolean request, the handler sees only what 8 or 9, so the state passed
        // here does not identify the reply.
        commonJSONBooleanPost(mHandler, lmPairs, null, url, null, null, state);
    }

    //请求用户消息，动态数
    public <T> void requestBaseAction(final Handler mHandler, List<NameValuePair> lmPairs, int state) {
        String url = mUrlMap.get("baseAction");
        // Integer codes are chosen from retCode instead of isSuccessed, the same override
        // requestUpdateInfo uses.
        commonJSONIntegerPost(mHandler, lmPairs, null, url, "retCode", null, state);
    }

    public <T> void requestMySignList(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("mySignList");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //专题活动 加载店铺列表
    public <T> void requestShopProjectActivityList(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("shopProjectActivityList");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //加载所有专题类型
    public <T> void requestProjectActivityList(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("projectActivityList");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //加载专题列表
    public <T> void requestProjectDetailList(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("projectDetailList");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //展会分类列表
    public <T> void requestActivityCategory(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("activityCategory");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //我的展会
    public <T> void requestMyEventList(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("myEvent");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //我的评论
    public <T> void requestMyCommentList(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("myComment");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //积分规则
    public <T> void requestIntegralRule(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("IntegralRule");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //我的积分记录
    public <T> void requestMyScoreList(final Handler mHandler, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("myScoreList");
        // The whole reply body is parsed as mclass through commonJSONObj, so mclass describes the
        // full reply, not a single score row.
        commonJSONObj(HttpMethod.GET, mHandler, lmPairs, url, null, mclass, state);
    }

    //我的收藏的优惠卡券
    public <T> void requestCollectCoupon(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("myCollectCoupon");
        // List request sent as POST; the parameters still travel as query-string parameters
        // because commonJSONArray adds them that way for both methods.
        commonJSONArrayPost(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //user register
    public <T> void requestRegister(Handler mHandler, List<NameValuePair> lmPairs, int state) {
        String url = mUrlMap.get("register");
        commonJSONIntegerPost(mHandler, lmPairs, null, url, null, null, state);
    }

    //shake activity
    public <T> void requestShakeList(Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("shake");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //my join event activity
    public <T> void requestActivityDel(final Handler mHandler, List<NameValuePair> lmPairs, int state) {
        String url = mUrlMap.get("activityDel");
        // Boolean reply posted as 8 or 9; unlike requestActivityEvent just below, which posts
        // integer codes with state in arg1.
        commonJSONBooleanPost(mHandler, lmPairs, null, url, null, null, state);
    }

    public <T> void requestActivityEvent(final Handler mHandler, List<NameValuePair> lmPairs, int state) {
        String url = mUrlMap.get("activityEvent");
        commonJSONIntegerPost(mHandler, lmPairs, null, url, null, null, state);
    }

    //展会详情
    public <T> void requestActivityDetail(final Handler mHandler, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("activityDetail");
        // The event object is read from the event field of the reply.
        commonJSONObj(HttpMethod.GET, mHandler, lmPairs, url, "event", mclass, state);
    }

    //展会图片
    public <T> void requestActivityEventPic(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("activityEventPic");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //展会活动
    public <T> void requestRobActivityList(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("robActivity");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    public <T> void requestHomeEventList(final Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("homeEventList");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //关注商家
    public <T> void requestFocusShop(Handler mHandler, List<NameValuePair> lmPairs, int state) {
        String url = mUrlMap.get("focusShop");
        commonJSONIntegerPost(mHandler, lmPairs, null, url, null, null, state);
    }

    //取消关注商家
    public <T> void requestCancelFocusShop(Handler mHandler, List<NameValuePair> lmPairs, int state) {
        String url = mUrlMap.get("cancelFocusShop");
        // Unlike requestFocusShop, which reports integer codes 410 to 418, cancelling goes through
        // the boolean sender, so the handler must watch for 8 or 9 here.
        commonJSONBooleanPost(mHandler, lmPairs, null, url, null, null, state);
    }

    //我关注的商家 加载关注列表
    public <T> void requestFocusList(Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("focusList");
        // Calls commonJSONArray directly with POST, the same as commonJSONArrayPost would.
        commonJSONArray(HttpMethod.POST, mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //首页商户列表
    public <T> void requestHomeList(Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("homeList");
        // Calls commonJSONArray directly with GET, the same as commonJSONArrayGet would.
        commonJSONArray(HttpMethod.GET, mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //优惠卡券列表
    public <T> void requestCouponList(Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("coupon");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //商户图片
    public <T> void requestGPZPhotoList(Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("gpzDetailPhoto");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //显示GPZDetailTAEntity 的 集合
    public <T> void requestGPZDetailTAList(Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("gpzDetailTAList");
        // The rows sit under memlogList in this reply rather than the default list.
        commonJSONArrayGet(mHandler, lmPairs, mList, url, "memlogList", mclass, state);
    }

    //商户商品列表
    public <T> void requestGPZProcuctList(Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("gpzDetailProduct");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    public <T> void requestGPZOtherShops(Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("gpzDetailOtherShop");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }


    //商户文章
    public <T> void requestGPZNews(Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("gpzDetailNews");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //shopDetail -> shopTickets
    public <T> void requestGPZCouponList(Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("gpzDetailCoupon");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //shop comment
    public <T> void requestGPZCommentList(Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("gpzDetailComment");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //addcomment
    public <T> void requestGPZAddComment(final Handler mHandler, List<NameValuePair> lmPairs, int state) {
        // Adds type 2 to the caller's list before sending, so the caller's list comes back one
        // entry longer.
        lmPairs.add(new BasicNameValuePair("type", "2"));
        String url = mUrlMap.get("addComment");
        commonJSONBooleanPost(mHandler, lmPairs, null, url, null, null, state);
    }

    //GPZ DETAIL SIGN
    public <T> void requestGPZSign(Handler mHandler, List<NameValuePair> lmPairs, int state) {
        String url = mUrlMap.get("gpzDetailSign");
        commonJSONIntegerPost(mHandler, lmPairs, null, url, null, null, state);
    }

    //GPZ DETAIL
    public <T> void requestGPZDetail(Handler mHandler, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("gpzDetail");
        commonJSONObj(HttpMethod.GET, mHandler, lmPairs, url, null, mclass, state);
    }

    //GPZ DETAIL RECOMMENDED
    public <T> void requestGPZDetailRecommended(Handler mHandler, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("gpzDetailRecommended");
        commonJSONObj(HttpMethod.GET, mHandler, lmPairs, url, null, mclass, state);
    }

    //团购详情
    public <T> void requestProductDetail(Handler mHandler, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("productDetail");
        commonJSONObj(HttpMethod.GET, mHandler, lmPairs, url, "goodsDetails", mclass, state);
    }

    //商品图片
    public <T> void requestProductPic(Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("productPic");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //优惠卡券详情
    public <T> void requestCouponDetail(Handler mHandler, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("couponDetail");
        commonJSONObj(HttpMethod.GET, mHandler, lmPairs, url, null, mclass, state);
    }

    //收藏优惠卡券
    public <T> void requestCollectCoupons(Handler mHandler, List<NameValuePair> lmPairs, int state) {
        String url = mUrlMap.get("collectCoupon");
        commonJSONIntegerPost(mHandler, lmPairs, null, url, null, null, state);
    }

    //删除收藏的优惠卡券
    public <T> void requestDelCollectCoupon(Handler mHandler, List<NameValuePair> lmPairs, int state) {
        String url = mUrlMap.get("delCollectCoupon");
        commonJSONIntegerPost(mHandler, lmPairs, null, url, null, null, state);
    }

    public <T> void requestGPZList(Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("gpz");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //商户展会列表
    public <T> void requestGPZDetailEventList(Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("gpzDetailEventList");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    public <T> void requestArea(Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("area");
        // Sends no parameters whatever lmPairs holds, and reads the rows from the default list
        // array.
        commonJSONArrayGet(mHandler, null, mList, url, null, mclass, state);
    }

    public <T> void requestCategory(Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("category");
        // Like requestArea, the request goes out without parameters even when lmPairs is given.
        commonJSONArrayGet(mHandler, null, mList, url, null, mclass, state);
    }

    public <T> void requestSearch(Handler mHandler, List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        String url = mUrlMap.get("search");
        commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
    }

    //提交终端设备
    public <T> void requestTerminal(final Handler mHandler, List<T> mList, Class<T> mclass) {
        String url = mUrlMap.get("memberDetail");
        // The state is fixed at 11 here rather than taken from the caller, so success arrives as
        // what 11.
        commonJSONArrayGet(mHandler, null, mList, url, null, mclass, 11);
    }

    //get method
    public <T> void requestGet(final Handler mHandler, String keyUrl, final List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        // An empty key sends nothing and posts no message, so the handler hears nothing;
        // mUrlMap.get gives null for a key missing from the table, and that null is passed on as
        // the URL.
        if (!TextUtils.isEmpty(keyUrl)) {
            String url = mUrlMap.get(keyUrl);
            commonJSONArrayGet(mHandler, lmPairs, mList, url, null, mclass, state);
        }
    }

    //get method
    public <T> void requestGet(final Handler mHandler, String keyUrl, final List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, String parseKkey, int state) {
        // Same as the overload above, except that the rows are read from the array named by
        // parseKkey, with null or empty falling back to list.
        if (!TextUtils.isEmpty(keyUrl)) {
            String url = mUrlMap.get(keyUrl);
            commonJSONArrayGet(mHandler, lmPairs, mList, url, parseKkey, mclass, state);
        }
    }

    //post method
    public <T> void requestPost(final Handler mHandler, String keyUrl, final List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        if (!TextUtils.isEmpty(keyUrl)) {
            String url = mUrlMap.get(keyUrl);
            // POST variant of requestGet; an empty key again returns without sending anything or
            // posting any message.
            commonJSONArrayPost(mHandler, lmPairs, mList, url, null, mclass, state);
        }
    }

    //post method
    public <T> void requestPost(final Handler mHandler, String keyUrl, final List<T> mList, List<NameValuePair> lmPairs, Class<T> mclass, String parseKkey, int state) {
        if (!TextUtils.isEmpty(keyUrl)) {
            String url = mUrlMap.get(keyUrl);
            commonJSONArrayPost(mHandler, lmPairs, mList, url, parseKkey, mclass, state);
        }
    }

    //get model
    public <T> void requestObjectGet(final Handler mHandler, String keyUrl, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        if (!TextUtils.isEmpty(keyUrl)) {
            String url = mUrlMap.get(keyUrl);
            // Converts the whole reply to mclass and posts it as msg.obj with what equal to state.
            commonJSONObj(HttpMethod.GET, mHandler, lmPairs, url, null, mclass, state);
        }
    }

    public <T> void requestObjectGet(final Handler mHandler, String keyUrl, List<NameValuePair> lmPairs, Class<T> mclass, String parseKkey, int state) {
        if (!TextUtils.isEmpty(keyUrl)) {
            String url = mUrlMap.get(keyUrl);
            // Reads only the field named by parseKkey; an empty key behaves like the overload
            // above because commonJSONObj checks for emptiness.
            commonJSONObj(HttpMethod.GET, mHandler, lmPairs, url, parseKkey, mclass, state);
        }
    }

    //post model
    public <T> void requestObjectPost(final Handler mHandler, String keyUrl, List<NameValuePair> lmPairs, Class<T> mclass, int state) {
        if (!TextUtils.isEmpty(keyUrl)) {
            String url = mUrlMap.get(keyUrl);
            // POST variant; lmPairs still go into the query string.
            commonJSONObj(HttpMethod.POST, mHandler, lmPairs, url, null, mclass, state);
        }
    }

    public <T> void requestObjectPost(final Handler mHandler, String keyUrl, List<NameValuePair> lmPairs, Class<T> mclass, String parseKkey, int state) {
        if (!TextUtils.isEmpty(keyUrl)) {
            String url = mUrlMap.get(keyUrl);
            commonJSONObj(HttpMethod.POST, mHandler, lmPairs, url, parseKkey, mclass, state);
        }
    }


    //*****************************************************************************
    // 1. Obj classify

    public <T> void commonJSONObj_noParam(final HttpMethod method, final Handler mHandler, List<NameValuePair> lmPairs, String url, final String parseKkey, final Class<T> mclass, final int state) {
        // Only a null lmPairs leads to a request: a non-null list is logged and then nothing is
        // sent and the handler hears nothing. No RequestParams is built, so the stored URL is
        // requested exactly as it stands.
        printlnOut("--url--" + url + "--params--" + lmPairs);
        if (lmPairs == null) {
            app.httpUtils.send(method, url, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String message) {
                    log.i("----fail---" + message);
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(10);
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    log.i("----onSuccess---" + responseInfo.result);
                    T o = null;
                    // Here only a null key selects whole-body parsing; an empty string is passed
                    // on to getObject, whereas commonJSONObj treats an empty key like null.
                    if (parseKkey != null) {
                        // getJSONObject parses the body again on each call, so the reply is parsed
                        // twice whenever a key is given.
                        if (getJSONObject(responseInfo) != null) {
                            o = getJSONObject(responseInfo).getObject(parseKkey, mclass);
                        }
                    } else {
                        o = getJSONObject(responseInfo, mclass);
                    }
                    Message msg = null;
                    if (mHandler != null) {
                        msg = mHandler.obtainMessage();
                    } else {
                        msg = new Message();
                    }
                    if (o != null) {
                        msg.what = state;
                        msg.obj = o;
                    } else {
                        // A null result sets only what 12 and leaves obj empty, while
                        // commonJSONObj also puts -10 in obj.
                        msg.what = 12;
                    }
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                }
            });
        }
    }

    /**
     * Sends lmPairs as query-string parameters for both GET and POST. The callback posts the
     * parsed object as msg.obj with what equal to state, posts what 12 with obj -10 when parsing
     * yields null, and onFailure posts what 10.
     */
    public <T> void commonJSONObj(final HttpMethod method, final Handler mHandler, List<NameValuePair> lmPairs, String url, final String parseKkey, final Class<T> mclass, final int state) {
        printlnOut("--url--" + url + "--params--" + lmPairs);
        RequestParams param = new RequestParams();
        param.addQueryStringParameter(lmPairs);
        app.httpUtils.send(method, url, param, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String message) {
                log.i("----fail---" + message);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                log.i("----onSuccess---" + responseInfo.result);
                T o = null;
                // Example: with parseKkey event and a reply that holds an event object, only that
                // inner object is converted to mclass; a reply lacking event yields null and takes
                // the what 12 branch.
                if (!TextUtils.isEmpty(parseKkey)) {
                    if (getJSONObject(responseInfo) != null) {
                        o = getJSONObject(responseInfo).getObject(parseKkey, mclass);
                    }
                } else {
                    o = getJSONObject(responseInfo, mclass);
                }
                // Without a handler a bare Message is built and then dropped by the final check,
                // so callers that pass null get no result at all.
                Message msg = null;
                if (mHandler != null) {
                    msg = mHandler.obtainMessage();
                } else {
                    msg = new Message();
                }
                if (o != null) {
                    msg.what = state;
                    msg.obj = o;
                } else {
                    msg.obj = -10;
                    msg.what = 12;
                }
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
    //*****************************************************************************


    //*****************************************************************************
    // 1. Array classify

    private <T> void commonJSONArrayGet(Handler mHandler, List<NameValuePair> lmPairs, List<T> mList, String url, String parseKkey, Class<T> mclass, int state) {
        // Fixes GET for the shared list sender; commonJSONArrayPost below does the same for POST,
        // and every list request goes through one of the two or through commonJSONArray directly.
        commonJSONArray(HttpMethod.GET, mHandler, lmPairs, mList, url, parseKkey, mclass, state);
    }

    private <T> void commonJSONArrayPost(Handler mHandler, List<NameValuePair> lmPairs, List<T> mList, String url, String parseKkey, Class<T> mclass, int state) {
        commonJSONArray(HttpMethod.POST, mHandler, lmPairs, mList, url, parseKkey, mclass, state);
    }

    /**
     * Requests a JSON array and copies it into mList, the caller-owned list. Rows found: mList is
     * replaced and what equals state. Array present but empty: mList is cleared, what is 13 and
     * arg1 is state. Body rejected or array key missing: mList is untouched, what is 10 and arg1
     * is state. Transport failure: what is 10 with arg1 left at 0.
     */
    private <T> void commonJSONArray(HttpMethod method, final Handler mHandler, List<NameValuePair> lmPairs, final List<T> mList, String url, String parseKkey, final Class<T> mclass, final int state) {
        printlnOut("--url--" + url + "--params--" + lmPairs);
        RequestParams param = new RequestParams();
        param.addQueryStringParameter(lmPairs);
        app.httpUtils.send(method, url, param, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String message) {
                log.i("----fail---" + message);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                log.i("----onSuccess---" + responseInfo.result);
                // Example: a reply holding two records under list with a null key yields two
                // beans; an empty array under resultObj with key resultObj yields an empty list;
                // an absent array name makes the helper return null.
                List<T> mList_temp = getJSONArray(responseInfo, parseKkey, mclass);
                Message msg = null;
                if (mHandler != null) {
                    msg = mHandler.obtainMessage();
                } else {
                    msg = new Message();
                }
                if (mList_temp != null) {
                    int len = mList_temp.size();
                    // Clearing happens before the length check, so an empty reply also empties the
                    // caller's list; a null parse result skips this block and keeps the old rows.
                    mList.clear();
                    if (len > 0) {
                        mList.addAll(mList_temp);
                        msg.what = state;
                    } else {
                        msg.what = 13;
                        msg.arg1 = state;
                    }
                } else {
                    // arg1 carries the state so the handler can tell which request failed to
                    // parse, unlike onFailure's empty message, whose arg1 is 0.
                    msg.arg1 = state;
                    msg.what = 10;
                }
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Paging variant of commonJSONArray: only a state of 201 clears mList first, so any other
     * state appends the new rows after those already held.
     */
    private <T> void commonJSONArrayLoad(HttpMethod method, final Handler mHandler, List<NameValuePair> lmPairs, final List<T> mList, String url, String parseKkey, final Class<T> mclass, final int state) {
        printlnOut("--url--" + url + "--params--" + lmPairs);
        RequestParams param = new RequestParams();
        param.addQueryStringParameter(lmPairs);
        app.httpUtils.send(method, url, param, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String message) {
                log.i("----fail---" + message);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                log.i("----onSuccess---" + responseInfo.result);
                List<T> mList_temp = getJSONArray(responseInfo, parseKkey, mclass);
                Message msg = null;
                if (mHandler != null) {
                    msg = mHandler.obtainMessage();
                } else {
                    msg = new Message();
                }
                if (mList_temp != null) {
                    int len = mList_temp.size();
                    // Example: state 201 with three rows replaces the list with those three, while
                    // state 202 with three rows adds them after the existing ones; what equals
                    // state in both cases.
                    if (state == 201) {
                        mList.clear();
                    }
                    if (len > 0) {
                        mList.addAll(mList_temp);
                        msg.what = state;
                    } else {
                        msg.what = 13;
                        msg.arg1 = state;
                    }
                } else {
                    // Unlike commonJSONArray, this parse-failure message carries no state in arg1.
                    msg.what = 10;
                }
                mHandler.sendMessage(msg);
            }
        });
    }

    //*****************************************************************************


    //*****************************************************************************
    // 1. Integer classify

    private <T> void commonJSONIntegerPost(Handler mHandler, List<NameValuePair> lmPairs, List<T> mList, String url, String parseKkey, Class<T> mclass, int state) {
        // Fixes POST for the integer sender; commonJSONIntegerGet below does the same for GET.
        commonJSONInteger(HttpMethod.POST, mHandler, lmPairs, mList, url, parseKkey, mclass, state);
    }

    private <T> void commonJSONIntegerGet(Handler mHandler, List<NameValuePair> lmPairs, List<T> mList, String url, String parseKkey, Class<T> mclass, int state) {
        commonJSONInteger(HttpMethod.GET, mHandler, lmPairs, mList, url, parseKkey, mclass, state);
    }

    /**
     * Reads one integer status and translates it into a what code: 0 through 3 become 410 through
     * 413, -1 through -3 become 414 through 416, -4 becomes 418, and anything else becomes 417. A
     * body rejected as not JSON gives what 10. On the success path arg1 carries the caller's state
     * and arg2 the raw value.
     */
    private <T> void commonJSONInteger(HttpMethod method, final Handler mHandler, List<NameValuePair> lmPairs, List<T> mList, String url, final String parseKkey, final Class<T> mclass, final int state) {

        printlnOut("--url--" + url + "--params--" + lmPairs);
        RequestParams param = new RequestParams();
        param.addQueryStringParameter(lmPairs);
        app.httpUtils.send(method, url, param, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String message) {
                log.i("----fail---" + message);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                log.i("----onSuccess---" + responseInfo.result);
                JSONObject obj = getJSONObject(responseInfo);
                // -100 also remains in arg2 when the body is rejected, so a handler sees what 10
                // with arg2 -100 in that case.
                int result = -100;
                int what;
                if (obj != null) {
                    // parseKkey, when non-empty, replaces isSuccessed as the field read;
                    // requestUpdateInfo and requestBaseAction use retCode this way.
                    String key = "isSuccessed";
                    if (!TextUtils.isEmpty(parseKkey)) {
                        key = parseKkey;
                    }
                    // getInteger returns an Integer, which is null when the field is missing from
                    // the response; result then stays -100 and maps to 417.
                    Integer value = obj.getInteger(key);
                    if (value != null) {
                        result = value;
                    }
                    // Example: a reply with isSuccessed 2 for state 5 reaches the handler as what
                    // 412, arg1 5 and arg2 2.
                    switch (result) {
                        case 0:
                            what = 410;
                            break;
                        case 1:
                            what = 411;
                            break;
                        case 2:
                            what = 412;
                            break;
                        case 3:
                            what = 413;
                            break;
                        case -1:
                            what = 414;
                            break;
                        case -2:
                            what = 415;
                            break;
                        case -3:
                            what = 416;
                            break;
                        case -4:
                            what = 418;
                            break;
                        default:
                            what = 417;
                            break;
                    }
                } else {
                    what = 10;
                }
                // With no handler the result is discarded; it is not stored anywhere else.
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = what;
                    msg.arg1 = state;
                    msg.arg2 = result;
                    mHandler.sendMessage(msg);
                }

            }
        });
    }

    /**
     * Multipart upload: lmPairs is sent as body fields, not in the query string, after clientFlag
     * and versionNo are appended, so the caller's list is modified. The reply maps to codes as in
     * commonJSONInteger, except that -4 has no case here and posts 417.
     */
    private <T> void commonJSONFileInteger(final HttpMethod method, File file, final Handler mHandler, List<NameValuePair> lmPairs, List<T> mList, String url, final String parseKkey, final Class<T> mclass, final int state) {

        // Creating the list here lets callers pass null and still send the two fixed fields.
        if (lmPairs == null) {
            lmPairs = new LinkedList<>();
        }
        lmPairs.add(new BasicNameValuePair("clientFlag", "01"));
        lmPairs.add(new BasicNameValuePair("versionNo", "19"));
        printlnOut("--url--" + url + "--params--" + lmPairs);
        RequestParams param = new RequestParams();
        param.addBodyParameter(lmPairs);
        // A null file sends only the form fields, with the same reply handling.
        if (file != null) {
            param.addBodyParameter("file", file, "multipart/form-data");
        }
        app.httpUtils.send(method, url, param, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String message) {
                log.i("----fail---" + message);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                log.i("----onSuccess---" + responseInfo.result);
                JSONObject obj = getJSONObject(responseInfo);
                int result = -100;
                int what;
                if (obj != null) {
                    String key = "isSuccessed";
                    if (!TextUtils.isEmpty(parseKkey)) {
                        key = parseKkey;
                    }
                    Integer value = obj.getInteger(key);
                    if (value != null) {
                        result = value;
                    }
                    switch (result) {
                        case 0:
                            what = 410;
                            break;
                        case 1:
                            what = 411;
                            break;
                        case 2:
                            what = 412;
                            break;
                        case 3:
                            what = 413;
                            break;
                        case -1:
                            what = 414;
                            break;
                        case -2:
                            what = 415;
                            break;
                        case -3:
                            what = 416;
                            break;
                        default:
                            what = 417;
                            break;
                    }
                } else {
                    what = 10;
                }
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = what;
                    msg.arg1 = state;
                    msg.arg2 = result;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Same reply handling as the upload variant above, with lmPairs sent as body fields but with
     * no file and no added fields; -4 also maps to 417 here.
     */
    private <T> void commonJSONFileInteger(HttpMethod method, final Handler mHandler, List<NameValuePair> lmPairs, List<T> mList, String url, final String parseKkey, final Class<T> mclass, final int state) {
        printlnOut("--url--" + url + "--params--" + lmPairs);
        RequestParams param = new RequestParams();
        param.addBodyParameter(lmPairs);
        app.httpUtils.send(method, url, param, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String message) {
                log.i("----fail---" + message);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                log.i("----onSuccess---" + responseInfo.result);
                JSONObject obj = getJSONObject(responseInfo);
                int result = -100;
                int what;
                if (obj != null) {
                    String key = "isSuccessed";
                    if (!TextUtils.isEmpty(parseKkey)) {
                        key = parseKkey;
                    }
                    Integer value = obj.getInteger(key);
                    if (value != null) {
                        result = value;
                    }
                    switch (result) {
                        case 0:
                            what = 410;
                            break;
                        case 1:
                            what = 411;
                            break;
                        case 2:
                            what = 412;
                            break;
                        case 3:
                            what = 413;
                            break;
                        case -1:
                            what = 414;
                            break;
                        case -2:
                            what = 415;
                            break;
                        case -3:
                            what = 416;
                            break;
                        default:
                            what = 417;
                            break;
                    }
                } else {
                    what = 10;
                }
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = what;
                    msg.arg1 = state;
                    msg.arg2 = result;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    //*****************************************************************************


    //*****************************************************************************
    // 1. Integer classify

    private <T> void commonJSONInt(HttpMethod method, final Handler mHandler, List<NameValuePair> lmPairs, List<T> mList, String url, final String parseKkey, final Class<T> mclass, final int state) {
        // Treats the integer as the payload rather than a code: a value of zero or more is posted
        // as msg.obj with what equal to state, a negative one as what 12, and a rejected body as
        // what 10 with no obj.
        printlnOut("--url--" + url + "--params--" + lmPairs);
        RequestParams param = new RequestParams();
        param.addQueryStringParameter(lmPairs);
        app.httpUtils.send(method, url, param, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String message) {
                log.i("----fail---" + message);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                log.i("----onSuccess---" + responseInfo.result);
                JSONObject obj = getJSONObject(responseInfo);
                Message msg = null;
                if (mHandler != null) {
                    msg = mHandler.obtainMessage();
                } else {
                    msg = new Message();
                }
                int what;
                if (obj != null) {
                    String key = "isSuccessed";
                    if (!TextUtils.isEmpty(parseKkey)) {
                        key = parseKkey;
                    }
                    Integer value = obj.getInteger(key);
                    // A missing field becomes -100 and takes the negative branch; for example
                    // isSuccessed 7 posts what equal to state with obj 7, and isSuccessed -2 posts
                    // what 12 with obj -2.
                    int result = value != null ? value : -100;
                    if (result < 0) {
                        what = 12;
                        msg.obj = result;
                    } else {
                        what = state;
                        msg.obj = result;
                    }
                } else {
                    what = 10;
                }
                if (mHandler != null) {
                    msg.what = what;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
    //*****************************************************************************

    //*****************************************************************************
    // 1. boolean classify

    private <T> void commonJSONBooleanPost(Handler mHandler, List<NameValuePair> lmPairs, List<T> mList, String url, String parseKkey, Class<T> mclass, int state) {
        // Fixes POST for the boolean sender; commonJSONBooleanGet below has the same shape for
        // GET.
        commonJSONBoolean(HttpMethod.POST, mHandler, lmPairs, mList, url, parseKkey, mclass, state);
    }


    private <T> void commonJSONBooleanGet(Handler mHandler, List<NameValuePair> lmPairs, List<T> mList, String url, String parseKkey, Class<T> mclass, int state) {
        commonJSONBoolean(HttpMethod.GET, mHandler, lmPairs, mList, url, parseKkey, mclass, state);
    }


    /**
     * Reduces the reply to one flag and posts an empty message: 8 when the field is true, and 9
     * when it is false, missing or the body is rejected; transport failure posts 10. The state
     * argument appears in no message, so a handler cannot tell two boolean requests apart by their
     * replies.
     */
    private <T> void commonJSONBoolean(HttpMethod method, final Handler mHandler, List<NameValuePair> lmPairs, List<T> mList, String url, final String parseKkey, final Class<T> mclass, final int state) {
        printlnOut("--url--" + url + "--params--" + lmPairs);
        RequestParams param = new RequestParams();
        param.addQueryStringParameter(lmPairs);
        app.httpUtils.send(method, url, param, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String message) {
                log.i("----fail---" + message);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                log.i("----onSuccess---" + responseInfo.result);
                String key = "isSuccessed";
                if (!TextUtils.isEmpty(parseKkey)) {
                    key = parseKkey;
                }
                boolean result = false;
                JSONObject obj = getJSONObject(responseInfo);
                if (obj != null) {
                    // Boolean.TRUE.equals turns a null from getBoolean into false instead of
                    // failing on unboxing.
                    result = Boolean.TRUE.equals(obj.getBoolean(key));
                }
                if (result) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(8);
                    }
                } else {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(9);
                    }
                }
            }
        });
    }
    //*****************************************************************************


    public String JoinLHXSURl(String path) {
        // Plain concatenation that reads BASE_URL at call time, so a path starting with a slash
        // after a base ending in one would give a double slash; none of the paths in URLFactory
        // start with one.
        return BASE_URL + path;
    }

    /**
     * Returns null only when the table itself is absent; a missing or empty entry returns a fixed
     * placeholder text instead, so callers cannot use null to detect an unknown key.
     */
    public String getURLValue(String key) {
        String s = null;
        if (mUrlMap != null) {
            s = mUrlMap.get(key);
            if (TextUtils.isEmpty(s)) {
                s = "无数据";
            }
        }
        return s;
    }

    /**
     * put replaces any entry with the same key, so this can also repoint a built-in key; a later
     * URLFactory call discards these additions.
     */
    public void addURL(String key, String value) {
        if (mUrlMap == null) {
            mUrlMap = new HashMap<String, String>(10);
        }
        mUrlMap.put(key, value);
    }

    /**
     * Loads the city list from the allcity raw resource synchronously on the calling thread and
     * returns it; nothing is posted to mHandler. Each city is given an index key for grouping by
     * initial.
     */
    public List<CityBean> requestCity(Context context, Handler mHandler, int state) {

        InputStream is = null;
        List<CityBean> mList = null;
        try {
            is = context.getResources().openRawResource(R.raw.allcity);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            String json = new String(buffer, "UTF-8");
            // The resource must be an object with a list array of city records; the array is
            // serialised and parsed again so each record becomes a CityBean.
            JSONArray jArray = JSONObject.parseObject(json).getJSONArray("list");
            mList = JSONArray.parseArray(jArray.toJSONString(), CityBean.class);
            String sortString = null;
            CharacterParser cParser = CharacterParser.getInstance();
            for (CityBean city : mList) {
                // The key is the first character of the text that getSelling returns for the city
                // name, upper-cased: a return of shanghai gives S, which passes the A-Z test,
                // while a leading non-letter puts the city under the fixed label below.
                sortString = cParser.getSelling(city.getCityname()).substring(0, 1).toUpperCase(Locale.getDefault());
                if (sortString.matches("[A-Z]")) {
                    city.setKey(sortString);
                } else {
                    city.setKey("热门");
                }
            }

        } catch (IOException e) {
            // On an IOException the stack trace is printed and mList is returned still null, since
            // parsing happens only after the read succeeds.
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mList;
    }

    /**
     * Builds five ActivityBean entries on a new thread and appends them to mList from that thread,
     * without clearing it, before posting state.
     */
    public void requestActivity(final Handler mHandler, final List<ActivityBean> mList, final int state, List<NameValuePair> lmPairs) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 5; i++) {
                    ActivityBean mBean = new ActivityBean();
                    mBean.setTitle("一折优惠大酬宾--" + i);
                    // Even indexes get one set of values and odd ones another: for example i = 2
                    // gives like and interests of 246, while i = 3 gives like 69 and interests 22.
                    if (i % 2 == 0) {
                        mBean.setEventname("一折优惠大酬宾--" + i);
                        mBean.setLike(i * 123 + "");
                        mBean.setInterests(i * 123 + "");
                        mBean.setPlace("山东省代售点山东省");
                        mBean.setMoney("232");
                    } else {
                        mBean.setEventname("5折优惠大酬宾--" + i);
                        mBean.setLike(i * 23 + "");
                        mBean.setInterests("22");
                        mBean.setPlace("啊实打实的");
                        mBean.setMoney("22");
                    }
                    mBean.setDetails("adsad阿打算打算打算的");
                    mBean.setSponsor("阿斯顿山东省");
                    mBean.setEndTime(System.currentTimeMillis() + "");
                    mBean.setStartTime(System.currentTimeMillis() + "");
                    mBean.setPoster("http://www.dwz.cn/s0jAO");
                    mList.add(mBean);
                }
                // Posted only after all five beans are in the list; the Handler then delivers the
                // message on its own thread.
                mHandler.sendEmptyMessage(state);
            }
        }
        ).start();
    }

    /**
     * Text that StringUtils.mUtils.isEmptys judges empty is rejected before any substring call,
     * which would otherwise fail on an empty string. Otherwise the first and last characters are
     * logged and compared with brace and bracket characters to decide whether parsing is
     * attempted.
     */
    private boolean isJSon(String json) {
        boolean result = true;
        if (!StringUtils.mUtils.isEmptys(json)) {
            log.i("star--" + json.substring(0, 1) + "--end--" + json.substring(json.length() - 1, json.length()));
            if (json.substring(0, 1).equals("{") || json.substring(0, 1).equals("[") && (json.substring(json.length() - 1, json.length()).equals("}") || json.substring(json.length() - 1, json.length()).equals("]"))) {
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Encodes the text with the platform default charset and decodes it as UTF-8; Android's
     * default charset is UTF-8, so the text comes back unchanged there.
     */
    private String getContent(ResponseInfo<String> info) throws UnsupportedEncodingException {
        return new String(info.result.toString().getBytes(), "utf-8");
    }

    /**
     * Returns null when isJSon rejects the body; only UnsupportedEncodingException is caught here,
     * so any other exception from parsing reaches the calling callback.
     */
    public JSONObject getJSONObject(ResponseInfo<String> info) {
        JSONObject object = null;
        try {
            String content = getContent(info);
            if (isJSon(content)) {
                object = JSONObject.parseObject(content);
            }
        } catch (UnsupportedEncodingException e) {
        }
        return object;
    }

    /**
     * Same gate as above, but converts the whole body straight to mClass; commonJSONObj uses this
     * when no parse key is given.
     */
    public <T> T getJSONObject(ResponseInfo<String> info, Class<T> mClass) {
        T o = null;
        try {
            String content = getContent(info);
            if (isJSon(content)) {
                o = JSONObject.parseObject(content, mClass);
            }
        } catch (UnsupportedEncodingException e) {
        }
        return o;
    }

    /**
     * Turns the named array of a reply into typed rows by serialising the JSONArray and parsing it
     * again as mclass. When the name is absent, getJSONArray gives null and toJSONString throws;
     * the catch below then leaves the result null, which commonJSONArray reports as what 10.
     */
    public <T> List<T> getJSONArray(ResponseInfo<String> info, String key, Class<T> mclass) {
        JSONObject obj;
        JSONArray jsonArray;
        List<T> mList = null;
        // A null or empty key falls back to DEFAULT_ARRAY_KEY before the reply is parsed.
        if (TextUtils.isEmpty(key) || key.equals("")) {
            key = DEFAULT_ARRAY_KEY;
        }
        obj = getJSONObject(info);
        if (obj != null) {
            // Any exception in the conversion, including one from a missing array, is swallowed,
            // so a caller sees only a null result.
            jsonArray = obj.getJSONArray(key);
            try {
                mList = JSONArray.parseArray(jsonArray.toJSONString(), mclass);
            } catch (Exception e) {

            }
        }
        return mList;
    }

    /**
     * String counterpart of the ResponseInfo overload, without the charset step; rejected text
     * gives null.
     */
    public <T> T getJSONObject(String content, Class<T> mclass) {
        T mbean = null;
        if (isJSon(content)) {
            mbean = JSONObject.parseObject(content, mclass);
        }
        return mbean;
    }

    /**
     * A null key parses the whole text as mclass, while any non-null key, even an empty one, looks
     * up that field; a field that is absent yields null.
     */
    public <T> T getJSONObject(String content, Class<T> mclass, String key) {
        T mbean = null;
        JSONObject obj;
        if (isJSon(content)) {
            if (key != null) {
                obj = JSONObject.parseObject(content);
                mbean = obj.getObject(key, mclass);
            } else {
                mbean = JSONObject.parseObject(content, mclass);
            }
        }
        return mbean;
    }

    /**
     * Expects the text itself to be an array; getLocalList uses this, and exceptions from
     * parseArray are not caught here.
     */
    public <T> List<T> getJSONArray(String content, Class<T> mclass) {
        List<T> mList = null;
        if (isJSon(content)) {
            mList = JSONArray.parseArray(content, mclass);
        }
        return mList;
    }

    /**
     * With a key the array is read from that field, and a missing field ends in the catch and
     * returns null; without a key the whole text must be an array.
     */
    public <T> List<T> getJSONArray(String content, Class<T> mclass, String key) {
        List<T> mList = null;
        JSONObject obj = null;
        JSONArray jsonArray;
        if (isJSon(content)) {
            if (key != null) {
                obj = JSONObject.parseObject(content);
                if (obj != null) {
                    jsonArray = obj.getJSONArray(key);
                    try {
                        mList = JSONArray.parseArray(jsonArray.toJSONString(), mclass);
                    } catch (Exception e) {

                    }
                }
            } else {
                mList = JSONArray.parseArray(content, mclass);
            }
        }
        return mList;
    }

    /**
     * Every sender calls this with the URL and parameter list just before sending, so the log
     * shows each request next to the reply logged by its callback.
     */
    protected void printlnOut(String message) {
        if (log != null) {
            log.i(message);
        }
    }


}
