/*
 * A loading dialog that wraps a second Dialog built with a custom style. The outer object's show,
 * dismiss and isShowing all act on that inner dialog, and setTxtMsg writes into the layout
 * inflated for it.
 */
package com.velriro.leyousm.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velriro.leyousm.R;

/**
 * 简易loading框
 */
public class SmallLoadingDialog extends Dialog {
    private Dialog myDialog;
    private TextView tv_msg;
    private Context mContext;
    private ProgressBar bar;

    public SmallLoadingDialog(Context paramContext) {
        super(paramContext);
        mContext = paramContext;
        // The inner dialog must exist before init runs, because init fills it with the loading
        // layout.
        this.myDialog = new Dialog(paramContext, R.style.dialogstyle);
        init();
    }

    /**
     * 初始化加载框
     */
    private void init() {
        View localView = LayoutInflater.from(mContext).inflate(R.layout.loading_dialog_small, null);

        this.myDialog.setContentView(localView);
        this.myDialog.setCancelable(true);

        bar = (ProgressBar) localView.findViewById(R.id.bar);

        this.tv_msg = (TextView) localView.findViewById(R.id.tv_msg);
    }


    public void setTxtMsg(String str) {
        this.tv_msg.setText(str);
    }

    @Override
    public synchronized void dismiss() {
        if (this.myDialog != null)
            this.myDialog.dismiss();
    }

    @Override
    public synchronized void show() {
        if (this.myDialog != null)
            this.myDialog.show();
    }

    @Override
    public boolean isShowing() {
        return this.myDialog.isShowing();
    }

    public Dialog getMyDialog() {
        return myDialog;
    }

    /**
     * A replacement dialog takes over show, dismiss and isShowing, while setTxtMsg keeps writing
     * to the view inflated in the constructor.
     */
    public void setMyDialog(Dialog myDialog) {
        this.myDialog = myDialog;
    }

}
