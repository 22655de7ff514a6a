/*
 * Shows the signed-in member's profile tab: head picture, nickname, phone, a pull-to-refresh
 * header and a set of shortcuts that open other screens. Member details are fetched through
 * mAbsHttpHelp and come back to mHandler as message 11, which passes the UserInfo to
 * setLoginStateValue to redraw the header and save it with LoginHelp. The first such result in a
 * fragment instance also repeats the login using the saved login type. A local broadcast receiver,
 * registered while the view exists, switches the header between signed-in and signed-out layouts
 * and asks for details again when a login or a profile change is announced.
 */
package com.velriro.leyousm.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

import com.velriro.leyousm.AppConfig;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.LoginActivity;
import com.velriro.leyousm.activity.MainActivity;
import com.velriro.leyousm.activity.MyCollectActivity;
import com.velriro.leyousm.activity.MyComment_ViewPagerActivity;
import com.velriro.leyousm.activity.MyFocusFragmentActivity;
import com.velriro.leyousm.activity.MyIntegralShopActivity;
import com.velriro.leyousm.activity.MyPersonMessageActivity;
import com.velriro.leyousm.activity.PersonDetailActivity;
import com.velriro.leyousm.activity.SettingActivity;
import com.velriro.leyousm.activity.ViewPagerActivityManager;
import com.velriro.leyousm.base.MenuBaseFragment;
import com.velriro.leyousm.bean.Member;
import com.velriro.leyousm.bean.TabFragment;
import com.velriro.leyousm.bean.UserInfo;
import com.velriro.leyousm.external.pullview.AbPullToRefreshView;
import com.velriro.leyousm.utils.LoginHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.utils.UIUtil;
import com.velriro.leyousm.widget.RoundedWebImageView;
import com.velriro.leyousm.widget.SmallLoadingDialog;
import com.umeng.analytics.MobclickAgent;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyFragment extends MenuBaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener {

    private AbPullToRefreshView mAbPullToRefreshView = null;
    private RoundedWebImageView iv_head;
    private TextView tv_nickname, tv_collect_shop, tv_collect, tv_order, tv_lottery_record, tv_message,
            tv_phone_p, tv_invite;
    /**
     * Becomes true after the first detail result reaches setLoginStateValue, so the background
     * login in Login runs at most once per fragment instance.
     */
    private boolean isFirst = false;
    private RelativeLayout relay_top;
    private LinearLayout linLay_enjoy, linLay_comment, linLay_coin;
    private TextView tv_login;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is kept across calls, so lookups and listeners are set up only on the
        // first inflate, while the broadcast receiver is registered on every inflate. The view is
        // then detached from its old parent so it can be added again without a "child already has
        // a parent" error.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my, container, false);
            findBiyid();
            setListener();
            setData();
        } else {
            regiterBoradcastReceiver();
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

    /**
     * The loading dialog and the pull view are set up before the other lookups. The header state
     * is chosen last: app.isLogin and a non-null app.info are both needed to fill in the member
     * fields, otherwise only the login prompt is shown.
     */
    @Override
    public void findBiyid() {
        mDialog = new SmallLoadingDialog(mContext);
        initListView();
        iv_head = UIUtil.getView(view, R.id.iv_head_p);
        tv_nickname = UIUtil.getView(view, R.id.tv_nickname_p);
        tv_collect_shop = UIUtil.getView(view, R.id.tv_collect_shop);
        tv_collect = UIUtil.getView(view, R.id.tv_collect);
        tv_order = UIUtil.getView(view, R.id.tv_order);
        tv_lottery_record = UIUtil.getView(view, R.id.tv_lottery_record);
        tv_message = UIUtil.getView(view, R.id.tv_message);
        tv_invite = UIUtil.getView(view, R.id.tv_invite);
        linLay_enjoy = UIUtil.getView(view, R.id.linLay_enjoy);
        linLay_comment = UIUtil.getView(view, R.id.linLay_comment);
        linLay_coin = UIUtil.getView(view, R.id.linLay_coin);
        tv_phone_p = UIUtil.getView(view, R.id.tv_phone_p);
        tv_login = UIUtil.getView(view, R.id.tv_login);
        relay_top = UIUtil.getView(view, R.id.relay_top);

        if (app.isLogin && app.info != null) {
            initInfoData(app.info.getMember());
            loginState();
        } else {
            cancelState();
        }

    }

    private void initListView() {
        // Load-more is turned off, so only the pull-down header starts requests, and this fragment
        // receives them through onHeaderRefresh.
        mAbPullToRefreshView = (AbPullToRefreshView)
                view.findViewById(R.id.mPullRefreshView);
        mAbPullToRefreshView.setLoadMoreEnable(false);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources()
                .getDrawable(R.drawable.progressbar_bg));
    }

    /**
     * One shared listener handles every shortcut by view id, while the settings entry has its own
     * listener and so opens SettingActivity without the login check that MyOnClickListener
     * applies.
     */
    @Override
    public void setListener() {
        MyOnClickListener mListener = new MyOnClickListener();
        iv_head.setOnClickListener(mListener);
        tv_login.setOnClickListener(mListener);
        relay_top.setOnClickListener(mListener);
        tv_collect_shop.setOnClickListener(mListener);
        tv_collect.setOnClickListener(mListener);
        tv_order.setOnClickListener(mListener);
        tv_message.setOnClickListener(mListener);
        tv_invite.setOnClickListener(mListener);
        tv_lottery_record.setOnClickListener(mListener);
        linLay_coin.setOnClickListener(mListener);
        linLay_enjoy.setOnClickListener(mListener);
        linLay_comment.setOnClickListener(mListener);
        view.findViewById(R.id.tv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置

                goActivtiy(SettingActivity.class);
            }
        });
    }

    @Override
    public void setData() {
        regiterBoradcastReceiver();
        refresh();
    }

    /**
     * Does nothing when signed out. When signed in, it waits 100 ms on mHandler, calls
     * requestSaveActionAPI with the member id and then drives the pull view's header refresh, so
     * app.info must still be set when the runnable runs.
     */
    private void refresh() {
        if (app.isLogin) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestSaveActionAPI(null, 50, "",
                            app.info.getMember().getId());

                    // 远程访问数据
                    mAbPullToRefreshView.headerRefreshing();
                }
            }, 100);
        }
    }

    @Override
    public void VisibleHint(boolean visibleHint) {
        printlnOut("visibleHint--" + visibleHint);
        if (visibleHint && log != null) {
        }
    }

    /**
     * Ignores the result when the app is no longer signed in or app.info is null, for example
     * after a logout handled by cancelLoginState. Otherwise the new member replaces the one in
     * app.info before the login JSON is saved, so the saved copy matches the screen.
     */
    public void setLoginStateValue(UserInfo info) {
        if (!app.isLogin || app.info == null) {
            return;
        }
        Member member = info.getMember();
        initInfoData(member);
        app.info.setMember(member);
        LoginHelp.mHelp.saveLoginJson(mContext, app.info);
        if (!isFirst) {
            isFirst = true;
            Login();
        }
    }

    /**
     * Repeats the login for the saved login type. Type 0, or a third-party type whose platform is
     * missing or has an empty user name, ends in LoginHelp.mHelp.cancelLogin, while each request
     * branch returns before reaching that call.
     */
    private void Login() {
        int type = AppConfig.getInstance().getLoginType(mContext);
        log.i("login_type--:" + type);
        if (type != 0) {
            if (type == LoginActivity.TYPE_APP) {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The account falls back from phone to nickname to email: a member with an empty
                // phone and the nickname "abc" sends "abc" as the phone parameter.
                String account = app.info.getMember().getPhone();
                if (StringUtils.mUtils.isEmptys(account)) {
                    account = app.info.getMember().getNickname();
                    if (StringUtils.mUtils.isEmptys(account)) {
                        account = app.info.getMember().getEmail();
                    }
                }
                params.add(new BasicNameValuePair("phone", account));
                params.add(new BasicNameValuePair("password", app.info.getMember().getPassword()));
                params.add(new BasicNameValuePair("longitude", Double.toString(app.lontitude)));
                params.add(new BasicNameValuePair("latitude", Double.toString(app.latitude)));

                mAbsHttpHelp.requestLogin(null, params, 17);
                return;
            } else {
                // Third-party types reuse the stored platform session; that request is sent with
                // what code 11, the same code mHandler treats as a detail result.
                Platform plat = LoginHelp.mHelp.getPLPlatform(mContext, type);
                if (plat != null && !StringUtils.mUtils.isEmptys(plat.getDb().getUserName())) {
                    mAbsHttpHelp.requestThirdLogin(null, getListParams(plat), UserInfo.class,
                            11);
                    return;
                }
            }
        }
        LoginHelp.mHelp.cancelLogin(app);
    }

    /**
     * Builds the third-party login parameters from the platform's stored data. For TYPE_QQ the
     * logo is the "iconQQ" field passed through StringUtils.mUtils.sub with "140" appended,
     * otherwise the stored user icon; an empty gender is sent as "n", and city is added only for
     * TYPE_SINA.
     */
    private List<NameValuePair> getListParams(Platform mPlatform) {
        PlatformDb mformDb = mPlatform.getDb();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // 当前设备用户的唯一标示
        params.add(new BasicNameValuePair("uid", mformDb.getUserId()));
        params.add(new BasicNameValuePair("nickname", mformDb.getUserName()));
        // 当前设备用户所在的经纬度
        params.add(new BasicNameValuePair("longitude", Double.toString(app.lontitude)));
        params.add(new BasicNameValuePair("latitude", Double.toString(app.latitude)));
        // 第三方类型 1代表微博,2代表qq,3代表微信
        int login_type = AppConfig.getInstance().getLoginType(mContext);
        String url = null;
        if (login_type == LoginActivity.TYPE_QQ) {
            url = StringUtils.mUtils.sub(mformDb.get("iconQQ")) + "140";
        } else {
            url = mformDb.getUserIcon();
        }
        params.add(new BasicNameValuePair("logo", url));
        String gender = mformDb.getUserGender();
        if (TextUtils.isEmpty(gender)) {
            gender = "n";
        }
        params.add(new BasicNameValuePair("gender", gender));

        if (login_type == LoginActivity.TYPE_SINA) {
            params.add(new BasicNameValuePair("city", mformDb.get("location")));
        }
        // A login type that is none of TYPE_QQ, TYPE_SINA or TYPE_WX keeps -1 and is sent as "-1".
        int thirdType = -1;
        if (login_type == LoginActivity.TYPE_QQ) {
            thirdType = 2;
        } else if (login_type == LoginActivity.TYPE_SINA) {
            thirdType = 1;
        } else if (login_type == LoginActivity.TYPE_WX) {
            thirdType = 3;
        }
        params.add(new BasicNameValuePair("thirdType", "" + thirdType));
        params.add(new BasicNameValuePair("clientType", "0"));
        return params;
    }

    /**
     * Fills the header from a member; an empty phone is replaced by placeholder text so the phone
     * line is never blank.
     */
    private void initInfoData(Member member) {
        String url = member.getHeadPic();
        Tools.tools.setHeadPic(url, iv_head);
        tv_nickname.setText(member.getNickname());
        String phone = member.getPhone();
        if (StringUtils.mUtils.isEmptys(phone)) {
            phone = "暂无电话";
        }
        tv_phone_p.setText(phone);
    }

    /**
     * Describes this screen to the host as a tab: the given fragment, its title, the help icon for
     * the right menu and fixed menu state and type values.
     */
    @Override
    public TabFragment getTabFragment(Fragment mFragment_) {
        TabFragment mFragment = new TabFragment();
        mFragment.setMenuState(3);
        mFragment.setmFragment(mFragment_);
        mFragment.setType(104);
        mFragment.setRight_menuIConId(R.drawable.ic_menu_help);
        mFragment.setTitle("我的");
        return mFragment;
    }

    /**
     * Registered in setData on the first inflate and in onCreateView on each later inflate. It is
     * unregistered in onDestroyView.
     */
    private void regiterBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.velriro.lysm.action.login");
        myIntentFilter.addAction("com.velriro.lysm.action.login.cancel");
        myIntentFilter.addAction("com.velriro.lysm.action.updat.info");

        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver,
                myIntentFilter);
    }

    /**
     * Every message, whatever its what code, dismisses the loading dialog and finishes the header
     * refresh, so no spinner stays after a reply. Codes 10, 12, 13 and 14 show an error toast, 11
     * carries a UserInfo for setLoginStateValue, and other codes only get the cleanup. Returning
     * false leaves the message unconsumed.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(android.os.Message msg) {
            String mString = null;
            switch (msg.what) {
                case 10:
                    mString = "可能网络有异常！";
                    break;
                case 11:
                    UserInfo info = (UserInfo) msg.obj;
                    setLoginStateValue(info);
                    break;
                case 14:
                    mString = "解析数据异常！";
                    break;
                case 13:
                    mString = "尚无数据！";
                    break;
                case 12:
                    mString = "操作失败，请重试！";
                    break;
            }
            dismissDialog();
            if (mString != null) {
                ToasUtils.Utils.showTxt(mContext, mString);
            }
            if (mAbPullToRefreshView != null) {
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }
            return false;
        }
    });

    /**
     * Only when signed in: after 50 ms it shows the dialog and requests the member's detail, whose
     * reply reaches mHandler as code 11 and closes the dialog there.
     */
    private void requestPersonData() {
        if (app.isLogin) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mDialog.show();
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("memberId", "" + app.info.getMember().getId()));
                    mAbsHttpHelp.requestMyDetail(mHandler, params, UserInfo.class, 11);
                }
            }, 50);
        }
    }

    /**
     * Shows a prompt with request code MainActivity.CODE_INFO when LoginHelp.mHelp.CheckUserInfo
     * rejects the current member. Any exception while building it, such as a null app.info or no
     * attached activity, is printed and dropped.
     */
    private void showDialog() {
        try {
            if (!LoginHelp.mHelp.CheckUserInfo(app.info.getMember())) {
                SimpleDialogFragment
                        .createBuilder(mContext, getActivity().getSupportFragmentManager())
                        .setTitle("提示")
                        .setMessage(mContext.getResources().getString(R.string.txt_msg_hint))
                        .setPositiveButtonText("确定").setNegativeButtonText("取消")
                        .setRequestCode(MainActivity.CODE_INFO).setTag("info-tag").show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // No shortcut acts unless LoginHelp.mHelp.isLogin returns true, and the head image and
            // login text have no action once signed in.
            if (LoginHelp.mHelp.isLogin(app, mContext)) {
                switch (v.getId()) {
                    case R.id.iv_head_p:
                        break;
                    case R.id.tv_login:
                        break;
                    case R.id.relay_top:
                        // 用户详情页
                        goActivtiy(PersonDetailActivity.class);
                        break;
                    case R.id.tv_collect_shop:
                        // 关注
                        goActivtiy(MyFocusFragmentActivity.class);
                        break;
                    case R.id.tv_order:
                        // 订单
                        goActivityForBundleBean(FragmentManagerActivity_txt.class, FragmentManagerActivity_txt.TYPE_MY_ORDER);
                        break;
                    case R.id.tv_invite:
                        // 邀约我的
                        goActivityForBundleBean(FragmentManagerActivity_txt.class, FragmentManagerActivity_txt.TYPE_MY_INVITE);
                        break;
                    case R.id.linLay_enjoy:
                        // 佣金
                        goActivityForBundleBean(FragmentManagerActivity_txt.class, FragmentManagerActivity_txt.TYPE_MY_ENJOY);
                        break;
                    case R.id.linLay_comment:
                        // 我的评论
                        goActivtiy(MyComment_ViewPagerActivity.class);
                        break;
                    case R.id.tv_lottery_record:
                        // 中奖记录
                        goActivityForBundleBean(ViewPagerActivityManager.class, ViewPagerActivityManager.TYPE_LOTTERY_ROCORD, "中奖记录");
                        break;
                    case R.id.linLay_coin:
                        // 我的勤劳币
                        Intent mIntent = new Intent(mContext, MyIntegralShopActivity.class);
                        // The shop screen receives the member's score under the extra "coin".
                        mIntent.putExtra("coin", app.info.getMember().getScore());
                        startActivity(mIntent);
                        break;
                    case R.id.tv_collect:
                        // 收藏页面
                        goActivtiy(MyCollectActivity.class);
                        break;
                    case R.id.tv_message:
                        // 消息
                        goActivtiy(MyPersonMessageActivity.class);
                        break;
                }
            }
        }
    }

    /**
     * Handles the three actions registered in regiterBoradcastReceiver and ignores any other. The
     * login branch reads app.info at once, so it depends on app.info being set before the
     * broadcast arrives.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.velriro.lysm.action.login")) {
                loginState();
                requestPersonData();
                requestSaveActionAPI(null, 50, "",
                        app.info.getMember().getId());
            } else if (action.equals("com.velriro.lysm.action.login.cancel")) {
                cancelLoginState();
            } else if (action.equals("com.velriro.lysm.action.updat.info")) {
                // 刷新用户信息
                requestPersonData();
            }
        }
    };

    /**
     * The header is reset to the signed-out look with the default head image and nickname text
     * before app.isLogin and app.info are cleared. After this, any code that reads app.info has to
     * allow for null.
     */
    public void cancelLoginState() {
        cancelState();
        iv_head.setImageResource(R.drawable.ic_my_head);
        tv_nickname.setText("昵称");

        app.isLogin = false;
        app.info = null;
    }

    /**
     * loginState and cancelState set the same three views to opposite visibilities, so calling
     * either one fully decides the header layout.
     */
    private void loginState() {
        tv_login.setVisibility(View.GONE);
        tv_nickname.setVisibility(View.VISIBLE);
        tv_phone_p.setVisibility(View.VISIBLE);
    }

    private void cancelState() {
        tv_nickname.setVisibility(View.GONE);
        tv_phone_p.setVisibility(View.GONE);
        tv_login.setVisibility(View.VISIBLE);
    }

    /**
     * Unregisters the receiver before the view is torn down; onCreateView registers it again when
     * the kept view is returned.
     */
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();
    }

    /**
     * Signed out, the header is finished at once so it does not keep spinning. Signed in, it ends
     * when mHandler handles the detail reply.
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        if (app.isLogin) {
            requestPersonData();
        } else {
            mAbPullToRefreshView.onHeaderRefreshFinish();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // onPageEnd here and onPageStart in onResume use the same page name, so time on this tab
        // is counted under "MainActivity".
        MobclickAgent.onPageEnd("MainActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainActivity");
    }
}
