/*
 * Hosts one of four content fragments under a shared title bar, chosen by the type carried in the
 * BundleBean under the "bean" extra. setContext reads the bean and picks a title and a fragment
 * for that type. It reuses a fragment already in the container, or adds the new one and asks it to
 * refresh 100 ms later. initTopBar reads the same type and title to label the bar and to decide
 * whether a share button appears. The share button reaches the fragment only when the fragment
 * implements ShowShare.
 */
package com.velriro.leyousm.activity;

import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.fragment.Activity_Apply_Fragment;
import com.velriro.leyousm.fragment.Activity_Detail_Fragment;
import com.velriro.leyousm.fragment.Detail_model_code_Fragment;
import com.velriro.leyousm.fragment.ProjectActivitysDetailListFragment;
import com.umeng.analytics.MobclickAgent;

/***
 * 需要ActionBar 的Activity
 */
public class ActionBarTwo_FragmentActivity extends BaseFragmentActivity {
    /**
     * Codes compared with BundleBean.getType(). TYPE_ACTIVITY_APPLY is 1 << 1, so the four codes
     * are 1, 2, 3 and 4 and stay distinct.
     */
    public static final int TYPE_ACTIVITY_DETAIL = 1;
    public static final int TYPE_ACTIVITY_APPLY = 1 << 1;
    public static final int TYPE_ACTIVITY_ZT_LIST = 3;
    public static final int TYPE_SHOPS_CODE = 4;

    private String title;
    /**
     * Starts at -1, which matches no case, until setContext reads the bean. initTopBar relies on
     * the value set there.
     */
    private int type = -1;
    private BaseFragment mFragment = null;

    @Override
    public void setContext() {
        setContentView(R.layout.commom_framelayout);

        BundleBean mBean = (BundleBean) getIntent().getSerializableExtra("bean");
        // The intent must carry a BundleBean under "bean". A type outside 1 to 4 leaves title and
        // mFragment null, so no fragment is added and the bar shows no title.
        type = mBean.getType();
        // BaseFragmentActivity saves no fragment state, so after a recreation the container is
        // empty and the fragment is added again; one already in the container is taken instead.
            switch (type) {
                case TYPE_ACTIVITY_DETAIL:
                    title = "活动详情";
                    mFragment = Activity_Detail_Fragment.newInstance(type, mBean.getmBean());
                    break;
                case TYPE_ACTIVITY_APPLY:
                    title = "活动报名";
                    mFragment = Activity_Apply_Fragment.newInstance(type, mBean.getmBean());
                    break;
                case TYPE_ACTIVITY_ZT_LIST:
                    title = mBean.getTitle();
                    mFragment = ProjectActivitysDetailListFragment.newInstance(mBean.getmBean());
                    break;
                case TYPE_SHOPS_CODE:
                    title = "店铺二维码";
                    mFragment = Detail_model_code_Fragment.newInstance(type, mBean.getmBean());
                    break;
            }
            // A fragment already in R.id.container wins over the one just built. This keeps a
            // second fragment from being stacked on top and makes the share button target what is
            // on screen.
            BaseFragment shown = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            if (shown != null) {
                mFragment = shown;
            } else if (mFragment != null) {
                getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
                // ReFreshDate runs 100 ms later on the main thread, giving the committed
                // transaction time to attach the fragment. It is scheduled only for a newly added
                // fragment, never for a reused one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFragment.ReFreshDate();
                    }
                }, 100);
            }
        // 禁止默认的页面统计方式
        MobclickAgent.openActivityDurationTrack(false);
    }

    @Override
    public void initTopBar() {
        initActionBar(R.layout.common_title_two);
        ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
        ImageButton common_right_one = (ImageButton) findViewById(R.id.common_right_one);
        // Share is offered for detail (1), shop code (4) and any unlisted type. Apply (2) and
        // topic list (3) hide the button with INVISIBLE, so it still takes its space in the bar.
        if (type != TYPE_ACTIVITY_APPLY && type != TYPE_ACTIVITY_ZT_LIST) {
            common_right_one.setImageResource(R.drawable.ic_share);
            common_right_one.setVisibility(View.VISIBLE);
            common_right_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fragments that do not implement ShowShare ignore the tap.
                    if (mFragment != null && mFragment instanceof ShowShare) {
                        ((ShowShare) mFragment).show();
                    }
                }
            });
        } else {
            common_right_one.setVisibility(View.INVISIBLE);
        }

        TextView tv_title = (TextView) findViewById(R.id.common_title);
        tv_title.setText(title);
        mLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void findBiyid() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void setData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Implemented by content fragments that can open a share panel when the title-bar share button
     * is tapped.
     */
    public interface ShowShare {
        void show();
    }
}
