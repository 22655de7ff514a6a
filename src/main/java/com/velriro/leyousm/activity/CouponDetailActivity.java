/*
 * Shows one coupon's details and lets a logged-in member collect it, obtain it, call the shop,
 * open the shop page or share it. setData posts a delayed detail request whose reply reaches
 * mHandler as message 11, and setViewValue then fills the views. When the "int" extra (zeroId) is
 * present, setViewValue also inflates two stubs: a countdown, whose server times come back through
 * myHandler into setValueTimer and drive mTimers, and a grid of grabbing members loaded through
 * mHandler2. The handlers share mBean, requestType and the loading dialog, and requestType tells
 * the collect and obtain replies apart because both arrive on mHandler.
 */
package com.velriro.leyousm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.bean.CouponBean;
import com.velriro.leyousm.bean.Member;
import com.velriro.leyousm.bean.OrderBean;
import com.velriro.leyousm.bean.TimerBean;
import com.velriro.leyousm.external.shareSDK.InfoItem;
import com.velriro.leyousm.external.shareSDK.PopWindowsShareHelp;
import com.velriro.leyousm.fragment.Home_Lingyuan_Fragment;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.LoginHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.TimerUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.widget.AbsGridView;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 优惠券详情
 */
public class CouponDetailActivity extends BaseFragmentActivity implements ISimpleDialogListener {


    /**
     * iv_pic is sized to full screen width in findBiyid; iv_phone is enabled in setViewValue only
     * when the coupon has a telephone.
     */
    private ImageView iv_pic, iv_phone;
    private TextView tv_name, tv_date, tv_rule, tv_address, tv_range, tv_shopName, btn_state, tv_title, tv_state;
    /**
     * id comes from the "id" intent extra (0 when absent) and is sent as ticketId; pic_h is the
     * banner height, 38/81 of the screen width.
     */
    private int id, pic_h;
    /**
     * Null until message 11 arrives, so every click handler checks it before use.
     */
    private CouponBean mBean;
    /**
     * Both stubs are inflated at most once, from setViewValue in zero-buy mode; ViewStub.inflate
     * throws if called again on the same stub.
     */
    private ViewStub vs_qianggou_timer;
    private TimerUtils mTimers;
    /**
     * Starts as UNSTAR and is replaced by setValueTimer each time the server times arrive.
     */
    private Home_Lingyuan_Fragment.EventState eventSate = Home_Lingyuan_Fragment.EventState.UNSTAR;
    /**
     * These views live in the inflated timer stub and are looked up in initQianggouTimer; the
     * clock listener writes to them, which works because the countdown only starts from
     * setValueTimer after that lookup.
     */
    private TextView tv_hour, tv_min, tv_sec, tv_oneHint;
    private ViewStub vs_qianggou_members;
    /**
     * The "int" string extra; when non-empty the detail request carries zeroBuyId, the action
     * button opens the zero-buy order screen, and the countdown and member grid are shown.
     */
    private String zeroId;
    private TextView tv_members;
    private AbsGridView mAbsGridView;
    private AbsCommonAdapter<Member> mAdapter;
    /**
     * Filled by the member request and bound to mAdapter when message 201 arrives on mHandler2.
     */
    private List<Member> members;
    /**
     * 1==收藏
     * 2==获取
     */
    private int requestType;
    /**
     * Set from arg2 of reply 417 and read when the dialog's "去看看" button is pressed; the other
     * button resets it to -1.
     */
    private int orderId;
    /**
     * Receives the detail, collect and obtain replies; message codes decide the action, and any
     * code that sets str ends in a toast.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            String str = null;
            switch (msg.what) {
                case 10:
                    str = "可能网络异常，请重试！";
                    break;
                case 12:
                    str = "操作异常，请重试！";
                    break;
                case 13:
                    str = "已经到底了！";
                    break;
                case 11:
                    // Message 11 carries the parsed CouponBean, which becomes the shared mBean
                    // before the views are filled.
                    mBean = (CouponBean) msg.obj;
                    setViewValue(mBean);
                    break;
                case 14:
                    str = "解析数据异常！";
                    break;
                case 201:
                    // 值绑定Adapter
                    mAdapter.addData(members, false);
                    break;
                // 411 is acted on only for a collect request (requestType 1): it toasts success
                // and reports action code 11 with the coupon's subject and id.
                case 411:
                    if (requestType == 1) {
                        str = "收藏成功!";
                        requestSaveActionAPI(null, 11, mBean.getSubject(), mBean.getCouponid());
                    }
                    break;
                // 414 and 417 are acted on only for an obtain request (requestType 2), so a stale
                // requestType from an earlier collect suppresses them.
                case 414:
                    if (requestType == 2) {
                        str = "已经获取过了！";
                    }
                    break;
                case 410:
                    str = "已收藏，请不要重复收藏！";
                    break;
                case 417:
                    if (requestType == 2) {
                        orderId = msg.arg2;
                        // Request code 101 ties this dialog to onPositiveButtonClicked and
                        // onNegativeButtonClicked; the positive button is labelled cancel and the
                        // negative one opens the order.
                        SimpleDialogFragment.createBuilder(mContext, getSupportFragmentManager()).setTitle("优惠券获取成功").setMessage("您可以到个人中心，查看您的优惠券订单！").setPositiveButtonText("取消").setNegativeButtonText("去看看")
                                .setRequestCode(101).setTag("custom-tag").show();
                    }
                    break;
                default:
                    break;
            }
            // Runs for every message, matched or not, so the loading dialog shown before any
            // request here is closed by its reply.
            dismissDialog();
            if (str != null) {
                ToasUtils.Utils.showTxt(mContext, str);
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });
    /**
     * Handles only the member-list reply; besides the toasts it keeps the grabbed-count text in
     * tv_members in step with the grid.
     */
    private Handler mHandler2 = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            String str = null;
            switch (msg.what) {
                case 10:
                    str = "可能网络异常，请重试！";
                    break;
                case 12:
                    str = "操作异常，请重试！";
                    break;
                case 14:
                    str = "解析数据异常！";
                    break;
                case 13:
                    // 13 means no members, shown as a count of 0.
                    tv_members.setText(mResources.getString(R.string.txt_qianggou, "0"));
                    break;
                case 201:
                    // 值绑定Adapter
                    mAdapter.addData(members, false);
                    // The count is the size of members after it was filled by the request, e.g. 5
                    // members give the text formatted with "5".
                    tv_members.setText(mResources.getString(R.string.txt_qianggou, "" + members.size()));
                    break;
                default:
                    break;
            }
            dismissDialog();
            if (str != null) {
                ToasUtils.Utils.showTxt(mContext, str);
            }
            return false;
        }
    });

    @Override
    public void setContext() {
        setContentView(R.layout.lay_coupon_detail);
    }

    @Override
    public void initTopBar() {
        // The three-button title bar: left goes back, right_one opens sharing, right_two collects
        // the coupon.
        initActionBar(R.layout.common_title_three);
        ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
        mLeftIcon.setImageResource(R.drawable.ic_back);
        ImageButton mRightIcon_one = (ImageButton) findViewById(R.id.common_right_one);
        ImageButton mRightIcon_two = (ImageButton) findViewById(R.id.common_right_two);
        mRightIcon_two.setImageResource(R.drawable.ic_collect_white);
        this.tv_title = (TextView) this.findViewById(R.id.common_title);
        this.tv_title.setText("优惠劵详情");
        mLeftIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The share data is not built here; OnShareInitData fills the InfoItem from mBean when a
        // share item is chosen, and does nothing before the detail has loaded.
        mShareHelp = PopWindowsShareHelp.getInstant();
        mRightIcon_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View view = mContext.getWindow().getDecorView();
                mShareHelp.initPopWindows(mContext, view);
            }
        });
        mRightIcon_two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is sent unless isLogin approves and the detail has loaded;
                // getCollectParams needs both the member and mBean.
                if (LoginHelp.mHelp.isLogin(app, mContext)) {
                    if (mBean != null) {
                        mDialog.setTxtMsg("提交中.....");
                        mDialog.show();
                        // 收藏优惠券
                        requestType = 1;
                        mAbsHttpHelp.requestCollectCoupons(mHandler, getCollectParams(), 11);
                    }
                }
            }
        });
        mShareHelp.setmShareItemClickListener(new PopWindowsShareHelp.OnShareItemClickListener() {

            @Override
            public void OnShareInitData(Context mContext, InfoItem mInfoItem) {
                if (mBean != null) {
                    String url = StringUtils.mUtils.getLXQ_SJURL(mBean.getPicture(), mBean.getShopid());
                    String source_url = StringUtils.mUtils.getHTTP_LXQ_Share_yhq(mBean.getCouponid(), mBean.getShopid());
                    // The share image is 108dp wide and 41/81 as tall with integer division: if
                    // 108dp is 324px, the height is 324 * 41 / 81 = 164.
                    int pic_w = DisplayUtil.dip2px(mContext, 108);
                    mInfoItem.setImg_width(pic_w);
                    mInfoItem.setImg_height(pic_w * 41 / 81);
                    mInfoItem.setmBannerType(22);
                    mInfoItem.setmKeyID(mBean.getCouponid() + "");
                    mInfoItem.setmTitle(mBean.getSubject());
                    mInfoItem.setmContent(mResources.getString(R.string.txt_share_kk_z, "优惠券"));
                    // The shared time is the current date, not a coupon date.
                    mInfoItem.setmTime(StringUtils.mUtils.getData(new Date()));
                    mInfoItem.setmCommentCount(null);
                    mInfoItem.setmSourceFrom(mResources.getString(R.string.app_name));
                    mInfoItem.setmUserName(null);
                    mInfoItem.setmSourceUrl(source_url);
                    // The head path reuses the share page URL rather than an image URL.
                    mInfoItem.setmHeadPath(source_url);
                    mInfoItem.setmImageURL_STRING(url);
                    mInfoItem.setmThumbnaiURL_STRING(url);
                    mInfoItem.setType(1);
                    // The update calls run after the URL strings are set so they receive the
                    // coupon image URL.
                    mInfoItem.updateImageURL(mInfoItem.getmImageURL_STRING());
                    mInfoItem.updateThumbnaiURL(mInfoItem.getmThumbnaiURL_STRING());
                }
            }
        });
    }

    /**
     * 收藏请求参数
     *
     * @return
     */
    private List<NameValuePair> getCollectParams() {
        // Sized for its two entries; the coupon id and the logged-in member's id are sent as
        // strings.
        List<NameValuePair> mParams = new ArrayList<NameValuePair>(2);
        mParams.add(new BasicNameValuePair("ticketId", "" + mBean.getCouponid()));
        mParams.add(new BasicNameValuePair("memberId", "" + app.info.getMember().getId()));
        return mParams;
    }

    @Override
    public void findBiyid() {
        // The loading dialog used by every request here is created first, before anything can show
        // it.
        this.mDialog = new SmallLoadingDialog(mContext);
        // For a 1080px screen, 1080 * 38 / 81 = 506 after integer division.
        pic_h = app.SCREEN_WIDTH * 38 / 81;
        id = getIntent().getIntExtra("id", 0);
        zeroId = this.getIntent().getStringExtra("int");
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        iv_pic.setLayoutParams(new LinearLayout.LayoutParams(app.SCREEN_WIDTH, pic_h));
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_rule = (TextView) findViewById(R.id.tv_rule);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_range = (TextView) findViewById(R.id.tv_range);
        tv_shopName = (TextView) findViewById(R.id.tv_shopName);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        btn_state = (TextView) findViewById(R.id.btn_state);
        // Disabled until setViewValue picks a mode from the coupon's getType.
        btn_state.setEnabled(false);
        tv_state = (TextView) findViewById(R.id.tv_state);
        vs_qianggou_timer = (ViewStub) findViewById(R.id.qianggou_head);
        vs_qianggou_members = (ViewStub) findViewById(R.id.vs_members);
        // 处理倒计时
        mTimers = new TimerUtils();
    }

    @Override
    protected void onDestroy() {
        // The countdown would otherwise run on and fetch the time for a closed screen.
        mTimers.reSet();
        super.onDestroy();
    }

    @Override
    public void setListener() {
        // The clock listener drives the zero-buy countdown views; it is only exercised after the
        // timer stub has been inflated.
        mTimers.setClockListener(new TimerUtils.ClockListener() {

            @Override
            public void timeEnd() {
                // When a countdown ends, the server times are fetched again so setValueTimer can
                // move from UNSTAR to STARING, or to OVER.
                tv_oneHint.setText("活动已结束");
                mAbsHttpHelp.requestIndexZeroBuyTime(myHandler, null, TimerBean.class, 11);
            }

            @Override
            public void timeDown(long... time) {
                // Only entries 1 to 3 of the formatted text are shown, as hours, minutes and
                // seconds.
                String[] mLongStr = mTimers.getTimerText(time);
                tv_hour.setText(mLongStr[1]);
                tv_min.setText(mLongStr[2]);
                tv_sec.setText(mLongStr[3]);
            }

            @Override
            public void remainSetNumMinutes() {

            }
        });
        iv_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mBean != null) {
                    String phone = mBean.getTelephone();
                    // An empty phone does nothing; setViewValue also disables the icon in that
                    // case.
                    if (StringUtils.mUtils.isEmptys(phone)) {
                    } else {
                        startActivity(Tools.tools.makePhone(phone));
                    }
                }
            }
        });
        btn_state.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (LoginHelp.mHelp.isLogin(app, mContext)) {
                    if (mBean != null) {
                        // A zero-buy coupon (zeroId set) opens the zero-buy order screen (type 8),
                        // which sends zeroBuyId.
                        if (!StringUtils.mUtils.isEmptys(zeroId)) {
                            OrderBean mOrderBean = new OrderBean();
                            mOrderBean.setGoodName(mBean.getSubject());
                            mOrderBean.setGoodPrice(mBean.getPrice());
                            mOrderBean.setZeroType(1);
                            mOrderBean.setZeroId(zeroId);
                            goActivityForBundleBean(FragmentManagerActivity_Btn.class, FragmentManagerActivity_Btn.TYPE_ORDER_COUPON_ZERO, null, mOrderBean);
                            return;
                        }
                        // Free (0) and invite (2) coupons are ordered directly with requestType 2,
                        // so the 414/417 replies on mHandler apply; paid (1) coupons open the
                        // order screen with a quantity of 1; any other value does nothing.
                        switch (mBean.getGetType()) {
                            case 0:
                            case 2:
                                mDialog.setTxtMsg("提交订单......");
                                mDialog.show();
                                requestType = 2;
                                requestInviteOrder();
                                break;
                            case 1:
                                OrderBean mOrderBean = new OrderBean();
                                mOrderBean.setShopName(mBean.getShopname());
                                mOrderBean.setGoodName(mBean.getSubject());
                                mOrderBean.setNum("1");
                                mOrderBean.setGoodsId(mBean.getCouponid() + "");
                                mOrderBean.setGoodPrice(mBean.getPrice());
                                mOrderBean.setGetType(1);
                                mOrderBean.setShopId(mBean.getShopid() + "");
                                goActivityForBundleBean(FragmentManagerActivity_Btn.class, FragmentManagerActivity_Btn.TYPE_ORDER_COUPON, null, mOrderBean);
                                break;
                        }

                    }
                }
            }
        });
        // Opens the shop's detail screen as type 301, passing the shop id and name in a
        // Commonbean.
        this.findViewById(R.id.linlay_shopMsg).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mBean != null) {
                    Commonbean mCommonbean = new Commonbean();
                    mCommonbean.setId(mBean.getShopid());
                    mCommonbean.setShopName(mBean.getShopname());
                    Intent mIntent = new Intent(mContext, GPZDetailActivity.class);
                    mIntent.putExtra("type", 301);
                    mIntent.putExtra("bean", mCommonbean);
                    startActivity(mIntent);
                }
            }
        });
    }

    /**
     * Places the order for types 0 and 2 with type "1"; the reply goes to mHandler, where 414
     * reports an earlier order and 417 carries the new order id in arg2.
     */
    private void requestInviteOrder() {
        List<NameValuePair> mParams = new ArrayList<NameValuePair>();
        mParams.add(new BasicNameValuePair("memberId", Integer.toString(app.info.getMember().getId())));
        mParams.add(new BasicNameValuePair("targetId", Integer.toString(mBean.getCouponid())));
        mParams.add(new BasicNameValuePair("type", "1"));
        mAbsHttpHelp.requestInviteOrder(mHandler, mParams, 0);
    }

    @Override
    public void setData() {
        // The detail request is posted 50 ms later on mHandler rather than sent at once; its reply
        // comes back as message 11 and closes the dialog shown here.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mDialog.show();
                mAbsHttpHelp.requestCouponDetail(mHandler, getParams_2(), CouponBean.class, 11);
            }
        }, 50);
    }

    /**
     * clientType is always "0"; zeroBuyId is added only in zero-buy mode, so the same screen
     * serves both kinds of coupon.
     */
    private List<NameValuePair> getParams_2() {
        List<NameValuePair> mPair = new ArrayList<NameValuePair>();
        mPair.add(new BasicNameValuePair("ticketId", id + ""));
        mPair.add(new BasicNameValuePair("clientType", "0"));
        if (!StringUtils.mUtils.isEmptys(zeroId)) {
            mPair.add(new BasicNameValuePair("zeroBuyId", zeroId));
        }
        return mPair;
    }

    /**
     * Fills every view from the loaded coupon; with an empty subject the title keeps its default
     * text.
     */
    public void setViewValue(CouponBean mBean) {
        if (mBean != null) {
            String name = mBean.getSubject();
            if (!StringUtils.mUtils.isEmptys(name)) {
                tv_title.setText(name.trim());
                tv_name.setText(name.trim());
            }
            String url = StringUtils.mUtils.getLXQ_SJURL(mBean.getPicture(), mBean.getShopid());
            ImageHelp.displayImage(url, iv_pic);
            String starDate = StringUtils.mUtils.getData(mBean.getStarttime());
            String endDate = StringUtils.mUtils.getData(mBean.getEndtime());
            tv_date.setText(getString(R.string.txt_end_date2, starDate, endDate));
            tv_rule.setText(getString(R.string.txt_rule, mBean.getUseRule()));
            String address = mBean.getAddress();
            if (StringUtils.mUtils.isEmptys(address)) {
                address = "暂无地址";
            }
            tv_address.setText(getString(R.string.txt_address, address));
            String phone = mBean.getTelephone();
            if (StringUtils.mUtils.isEmptys(phone)) {
                iv_phone.setEnabled(false);
            } else {
                iv_phone.setEnabled(true);
            }
            // Distance from the coupon's coordinates to the app's stored position, shown with a KM
            // suffix.
            String dis = Tools.tools.getRange(mBean.getLatitude(), mBean.getLongitude(), app.latitude, app.lontitude);
            tv_range.setText(dis + "KM");
            tv_shopName.setText(mBean.getShopname());
            // getType picks the label and price text; unknown types keep the button disabled.
            if (mBean.getGetType() == 0) {
                btn_state.setText("免费获取");
                tv_state.setText("免费");
                btn_state.setEnabled(true);
            } else if (mBean.getGetType() == 1) {
                btn_state.setText("立即获取");
                tv_state.setText(mResources.getString(R.string.txt_price2, mBean.getPrice()));
                btn_state.setEnabled(true);
            } else if (mBean.getGetType() == 2) {
                tv_state.setText(mResources.getString(R.string.txt_order_invite_number, mBean.getPeopleSum()));
                btn_state.setText("邀请获取");
                btn_state.setEnabled(true);
            } else {
                tv_state.setText("暂无信息");
                btn_state.setEnabled(false);
            }
            // A zero-buy coupon also shows its countdown and the members who grabbed it.
            if (!StringUtils.mUtils.isEmptys(zeroId)) {
                showQianggouInfo(mBean);
            }
            // Reports action code 5 for this coupon; the collect reply reports code 11 the same
            // way.
            requestSaveActionAPI(null, 5, mBean.getSubject(), mBean.getCouponid());
        }
    }

    /**
     * 初始化抢购信息
     *
     * @param mBean
     */
    private void showQianggouInfo(CouponBean mBean) {
        // The countdown stub is set up before the member stub; both depend on mBean having loaded.
        initQianggouTimer(mBean);
        initQianggouMembers(mBean);
    }

    /**
     * 抢购倒计时
     *
     * @param mBean
     */
    private void initQianggouTimer(CouponBean mBean) {
        // Inflating makes the countdown views findable, so it must precede the lookups below and
        // the time request whose reply writes to them.
        vs_qianggou_timer.inflate();
        TextView tv_buyNum = (TextView) findViewById(R.id.tv_buyNum);
        TextView tv_remain = (TextView) findViewById(R.id.tv_remain);
        tv_buyNum.setText(mBean.getBuyNum() + "件");
        tv_remain.setText(mBean.getRemain() + "件");
        tv_hour = (TextView) findViewById(R.id.tv_hour);
        tv_min = (TextView) findViewById(R.id.tv_min);
        tv_sec = (TextView) findViewById(R.id.tv_sec);
        tv_oneHint = (TextView) findViewById(R.id.tv_oneHint);
        // The reply reaches myHandler as message 11 and is passed to setValueTimer.
        mAbsHttpHelp.requestIndexZeroBuyTime(myHandler, null, TimerBean.class, 11);
    }

    /**
     * 抢购参与人数
     *
     * @param mBean
     */
    private void initQianggouMembers(CouponBean mBean) {
        // Inflating first lets initMembers find tv_members and the grid and create mAdapter, which
        // the 201 reply on mHandler2 uses.
        vs_qianggou_members.inflate();
        initMembers();
        // 获取抢购的默认头像数据
        members = new ArrayList<>();
        mAbsHttpHelp.requesaZeroBuyOrderMembers(mHandler2, members, getListParams(), Member.class, 201);
    }

    private List<NameValuePair> getListParams() {
        List<NameValuePair> mPair = new ArrayList<NameValuePair>(1);
        // Uses the loaded mBean field, so it only works after message 11.
        mPair.add(new BasicNameValuePair("ticketId", mBean.getCouponid() + ""));
        return mPair;
    }

    private void initMembers() {
        tv_members = (TextView) findViewById(R.id.tv_members);
        mAbsGridView = (AbsGridView) findViewById(R.id.mAbsGridView);
        // 计算最大显示的列数
        double with = DisplayUtil.dip2px(mContext, 45);
        double screen_with = app.SCREEN_WIDTH;
        // Columns are the screen width divided by each 45dp cell plus 18px, rounded down, minus
        // one: 45dp at 135px on a 1080px screen gives floor(1080 / 153) - 1 = 6.
        int num_with = ((int) Math.floor(screen_with / (with + 18))) - 1;
        // Each avatar is a square 45dp cell applied through helper.getView.
        final LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams((int) with, (int) with);
        // 设置界面手动适配
        mAbsGridView.setNumColumns(num_with);
        mAdapter = new AbsCommonAdapter<Member>(mContext, R.layout.lay_photos_item, app) {

            @Override
            public void convert(AbsViewHolder helper, Member item, int pos) {
                ImageView iv_pic = helper.getView(R.id.iv_pic, mParams);
                Tools.setHeadPic(item.getHeadPic(), iv_pic);
            }
        };
        mAbsGridView.setAdapter(mAdapter);
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // The positive button is the cancel button; it clears the stored order id to -1.
        if (requestCode == 101) {
            printlnOut(requestCode + "---");
            orderId = -1;
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        if (requestCode == 101) {
            // The "去看看" button opens the coupon order screen, passing the order id from reply 417
            // as a string.
            OrderBean mBean = new OrderBean();
            mBean.setOrderDetailId(orderId + "");
            if (mBean != null) {
                goActivityForBundleBean(FragmentManagerActivity_txt.class, FragmentManagerActivity_txt.TYPE_ORDER_COUPON, null, mBean);
            }
        }
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }

    /**
     * Handles the zero-buy time replies; unlike the other handlers it does not close the loading
     * dialog.
     */
    private Handler myHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            String str = null;
            switch (msg.what) {
                case 10:
                    str = "网络异常";
                    break;
                case 12:
                    str = "暂无数据";
                    break;
                case 11:
                    // 11 carries the TimerBean with open, close and now times for setValueTimer.
                    TimerBean mTimer = (TimerBean) msg.obj;
                    setValueTimer(mTimer);
                    break;
                default:
                    break;
            }
            if (str != null) {
                ToasUtils.Utils.showTxt(mContext, str);
            }
            return false;
        }
    });

    /**
     * Times are numeric strings, and a non-numeric value makes parseLong throw. Any zero time
     * marks the event as over and no countdown starts. Otherwise the countdown runs to the close
     * time while now is in [open, close), to the open time before open, and not at all from close on.
     */
    private void setValueTimer(TimerBean mTimer) {
        // For example open 1000, close 5000 and now 3000 give STARING with 2000 left; now 500
        // gives UNSTAR with 500 left; now 6000 gives OVER.
        long end = Long.parseLong(mTimer.getCloseTime());
        long star = Long.parseLong(mTimer.getOpenTime());
        long now = Long.parseLong(mTimer.getNowTime());
        if ((end == 0) || (star == 0) || (now == 0)) {
            distanceTime = 0;
            tv_oneHint.setText("活动已结束");
            eventSate = Home_Lingyuan_Fragment.EventState.OVER;
            btn_state.setText("已结束");
            btn_state.setEnabled(false);
        } else {
            if ((now >= star) && (now < end)) {
                tv_oneHint.setText("距离结束");
                distanceTime = end - now;
                eventSate = Home_Lingyuan_Fragment.EventState.STARING;
            } else if (now >= end) {
                tv_oneHint.setText("活动已结束");
                distanceTime = 0;
                eventSate = Home_Lingyuan_Fragment.EventState.OVER;
            } else {
                tv_oneHint.setText("距离开始");
                distanceTime = star - now;
                eventSate = Home_Lingyuan_Fragment.EventState.UNSTAR;
            }
            // Any previous countdown is reset before a new one starts, so after timeEnd refetches
            // there is only one running.
            mTimers.reSet();
            if (eventSate != Home_Lingyuan_Fragment.EventState.OVER) {
                mTimers.onStar(distanceTime);
            }
            // UNSTAR enables the button here, but the now < star check below disables it again.
            if (eventSate == Home_Lingyuan_Fragment.EventState.UNSTAR) {
                btn_state.setText("即将开始");
                btn_state.setEnabled(true);
            } else if (eventSate == Home_Lingyuan_Fragment.EventState.STARING) {
                btn_state.setText("立即抢购");
                btn_state.setEnabled(true);
            } else if (eventSate == Home_Lingyuan_Fragment.EventState.OVER) {
                btn_state.setText("已结束");
                btn_state.setEnabled(false);
            }
            // buyNum is a numeric string compared with allNum; when they are equal the coupon is
            // sold out and the button is disabled whatever the time state.
            if (Integer.parseInt(mBean.getBuyNum()) == mBean.getAllNum()) {
                tv_state.setText("已抢光");
                btn_state.setEnabled(false);
            }
            // The status text is set only for not-started and ended events; while the event runs
            // it keeps the value from setViewValue or the sold-out check.
            if ((end == 0) || (star == 0) || (now == 0)) {
                tv_state.setText("活动已结束");
                btn_state.setEnabled(false);
            } else if (now < star) {
                tv_state.setText("活动未开始");
                btn_state.setEnabled(false);
            } else if (now >= end) {
                tv_state.setText("活动已结束");
                btn_state.setEnabled(false);
            }
        }
    }

    /**
     * Remaining time last computed by setValueTimer and passed to mTimers.onStar; 0 means no
     * countdown.
     */
    private long distanceTime = 0;
}
