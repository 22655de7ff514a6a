/*
 * Lists a shop's comments with pull-to-refresh and paging, and lets a logged-in user post a new
 * comment from a popup editor. Refresh and load-more both request from mAbsHttpHelp with the same
 * mList and a result code (201 or 202). mHandler then hands mList to the adapter and moves the
 * page counter PAGENO. Posting a comment passes 11 to the request; on what 8 the handler asks for
 * coins, records the action and refreshes. ReFreshDate starts the first refresh only once, and
 * show() opens the editor only after a login check.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.LoginActivity;
import com.velriro.leyousm.activity.ShopFragmentActivity;
import com.velriro.leyousm.adapter.CommentListAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.CommentBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.constant.CoinAction;
import com.velriro.leyousm.utils.LoginHelp;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.widget.ClearEditText;
import com.velriro.leyousm.widget.SingleLayoutListView;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Detail_model_comment_Fragment extends BaseFragment implements SingleLayoutListView.OnRefreshListener,
        SingleLayoutListView.OnLoadMoreListener, ShopFragmentActivity.ShowEdtText {

    private static final String TYPE = "type";
    /**
     * Stays -1 until onCreate reads it from the arguments.
     */
    private int type = -1;
    private CommentListAdapter mAdapter;
    private SingleLayoutListView mListView;
    private PopupWindow mPopupWindow = null;
    private List<CommentBean> mList = null;
    private ClearEditText edt_input;
    private Commonbean mCommonbean;

    /**
     * Set on the first ReFreshDate so that later calls don't start the list again.
     */
    private boolean isFirst = false;

    /**
     * Same packing as the code fragment. The bean must be a Commonbean because onCreate casts it,
     * and the list and comment requests read its id.
     */
    public static Detail_model_comment_Fragment newInstance(int type, BaseBean mBean) {
        Detail_model_comment_Fragment mFragment = new Detail_model_comment_Fragment();
        Bundle args = new Bundle();
        if (mBean != null) {
            args.putSerializable("bean", mBean);
        }
        args.putInt(TYPE, type);
        mFragment.setArguments(args);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt(TYPE);
        mCommonbean = (Commonbean) getArguments().getSerializable("bean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated and set up only once, then detached from any old parent so the same view can be
        // returned again.
        if (view == null) {
            view = inflater.inflate(R.layout.common_pull_listview, container, false);
            initTopBar();
            findBiyid();
            setListener();
            setData();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void initTopBar() {

    }

    @Override
    public void findBiyid() {
        // The loading dialog is set up here, so the submit handler can show it and mHandler can
        // dismiss it.
        setmDialog(new SmallLoadingDialog(mContext));
        mList = new ArrayList<CommentBean>();
        initListView();
    }

    private void initListView() {
        mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
        mAdapter = new CommentListAdapter(mContext, app);
        // Refresh and load-more are always on; whether load-more starts by itself follows the
        // app-wide isLoadMore setting.
        mListView.setCanLoadMore(true);
        mListView.setCanRefresh(true);
        mListView.setAutoLoadMore(app.isLoadMore);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);
    }

    @Override
    public void setListener() {

    }

    /**
     * 发表评论
     */
    public void showPopInput() {
        View view_input = mInflater.inflate(R.layout.lay_comment_edt, null);
        initPopChildView(view_input);
        // A full-screen popup with a semi-transparent black background. It is focusable and uses
        // ADJUST_RESIZE so the keyboard can appear without covering the input, and touches outside
        // it are not forwarded.
        mPopupWindow = new PopupWindow(view_input,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.update();

        // Anchored on the fragment's own layout, which the view field keeps.
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Clearing the field on dismiss means the next showPopInput builds a fresh popup.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (mPopupWindow != null) {
                    mPopupWindow = null;
                }
            }
        });
        Tools.tools.inputEditText(edt_input);
    }

    /**
     * 生成PopuWindow 对应页面
     */
    public void initPopChildView(View view) {
        // A null view leaves edt_input unassigned and registers no listeners.
        if (view != null) {
            final CheckBox mBox_good = (CheckBox) view.findViewById(R.id.cbox_good);
            final TextView tv_add = (TextView) view.findViewById(R.id.tv_comment);
            edt_input = (ClearEditText) view.findViewById(R.id.edt_input);
            edt_input.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // The send button is enabled only while the trimmed text is non-empty.
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        tv_add.setEnabled(false);
                    } else {
                        tv_add.setEnabled(true);
                    }
                }
            });
            tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who isn't logged in is sent to the login screen, and the popup stays
                    // open.
                    if (!app.isLogin) {
                        Intent mIntent = new Intent(mContext, LoginActivity.class);
                        startActivity(mIntent);
                    } else {
                        String content = edt_input
                                .getText().toString().trim().replace("\\s", "");
                        // Text shorter than 4 characters after trimming is refused with a toast;
                        // for example, " abc " trims to "abc", length 3, and is rejected.
                        if (content.length() < 4) {
                            ToasUtils.Utils.showToast(
                                    "长度不少于4！！", mContext);
                        } else {
                            mDialog.setTxtMsg("评论.....");
                            mDialog.show();
                            // The popup is dismissed before the request starts, so its dismiss
                            // listener has already cleared mPopupWindow.
                            mPopupWindow.dismiss();
                            boolean isGood = mBox_good.isChecked();
                            List<NameValuePair> params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("shopId", mCommonbean.getId() + ""));
                            params.add(new BasicNameValuePair("content", content + ""));
                            // Sends 1 when the checkbox is checked and 0 when it is not.
                            params.add(new BasicNameValuePair("hited", (isGood ? 1 : 0) + ""));
                            params.add(new BasicNameValuePair("memberId", app.info.getMember().getId() + ""));
                            mAbsHttpHelp.requestGPZAddComment(mHandler,params,11);
                        }
                    }
                }
            });
        }
    }


    @Override
    public void setData() {

    }

    @Override
    public void ReFreshDate() {
        super.ReFreshDate();
        // Only the first call schedules anything. The 100 ms delay posts a manual pull so the list
        // shows its refresh state before loading.
        if (!isFirst) {
            isFirst = true;
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mListView.pull2RefreshManually();
                }
            }, 100);
        }
    }


    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            String msg = null;
            switch (message.what) {
                // 201 answers a refresh and 202 answers a load-more; both give the adapter the
                // shared mList, with false and true respectively. Refresh sets PAGENO to 0, and
                // each load-more adds 1.
                case 201:
                    if (mAdapter != null) {
                        mAdapter.addData(mList, false);
                    }
                    PAGENO = 0;
                    break;
                case 202:
                    if (mAdapter != null) {
                        mAdapter.addData(mList, true);
                    }
                    PAGENO += 1;
                    break;
                case 13:
                    // An end-of-data reply to a refresh (arg1 201) empties the adapter; a reply to
                    // a load-more leaves the list as it is.
                    if (message.arg1 == 201) {
                        mAdapter.clearData(true);
                    }
                    msg = "已经到底了！";
                    break;
                case 8:
                    msg = "评论成功！";
                    // After a successful post, coins and an action record are requested for this
                    // shop, and the list is refreshed 100 ms later so the new comment appears.
                    requestCoinAPI(null, CoinAction.ACION_SHOP_COMMENT, mCommonbean.getId());
                    requestSaveActionAPI(null, 28, mCommonbean.getShopName(), mCommonbean.getId());
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            onRefresh();
                        }
                    }, 100);
                    break;
                case 9:
                    msg = "评论失败！";
                    break;
                case 10:
                    msg = "可能网络有异常";
                    break;
                case 12:
                    msg = "操作失败，请重试！";
                    break;
                case 14:
                    msg = "解析数据异常！";
                    break;
            }
            // Every message closes the dialog and ends both the refresh and the load-more
            // indicators, whichever request finished. A toast is shown only for codes that set a
            // message, so 201 and 202 stay silent.
            dismissDialog();
            if (mListView != null) {
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
            }
            if (msg != null) {
                ToasUtils.Utils.showTxt(mContext, msg);
            }
            return false;
        }
    });

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one loaded: with PAGENO at 0 after a refresh, this
        // requests page 1, and success moves PAGENO to 1.
        mAbsHttpHelp.requestGPZCommentList(mHandler, mList, getListParams(PAGENO + 1), CommentBean.class, 202);
    }

    @Override
    public void onRefresh() {
        mAbsHttpHelp.requestGPZCommentList(mHandler, mList, getListParams(0), CommentBean.class, 201);
    }

    /**
     * The page size is fixed at 10; index 0 is the first page.
     */
    private List<NameValuePair> getListParams(int index) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("shopId", mCommonbean.getId() + ""));
        params.add(new BasicNameValuePair("pageNo", index + ""));
        params.add(new BasicNameValuePair("pageSize", "10"));
        return params;
    }

    /**
     * Returns the live list, the same instance that the requests and the adapter use.
     */
    public List<CommentBean> getmList() {
        return mList;
    }

    @Override
    public void show() {
        // The editor opens only when LoginHelp reports a login; otherwise nothing is shown here.
        if (LoginHelp.mHelp.isLogin(app, mContext)) {
            showPopInput();
        }
    }
}
