/*
 * Shows a city list sorted by pinyin with a letter index, plus the currently located city at the
 * top. A tap on either returns the chosen name to the caller with result code 888, and stores its
 * code in the static AppContext.cityCode. The list comes straight from the return value of
 * requestCity, because mHandler ignores every message.
 */
package com.velriro.leyousm.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.MyLetterAdapter;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.CityBean;
import com.velriro.leyousm.external.letterview.LetterListView;
import com.velriro.leyousm.external.letterview.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CitySelActivity extends BaseFragmentActivity {
    private MyLetterAdapter adapter;
    private List<CityBean> mLists=null;
    private TextView tv_location;
    /**
     * Returns false for every message, so any message the request posts here has no effect on this
     * screen.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    @Override
    public void setContext() {
        setContentView(R.layout.city_sel);
    }

    @Override
    public void initTopBar() {
        ininActionBar_one("\u57ce\u5e02\u9009\u62e9");
    }

    @Override
    public void findBiyid() {
        tv_location = (TextView) findViewById(R.id.tv_location);
        // Uses the located city name when one exists, otherwise a fixed escaped city name.
        if(app.location != null && app.location.getCity() != null) {
            tv_location.setText(app.location.getCity());
        } else {
            tv_location.setText("\u53a6\u95e8\u5e02");
        }
        LetterListView letterListView = (LetterListView) findViewById(R.id.letterListView);
        ArrayList<String> mSortKeys = new ArrayList<String>();
        // If this returns null, no sort runs, the letter index gets an empty key list and the
        // adapter receives null.
        mLists = mAbsHttpHelp.requestCity(mContext,mHandler, 201);
        if(mLists !=null) {
            // 按拼音排序
            Collections.sort(mLists, new PinyinComparator());
            // Keys are collected after sorting, so the letter index follows the order of the rows.
            for(CityBean item : mLists) {
                mSortKeys.add(item.getSortKey());
            }
        }
        letterListView.setLetter(R.id.alpha, R.id.alpha, mSortKeys);
        adapter = new MyLetterAdapter(this,mLists);
        letterListView.setAdapter(adapter);

        letterListView.setOnItemClickListener(new LetterListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                CityBean mBean=adapter.getItem(position);
                if(mBean!=null){
                    resultBack(mBean.getCityname(),mBean.getCitycode());
                }
            }
        });
    }

    @Override
    public void setListener() {
        tv_location.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The located city's code is looked up by name; the fallback city keeps 361000.
                String city = tv_location.getText().toString();
                String cityCode = "361000";
                if(mLists !=null) {
                    // The loop does not stop early, so if two rows share the name, the last
                    // match's code is used.
                    for(CityBean item : mLists) {
                        if(item.getCityname().equals(city)) {
                            cityCode = item.getCitycode();
                        }
                    }
                }
                resultBack(city, cityCode);
            }
        });
    }

    /**
     * 保存城市编码并返回所选城市
     */
    private void resultBack(String str, String cityCode) {
        // Stored in a static field, so the code stays set after this screen closes.
        AppContext.cityCode = cityCode;
        Intent mIntent=new Intent();
        mIntent.putExtra("city", str);
        setResult(888,mIntent);
        finish();
    }

    @Override
    public void setData() {

    }
}
