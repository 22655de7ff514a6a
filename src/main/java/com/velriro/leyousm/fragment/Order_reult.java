/*
 * Shows the outcome of submitting an order: a fail or success message with a matching icon, and a
 * button that either closes the screen or opens the order detail. Everything is set up in
 * findBiyid from the BundleBean passed in the arguments. setListener and setData do nothing.
 */
package com.velriro.leyousm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.base.BaseFragment2;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.BundleBean;

public class Order_reult extends BaseFragment2 {
    /**
     * These are compared against the bean's result type in findBiyid, not against the type
     * argument.
     */
    public final static int TYPE_FAIL = 1;
    public final static int TYPE_SUCCESS = 2;

    private int type;
    public TextView tv_reset_success;
    private Button btn_ok;
    private BundleBean mBean;

    /***
     * @param type 1失败 2成功
     */
    public static Order_reult newInstance(int type, BaseBean mBean) {
        Order_reult f = new Order_reult();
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
            // mBean must be a BundleBean when present; findBiyid leaves the layout's defaults without it.
            this.type = getArguments().getInt("type");
            mBean = (BundleBean) getArguments().getSerializable("bean");
        }
    }

    @Override
    public View setContext(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.order_commit_result, container, false);
    }

    @Override
    public void initTopBar() {

    }

    @Override
    public void findBiyid() {
        tv_reset_success = (TextView) view.findViewById(R.id.tv_reset_success);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        // Returning here also leaves btn_ok with no click listener.
        if (mBean == null) {
            return;
        }

        // A result type other than 1 or 2 likewise sets up nothing, so the layout's defaults
        // remain.
        if (mBean.getReuslt_type() == TYPE_FAIL) {
            tv_reset_success.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_fail, 0, 0, 0);
            tv_reset_success.setText(mBean.getTitle() + "！下次再接再厉");
            btn_ok.setText("关闭");
            btn_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else if (mBean.getReuslt_type() == TYPE_SUCCESS) {
            tv_reset_success.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reset_success, 0, 0, 0);
            tv_reset_success.setText("恭喜您!" + mBean.getTitle());
            btn_ok.setText("查看订单详情");
            btn_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Maps the bean's other_type to the type passed to goActivityForBundleBean: 3
                    // and 8 become 3, 6 becomes 5, and 7 becomes 4. Any other value passes through
                    // unchanged; for example, other_type 6 opens type 5.
                    int type = mBean.getOther_type();
                    if (type == 3 || type == 8) {// 代金券:8与3
                        type = 3;
                    } else if (type == 6) {// 优惠券
                        type = 5;
                    } else if (type == 7) {// 优惠券
                        type = 4;
                    }
                    if (mBean != null)
                        goActivityForBundleBean(FragmentManagerActivity_txt.class, type, null, mBean.getmBean());
                    // finish runs after the navigation call, so this result screen closes either
                    // way.
                    finish();
                }
            });
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void setData() {

    }
}
