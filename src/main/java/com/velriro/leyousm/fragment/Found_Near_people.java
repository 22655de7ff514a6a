/*
 * Shows a paged list of members near the app's stored location. requestData sends the coordinates
 * and page number to the server with a fixed page size. The base list fragment passes results to
 * addData and clearData, which use the adapter built in getAdapter, so getAdapter must run before
 * them. Tapping a row opens that member's detail screen.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.MemberDetailActivity;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.Member;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.widget.RoundedWebImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 附近的人列表
 *
 */
public class Found_Near_people extends BaseListFragment<Member> {
    private AbsCommonAdapter<Member> mAdapter = null;
    private int type;
    /**
     * Stores type in the arguments and adds the bean only when it is non-null.
     */
    public static Found_Near_people newInstance(int type, BaseBean mBean){
        Found_Near_people f = new Found_Near_people();
        Bundle b = new Bundle();
        b.putInt("type", type);
        if(mBean!=null){
            b.putSerializable("bean",mBean);
        }
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        if(mBundle!=null){
            // Reads type back from the arguments that newInstance set.
            type = mBundle.getInt("type");
        }
    }
    @Override
    public View setContext(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.common_pull_listview, container, false);
    }

    @Override
    public void findBiyid() {
    }

    @Override
    public void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of adapter items, so a tap at position 1 reads item
                // 0.
                Member mBean = mAdapter.getItem(position - 1);
                Intent mIntent = new Intent(mContext, MemberDetailActivity.class);
                mIntent.putExtra("id", mBean.getId());
                mIntent.putExtra("name", mBean.getNickname());
                mContext.startActivity(mIntent);
            }
        });
    }
    @Override
    public ListAdapter getAdapter(List<Member> mLists) {
        // Converts 48dp to pixels once and shares one square LayoutParams with every row's avatar.
        int pic_w = DisplayUtil.dip2px(mContext, 48);
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(pic_w, pic_w);
        mAdapter = new AbsCommonAdapter<Member>(mContext, R.layout.invite_list_item) {
            @Override
            public void convert(AbsViewHolder helper, Member item,int pos) {
                RoundedWebImageView iv_pic = helper.getView(R.id.iv_pic, mParams);
                TextView tv_name = helper.getView(R.id.tv_name);
                // The row layout includes an invite view, which this list hides.
                helper.getView(R.id.tv_invite).setVisibility(View.GONE);
                Tools.tools.setHeadPic(item.getHeadPic(),iv_pic);
                tv_name.setText(item.getNickname());
            }
        };
        return mAdapter;
    }

    @Override
    public boolean isLoad() {
        return true;
    }

    @Override
    public void requestData(Handler mHandler, int Page,int state, List<Member> mLists) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Coordinates come from the values stored on app; Page becomes pageNo, and each page holds
        // 20 members.
        params.add(new BasicNameValuePair("latitude", Double.toString(app.latitude)));
        params.add(new BasicNameValuePair("longitude", Double.toString(app.lontitude)));
        params.add(new BasicNameValuePair("pageNo", Page+""));
        params.add(new BasicNameValuePair("pageSize", "20"));

        // Results are parsed as Member, added to mLists and reported to mHandler with the given
        // state.
        mAbsHttpHelp.requesInvitePersonsList(mHandler,mLists,params,Member.class,state);
    }
    @Override
    public View addHeadView() {
        // No header view is added to this list.
        return null;
    }

    @Override
    public void setData() {

    }
    @Override
    public void addData(List<Member> mLists, boolean isRefresh) {
        // Both methods delegate to the adapter, passing isRefresh through.
        mAdapter.addData(mLists,isRefresh);
    }

    @Override
    public void clearData(boolean isRefresh) {
        mAdapter.clearData(isRefresh);
    }

    @Override
    public Object OnClick() {
        return super.OnClick();
    }
}
