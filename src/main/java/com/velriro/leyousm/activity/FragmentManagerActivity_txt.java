/*
 * Hosts one of many screens inside a single container under a text top bar, chosen by the type
 * carried in the launching Intent's BundleBean. setContext reads that type, picks the bar title
 * and builds the matching fragment, then adds it to R.id.container and, a moment later, asks it to
 * refresh if it implements FirstRefreshDate. initTopBar reads the same type and title to label the
 * bar and decide whether a right-hand text button shows and what it does; most of those clicks go
 * to the hosted fragment through MenuRightBtnOnClick. The hosted You_Article_Modle_Fragment can
 * also push a new bar title back through menuDateReturn.
 */
package com.velriro.leyousm.activity;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.fragment.Article_code_Fragment;
import com.velriro.leyousm.fragment.CategoryGPZFragment;
import com.velriro.leyousm.fragment.ChangePasswordFragment;
import com.velriro.leyousm.fragment.Complaint_Feedback_Fragment;
import com.velriro.leyousm.fragment.Destination_Comment_Fragment;
import com.velriro.leyousm.fragment.Destination_Comment_add;
import com.velriro.leyousm.fragment.Destination_Modle_Fragment;
import com.velriro.leyousm.fragment.Found_Near_people;
import com.velriro.leyousm.fragment.Home_Article_Modle_Fragment;
import com.velriro.leyousm.fragment.Home_Daijin_Fragment;
import com.velriro.leyousm.fragment.Home_Dianshang_Fragment;
import com.velriro.leyousm.fragment.Home_Electronic_Map_Fragment;
import com.velriro.leyousm.fragment.Home_Lingyuan_Fragment;
import com.velriro.leyousm.fragment.Home_Read_Travel_Fragment;
import com.velriro.leyousm.fragment.Home_Search;
import com.velriro.leyousm.fragment.Home_Street_Modle_Fragment;
import com.velriro.leyousm.fragment.Home_Tuangou_Fragment;
import com.velriro.leyousm.fragment.Home_Xunwei_Fragment;
import com.velriro.leyousm.fragment.Home_YouXi_Fragment;
import com.velriro.leyousm.fragment.Home_shangchao_Fragment;
import com.velriro.leyousm.fragment.Home_shequ_Fragment;
import com.velriro.leyousm.fragment.Invita_people;
import com.velriro.leyousm.fragment.Invite_people_result;
import com.velriro.leyousm.fragment.Lottery_Detail;
import com.velriro.leyousm.fragment.MyFragment;
import com.velriro.leyousm.fragment.MyInviteHelp;
import com.velriro.leyousm.fragment.My_Enjoy_Destination_Fragment;
import com.velriro.leyousm.fragment.My_OrderFragment;
import com.velriro.leyousm.fragment.Order_detail;
import com.velriro.leyousm.fragment.Order_reult;
import com.velriro.leyousm.fragment.Street_Detail_Fragment;
import com.velriro.leyousm.fragment.TextFragment;
import com.velriro.leyousm.fragment.You_Article_Modle_Fragment;
import com.velriro.leyousm.interfaces.FirstRefreshDate;
import com.velriro.leyousm.interfaces.MenuRightBtnOnClick;

/**
 * @des 带文字标题栏的Fragment容器Activity，按type加载不同的Fragment
 */
public class FragmentManagerActivity_txt extends BaseFragmentActivity implements You_Article_Modle_Fragment.MenuDateReturn {

    /**
     * Screen codes read from BundleBean.getType(). Each value must stay distinct because
     * setContext and initTopBar both use them as case labels, and one value selects both the
     * fragment and the right-button behaviour. 34 and 38 are not defined here, so a bean carrying
     * them matches no case: no fragment is built, the title stays null and the right button is
     * hidden.
     */
    public static final int TYPE_INVITE_PEOPLE_COUPON = 1;
    public static final int TYPE_NEAR_PEOPLE = 2;
    public static final int TYPE_ORDER_COUPON = 3;
    public static final int TYPE_ORDER_TCEVENT = 4;
    public static final int TYPE_ORDER_GOODS = 5;
    public static final int TYPE_LOTTERY_JF_DETAIL = 6;
    public static final int TYPE_MY_INVITE = 7;
    public static final int TYPE_INVITE_PEOPLE_TCEVENT = 8;
    public static final int TYPE_CHANGE_PWD = 9;
    public static final int TYPE_HOME_YOUXIHD = 10;
    public static final int TYPE_HOME_DAIJINJUAN = 11;
    public static final int TYPE_HOME_LINGYUANIANGGOU = 12;
    public static final int TYPE_HOME_SHANGCHAO = 13;
    public static final int TYPE_HOME_TUANGOU = 14;
    public static final int TYPE_HOME_DIANSHANG = 15;
    public static final int TYPE_HOME_SHEQU = 16;
    public static final int TYPE_LOTTERY_GL_DETAIL = 17;
    public static final int TYPE_INVITE_PEOPLE_RESULT = 18;
    public static final int TYPE_HOME_XUNWEI = 19;
    public static final int TYPE_ORDER_RESULT = 20;
    public static final int TYPE_SETTING_HELP = 21;
    public static final int TYPE_SETTING_COPYRIGHTS = 22;
    public static final int TYPE_SETTING_AGREEMENT = 23;
    public static final int TYPE_ZJS = 24;
    public static final int TYPE_YOU_ARTUCLE = 25;
    public static final int TYPE_CATEGORY_GPZ = 26;
    public static final int TYPE_ARTICLE_CODE = 27;
    public static final int TYPE_ARTICLE_ZT_LIST = 28;
    public static final int TYPE_DESTINATION_COMMENT = 29;
    public static final int TYPE_DESTINATION_COMMENT_ADD = 30;
    public static final int TYPE_MY = 31;
    public static final int TYPE_MY_ENJOY = 32;
    public static final int TYPE_ARTICLE_HISTORY = 33;
    public static final int TYPE_MY_ORDER = 35;
    public static final int TYPE_STREET = 36;
    public static final int TYPE_HOME_SEARCH = 37;
    public static final int TYPE_COMPLAINT_FEEDBACK = 39;
    public static final int TYPE_TRAVEL_SERVICE = 40;
    public static final int TYPE_STREET_DETAIL = 41;
    public static final int TYPE_ARTICLE_ELECTRONIC_MAP = 42;
    public static final int TYPE_ARTICLE_READ_TRAVEL = 43;
    public static final int TYPE_TRAVEL_NOTICE = 44;
    /**
     * Starts at -1, which matches no case, so until setContext copies the bean's type the top bar
     * takes its default branch and hides the right button.
     */
    private int type = -1;
    /**
     * Created on each creation, as BaseFragmentActivity saves no fragment state; a fragment already
     * in R.id.container is taken instead.
     */
    private Fragment mFragment = null;
    private TextView common_right_one;
    /**
     * Right-button label, set only for TYPE_DESTINATION_COMMENT and TYPE_COMPLAINT_FEEDBACK in
     * setContext and shown only by the matching branch of initTopBar.
     */
    private String rightTxt;
    /**
     * A color resource id, or 0 for none; initTopBar applies it only when it is above 0, so
     * TYPE_COMPLAINT_FEEDBACK, which never sets it, keeps the layout's own text color.
     */
    private int rightTxtColor = 0;
    /**
     * Bar title chosen in setContext, either a fixed string or the bean's title; it stays null for
     * a type no case handles, and initTopBar puts it on the bar as is.
     */
    private String title;

    private TextView tv_title;

    /**
     * Reads the screen type from the Intent and builds the fragment for it. The title and type set
     * here are what initTopBar reads, so this must run before initTopBar for the bar to match the
     * screen.
     */
    @Override
    public void setContext() {
        setContentView(R.layout.commom_framelayout);

        // Every case below draws its arguments from this one bean: the type, the nested value from
        // getmBean(), the title, or getOther_type().
        BundleBean mBean = getBundleBean(getIntent());
        type = mBean.getType();
        // A fragment already in R.id.container is kept, so adding another here would stack two.
            switch (type) {
                // Paired types share one fragment class and differ only in the type passed to
                // newInstance, so the fragment, not this activity, tells them apart; the order,
                // lottery and text-page groups below work the same way.
                case TYPE_INVITE_PEOPLE_COUPON:
                case TYPE_INVITE_PEOPLE_TCEVENT:
                    title = "邀请他人";
                    mFragment = Invita_people.newInstance(type, mBean.getmBean());
                    break;
                case TYPE_NEAR_PEOPLE:
                    title = "附近的人";
                    mFragment = Found_Near_people.newInstance(type, mBean.getmBean());
                    break;
                case TYPE_ORDER_COUPON:
                case TYPE_ORDER_TCEVENT:
                case TYPE_ORDER_GOODS:
                    title = "订单详情";
                    mFragment = Order_detail.newInstance(type, mBean.getmBean());
                    break;
                case TYPE_LOTTERY_JF_DETAIL:
                case TYPE_LOTTERY_GL_DETAIL:
                    title = "中奖记录详情";
                    mFragment = Lottery_Detail.newInstance(type, mBean.getmBean());
                    break;
                case TYPE_MY_INVITE:
                    title = "好友帮忙";
                    mFragment = new MyInviteHelp();
                    break;
                case TYPE_CHANGE_PWD:
                    title = "修改密码";
                    mFragment = new ChangePasswordFragment();
                    break;
                // Home entries take their bar title from the bean rather than a fixed string, so a
                // bean without a title leaves the bar empty, since TextView shows null as empty
                // text.
                case TYPE_HOME_YOUXIHD:
                    title = mBean.getTitle();
                    mFragment = Home_YouXi_Fragment.newInstance(null);
                    break;
                case TYPE_HOME_DAIJINJUAN:
                    title = mBean.getTitle();
                    mFragment = Home_Daijin_Fragment.newInstance();
                    break;
                case TYPE_HOME_LINGYUANIANGGOU:
                    title = mBean.getTitle();
                    mFragment = Home_Lingyuan_Fragment.newInstance();
                    break;
                case TYPE_HOME_SHANGCHAO:
                    title = mBean.getTitle();
                    mFragment = Home_shangchao_Fragment.newInstance();
                    break;
                case TYPE_HOME_TUANGOU:
                    title = mBean.getTitle();
                    mFragment = Home_Tuangou_Fragment.newInstance();
                    break;
                case TYPE_HOME_DIANSHANG:
                    title = mBean.getTitle();
                    mFragment = Home_Dianshang_Fragment.newInstance();
                    break;
                case TYPE_HOME_SHEQU:
                    title = mBean.getTitle();
                    mFragment = Home_shequ_Fragment.newInstance();
                    break;
                case TYPE_INVITE_PEOPLE_RESULT:
                    title = "邀请结果";
                    mFragment = Invite_people_result.newInstance(type, mBean.getmBean());
                    break;
                case TYPE_HOME_XUNWEI:
                    title = mBean.getTitle();
                    mFragment = new Home_Xunwei_Fragment();
                    break;
                // Order_reult, TextFragment and Article_code_Fragment receive the whole BundleBean
                // instead of its nested getmBean() value, so the title and other fields reach them
                // too.
                case TYPE_ORDER_RESULT:
                    title = mBean.getTitle();
                    mFragment = Order_reult.newInstance(type, mBean);
                    break;
                case TYPE_SETTING_HELP:
                case TYPE_SETTING_COPYRIGHTS:
                case TYPE_SETTING_AGREEMENT:
                case TYPE_ZJS:
                    title = mBean.getTitle();
                    mFragment = TextFragment.newInstance(type, mBean);
                    break;
                case TYPE_YOU_ARTUCLE:
                    title = mBean.getTitle();
                    mFragment = You_Article_Modle_Fragment.newInstance(type, mBean.getmBean());
                    break;
                case TYPE_CATEGORY_GPZ:
                    title = mBean.getTitle();
                    mFragment = CategoryGPZFragment.newInstance(mBean.getOther_type());
                    break;
                case TYPE_ARTICLE_CODE:
                    title = "保存二维码";
                    mFragment = Article_code_Fragment.newInstance(type, mBean);
                    break;
                case TYPE_ARTICLE_ZT_LIST:
                    title = mBean.getTitle();
                    mFragment = Destination_Modle_Fragment.newInstance(mBean.getOther_type());
                    break;
                // The only case that sets rightTxtColor; initTopBar shows rightTxt on the right
                // button in this color and forwards its clicks to the fragment.
                case TYPE_DESTINATION_COMMENT:
                    title = "全部评论";
                    rightTxt = "评论";
                    rightTxtColor = R.color.bar_txt_color;
                    mFragment = Destination_Comment_Fragment.newInstance(mBean.getmBean());
                    break;
                case TYPE_DESTINATION_COMMENT_ADD:
                    title = "我要评论";
                    mFragment = Destination_Comment_add.newInstance(mBean.getmBean());
                    break;
                case TYPE_MY:
                    title = "我的";
                    mFragment = MyFragment.newInstance();
                    break;
                case TYPE_MY_ENJOY:
                    title = "我喜欢的";
                    mFragment = new My_Enjoy_Destination_Fragment();
                    break;
                case TYPE_ARTICLE_HISTORY:
                    title = "历史文化";
                    mFragment = Home_Article_Modle_Fragment.newInstance(mBean.getOther_type(), null);
                    break;
                case TYPE_MY_ORDER:
                    title = "订单类型选择";
                    mFragment = My_OrderFragment.newInstance(type);
                    break;
                case TYPE_STREET:
                    title = "发现下一站";
                    mFragment = Home_Street_Modle_Fragment.newInstance(type);
                    break;
                case TYPE_HOME_SEARCH:
                    title = "搜索";
                    mFragment = Home_Search.newInstance(type);
                    break;
                // The label appears on the right button, but initTopBar only forwards its click
                // through MenuRightBtnOnClick.OnClick(), so the fragment must implement that
                // interface for the button to do anything.
                case TYPE_COMPLAINT_FEEDBACK:
                    title = "投诉反馈";
                    rightTxt = "提交";
                    mFragment = Complaint_Feedback_Fragment.newInstance(type);
                    break;
                // Like TYPE_TRAVEL_NOTICE below, passes a fixed first argument to
                // Home_Article_Modle_Fragment.newInstance where TYPE_ARTICLE_HISTORY passes the
                // bean's other type, so these three types share one fragment class and differ only
                // in that argument.
                case TYPE_TRAVEL_SERVICE:
                    title = "旅游服务";
                    mFragment = Home_Article_Modle_Fragment.newInstance(3, null);
                    break;
                case TYPE_STREET_DETAIL:
                    title = mBean.getTitle();
                    mFragment = Street_Detail_Fragment.newInstance(type, mBean.getmBean());
                    break;
                case TYPE_ARTICLE_ELECTRONIC_MAP:
                    title = "电子地图";
                    mFragment = Home_Electronic_Map_Fragment.newInstance(mBean.getOther_type(), null);
                    break;
                case TYPE_ARTICLE_READ_TRAVEL:
                    title = "看游记";
                    mFragment = Home_Read_Travel_Fragment.newInstance(mBean.getOther_type(), null);
                    break;
                case TYPE_TRAVEL_NOTICE:
                    title = "旅游公告";
                    mFragment = Home_Article_Modle_Fragment.newInstance(2, null);
                    break;

            }
            // Runs after the switch, so the title still comes from the current bean even when the
            // fragment object built above is discarded in favour of the one found here.
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
            if (null != shown) {
                mFragment = shown;
            } else if (null != mFragment) {
                // commit() schedules the transaction instead of running it at once, so the
                // fragment is not yet attached when this returns; the delayed post below gives it
                // time before ReFreshDate is called.
                getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
                // A no-argument Handler posts to the calling thread's looper; after 100 ms the
                // check reads mFragment as it is then, so only a fragment that implements
                // FirstRefreshDate is refreshed, and a fragment reused from the container never
                // gets this call.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mFragment instanceof FirstRefreshDate) {
                            ((FirstRefreshDate) mFragment).ReFreshDate();
                        }
                    }
                }, 100);
            }
    }

    @Override
    public void setListener() {

    }

    @Override

    public void initTopBar() {
        // initActionBar is given the text-title layout, and the views looked up next must exist in
        // it; there common_right_one is a TextView, which the cast below relies on.
        initActionBar(R.layout.common_title_two_txt);
        tv_title = (TextView) findViewById(R.id.common_title);
        tv_title.setText(title);
        common_right_one = (TextView) findViewById(R.id.common_right_one);
        // Each listener reads mFragment only when clicked, so it acts on whichever fragment
        // setContext left in the field, including one reused from the container.
        switch (type) {
            case TYPE_INVITE_PEOPLE_COUPON:
            case TYPE_INVITE_PEOPLE_TCEVENT:
                common_right_one.setVisibility(View.VISIBLE);
                common_right_one.setText("邀请结果");
                // Forwards to the fragment's no-argument OnClick(); if the fragment does not
                // implement MenuRightBtnOnClick, the button does nothing.
                common_right_one.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mFragment instanceof MenuRightBtnOnClick) {
                            ((MenuRightBtnOnClick) mFragment).OnClick();
                        }
                    }
                });
                break;
            case TYPE_MY:
                common_right_one.setVisibility(View.VISIBLE);
                common_right_one.setText("摇一摇");
                common_right_one.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Unlike the other branches, this button leaves the fragment out and opens
                        // ShakeActivity through the base helper goActivtiy.
                        goActivtiy(ShakeActivity.class);
                    }
                });
                break;
            case TYPE_YOU_ARTUCLE:
                common_right_one.setVisibility(View.VISIBLE);
                common_right_one.setText("筛选");
                common_right_one.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Calls the OnClick(View) overload with the button itself, where the other
                        // branches call OnClick(); both calls compile, so MenuRightBtnOnClick
                        // declares both, and here the fragment receives the button view.
                        if (mFragment instanceof MenuRightBtnOnClick) {
                            ((MenuRightBtnOnClick) mFragment).OnClick(v);
                        }
                    }
                });
                break;
            case TYPE_DESTINATION_COMMENT:
            case TYPE_COMPLAINT_FEEDBACK:
                common_right_one.setVisibility(View.VISIBLE);
                common_right_one.setText(rightTxt);
                // Resource ids are positive, so 0 marks that no color was chosen;
                // mResources.getColor turns the id into the color value to apply.
                if (rightTxtColor > 0) {
                    common_right_one.setTextColor(mResources.getColor(rightTxtColor));
                }
                common_right_one.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mFragment instanceof MenuRightBtnOnClick) {
                            ((MenuRightBtnOnClick) mFragment).OnClick();
                        }
                    }
                });
                break;
            default:
                // Any type without its own branch, including -1, hides the button with GONE, so it
                // takes no space in the bar.
                common_right_one.setVisibility(View.GONE);
                break;
        }
        ImageButton common_left_one = (ImageButton) findViewById(R.id.common_left_one);
        common_left_one.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The left button closes this activity, and the hosted fragment goes with it.
                finish();
            }
        });
    }

    @Override
    public void setData() {

    }

    @Override
    public void menuDateReturn(String txt) {
        // Null or empty text, and the two fixed labels compared here, all fall back to one fixed
        // title; any other text replaces the bar title as is.
        if (TextUtils.isEmpty(txt) || txt.equals("类别") || txt.equals("全部")) {
            txt = "游";
        }
        // tv_title is assigned only in initTopBar, so this callback must not arrive before the top
        // bar is built.
        tv_title.setText(txt);
    }

    @Override
    public void findBiyid() {
    }
}
