/*
 * Loads one order's full details by its detail id and fills a card with product, shop, image,
 * order number, time, phone, quantity and an action button driven by the order's status. onCreate
 * reads the screen type and the list's OrderBean from the arguments. setData uses that bean's
 * detail id to request fresh data, and the handler swaps in the returned bean and calls initValue.
 * initValue picks the button text and action from the order kind (getGetType) and its state, and
 * reveals a verification-code panel where one applies. The screen type chooses the image size, the
 * image URL helper, and where goOtherView and the invite action go.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.CouponDetailActivity;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn_three;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.ProduceDetailActivity;
import com.velriro.leyousm.base.BaseFragment2;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.bean.OrderBean;
import com.velriro.leyousm.utils.BottomView;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.EncodingHandler;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SmallLoadingDialog;
import com.google.zxing.WriterException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/***
 * 订单详情
 */
public class Order_detail extends BaseFragment2 {
    /**
     * These action codes are captured by setState's listener. initValue's local state starts at
     * -1, which matches none of them, so in that case the button does nothing on click.
     */
    private static final int TYPE_CODE = 1;// 二维码验证
    private static final int TYPE_GO = 2;// 进店看看
    private static final int TYPE_INVITE = 3;// 去邀请
    private static final int TYPE_PAY = 4;// 去付款
    private TextView tv_name;
    private TextView tv_state;
    private TextView tv_number;
    private TextView tv_oredrNum;
    private TextView tv_oredr_date;
    private TextView tv_oredr_phone;
    private TextView tv_oredr_shuliang;
    private TextView tv_oredr_state;


    private ImageView iv_pic;
    private ViewStub vs_code;
    private TextView btn_state;
    private TextView btn_cancel_state;
    /**
     * Screen type from the arguments, or 0 if missing. Types 3, 4 and 5 are handled in
     * getPicParams, initValue, setState and goOtherView; any other value falls through every
     * branch.
     */
    private int type;
    private OrderBean mBean;
    /**
     * Records whether vs_code has been inflated, because a ViewStub can be inflated only once.
     * Later calls just make v_code visible again.
     */
    private boolean isCode = false;
    /**
     * One callback serves the detail request. Codes 10, 12, 13 and 14 map to error strings shown
     * as a toast, and 201 carries the parsed OrderBean. The loading dialog is dismissed for every
     * message, including unknown codes. Returning false lets the Handler's own handleMessage run
     * as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            String msg = null;
            switch (message.what) {
                case 10:// 网络不给力
                    msg = mResources.getString(R.string.request_net_fail);
                    break;
                case 12:// 请求失败
                    msg = mResources.getString(R.string.request_fail);
                    break;
                case 13:// 返回的json数据为空
                    msg = mResources.getString(R.string.request_null);
                    break;
                case 14:// 解析json数据失败
                    msg = mResources.getString(R.string.request_json_fail);
                    break;
                case 201:
                    // Replaces the bean from the arguments, so later clicks and goOtherView use
                    // the server's copy.
                    mBean = (OrderBean) message.obj;
                    initValue(mBean);
                    break;
            }
            dismissDialog();
            if (msg != null) {
                ToasUtils.Utils.showTxt(mContext, msg);
            }
            return false;
        }
    });
    private int pic_w;
    private RelativeLayout.LayoutParams mParams;

    /**
     * type is stored as given and the bean is optional. onCreate casts the bean to OrderBean, so
     * callers must pass an OrderBean or null.
     */
    public static Order_detail newInstance(int type, BaseBean mBean) {
        Order_detail f = new Order_detail();
        Bundle b = new Bundle();
        b.putInt("type", type);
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
            this.type = mBundle.getInt("type");
            mBean = (OrderBean) mBundle.getSerializable("bean");
        }
    }

    @Override
    public View setContext(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.order_detail, container, false);
    }

    @Override
    public void initTopBar() {

    }

    @Override
    public void findBiyid() {
        mDialog = new SmallLoadingDialog(mContext);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_state = (TextView) view.findViewById(R.id.tv_state);
        tv_number = (TextView) view.findViewById(R.id.tv_number);

        iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        // Relies on type having already been read from the arguments in onCreate.
        iv_pic.setLayoutParams(getPicParams());
        vs_code = (ViewStub) view.findViewById(R.id.vs_code);
        btn_state = (TextView) view.findViewById(R.id.btn_state);
        btn_cancel_state = (TextView) view.findViewById(R.id.btn_cancel_state);

        tv_oredrNum = (TextView) view.findViewById(R.id.tv_oredrNum);
        tv_oredr_date = (TextView) view.findViewById(R.id.tv_oredr_date);
        tv_oredr_phone = (TextView) view.findViewById(R.id.tv_oredr_phone);
        tv_oredr_shuliang = (TextView) view.findViewById(R.id.tv_oredr_shuliang);
        tv_oredr_state = (TextView) view.findViewById(R.id.tv_oredr_state);
    }

    /**
     * Types 4 and 5 get a 79dp square. Type 3 gets 110dp wide with a 41:81 height; for example, if
     * dip2px returns 220, the height is 220*41/81 = 9020/81 = 111 after integer division. Other
     * types leave mParams unchanged.
     */
    private RelativeLayout.LayoutParams getPicParams() {
        if (this.type == 4 || this.type == 5) {
            pic_w = DisplayUtil.dip2px(mContext, 79);
            mParams = new RelativeLayout.LayoutParams(pic_w, pic_w);
        } else if (this.type == 3) {
            pic_w = DisplayUtil.dip2px(mContext, 110);
            mParams = new RelativeLayout.LayoutParams(pic_w, (pic_w * 41) / 81);
        }
        return mParams;
    }

    @Override
    public void setListener() {
        RelativeLayout incld_order = (RelativeLayout) view.findViewById(R.id.incld_order);
        // A tap on the whole order card opens the same destination as the button's TYPE_GO action,
        // but only once a bean exists.
        incld_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mBean != null) {
                    goOtherView();
                }
            }
        });
    }

    @Override
    public void setData() {
        if (mBean != null) {
            // The request is posted on the same handler 100ms later instead of running inline. The
            // dialog is shown just before the call and is dismissed by the handler whenever any
            // response code arrives.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDialog.show();
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("orderDetailId", mBean.getOrderDetailId()));
                    // Passes 201, the code that the handler's success case reads.
                    mAbsHttpHelp.requestOrderDetail(mHandler, params, OrderBean.class, 201);
                }
            }, 100);
        } else {
            ToasUtils.Utils.showTxt(mContext, "数据异常");
        }
    }

    private void initValue(OrderBean mBean) {
        tv_name.setText(mBean.getGoodName());
        tv_state.setText(mBean.getShopName());
        tv_state.setBackgroundResource(0);
        String url = mBean.getPic();
        // Types 4 and 5 build the image URL with the same helper, and type 3 with another; each
        // one combines the pic value with the shop id. Other types load the raw pic value.
        if (this.type == 4) {
            url = StringUtils.mUtils.getLXQ_YHJURL(url, mBean.getShopId());
        } else if (this.type == 3) {
            url = StringUtils.mUtils.getLXQ_SJURL(url, mBean.getShopId());
        } else if (this.type == 5) {
            url = StringUtils.mUtils.getLXQ_YHJURL(url, mBean.getShopId());
        }
        ImageHelp.Load(url, iv_pic);

        tv_oredrNum.setText(mResources.getString(R.string.txt_order_number, mBean.getOrderNumber()));
        tv_oredr_date.setText(mResources.getString(R.string.txt_order_date,
                StringUtils.mUtils.getData(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()),
                        mBean.getApplyTime())));
        tv_oredr_phone.setText(mResources.getString(R.string.txt_order_phone, mBean.getMemberPhone()));
        tv_oredr_shuliang.setText(mResources.getString(R.string.txt_order_number_hint, mBean.getNum()));

        // mBuilder collects the price or invite summary plus the quantity for tv_number.
        // tv_oredr_state separately gets the total or the invite progress.
        StringBuilder mBuilder = new StringBuilder();
        // Kind 0 uses states -1, 0 and 1, while kinds 1 and 2 use -1, 1, 2 and 3. -1 disables the
        // button, and the code states call initCode. Any unlisted state or kind keeps the action
        // at -1.
        int state = -1;
        if (mBean.getGetType() == 0) {// 代金券
            mBuilder.append(mResources.getString(R.string.txt_order_allPrice_hint, "0")).append("  ")
                    .append(mResources.getString(R.string.txt_order_number_hint, mBean.getNum()));
            // For this kind the price is shown as 0 both in the summary and in the state line.
            tv_oredr_state.setText(mResources.getString(R.string.txt_order_allPrice_hint, "0"));
            switch (mBean.getState()) {
                case -1:
                    btn_state.setText("已过期");
                    btn_state.setEnabled(false);
                    break;
                case 0:
                    btn_state.setText("二维码验证");
                    state = TYPE_CODE;
                    initCode(mBean, "未使用");
                    break;
                case 1:
                    btn_state.setText("进店看看");
                    state = TYPE_GO;
                    initCode(mBean, "已使用");
                    break;

            }
        } else if (mBean.getGetType() == 1) {
            mBuilder.append(mResources.getString(R.string.txt_order_allPrice_hint, mBean.getGoodPrice())).append("  ")
                    .append(mResources.getString(R.string.txt_order_number_hint, mBean.getNum()));
            tv_oredr_state.setText(mResources.getString(R.string.txt_order_allPrice_hint, mBean.getOrderTotal()));
            switch (mBean.getState()) {
                case -1:
                    btn_state.setText("已过期");
                    btn_state.setEnabled(false);
                    break;
                case 1:
                    btn_state.setText("去付款");
                    state = TYPE_PAY;
                    break;
                case 2:
                    btn_state.setText("二维码验证");
                    state = TYPE_CODE;
                    initCode(mBean, "未使用");
                    break;
                case 3:
                    btn_state.setText("进店看看");
                    state = TYPE_GO;
                    initCode(mBean, "已使用");
                    break;
            }
        } else if (mBean.getGetType() == 2) {
            mBuilder.append(mResources.getString(R.string.txt_order_people_number, mBean.getInviteNum())).append("  ")
                    .append(mResources.getString(R.string.txt_order_number_hint, mBean.getNum()));
            tv_oredr_state.setText(mResources.getString(R.string.txt_order_invite, mBean.getHadInvitedNum()));
            switch (mBean.getState()) {
                case -1:
                    btn_state.setText("已过期");
                    btn_state.setEnabled(false);
                    break;
                case 1:
                    btn_state.setText("去邀请");
                    state = TYPE_INVITE;
                    break;
                case 2:
                    btn_state.setText("二维码验证");
                    state = TYPE_CODE;
                    initCode(mBean, "未使用");
                    break;
                case 3:
                    btn_state.setText("进店看看");
                    state = TYPE_GO;
                    initCode(mBean, "已使用");
                    break;
            }
        }
        // setState replaces the button's listener on each call, so the latest order data decides
        // what a click does.
        setState(state, mBean);
        tv_number.setText(mBuilder.toString());
    }

    /**
     * Finds the code views through the fragment's root view, which works because the inflated stub
     * becomes part of that tree. The code line is formatted with a fixed "01" argument and the
     * order's identify code.
     */
    private void initCode(OrderBean mBean, String state) {
        if (!isCode) {
            isCode = true;
            // inflate returns the inflated layout, which is kept in v_code so later calls can make
            // it visible again.
            v_code = vs_code.inflate();
        } else {
            v_code.setVisibility(View.VISIBLE);
        }
        TextView tv_codeNum = (TextView) view.findViewById(R.id.tv_codeNum);
        TextView tv_code_state = (TextView) view.findViewById(R.id.tv_code_state);
        tv_codeNum.setText(mResources.getString(R.string.txt_order_code, "01", mBean.getIdentifyCode()));
        tv_code_state.setText(state);
    }

    View v_code = null;

    private void setState(final int state, final OrderBean mBean) {
        btn_state.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (state == TYPE_CODE) {
                    showCode(mBean);
                } else if (state == TYPE_GO) {
                    goOtherView();
                } else if (state == TYPE_INVITE) {
                    // Invite navigates only for types 4 and 3; for type 5 the click does nothing.
                    if (type == 4) {
                        goActivityForBundleBean(FragmentManagerActivity_txt.class, FragmentManagerActivity_txt.TYPE_INVITE_PEOPLE_TCEVENT, null, mBean);
                    } else if (type == 3) {
                        goActivityForBundleBean(FragmentManagerActivity_txt.class, FragmentManagerActivity_txt.TYPE_INVITE_PEOPLE_COUPON, null, mBean);
                    }
                } else if (state == TYPE_PAY) {
                    // Pay hands the captured bean to the button-style activity with the order-pay
                    // type.
                    BundleBean mBundleBean = setBundleBean();
                    mBundleBean.setType(FragmentManagerActivity_Btn.TYPE_ORDER_PAY);
                    mBundleBean.setmBean(mBean);
                    goActivtiy(FragmentManagerActivity_Btn.class, mBundleBean);
                }

            }
        });
    }

    /**
     * Sizes the code image in showCode. Both values are computed once, when the fragment object is
     * built.
     */
    int pic_w2 = DisplayUtil.dip2px(mContext, 200);
    LinearLayout.LayoutParams mParams2 = new LinearLayout.LayoutParams(pic_w2, pic_w2);

    /**
     * Opens the item behind the order, chosen by screen type. The event, goods or ticket id string
     * is parsed with Integer.parseInt, which throws NumberFormatException if it is not a decimal
     * integer. Other types do nothing.
     */
    private void goOtherView() {
        if (type == 4)// 套餐
        {
            BundleBean mBundleBean = setBundleBean();
            ActivityBean mActivityBean = new ActivityBean();
            // Only the id is set on the ActivityBean; the title travels separately in the bundle.
            mActivityBean.setId(Integer.parseInt(mBean.getEventId()));
            mBundleBean.setmBean(mActivityBean);
            mBundleBean.setTitle(mBean.getGoodName());
            mBundleBean.setType(FragmentManagerActivity_Btn_three.TYPE_TCEVENT_DETAIL);
            goActivtiy(FragmentManagerActivity_Btn_three.class, mBundleBean);
        } else if (type == 5) {// 优惠券
            Intent mIntent = new Intent(mContext, ProduceDetailActivity.class);
            mIntent.putExtra("id", Integer.parseInt(mBean.getGoodsId()));
            startActivity(mIntent);
        } else if (type == 3) {//代金券
            Intent mIntent = new Intent(mContext, CouponDetailActivity.class);
            mIntent.putExtra("id", Integer.parseInt(mBean.getTicketId()));
            startActivity(mIntent);
        }
    }

    /**
     * Builds a bottom sheet with a 400x400 bitmap that EncodingHandler makes from the identify
     * code. It also shows the same code text as the panel and a cancel link that dismisses the
     * sheet.
     */
    private void showCode(OrderBean mBean) {
        final BottomView mBottomView = initPopBottomView(mContext, R.layout.order_scan_dialog);
        View view = mBottomView.getView();
        ImageView iv_scan = (ImageView) view.findViewById(R.id.iv_scan);
        TextView tv_code = (TextView) view.findViewById(R.id.tv_code);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        iv_scan.setLayoutParams(mParams2);

        try {
            // If encoding throws, the exception is only printed and the image stays unset. The
            // code text and the sheet are still shown.
            iv_scan.setImageBitmap(EncodingHandler.Create2DCode(mBean.getIdentifyCode(), 400, 400));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        tv_code.setText(mResources.getString(R.string.txt_order_code, "01", mBean.getIdentifyCode()));
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mBottomView != null)
                    mBottomView.dismissBottomView();
            }
        });
        mBottomView.showBottomView();
    }
}
