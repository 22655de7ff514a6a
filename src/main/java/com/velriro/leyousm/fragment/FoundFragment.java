/*
 * Builds a tab screen of entry points, each of which opens another screen or shows a message.
 * onCreateView inflates the layout once into the inherited view field, looks up the widgets and
 * attaches one shared click listener; later calls reuse that view. getTabFragment describes this
 * tab to its host. onResume and onPause report page start and end to Umeng analytics.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallalix.zxing.activity.CaptureActivity;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.ShakeActiviy;
import com.velriro.leyousm.base.MenuBaseFragment;
import com.velriro.leyousm.bean.TabFragment;
import com.velriro.leyousm.external.map.MapFragmentActivity;
import com.velriro.leyousm.utils.ToasUtils;
import com.umeng.analytics.MobclickAgent;

public class FoundFragment extends MenuBaseFragment
{
    private TextView tv_near,tv_shake,tv_safety,tv_travel,tv_zdj;
    private RelativeLayout relay_toAPP;

    public static FoundFragment newInstance()
    {
        return new FoundFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle updates)
    {
        // Inflation and binding run only while the cached view is null. findBiyid must run before
        // setListener, because setListener uses the fields it assigns.
        if (view == null)
        {
            view = inflater.inflate(R.layout.fragment_found, container, false);
            findBiyid();
            setListener();
            setData();
        }
        // A cached view can still be attached to an earlier container, and Android throws
        // IllegalStateException when a view that already has a parent is added again. Detaching it
        // first lets the same view be returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null)
        {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void initTopBar()
    {

    }

    @Override
    public void findBiyid()
    {
        tv_near = (TextView) view.findViewById(R.id.tv_near);
        tv_shake = (TextView) view.findViewById(R.id.tv_shake);
        tv_safety = (TextView) view.findViewById(R.id.tv_safety);
        tv_travel = (TextView) view.findViewById(R.id.tv_travel);
        tv_zdj = (TextView) view.findViewById(R.id.tv_zdj);
        relay_toAPP = (RelativeLayout) view.findViewById(R.id.relay_toAPP);
    }

    @Override
    public void setListener()
    {
        MyClickListener mListener = new MyClickListener();
        tv_near.setOnClickListener(mListener);
        tv_shake.setOnClickListener(mListener);
        tv_safety.setOnClickListener(mListener);
        tv_travel.setOnClickListener(mListener);
        tv_zdj.setOnClickListener(mListener);
        relay_toAPP.setOnClickListener(mListener);
    }


    @Override
    public void setData()
    {

    }

    @Override
    public TabFragment getTabFragment(Fragment fragment)
    {
        // Wraps the given fragment with menu state 3, type 103 and the title "发现". These values go
        // to TabFragment unchanged.
        TabFragment mFragment = new TabFragment();
        mFragment.setMenuState(3);
        mFragment.setmFragment(fragment);
        mFragment.setType(103);
        mFragment.setTitle("发现");
        return mFragment;
    }

    @Override
    public void VisibleHint(boolean isVisibleToUser)
    {

    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pairs with the onPageStart call in onResume, so analytics records how long the page was
        // visible.
        MobclickAgent.onPageEnd("MainActivity");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("MainActivity");
    }

    class MyClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Stays null for cases that do not launch through a direct Intent, so the check at the
            // end skips startActivity.
            Intent mIntent = null;
            switch (v.getId())
            {
                case R.id.tv_near:
                    // Returns instead of breaking, because the inherited helper does the launching
                    // itself.
                    goActivityForBundleBean( FragmentManagerActivity_txt.class, FragmentManagerActivity_txt.TYPE_NEAR_PEOPLE);

                    return;
                case R.id.tv_shake:
                    mIntent = new Intent(mContext, ShakeActiviy.class);
                    break;
                case R.id.tv_safety:

                    mIntent = new Intent(mContext, CaptureActivity.class);
                    // The receiving activity reads the extra "type"; this entry passes 2 and the
                    // map entry passes 1.
                    mIntent.putExtra("type",2);
                    break;
                case R.id.tv_zdj:

                    mIntent = new Intent(mContext, MapFragmentActivity.class);
                    mIntent.putExtra("type",1);
                    break;
                case R.id.relay_toAPP:

                    // Shows a message that the app is coming soon and starts no screen.
                    ToasUtils.Utils.showToast("应用即将上线，敬请期待！",mContext);

                    break;
            }
            // A click on an id with no matching case also leaves the Intent null, so nothing is
            // started.
            if(mIntent != null){
                startActivity(mIntent);
            }
        }
    }
}
