/*
 * Shows a fixed two-row menu of search categories and starts the matching search screen on a
 * click. The rows come straight from the ItemBean enum: the adapter's getCount and getItem read
 * ItemBean.values(), so no data list is loaded. Click handling goes by list position, not by the
 * enum's stored type or class.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.SearchActivity;
import com.velriro.leyousm.activity.ViewPagerActivityManager;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseFragment2;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.DisplayUtil;

public class Home_Search extends BaseFragment2 {
    private ListView mListView;
    private AbsCommonAdapter<ItemBean> mAdapter;

    @Override
    public View setContext(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.common_listview, container, false);
    }

    @Override
    public void initTopBar() {

    }

    @Override
    public void findBiyid() {
        mListView = (ListView) view.findViewById(R.id.mListView);
        // The 10 dp top padding, with clipping to padding turned off, lets rows scroll up through
        // the padded area and not be cut at its edge.
        mListView.setPadding(0, DisplayUtil.dip2px(mContext, 10), 0, 0);
        mListView.setClipToPadding(false);
        // Computed once here and reused in every convert call to pad each row on all sides.
        final int padding_10 = DisplayUtil.dip2px(mContext, 10);
        mAdapter = new AbsCommonAdapter<ItemBean>(mContext,
                android.R.layout.simple_list_item_1) {

            @Override
            public void convert(AbsViewHolder helper, ItemBean item, int pos) {
                TextView tv_name = (TextView) helper.getView(android.R.id.text1);
                tv_name.setGravity(Gravity.CENTER_VERTICAL);
                tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                tv_name.setPadding(padding_10, padding_10, padding_10, padding_10);
                tv_name.setBackgroundResource(R.drawable.list_item_sel);
                tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_more_black, 0);

                // Reads the label straight from the enum by position, which matches the getCount
                // and getItem overrides below.
                ItemBean mBean = ItemBean.values()[pos];
                tv_name.setText(mBean.getTitle());
            }

            @Override
            public int getCount() {
                return ItemBean.values().length;
            }

            @Override
            public ItemBean getItem(int position) {
                return ItemBean.values()[position];
            }
        };
        mListView.setAdapter(mAdapter);
    }

    /**
     * Each constant supplies the row label in declaration order: TRAVEL is row 0 and SHOPS is row
     * 1. The type and class fields are stored, but the click handler does not read them.
     */
    public enum ItemBean {
        TRAVEL("景点攻略", 0x3, ViewPagerActivityManager.class), SHOPS("店铺", 0x1, ViewPagerActivityManager.class);
        private String title;
        private int type;
        private Class<?> t;

        ItemBean(String title, int type, Class<?> t) {
            this.title = title;
            this.type = type;
            this.t = t;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Class<?> getT() {
            return t;
        }

        public void setT(Class<?> t) {
            this.t = t;
        }

    }

    @Override
    public void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cases are tied to enum order; reordering ItemBean changes the labels but not
                // where each row leads.
                switch (position) {
                    case 0:
                        Intent mIntent = new Intent(mContext, SearchActivity.class);
                        // Row 0 passes the TRAVEL search type so SearchActivity opens in that
                        // mode.
                        mIntent.putExtra("type", SearchActivity.SearchType.TRAVEL.getType());
                        startActivity(mIntent);
                        break;
                    case 1:
                        // Row 1 starts SearchActivity with no type extra.
                        goActivtiy(SearchActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public void setData() {

    }

    /**
     * Stores type under "type" in the arguments; nothing in this class reads it back.
     */
    public static Fragment newInstance(int type) {
        Fragment fragment = new Home_Search();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
}
