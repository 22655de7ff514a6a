/*
 * Adapter base that keeps a context, its inflater and resources plus an optional AppContext; it
 * reports no rows and returns null items and views until a subclass overrides those methods.
 */
package com.velriro.leyousm.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.utils.CommonLog;
import com.velriro.leyousm.utils.LogFactory;

import java.util.List;

/**
 * Title:CommonBaseAdapter.java
 * Package: com.velriro.leyousm.base
 *
 */

public class CommonBaseAdapter extends BaseAdapter {

    protected LayoutInflater mInflater = null;
    protected Context context;
    protected Resources resources;
    protected AppContext app;
    private CommonLog log;


    public CommonBaseAdapter(Context ctx, AppContext app) {
        this.app = app;
        this.context = ctx;
        mInflater = LayoutInflater.from(ctx);
        resources = context.getResources();
    }

    public CommonBaseAdapter(Context ctx) {
        // Leaves app null, so subclasses built this way must not rely on it.
        this(ctx, null);
    }

    public void addListData(List<BaseBean> pList) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    protected void printl(String pMessage) {
        // The logger is created on first use, so printl needs no setup in the constructor.
        if (log == null)
            log = LogFactory.createLog();
        log.i(pMessage);
    }
}
