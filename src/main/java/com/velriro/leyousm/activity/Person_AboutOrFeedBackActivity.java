/*
 * Hosts either the about page or the feedback form in one container, chosen by the "type" extra,
 * with the title bar text taken from the "title" extra.
 */
package com.velriro.leyousm.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.fragment.AboutFragment;
import com.velriro.leyousm.fragment.FeedBackFragment;

public class Person_AboutOrFeedBackActivity extends BaseFragmentActivity {

    /**
     * 关于、反馈
     */
    @Override
    public void setContext() {
        setContentView(R.layout.commom_framelayout);
        // BaseFragmentActivity saves no fragment state, so after a recreation the container is empty
        // and the fragment is added again; with one already there, adding would stack a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            // A missing extra defaults to TYPE_ABOUT; any value other than 1 shows the feedback
            // fragment.
            int type = getIntent().getIntExtra("type", TYPE_ABOUT);
            BaseFragment baseFragment;
            if (TYPE_ABOUT == type) {
                baseFragment = new AboutFragment();
            } else {
                baseFragment = new FeedBackFragment();
            }
            getSupportFragmentManager().beginTransaction().add(R.id.container, baseFragment).commit();
        }
    }

    @Override
    public void initTopBar() {
        initActionBar(R.layout.common_title_one);
        ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
        mLeftIcon.setImageResource(R.drawable.ic_back);
        TextView tv_title = (TextView) findViewById(R.id.common_title);
        // A missing title extra gives null, which leaves the title empty.
        String title = getIntent().getStringExtra("title");
        tv_title.setText(title);
        mLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The fragment owns all the content, so this screen has no views to look up, listeners to set
     * or data to load.
     */
    @Override
    public void findBiyid() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void setData() {

    }

    /**
     * Values for the "type" extra read in setContext.
     */
    public static final int TYPE_ABOUT = 1;
    public static final int TYPE_FEEDBACK = 2;
}
