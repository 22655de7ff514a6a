/*
 * Shows a shop's recommended content in four sections (goods, coupons, local events and game
 * events) together with four count labels that open fuller lists. The shop bean arrives through
 * the arguments set by newInstance and can be replaced by ReFreshDate, which fires a single
 * delayed request keyed by the shop id. The reply reaches mHandler, whose message 11 passes the
 * Recommended result to setDate. setDate inflates each section's ViewStub only on first use, fills
 * it, updates the counts and then decides whether the empty notice stays. Clicks on labels,
 * section headers and "more" rows all end in goShopFragment with a numeric list type.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.CouponDetailActivity;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn_three;
import com.velriro.leyousm.activity.ProduceDetailActivity;
import com.velriro.leyousm.activity.ShopFragmentActivity;
import com.velriro.leyousm.adapter.RecomendedCouponsListAdapter;
import com.velriro.leyousm.adapter.RecomendedGoodsListAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.bean.CouponBean;
import com.velriro.leyousm.bean.Recommended;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.EmptyHelp;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.widget.AbsGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 推荐
 */
public class Detail_model_recomended_Fragment extends BaseFragment {

    /**
     * Count labels. Each one starts as "0" until setDate sets it, and each opens the matching full
     * list through MyClickListener.
     */
    private TextView tv_ztEvent, tv_tcEvent, tv_coupon, tv_goods;

    /**
     * Read from the arguments in onCreate. The click paths pass their own local type values
     * instead of this field.
     */
    private int type;
    public static final int PAGESIZE = 10;
    public int PAGENO = 0;
    private static final String TYPE = "type";

    private RecomendedGoodsListAdapter mAdapter_sp;
    private RecomendedCouponsListAdapter mAdapter_yhq;
    /**
     * The shop being shown. Its id keys the request and it is forwarded to the full-list screen.
     * It is null when newInstance got a null bean, until ReFreshDate assigns it.
     */
    private Commonbean mCommonbean = null;
    private EmptyHelp mEmptyHelp;
    /**
     * Becomes true as soon as any section is shown and is never set back to false here, so from
     * then on isEmptyView hides the empty notice.
     */
    private boolean isHide = false;
    /**优惠券*/
    private ViewStub vs_coupons;
    private AbsGridView mGridView_yhq;
    private View v_Coupons;
    /**
     * True once vs_coupons has been inflated. A ViewStub can be inflated only once, so later calls
     * make v_Coupons visible instead.
     */
    private boolean isCoupons;
    private RelativeLayout relay_yhqzq;//商家优惠券
    /**商品*/
    private ViewStub vs_goods;
    private AbsGridView mGridView_sp;
    /**
     * Same one-time inflation rule for vs_goods and v_goods.
     */
    private boolean isGoods;
    private View v_goods;
    private RelativeLayout relay_spzq;
    /**
     * The first two flags follow the same one-time stub rule for the game and local event
     * sections. isFirst makes ReFreshDate act only on its first call.
     */
    private boolean isYxActivitys,isTcActivitys,isFirst;
    private ViewStub vs_yxactivitys,vs_tcactivitys;
    private View v_YxActiviys,v_TcActiviys;
    private MyClickListener mClistener;
    /**recomMended*/
    private Recommended mRecommended;

    /**
     * Packs the list type and the optional bean into the arguments. A null bean is left out, so
     * onCreate then reads a null mCommonbean.
     */
    public static Detail_model_recomended_Fragment newInstance(int type,BaseBean mBean) {
        Detail_model_recomended_Fragment f = new Detail_model_recomended_Fragment();
        Bundle b = new Bundle();
        if (mBean!=null){
            b.putSerializable("bean", mBean);
        }
        b.putInt(TYPE,type);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance; a fragment made without them would fail
        // here.
        type=getArguments().getInt(TYPE);
        mCommonbean = (Commonbean) getArguments().getSerializable("bean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and wired only on the first call. Later calls reuse the cached
        // view and detach it from its old parent, because a view can have only one parent and
        // adding it to the new container would fail otherwise.
        if (view == null) {
            view = inflater.inflate(R.layout.gpz_detail_recommended, container, false);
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
        tv_ztEvent = (TextView) view.findViewById(R.id.tv_ztEvent);
        tv_tcEvent = (TextView) view.findViewById(R.id.tv_tcEvent);
        tv_coupon = (TextView) view.findViewById(R.id.tv_coupon);
        tv_goods = (TextView) view.findViewById(R.id.tv_goods);

        // Placeholder counts shown before the server reply arrives.
        tv_ztEvent.setText(mResources.getString(R.string.txt_gpz_yxhd, "0"));
        tv_goods.setText(mResources.getString(R.string.txt_gpz_goods, "0"));
        tv_tcEvent.setText(mResources.getString(R.string.txt_gpz_tchd, "0"));
        tv_coupon.setText(mResources.getString(R.string.txt_gpz_yhd, "0"));

        // Stubs stay unexpanded until their section has data, so empty sections cost no layout
        // work.
        vs_yxactivitys= (ViewStub) view.findViewById(R.id.vs_yxactivitys);
        vs_tcactivitys= (ViewStub) view.findViewById(R.id.vs_tcactivitys);
        vs_coupons= (ViewStub) view.findViewById(R.id.vs_coupons);
        vs_goods= (ViewStub) view.findViewById(R.id.vs_goods);
        // EmptyHelp covers linLay_parent. It is driven by isEmptyView and by the handler's error
        // messages.
        mEmptyHelp = new EmptyHelp(view.findViewById(R.id.linLay_parent), mContext);
    }

    @Override
    public void setListener() {
        // One shared listener serves all four labels and, later, the two section headers. It tells
        // them apart by view id.
        mClistener=new MyClickListener();
        tv_ztEvent.setOnClickListener(mClistener);
        tv_tcEvent.setOnClickListener(mClistener);
        tv_coupon.setOnClickListener(mClistener);
        tv_goods.setOnClickListener(mClistener);
    }

    @Override
    public void setData() {
    }

    private void requestDate() {
        List<NameValuePair> params = new ArrayList<>();
        // Only the shop id is sent, so mCommonbean must be set before this runs; ReFreshDate
        // assigns it just before posting. The reply class is Recommended and the success code 11
        // matches the handler's case.
        params.add(new BasicNameValuePair("shopId", "" + mCommonbean.getId()));
        mAbsHttpHelp.requestGPZDetailRecommended(mHandler, params, Recommended.class, 11);
    }

    @Override
    public void ReFreshDate(BaseBean mBean) {
        // Only the first call does anything. It stores the bean and posts the request 100 ms later
        // on mHandler; any later call is ignored, even with a different bean.
        if (!isFirst){
        mCommonbean= (Commonbean) mBean;
        isFirst=true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestDate();
            }
        },100);
        }

    }

    /**
     * 填充数据
     */
    private void setDate(Recommended mRecommended) {
        // With a null result every section stays hidden, the counts keep "0", and only isEmptyView
        // runs.
        if (mRecommended!=null){
            // Each section is filled only when StringUtils.mUtils.isEmpty returns true for its
            // list. Filling it also sets isHide, so the empty notice is hidden afterwards.
            if (StringUtils.mUtils.isEmpty(mRecommended.getGoodsList())){
                isHide=true;
                // Must run before addData, because initViewPlaygoods creates mAdapter_sp.
                initViewPlaygoods();
                mAdapter_sp.addData(mRecommended.getGoodsList(),false);
            }
            if (StringUtils.mUtils.isEmpty(mRecommended.getShopTicketList())){
                isHide=true;
                // Likewise creates mAdapter_yhq before addData uses it.
                initViewPlayCoupons();
                mAdapter_yhq.addData(mRecommended.getShopTicketList(),false);
            }
            if (StringUtils.mUtils.isEmpty(mRecommended.getEventList())){
                isHide=true;
                initTCActivitys(mRecommended.getEventList());
            }
            if (StringUtils.mUtils.isEmpty(mRecommended.getShopThematicList())){
                isHide=true;
                initYxActivitys(mRecommended.getShopThematicList());
            }
                // The counts are updated whether or not their sections were shown.
                tv_ztEvent.setText(mResources.getString(R.string.txt_gpz_yxhd, mRecommended.getShopThematicCount()));
                tv_goods.setText(mResources.getString(R.string.txt_gpz_goods, mRecommended.getGoodsCount()));
                tv_tcEvent.setText(mResources.getString(R.string.txt_gpz_tchd, mRecommended.getEventCount()));
                tv_coupon.setText(mResources.getString(R.string.txt_gpz_yhd, mRecommended.getShopTicketCount()));
        }
        isEmptyView();
    }

    /**
     * 游戏活动
     * @param mLists
     */
    private void initYxActivitys(List<ActivityBean> mLists){
        // The stub has to be inflated before linLay_yxhd exists in the view tree, which is why the
        // lookup follows this block.
        if (!isYxActivitys){
            isYxActivitys=true;
            v_YxActiviys=vs_yxactivitys.inflate();
        }else {
            v_YxActiviys.setVisibility(View.VISIBLE);
        }
        LinearLayout linLay_yxhd=(LinearLayout) view.findViewById(R.id.linLay_yxhd);
        // Rows are appended to whatever the container already holds.
        addYxhd(linLay_yxhd,mLists);


    }

    /**
     *同城活动
     * @param mLists
     */
    private void initTCActivitys(List<ActivityBean> mLists){
        // Same inflate-once-then-show rule, needed before linLay_tchd can be found.
        if (!isTcActivitys){
            isTcActivitys=true;
            v_TcActiviys=vs_tcactivitys.inflate();
        }else {
            v_TcActiviys.setVisibility(View.VISIBLE);
        }
        LinearLayout linLay_tchd=(LinearLayout) view.findViewById(R.id.linLay_tchd);
        addTchd(linLay_tchd,mLists);

    }

    /**
     * 同城活动
     * @param parent
     * @param mLists
     */
    private void addTchd(ViewGroup parent,List<ActivityBean> mLists){
        // Thumbnails are fixed at 66 dp square, converted to pixels for this screen. One
        // LayoutParams object is shared by every row.
        int pic_w = DisplayUtil.dip2px(mContext, 66);
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(pic_w,pic_w);

        // At most two items are shown. For example, a list of five gives two rows, and a list of
        // one gives one row.
        int len=mLists.size();
        if (len>2){
            len=2;
        }

       for (int i = 0; i <len ; i++) {
           final ActivityBean mBean=mLists.get(i);
           // Inflated with a null root, so the row's own root layout parameters are not applied
           // until parent.addView.
           View view_tchd = mInflater.inflate(R.layout.tcevent_list_item, null);
           ImageView iv_pic = (ImageView) view_tchd.findViewById(R.id.iv_pic);
           iv_pic.setLayoutParams(mParams);
           TextView tv_name = (TextView) view_tchd.findViewById(R.id.tv_name);
           TextView tv_shopName = (TextView) view_tchd.findViewById(R.id.tv_shopName);
           tv_shopName.setVisibility(View.GONE);
           TextView tv_joinNum=(TextView)view_tchd.findViewById(R.id.tv_joinNum);
           TextView tv_state = (TextView) view_tchd.findViewById(R.id.tv_state);
           TextView tv_browse = (TextView) view_tchd.findViewById(R.id.tv_browse);

           String url = StringUtils.mUtils.getLXQ_YHJURL(mBean.getPoster(), mBean.getShopId());
           ImageHelp.Load(url,iv_pic);
           tv_name.setText(mBean.getTitle());
           tv_joinNum.setText(mBean.getJoins() + "人");
           // Price label by getType: 0 shows 免费, 2 shows the invitation count from getPeopleSum,
           // and 1 shows the fee. Any other value leaves the layout's default text.
           if (mBean.getGetType() == 0) {//(0：免费，1：收费，2:私密)
               tv_state.setText("免费");
           } else if (mBean.getGetType() == 2) {
               tv_state.setText(mResources.getString(R.string.txt_order_invite_number, "" + mBean.getPeopleSum()));
           } else if (mBean.getGetType()==1){
               tv_state.setText(mResources.getString(R.string.home_txt_yuan, mBean.getFee()));
           }
           tv_browse.setText(mResources.getString(R.string.txt_tcevent_browse, mBean.getHotValue()));
           view_tchd.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Each tap builds a fresh BundleBean with this item, its title and the
                   // local-event detail type, then opens FragmentManagerActivity_Btn_three.
                   BundleBean mBundleBean= setBundleBean();
                   mBundleBean.setmBean(mBean);
                   mBundleBean.setTitle(mBean.getTitle());
                   mBundleBean.setType(FragmentManagerActivity_Btn_three.TYPE_TCEVENT_DETAIL);
                   goActivtiy(FragmentManagerActivity_Btn_three.class,mBundleBean);

               }
           });
           parent.addView(view_tchd);
       }
           // The "more" row is added when the list had two or more items, including exactly two.
           // It opens the full list with type 6, the same type as the tv_tcEvent label.
           if (len>=2){
               View view_more=mInflater.inflate(R.layout.lay_gpz_bottom_more,null);
               TextView tv_title=(TextView)view_more.findViewById(R.id.tv_title);
               tv_title.setText("更多同城活动");
               view_more.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                      goShopFragment(6);
                   }
               });
               parent.addView(view_more);
           }

    }

    /**
     * 游戏活动
     * @param parent
     * @param mLists
     */
    private void addYxhd(ViewGroup parent,List<ActivityBean> mLists){
        int pic_w = DisplayUtil.dip2px(mContext, 66);
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(pic_w,pic_w);

        // Same two-item cap as the local events. For example, three items give two rows plus the
        // "more" row.
        int len=mLists.size();
        if (len>2){
            len=2;
        }

        for (int i = 0; i <len ; i++) {
            final ActivityBean mBean=mLists.get(i);
            View view_yxhd = mInflater.inflate(R.layout.lay_list_ztactivity_item, null);
            ImageView iv_pic = (ImageView) view_yxhd.findViewById(R.id.iv_pic);
            iv_pic.setLayoutParams(mParams);
            TextView tv_title = (TextView) view_yxhd.findViewById(R.id.tv_title);
            TextView tv_desc=(TextView)view_yxhd.findViewById(R.id.tv_desc);
            TextView tv_shopName= (TextView) view_yxhd.findViewById(R.id.tv_shopName);
            tv_shopName.setVisibility(View.GONE);
            TextView tv_joinNum=(TextView)view_yxhd.findViewById(R.id.tv_joinNum);

            String url = StringUtils.mUtils.getLXQ_SJURL(mBean.getPic(),mBean.getShopId());
            ImageHelp.displayImage(url,iv_pic);
            tv_title.setText(mBean.getTitle());
            String desc=mBean.getIntroduction();
            // An introduction that isEmptys reports as empty is replaced with 暂无描述 before
            // trimming.
            if (StringUtils.mUtils.isEmptys(desc)){
                desc="暂无描述";
            }
            tv_desc.setText(desc.trim());

            tv_joinNum.setText(mBean.getMembers() + "人");

            view_yxhd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens FragmentManagerActivity_Btn with the game-event detail type. If the
                    // title is empty it falls back to 活动详情.
                    BundleBean mBundleBean = setBundleBean();
                    mBundleBean.setType(FragmentManagerActivity_Btn.TYPE_YXEVENT_DETAIL);
                    mBundleBean.setmBean(mBean);
                    String title=mBean.getTitle();
                    if (StringUtils.mUtils.isEmptys(title)){
                        title="活动详情";
                    }
                    mBundleBean.setTitle(title);
                    goActivtiy(FragmentManagerActivity_Btn.class, mBundleBean);
                }
            });
            parent.addView(view_yxhd);
        }

        // Added under the same two-or-more rule. It uses type 5, matching the tv_ztEvent label.
        if (len>=2){
            View view_more=mInflater.inflate(R.layout.lay_gpz_bottom_more,null);
            TextView tv_title=(TextView)view_more.findViewById(R.id.tv_title);
            tv_title.setText("更多游戏活动");
            view_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                 goShopFragment(5);
                }
            });
            parent.addView(view_more);
        }
    }

    /**
     * 优惠券
     */
    private void initViewPlayCoupons() {
        if (!isCoupons){
            isCoupons=true;
            v_Coupons=vs_coupons.inflate();
        }else {
            v_Coupons.setVisibility(View.VISIBLE);
        }
        mGridView_yhq = (AbsGridView) view.findViewById(R.id.gridv_yhq);
        relay_yhqzq = (RelativeLayout) view.findViewById(R.id.relay_yhqzq);
        // A new adapter is created on every call and replaces the previous one in the grid.
        mAdapter_yhq = new RecomendedCouponsListAdapter(mContext);
        mAdapter_yhq.setType(2);
        mGridView_yhq.setAdapter(mAdapter_yhq);
        // The section header shares MyClickListener, which maps relay_yhqzq to list type 1, the
        // same as tv_coupon.
        relay_yhqzq.setOnClickListener(mClistener);


        mGridView_yhq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(mContext, CouponDetailActivity.class);
                // The tapped item is cast to CouponBean, and its coupon id is passed as the id
                // extra.
                mIntent.putExtra("id",((CouponBean)mAdapter_yhq.getItem(position)).getCouponid());
                startActivity(mIntent);
            }
        });
    }

    /**
     * 商品
     */

    private void initViewPlaygoods() {
        if (!isGoods){
            isGoods=true;
            v_goods=vs_goods.inflate();
        }else {
            v_goods.setVisibility(View.VISIBLE);
        }
        mGridView_sp = (AbsGridView) view.findViewById(R.id.gridv_sp);
        relay_spzq = (RelativeLayout) view.findViewById(R.id.relay_spzq);
        // A new adapter is created on every call. relay_spzq maps to list type 2 in
        // MyClickListener, the same as tv_goods.
        mAdapter_sp = new RecomendedGoodsListAdapter(mContext);
        mAdapter_sp.setType(3);
        mGridView_sp.setAdapter(mAdapter_sp);
        relay_spzq.setOnClickListener(mClistener);

        mGridView_sp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Commonbean mBean= (Commonbean) mAdapter_sp.getItem(position);
                // A non-null item that passes the isEmptys check on its out-link URL opens the
                // product detail screen with the item as the bean extra. Otherwise the URL is
                // handed to the browser.
                if (mBean!=null&&StringUtils.mUtils.isEmptys(mBean.getOutLinkerUrl())){
                    Intent mIntent = new Intent(mContext, ProduceDetailActivity.class);
                    mIntent.putExtra("bean",(Commonbean)mAdapter_sp.getItem(position));
                    startActivity(mIntent);
                }else{
                    Tools.tools.toBrowser(mContext,mBean.getOutLinkerUrl());
                }

            }
        });
    }

    /**
     * 控制是否显示空控件
     */
    private synchronized void isEmptyView() {
        // Shows 商家暂无数据 unless some section set isHide. It runs after every setDate.
        if (!isHide) {
            mEmptyHelp.showError("商家暂无数据");
        } else {
            mEmptyHelp.emptyViewHide();
        }
    }

    /**
     * 查看更多
     * @param type
     */
    private void goShopFragment(int type){
        // Starts from the base bundle, adds the list type and, when present, the shop bean. Types
        // used here: 1 for coupons, 2 for goods, 5 for game events, 6 for local events.
        Bundle mBundle=getBundle();
        mBundle.putInt(TYPE,type);
        if (mCommonbean!=null){
            mBundle.putSerializable("bean", mCommonbean);
        }
        goActivtiy(ShopFragmentActivity.class,mBundle);
    }

    private class MyClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // An id not listed keeps -1, which goShopFragment passes on unchanged.
            int type=-1;
            switch (v.getId()) {
                case R.id.tv_ztEvent:
                      type=5;
                    break;

                case R.id.tv_tcEvent:
                      type=6;
                    break;
                case R.id.tv_coupon:
                case R.id.relay_yhqzq:
                      type=1;
                    break;
                case R.id.tv_goods:
                case R.id.relay_spzq:
                      type=2;
                    break;
            }
            goShopFragment(type);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must use the same page name as onPageStart in onResume, so each analytics page span runs
        // from resume to pause.
        MobclickAgent.onPageEnd("GPZActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GPZActivity");
    }

    /********************************************Handler begin**********************************************************************************/
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            String msg = null;
            // Message 11 carries the Recommended result. Messages 10, 12, 13 and 14 become error
            // texts, shown both in the empty view and as a toast; any other code is ignored.
            switch (message.what) {
                case 11:
                    mRecommended= (Recommended) message.obj;
                    setDate(mRecommended);
                    break;
                case 10:
                    msg = "可能网络有异常";
                    break;
                case 12:
                    msg = "可能数据有异常";
                    break;
                case 13:
                    msg = "已经到底了！";
                    break;
                case 14:
                    msg = "解析数据异常！";
                    break;
            }

            if (msg != null) {
                mEmptyHelp.showError(msg);
                ToasUtils.Utils.showTxt(mContext, msg);
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });

    /********************************************Handler end**********************************************************************************/

}
