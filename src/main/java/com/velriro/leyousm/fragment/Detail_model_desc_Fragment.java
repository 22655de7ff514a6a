/*
 * Shows a shop's description, phone and address from the Commonbean passed in the arguments, and
 * fills the texts once when the view is first built. An empty description falls back to
 * placeholder text. An empty phone or address shows a notice and disables that row. Tapping the
 * phone row starts a dial intent built from the number, and tapping the address row opens the map
 * screen with the whole bean. The handler turns codes 13, 10 and 14 into toast texts and closes
 * the loading dialog.
 */
package com.velriro.leyousm.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.external.map.MapFragmentActivity;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.widget.SmallLoadingDialog;

/**
 * 介绍 、 详情
 */
@SuppressLint("ValidFragment")
public class Detail_model_desc_Fragment extends BaseFragment {
    private static final String TYPE_BEAN = "bean";
    private static final String TYPE = "type";
    private int type = -1;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_ms;
    private Commonbean mCommonbean;
    private RelativeLayout relay_address;
    private RelativeLayout relay_phone;
    private boolean isFirst;
    /**
     * For every message, the loading dialog is dismissed first. A toast then appears only for the
     * three handled codes, and other codes pass through silently. Returning false leaves the
     * message to the Handler's own handling as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String msgStr = null;
            switch (msg.what) {
                case 13:
                    if (msg.arg1 == 201) {
                    }
                    msgStr = "已经到底了！";
                    break;
                case 10:
                    msgStr = "可能网络有异常";
                    break;
                case 14:
                    msgStr = "解析数据异常！";
                    break;
                default:
                    break;
            }
            dismissDialog();
            if (msgStr != null) {
                ToasUtils.Utils.showTxt(mContext, msgStr);
            }
            return false;
        }
    });

    /**
     * The type is always stored. The bean is stored under "bean" only when non-null, and onCreate
     * reads it back with that key and casts it to Commonbean.
     */
    public static Detail_model_desc_Fragment newInstance(int type, BaseBean mBean) {
        Detail_model_desc_Fragment f = new Detail_model_desc_Fragment();
        Bundle b = new Bundle();
        b.putInt(TYPE, type);
        if (mBean != null) {
            b.putSerializable(TYPE_BEAN, mBean);
        }
        f.setArguments(b);
        return f;
    }

    public Detail_model_desc_Fragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt(TYPE);
        // The bean is kept as is. findBiyid and both click listeners read it, so the fragment
        // relies on receiving one.
        mCommonbean = (Commonbean) getArguments().getSerializable("bean");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The texts are filled only when the view is first inflated, so a reused view keeps the
        // values set then.
        if (view == null) {
            view = inflater.inflate(R.layout.gpz_detail_detail, container, false);
            initTopBar();
            findBiyid();
            setListener();
            setData();
        }

        // Detaching a view still attached to its old container avoids giving it two parents when
        // it is returned again.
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
        // Creates the small loading dialog with the fragment's context before the view lookups.
        mDialog = new SmallLoadingDialog(mContext);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_ms = (TextView) view.findViewById(R.id.tv_ms);
        // When isEmptys judges the content empty, the placeholder text is shown instead.
        String desc = mCommonbean.getContent();
        if (StringUtils.mUtils.isEmptys(desc)) {
            desc = "描述";
        }
        tv_ms.setText(desc);
        relay_address = (RelativeLayout) view.findViewById(R.id.relay_address);
        relay_phone = (RelativeLayout) view.findViewById(R.id.relay_phone);


        // The phone row is enabled only when a number exists. The click listener checks the number
        // again, so a tap on an empty number shows a toast instead of dialing.
        if (StringUtils.mUtils.isEmptys(mCommonbean.getMobile())) {
            tv_phone.setText("暂无联系电话");
            relay_phone.setEnabled(false);
        } else {
            relay_phone.setEnabled(true);
            tv_phone.setText(mCommonbean.getMobile());
        }

        // The same rule applies to the address: an empty value shows a notice text and disables
        // its row.
        if (StringUtils.mUtils.isEmptys(mCommonbean.getAddress())) {
            tv_address.setText("暂无联系地址");
            relay_address.setEnabled(false);
        } else {
            relay_address.setEnabled(true);
            tv_address.setText(mCommonbean.getAddress());
        }

    }

    @Override
    public void setListener() {
        relay_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the number again at click time. When it is present, the intent from
                // Tools.tools.makePhone is started directly.
                if (StringUtils.mUtils.isEmptys(mCommonbean.getMobile())) {
                    ToasUtils.Utils.showTxt(mContext, "暂无联系电话");
                } else {
                    Intent mIntent = Tools.tools.makePhone(mCommonbean.getMobile());
                    startActivity(mIntent);
                }

            }
        });
        relay_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The map screen receives the bean under the extra "bean" only when mCommonbean is
                // non-null. Otherwise it starts with no extra.
                Intent mIntent = new Intent(mContext, MapFragmentActivity.class);

                if (mCommonbean != null) {
                    mIntent.putExtra("bean", mCommonbean);
                }
                startActivity(mIntent);
            }
        });
    }

    @Override
    public void setData() {

    }


    @Override
    public void ReFreshDate() {
        // Only records the first call; unlike the list fragments, it triggers no loading because
        // the data is already shown.
        if (!isFirst) {
            isFirst = true;
        }
    }


}
