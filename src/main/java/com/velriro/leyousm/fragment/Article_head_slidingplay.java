/*
 * Shows a banner carousel of ads above the article list and routes a tap to a screen chosen by the
 * ad's leixing code. setData asks the HTTP helper for up to 19 ads for the current city. The
 * helper fills mLists and posts message 201, on which mHandler hands the list to the carousel.
 * Message 13 passes null to the carousel, and messages 10, 12 and 14 show an error toast. mLists
 * is created in findBiyid and mPlayView in setListener, and the handler and click listener need
 * both to exist before a response or tap arrives.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.CouponDetailActivity;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn_three;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.GPZDetailActivity;
import com.velriro.leyousm.activity.ProduceDetailActivity;
import com.velriro.leyousm.base.BaseFragment2;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.bean.AdBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.external.slidingplayview.AbSlidingPlayView;
import com.velriro.leyousm.external.slidingplayview.MySlidingPlayView;
import com.velriro.leyousm.external.web.StringWebActivity;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Fragment 文章列表广告
 */
public class Article_head_slidingplay extends BaseFragment2 {

    private MySlidingPlayView mPlayView;
    /**
     * Shared by the HTTP helper, which fills it, and the click listener, which indexes it by
     * carousel position.
     */
    private List<AdBean> mLists = null;

    @Override
    public View setContext(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.ab_slidingplay_view, container, false);
    }

    @Override
    public void initTopBar() {


    }

    @Override
    public void findBiyid() {
        mLists = new ArrayList<AdBean>();
    }

    @Override
    public void setListener() {
        mPlayView = new MySlidingPlayView(view, app, mContext);
        mPlayView.getmSlidingPlayView().setPointVisibily(true);

        // Banner height is 5/16 of the screen width with integer division; a 1080 px screen gives
        // 5400 / 16 = 337 px.
        int piw_h = AppContext.SCREEN_WIDTH * 5 / 16;
        mPlayView.setPhoto_height(piw_h);

        mPlayView.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {
            @Override
            public void onClick(int position) {
                // An empty list ignores taps; a non-empty list is indexed by position without a
                // range check.
                if (mLists != null && mLists.size() > 0) {
                    AdBean mBean = mLists.get(position);
                    Intent mIntent = null;
                    // leixing must parse as an int, or this throws. For codes 1 to 5 the link must
                    // also be a numeric id. Codes 1, 2 and 3 build an intent started after the
                    // switch, codes 4 and 5 navigate and return, codes 6 and 7 navigate directly,
                    // and any other code does nothing.
                    switch (Integer.parseInt(mBean.getLeixing())) {
                        case 3:
                            // 生活用品
                            Commonbean produceBean = new Commonbean();
                            produceBean.setId(Integer.parseInt(mBean.getLink()));
                            mIntent = new Intent();
                            mIntent.setClass(mContext, ProduceDetailActivity.class);
                            mIntent.putExtra("bean", produceBean);
                            break;
                        // Event detail in the three-button host; the link is the event id, and an
                        // empty item title falls back to a default label.
                        case 4: {
                            //活动
                            BundleBean mBundleBean = setBundleBean();


                            ActivityBean activityBean = new ActivityBean();
                            activityBean.setId(Integer.parseInt(mBean.getLink()));
                            mBundleBean.setmBean(activityBean);

                            String title = mBean.getItemtitle();
                            if (StringUtils.mUtils.isEmptys(title)) {
                                title = "活动详情";
                            }
                            mBundleBean.setTitle(title);
                            mBundleBean.setType(FragmentManagerActivity_Btn_three.TYPE_TCEVENT_DETAIL);
                            goActivtiy(FragmentManagerActivity_Btn_three.class, mBundleBean);
                            return;
                        }
                        // Same as code 4 but opens the two-button host with its own detail type.
                        case 5: {
                            BundleBean mBundleBean = setBundleBean();
                            mBundleBean.setType(FragmentManagerActivity_Btn.TYPE_YXEVENT_DETAIL);
                            ActivityBean mBean_activity = new ActivityBean();
                            mBean_activity.setId(Integer.parseInt(mBean.getLink()));
                            mBundleBean.setmBean(mBean_activity);
                            String title = mBean.getItemtitle();
                            if (StringUtils.mUtils.isEmptys(title)) {
                                title = "活动详情";
                            }
                            mBundleBean.setTitle(title);
                            goActivtiy(FragmentManagerActivity_Btn.class, mBundleBean);
                            return;
                        }
                        case 2:
                            // 优惠券
                            mIntent = new Intent();
                            mIntent.setClass(mContext, CouponDetailActivity.class);
                            mIntent.putExtra("id", Integer.parseInt(mBean.getLink()));
                            break;
                        case 1:
                            //亮货橱窗
                            Commonbean mBean_lhcx = new Commonbean();
                            mBean_lhcx.setId(Integer.parseInt(mBean.getLink()));
                            mIntent = new Intent();
                            mIntent.setClass(mContext, GPZDetailActivity.class);
                            mIntent.putExtra("type", 301);
                            mIntent.putExtra("bean", mBean_lhcx);
                            break;
                        case 6:

                            // An empty subtitle gets a default text, because the subtitle is
                            // passed on as the target screen's title.
                            if (mBean != null && StringUtils.mUtils.isEmptys(mBean.getSubTitle())) {
                                mBean.setSubTitle("0元抢购");
                            }

                            goActivityForBundleBean(FragmentManagerActivity_txt.class, FragmentManagerActivity_txt.TYPE_HOME_LINGYUANIANGGOU,
                                    mBean.getSubTitle(), null);
                            break;
                        case 7: {
                            //连接
                            BundleBean webBean = new BundleBean();
                            webBean.setType(7);
                            webBean.setTitle(mBean.getItemtitle());
                            webBean.setUrl(mBean.getLink());
                            goActivtiy(StringWebActivity.class, webBean);
                            break;
                        }
                        default:
                            break;
                    }
                    // Only codes 1, 2 and 3 set mIntent; every other branch has already navigated
                    // or does nothing.
                    if (mIntent != null) {
                        startActivity(mIntent);
                    }
                }
            }
        });
    }


    @Override
    public void setData() {

        // Requests page 0 with 19 items, and 201 is the message code the helper posts once mLists
        // is filled.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("clientType", "android"));
        params.add(new BasicNameValuePair("code", "AND0013"));
        //城市编码
        params.add(new BasicNameValuePair("cityCode", AppContext.cityCode));
        params.add(new BasicNameValuePair("pageSize", "19"));
        params.add(new BasicNameValuePair("pageNo", "0"));
        mAbsHttpHelp.requesHomeAdList(mHandler, mLists, params, AdBean.class, 201);
    }


    /**
     * Dismisses the dialog for every message, then shows a toast only for the error codes that set
     * msg.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // 根据不同的异步线程以及参数进行对应的界面更新
            String msg = null;
            switch (message.what) {
                case 201:
                    mPlayView.addADPhoto(mLists, "0");
                    break;
                case 10:
                    msg = "可能网络异常，请重试！";
                    break;
                case 14:
                    msg = "解析数据异常！";
                    break;
                case 12:
                    msg = "操作失败，请重试！";
                    break;
                case 13:
                    mPlayView.addADPhoto(null, null);
                    break;
                default:
                    break;
            }
            dismissDialog();
            if (msg != null) {
                ToasUtils.Utils.showTxt(mContext, msg);
            }
            return false;
        }
    });

}
