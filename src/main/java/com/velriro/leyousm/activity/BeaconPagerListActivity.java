/*
 * Lists page entries passed in the intent's "list" extra under a back-button title bar. Tapping a
 * row opens that entry's URL in CommonWebViewActivity. findBiyid builds the adapter and attaches
 * it to the ListView, and setData fills that adapter.
 */
package com.velriro.leyousm.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.base.AbsAppCompatActivity;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.bean.PageInfoBean;
import com.velriro.leyousm.external.toolbar.BackTopBarPresenter;
import com.velriro.leyousm.external.webview.CommonWebViewActivity;

import java.util.List;

public class BeaconPagerListActivity extends AbsAppCompatActivity {
    private ListView mListView;
    private AbsCommonAdapter<PageInfoBean> mAdapter;
    private List<PageInfoBean> mDatas;

    @Override
    public int getContextResourceId() {
        return R.layout.common_title_and_listview;
    }

    @Override
    public void initTopBar() {
        topBarManagerImpl = new BackTopBarPresenter(this, "摇一摇结果");
    }

    @Override
    public void findBiyid() {
        mListView = (ListView) findViewById(R.id.mListView);
        // convert binds each row. Title and comment are joined to an empty string, so a null value
        // shows as the text "null".
        mAdapter = new AbsCommonAdapter<PageInfoBean>(mContext, R.layout.listitem_shake) {
            @Override
            public void convert(AbsViewHolder helper, final PageInfoBean item, int pos) {
                LinearLayout linlay_video = (LinearLayout) helper.getView(R.id.linlay_video);
                TextView tvTitle = (TextView) helper.getView(R.id.tv_ibeacon_title);
                TextView tvSubTitle = (TextView) helper.getView(R.id.tv_subTitle);

                tvTitle.setText("" + item.getTitle());
                tvSubTitle.setText("" + item.getComment());

                // The tap target is the linlay_video container. Each listener captures its own
                // row's item, and the URL is passed under the "params-url" key.
                linlay_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                        intent.putExtra("params-url", item.getUrl());
                        startActivity(intent);
                    }
                });
            }
        };
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void setData() {
        Intent intent = getIntent();
        // Without a "list" extra the adapter stays empty. The extra must hold a serialized List of
        // PageInfoBean for this unchecked cast to hold.
        if (intent.hasExtra("list")) {
            mDatas = (List<PageInfoBean>) intent.getSerializableExtra("list");
            mAdapter.addData(mDatas, false);
        }
    }
}
