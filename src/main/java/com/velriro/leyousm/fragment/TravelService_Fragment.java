/*
 * Hosts two tabs that both show the same article list fragment, each given a different "id"
 * argument: 3 for consultation services and 2 for announcements. The tab strip's underline is made
 * transparent. After data setup, the first page is reported as selected.
 */
package com.velriro.leyousm.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.ViewPageFragmentAdapter;
import com.velriro.leyousm.base.BaseViewpagerFragment;

/**
 * 旅游服务主fragment：咨询服务、公告信息
 */
public class TravelService_Fragment extends BaseViewpagerFragment {
    public static TravelService_Fragment newInstance() {
        return new TravelService_Fragment();
    }

    @Override
    public View setContext(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.abs_tab_viewpager, container, false);
    }

    @Override
    public void initTopBar() {

    }

    @Override
    public void findBiyid() {
        // tabs can be null here, so the colour change is guarded.
        if (tabs != null) {
            tabs.setUnderlineColorResource(R.color.transparent);
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void setData() {
        // Calls onPageSelected(0) 100 ms later on this thread's looper rather than at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mTabsAdapter.onPageSelected(0);
            }
        }, 100);
    }

    @Override
    public boolean isExpand() {
        return true;
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        {
            Bundle mBundle = new Bundle();
            // Both tabs use Home_Article_Modle_Fragment; only this "id" value tells their content
            // apart.
            mBundle.putInt("id", 3);
            adapter.addTab("咨询服务", "咨询服务", Home_Article_Modle_Fragment.class, mBundle);
        }
        {
            Bundle mBundle = new Bundle();
            mBundle.putInt("id", 2);
            adapter.addTab("公告信息", "公告信息", Home_Article_Modle_Fragment.class, mBundle);
        }
    }
}
