/*
 * Shows a three-tile home header whose first tile is filled from the first ad returned for the
 * current city. findBiyid sizes the three images from the screen width and creates mLists; setData
 * then passes that list, the request parameters and result code 201 to the HTTP helper. Answers
 * arrive as Messages on mHandler, which updates the first tile for 201, turns codes 10, 12 and 14
 * into toast text, and closes the loading dialog for every message. Only the first tile reacts to
 * clicks.
 */
package com.velriro.leyousm.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.base.BaseFragment2;
import com.velriro.leyousm.bean.AdBean;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Home_One_Fragment extends BaseFragment2 implements View.OnClickListener {

    private ImageView iv_onePic;
    private ImageView iv_twoPic;
    private ImageView iv_threePic;
    private RelativeLayout relay_one;
    private RelativeLayout relay_two;
    private RelativeLayout relay_three;
    private TextView tv_oneTitle;
    private TextView tv_twoTitle;
    private TextView tv_threeTitle;

    /**
     * Created in findBiyid and read by the handler for code 201; findBiyid must run before setData
     * so the request gets a non-null list.
     */
    private List<AdBean> mLists = null;
    @Override
    public View setContext(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.home_head_three, container, false);
    }

    @Override
    public void initTopBar() {

    }

    @Override
    public void findBiyid() {
        // Wide image: full screen minus 20dp at 0.3 height; small images: half screen minus 10dp
        // at 0.6 height. On a 1080 px screen at density 3 that is 1020 x 306 and 510 x 306.
        int pic_w_l = app.SCREEN_WIDTH- DisplayUtil.dip2px(mContext, 20);
        int pic_h_l = (int) (pic_w_l * 0.3);
        int pic_w = app.SCREEN_WIDTH/2 - DisplayUtil.dip2px(mContext, 10);
        int pic_h = (int) (pic_w * 0.6);
        // The two small images share this one params object, so changing it changes both.
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(pic_w, pic_h);
        RelativeLayout.LayoutParams mParams_l = new RelativeLayout.LayoutParams(pic_w_l, pic_h_l);

        mLists = new ArrayList<>();
        iv_onePic = (ImageView) view.findViewById(R.id.iv_onePic);
        iv_twoPic = (ImageView) view.findViewById(R.id.iv_twoPic);
        iv_threePic = (ImageView) view.findViewById(R.id.iv_threePic);
        relay_one = (RelativeLayout) view.findViewById(R.id.relay_one);
        relay_two = (RelativeLayout) view.findViewById(R.id.relay_two);
        relay_three = (RelativeLayout) view.findViewById(R.id.relay_three);
        iv_onePic.setLayoutParams(mParams_l);
        iv_twoPic.setLayoutParams(mParams);
        iv_threePic.setLayoutParams(mParams);
        tv_oneTitle = (TextView) view.findViewById(R.id.tv_oneTitle);
        tv_twoTitle = (TextView) view.findViewById(R.id.tv_twoTitle);
        tv_threeTitle = (TextView) view.findViewById(R.id.tv_threeTitle);
    }

    @Override
    public void setListener() {
        relay_one.setOnClickListener(this);
        relay_two.setOnClickListener(this);
        relay_three.setOnClickListener(this);
    }

    @Override
    public void setData() {
        //展示数据
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("clientType", "android"));
        // Fixed ad slot code, first page of up to 20 items; cityCode is read from AppContext at
        // the moment of the call.
        params.add(new BasicNameValuePair("code", "AND0016"));
        params.add(new BasicNameValuePair("cityCode", AppContext.cityCode));
        params.add(new BasicNameValuePair("pageSize", "20"));
        params.add(new BasicNameValuePair("pageNo", "0"));
        // 201 is the message code the handler treats as success.
        mAbsHttpHelp.requesHomeAdList(mHandler, mLists, params, AdBean.class, 201);
    }

    @Override
    public void onClick(View v) {
        // Only relay_one has a case; clicks on the other two tiles do nothing.
        switch (v.getId()){
            case R.id.relay_one:
                goActivityForBundleBean(FragmentManagerActivity_txt.class,FragmentManagerActivity_txt.TYPE_STREET,"发现下一站",null);
                break;
        }
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            String msg = null;
            switch (message.what) {
                // Codes 10, 12 and 14 only set toast text; no tile is changed.
                case 10:
                    msg = "可能网络异常，请重试！";
                    break;
                case 12:
                    msg = "操作失败，请重试！";
                    break;
                case 14:
                    msg = "解析数据异常！";
                    break;
                case 201:
                    // Only the first ad is used; an empty title or image address leaves that part
                    // of the tile as the layout set it.
                    if (mLists != null&&mLists.size()>0) {
                        AdBean mItem = mLists.get(0);
                        if (mItem != null) {
                            String title = mItem.getTitle();
                            if (!StringUtils.mUtils.isEmptys(title)) {
                                tv_oneTitle.setText(title);
                            }
                            String url = mItem.getItemurl();
                            if (!StringUtils.mUtils.isEmptys(url)) {
                                ImageHelp.Load(StringUtils.mUtils.getHTTP_LXQ_AD_PIC_URL(url), iv_onePic);
                            }
                        }
                    }
                    break;
            }
            // Runs for every message code, including unknown ones, so the dialog closes on success
            // and on failure.
            dismissDialog();
            if (msg != null) {
                ToasUtils.Utils.showTxt(mContext, msg);
            }
            // Returning false lets the Handler's own handleMessage run afterwards, which this
            // plain Handler does not override.
            return false;
        }
    });
}
