/*
 * Lists invitations addressed to the current member, in pages of 20, with swipeable rows that can
 * be deleted or accepted. BaseListFragment drives paging through requestData and passes results
 * back through addData and clearData. Row actions come in through focus, which remembers the row
 * index, sends the request with myHandler as the receiver and shows a loading dialog. myHandler
 * turns each reply into a toast, removes the remembered row on success and ends the list's refresh
 * and load-more states.
 */
package com.velriro.leyousm.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.MySwipeInviteListAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.InviteBean;
import com.velriro.leyousm.external.swipe.SwipeItemMangerImpl;
import com.velriro.leyousm.interfaces.FocusInterfaces;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyInviteHelp extends BaseListFragment<InviteBean> implements FocusInterfaces {

    private MySwipeInviteListAdapter mAdapter;
    /**
     * Index of the row waiting for a delete or accept reply; focus sets it and removeItem resets
     * it to -1 after using it.
     */
    private int deletePos;

    @Override
    public void findBiyid() {
    }

    @Override
    public void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // List positions are one ahead of adapter indexes, so tapping position 3 checks
                // adapter item 2. A row that is swiped open is closed instead of being acted on.
                if (mAdapter.isOpen(pos - 1)) {
                    mAdapter.closeItem(pos - 1);
                } else {
                    printlnOut("pos---" + (pos - 1));
                }
            }
        });

    }

    @Override
    public void setData() {

    }

    /**
     * Type 0 deletes the invite, and any other value accepts it. The dialog is created on first
     * use, and the row index is stored before the request so the reply can remove the right row.
     */
    @Override
    public void focus(int pos, int type) {
        if (mDialog == null) {
            mDialog = new SmallLoadingDialog(mContext);
        }
        this.deletePos = pos;
        InviteBean mBena = (InviteBean) mAdapter.getItem(pos);
        if (type == 0) {
            // 删除
            mDialog.setTxtMsg("删除数据中.....");
            deleteRequest(mBena);
        } else {
            mDialog.setTxtMsg("添加数据中.....");
            accessRequest(mBena);
        }
        mDialog.show();
    }

    /**
     * 拒绝和取消
     * 
     * @param mBean
     */
    private void deleteRequest(InviteBean mBean) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("socialInviteId", "" + mBean.getId()));
        mAbsHttpHelp.requestDeleteInvite(myHandler, params, 11);
    }

    /**
     * 接受
     * 
     * @param mBean
     */
    private void accessRequest(InviteBean mBean) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("result", "1"));
        params.add(new BasicNameValuePair("socialInviteId", "" + mBean.getId()));
        // Sends result "1" with the invite id; the reply comes back to myHandler like the delete
        // reply.
        mAbsHttpHelp.requestAccessInvite(myHandler, params, 8);
    }

    /**
     * 删除一项数据
     */
    private void removeItem() {
        // The deletePos >= 0 guard and the reset to -1 mean a second success reply cannot remove
        // another row.
        if (deletePos >= 0) {
            mAdapter.remove(deletePos);
            deletePos = -1;
        }
    }

    /**
     * Codes 410 and 411 use arg1 to tell delete from accept. Code 13 with arg1 201 clears the
     * adapter before the end-of-list toast. Every message, known or not, closes the dialog and
     * ends the list's refresh and load-more states.
     */
    private Handler myHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String mString = null;
            switch (msg.what) {
                case 10:
                    mString = "可能网络有异常";
                    break;

                case 14:
                    mString = "解析数据异常！";
                    break;

                case 13:
                    if (msg.arg1 == 201) {
                        mAdapter.clearData(true);
                    }
                    mString = "已经到底了！";
                    break;
                case 410:
                    // 请求失败，arg1 为 11 表示删除
                    if (msg.arg1 == 11) {
                        mString = "删除失败，请稍后重试！";
                    } else {
                        mString = "帮忙失败，请稍后重试！";
                    }

                    break;
                case 411:
                    // 请求成功，arg1 为 11 表示删除
                    if (msg.arg1 == 11) {
                        mString = "删除成功";
                    } else {
                        mString = "帮忙成功";
                    }
                    // Both a delete and an accept remove the row on success.
                    removeItem();
                    break;

                default:
                    break;
            }
            dismissDialog();
            if (mListView != null) {
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
            }
            if (mString != null) {
                ToasUtils.Utils.showTxt(mContext, mString);
            }
            return false;
        }
    });

    @Override
    public View setContext(LayoutInflater inflater, ViewGroup container) {
        return mInflater.inflate(R.layout.common_pull_listview, container, false);
    }

    @Override
    public ListAdapter getAdapter(List<InviteBean> mLists) {
        // The adapter is given this fragment and set to Single mode, so at most one row is swiped
        // open at a time.
        mAdapter = new MySwipeInviteListAdapter(mContext);
        mAdapter.setmFragment(this);
        mAdapter.setMode(SwipeItemMangerImpl.Mode.Single);

        return mAdapter;
    }

    @Override
    public View addHeadView() {
        return null;
    }

    @Override
    public boolean isLoad() {
        return true;
    }

    @Override
    public void requestData(Handler mHandler, int Page, int state, List<InviteBean> mLists) {
        // Pages by pageNo with 20 items per page for the current member id, so app.info must be
        // set; state is passed on to requesInviteMeListList unchanged.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("invitedMemberId", Integer.toString(app.info.getMember()
                .getId())));
        params.add(new BasicNameValuePair("pageNo", "" + Page));
        params.add(new BasicNameValuePair("pageSize", "20"));
        mAbsHttpHelp.requesInviteMeListList(mHandler, mLists, params, InviteBean.class, state);
    }

    @Override
    public void addData(List<InviteBean> mLists, boolean isRefresh) {
        mAdapter.addData(mLists, isRefresh);
    }

    @Override
    public void clearData(boolean isRefresh) {
        mAdapter.clearData(isRefresh);
    }

}
