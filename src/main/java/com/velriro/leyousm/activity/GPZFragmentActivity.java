/*
 * Shows a GPZFragment in the single container under an icon top bar whose left button closes the
 * screen and whose first right button opens SearchActivity, while the second right button is
 * hidden.
 */
package com.velriro.leyousm.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.fragment.GPZFragment;

public class GPZFragmentActivity extends BaseFragmentActivity {

    @Override
    public void setContext() {
        setContentView(R.layout.commom_framelayout);
        // BaseFragmentActivity saves no fragment state, so after a recreation the container is empty
        // and GPZFragment is added again; with one already there, adding would duplicate it.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new GPZFragment())
                    .commit();
        }
    }

    @Override
    public void setListener() {

    }

    @Override

    public void initTopBar() {
        // common_title_three holds image buttons, so common_right_one is cast to ImageButton here,
        // while the text-title layout used by FragmentManagerActivity_txt holds a TextView under
        // the same id; switching layouts means changing these casts.
        initActionBar(R.layout.common_title_three);
        ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
        ImageButton mRightIcon = (ImageButton) findViewById(R.id.common_right_one);
        // Sets the search icon to match the click handler below, which opens SearchActivity.
        mRightIcon.setImageResource(R.drawable.ic_search);
        ImageButton mRighttwo = (ImageButton) findViewById(R.id.common_right_two);
        mRighttwo.setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.common_title);
        // The title comes from a string resource rather than a literal.
        tv_title.setText(getString(R.string.home_head_gpz));
        mLeftIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                GPZFragmentActivity.this.finish();
            }
        });
        mRightIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                goActivtiy(SearchActivity.class);
            }
        });
        mRighttwo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void setData() {

    }

    @Override
    public void findBiyid() {
    }
}
