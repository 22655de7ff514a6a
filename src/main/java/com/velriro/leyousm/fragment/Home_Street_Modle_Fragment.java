/*
 * Shows a list of streets, each with a name and a wide cover image, and opens a street detail
 * screen on a click. The base list fragment is given these hooks: getAdapter builds the adapter,
 * requestData fetches the "lysm_manualStreetList" list with no query parameters, and addData and
 * clearData forward rows to mAdapter. A clicked street is passed as a bean to
 * FragmentManagerActivity_txt together with its name.
 */
package com.velriro.leyousm.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.StreetBean;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;

import java.util.List;

public class Home_Street_Modle_Fragment extends BaseListFragment<StreetBean> {
    /**
     * Assigned in getAdapter; the click handler and the data hooks rely on it having been built
     * first.
     */
    private AbsCommonAdapter<StreetBean> mAdapter;
    private boolean isFirst = false;

    public static Fragment newInstance(int type) {
        Fragment fragment = new Home_Street_Modle_Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View setContext(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.common_pull_listview, container, false);
    }

    @Override
    public void findBiyid() {
        mListView.setBackgroundResource(R.color.black);
        // Removing the divider drawable while keeping a 6 dp height leaves a gap that shows the
        // black list background.
        mListView.setDivider(null);
        mListView.setDividerHeight(DisplayUtil.dip2px(mContext, 6));
        // -1 is the ARGB int for opaque white, so the pull header's last-updated text shows
        // against the black background.
        mListView.getmLastUpdatedTextView().setTextColor(-1);
        mListView.setClipToPadding(false);
        // The 10 dp bottom padding, with clipping off, keeps the last row clear of the bottom edge
        // once scrolled to the end.
        mListView.setPadding(0, 0, 0, DisplayUtil.dip2px(mContext, 10));
    }

    @Override
    public void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                // As in the other list fragments, list position 1 maps to adapter item 0.
                StreetBean mItem = mAdapter.getItem(pos - 1);
                if (mItem != null) {
                    // A null item is skipped, so nothing opens.
                    goActivityForBundleBean(FragmentManagerActivity_txt.class, FragmentManagerActivity_txt.TYPE_STREET_DETAIL, mItem.getName(), mItem);
                }
            }
        });
    }

    @Override
    public void setData() {
    }

    @Override
    public ListAdapter getAdapter(List<StreetBean> mLists) {
        // The picture is the full screen width and 30% of it high; for example, a width of 1080
        // gives 1080 x 324.
        int pic_w = app.SCREEN_WIDTH;
        int pic_h = (int) (pic_w * 0.3);
        final RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                pic_w, pic_h);
        mAdapter = new AbsCommonAdapter<StreetBean>(mContext,
                R.layout.street_item, app) {

            @Override
            public void convert(AbsViewHolder helper, StreetBean item,
                                int pos) {
                TextView tv_title = (TextView) helper.getView(R.id.tv_street_name);
                ImageView iv_pic = (ImageView) helper.getView(R.id.iv_street_pic, mParams);
                tv_title.setText(item.getName());
                String url = item.getCoverFoto();
                // An empty cover name shows the default image; otherwise the name is joined with
                // the street logo base URL.
                if (!StringUtils.mUtils.isEmptys(url)) {
                    ImageHelp.Load(
                            StringUtils.mUtils.getLYSM_PIC("http://images.example/pictures/lysm/streetLogo/", url),
                            iv_pic);
                } else {
                    iv_pic.setImageResource(R.drawable.default_big);
                }
            }
        };
        return mAdapter;
    }

    @Override
    public boolean isLoad() {
        // Returns false to the base list fragment, while the travel note list returns true.
        return false;
    }

    @Override
    public void requestData(Handler mHandler, int Page, int state,
                            List<StreetBean> mLists) {
        // Passes null parameters, so no page number is sent and Page is ignored. The rows are
        // parsed as StreetBean from the response's "list" field.
        mAbsHttpHelp.requestGet(mHandler, "lysm_manualStreetList", mLists, null, StreetBean.class, "list", state);

    }

    @Override
    public void addData(List<StreetBean> mLists, boolean isRefresh) {
        mAdapter.addData(mLists, isRefresh);
    }

    @Override
    public void clearData(boolean isRefresh) {
        mAdapter.clearData(isRefresh);
    }

    @Override
    public View addHeadView() {
        return null;
    }

    @Override
    protected View addFootView() {
        return null;
    }
}
