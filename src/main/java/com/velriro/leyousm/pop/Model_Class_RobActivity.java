/*
 * Builds the contents of a popup with a parent list and a child list for picking a category, area
 * or order filter, and writes the user's choice back into the shared Classtype_ held by the
 * CategoryFragment_. The constructor reads the current selection from the fragment, fills the
 * child data, then inflates the layout and wires both lists. A parent click rebuilds the child
 * list and remembers the parent choice in f_txt, f_code and f_pos. A child click copies that
 * parent choice and the child row into cltype, calls changeCategory on the fragment, and dismisses
 * the popup.
 */
package com.velriro.leyousm.pop;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.velriro.leyousm.AppConfig;
import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.bean.Categorytype;
import com.velriro.leyousm.bean.Classtype_;
import com.velriro.leyousm.interfaces.CategoryFragment_;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.FileUtil;
import com.velriro.leyousm.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 类别/排序选择的popwindow：一级列表 + 二级列表
 */
public class Model_Class_RobActivity extends BaseModel {
    private AbsCommonAdapter<Categorytype> mAdapter_p;
    private AbsCommonAdapter<Categorytype> mAdapter_c;
    private ListView mListView_parent;
    private ListView mListView_child;// listview for child
    /**
     * pos_p is compared with row positions in the parent list; pos_c is compared with a child's
     * id, or with its position when the id is 0. The value -1 matches no row.
     */
    private int pos_p = -1, pos_c = -1;
    /**
     * Becomes false for the category and order types, which hides the parent list and leaves child
     * rows enabled.
     */
    private boolean isShow_p = true;
    private Classtype_ cltype;
    private int type = -1;
    private String f_txt;
    /**
     * Stay at -1 until a parent row is clicked, so a child click before that keeps cltype's stored
     * parent values.
     */
    private int f_pos = -1, f_code = -1;
    public static final int TYPE_CATEGORY = 1, TYPE_LOCATION = 2, TYPE_ORDER = 3;

    /**
     * The field initializers for mList and mList_c have already run when this body starts, so
     * iniData can fill them.
     */
    public Model_Class_RobActivity(AppContext app, Context context, CategoryFragment_ mCategoryFragment_) {
        super(app, context, mCategoryFragment_);
        iniData();
        this.popMenu = LayoutInflater.from(context).inflate(R.layout.lay_double_listview, null);
        initPopChildView(popMenu, isShow_p);
    }

    /**
     * Types other than category and order load nothing here and keep the parent list visible.
     */
    private void iniData() {
        cltype = mCategoryFragment_.getClassType();
        type = cltype.getType();
        if (type == TYPE_CATEGORY) {
            pos_p = cltype.getCategrayPos_f();
            // The child code, not a position, is stored in pos_c because the child adapter matches
            // it against each item's non-zero id.
            pos_c = cltype.getCategrayCode_c();
            setCategoryData();
            isShow_p = false;
        } else if (type == TYPE_ORDER) {
            pos_p = cltype.getOrderPos_f();
            // Both come from the order position, because the order choice is stored only as
            // first-level fields.
            pos_c = cltype.getOrderPos_f();
            isShow_p = false;
            setOrderData();
        }
    }

    /**
     * mList feeds the parent adapter and mList_c feeds the child adapter.
     */
    private List<Categorytype> mList = new ArrayList<>(), mList_c = new ArrayList<>();
    private TypedArray itemImages_nor;

    /**
     * An IOException is only printed, so the "全部" item is still added and the child list always
     * has at least one row.
     */
    public void setCategoryData() {
        try {
            getCategoryCacheData();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 附加的数据
        addDefaultAllItem();
    }

    /**
     * Uses the cached JSON if there is any. Otherwise it parses the bundled asset file and stores
     * the result back into the cache with the current time. Parse results that are null or empty
     * add nothing.
     */
    private void getCategoryCacheData() throws IOException {
        mList_c.clear();
        String json = AppConfig.getInstance().getEventCache(context);
        if (StringUtils.mUtils.isEmptys(json)) {
            // 获取assets中json文件的内容
            InputStream input = context.getResources().getAssets().open("eventCateList.json");
            json = FileUtil.mUtils.InputStreamToString(input);
            List<Categorytype> mList_ = JSONArray.parseArray(json, Categorytype.class);
            if (mList_ != null && mList_.size() > 0) {
                mList_c.addAll(mList_);
                // 转换成json格式的缓存
                AppConfig.getInstance().setEventCache(context, JSONArray.toJSONString(mList_c));
                // The timestamp is written only when the asset produced at least one item.
                AppConfig.getInstance().setEventCacheTime(context, System.currentTimeMillis());
            }
        } else {
            // 获取缓存数据
            List<Categorytype> mList_ = JSONArray.parseArray(json, Categorytype.class);
            if (mList_ != null && mList_.size() > 0) {
                mList_c.addAll(mList_);
            }
        }
    }

    // 添加附加数据
    private void addDefaultAllItem() {
        // Inserted at index 0, with id 20002, so the row can be matched against pos_c like any
        // other category code.
        Categorytype mCategory_p;
        // 添加一个"全部"
        mCategory_p = new Categorytype();
        mCategory_p.setName("全部");
        mCategory_p.setId(20002);
        mList_c.add(0, mCategory_p);
    }

    /**
     * Builds one child row per entry in the string array and pairs each label with the code at the
     * same index in mStrings_code.
     */
    public void setOrderData() {
        mList_c.clear();
        String[] mStrings_code = new String[]{"all", "1", "2", "3"};
        String[] mStrings_c = context.getResources().getStringArray(R.array.robAct_class_state_txt);
        int len = mStrings_c.length;
        Categorytype mCategorytype;
        for (int i = 0; i < len; i++) {
            mCategorytype = new Categorytype();
            mCategorytype.setName(mStrings_c[i]);
            mCategorytype.setOrderCode(mStrings_code[i]);
            mList_c.add(mCategorytype);
        }
    }

    /**
     * The show flag decides whether the parent list is wired and whether child rows are enabled.
     * With show false, child rows are clickable at once.
     */
    private void initPopChildView(View popMenu, final boolean show) {
        mListView_parent = (ListView) popMenu.findViewById(R.id.mListView_parent);
        if (show) {
            mListView_parent.setVisibility(View.VISIBLE);
            mAdapter_p = new AbsCommonAdapter<Categorytype>(context, R.layout.lay_category_listview_item) {
                @Override
                public void convert(AbsViewHolder helper, Categorytype item, int pos) {
                    TextView tv_title = helper.getView(R.id.tv_title);
                    LinearLayout linLay_item = helper.getView(R.id.linLay_item);
                    tv_title.setText(item.getName());
                    // IF SHOW ICON
                    if (item.getIcon() != 0)
                        tv_title.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
                    else
                        tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                    // Highlights the chosen parent row and disables it, so it can't be picked
                    // again.
                    if (pos_p == pos) {
                        tv_title.setSelected(true);
                        linLay_item.setEnabled(false);
                    } else {
                        linLay_item.setEnabled(true);
                        tv_title.setSelected(false);
                    }
                }
            };
            mAdapter_p.addData(mList, false);
            mListView_parent.setAdapter(mAdapter_p);

            PopWindowsClick mClick = new PopWindowsClick();
            mListView_parent.setOnItemClickListener(mClick);
        } else {
            mListView_parent.setVisibility(View.GONE);
        }
        mListView_child = (ListView) popMenu.findViewById(R.id.mListView_child);
        mAdapter_c = new AbsCommonAdapter<Categorytype>(context, R.layout.lay_category_listview_item) {
            @Override
            public void convert(AbsViewHolder helper, Categorytype item, final int pos) {
                TextView tv_title = helper.getView(R.id.tv_title);
                LinearLayout linLay_item = helper.getView(R.id.linLay_item);
                // When the parent list is shown, child rows are disabled by their layout state.
                linLay_item.setEnabled(!show);
                tv_title.setText(item.getName());
                int index;
                // Order rows from setOrderData set no id, so when getId returns 0 the row position
                // is compared with pos_c.
                if (item.getId() != 0) {
                    index = item.getId();
                } else {
                    index = pos;
                }
                if (pos_c == index) {
                    tv_title.setSelected(true);
                } else {
                    tv_title.setSelected(false);
                }
            }
        };
        mAdapter_c.addData(mList_c, false);
        mListView_child.setAdapter(mAdapter_c);
        mListView_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // Reads from mAdapter_c, which parent clicks may have refilled with a new mList_c.
                Categorytype item = mAdapter_c.getItem(pos);
                // 封装到固定的bean里
                if (cltype != null) {
                    switch (type) {
                        case TYPE_CATEGORY:
                            // Parent values are applied only if a parent row was clicked in this
                            // popup.
                            if (f_txt != null)
                                cltype.setCategray_f_txt(f_txt);
                            if (f_code != -1)
                                cltype.setCategrayCode_f(f_code);
                            if (f_pos != -1)
                                cltype.setCategrayPos_f(f_pos);
                            cltype.setCategray_c_txt(item.getName());
                            cltype.setCategrayCode_c(item.getId());
                            cltype.setCategrayPos_c(pos);
                            break;
                        case TYPE_LOCATION:
                            if (f_txt != null)
                                cltype.setLocation_f_txt(f_txt);
                            if (f_code != -1)
                                cltype.setLocationCode_f(f_code);
                            if (f_pos != -1)
                                cltype.setLocationPos_f(f_pos);
                            cltype.setLocation_c_txt(item.getName());
                            cltype.setLocationCode_c(item.getId());
                            cltype.setLocationPos_c(pos);
                            break;
                        // The order choice fills only first-level fields, using the child row's
                        // text, code and position.
                        case TYPE_ORDER:
                            cltype.setOrder_f_txt(item.getName());
                            cltype.setOrderCode_f(item.getOrderCode());
                            cltype.setOrderPos_f(pos);
                            break;
                    }
                }

                // 刷新界面+收起
                mCategoryFragment_.changeCategory(type, item.getName(), pos, cltype);
                // Clears pop after dismissing, so this popup instance is not reused.
                pop.dismiss();
                pop = null;
            }
        });

    }

    /**
     * Handles parent clicks. A click clears the child list, rebuilds it and marks the clicked
     * parent as selected.
     */
    class PopWindowsClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
            Categorytype mCategorytype = mAdapter_p.getItem(pos);
            if (cltype != null) {
                mList_c.clear();
                Categorytype mCategory_;
                // 添加一个"全部"
                mCategory_ = new Categorytype();
                mCategory_.setName("全部");
                // The "全部" row gets the parent id times ten; for example, parent id 3 gives 30.
                mCategory_.setId(mCategorytype.getId() * 10);
                mList_c.add(mCategory_);
                // Only the category and location types append sub-items. Any other type leaves
                // just the "全部" row.
                switch (type) {
                    case TYPE_CATEGORY:
                        if (mCategorytype.getShopCates() != null)
                            mList_c.addAll(mCategorytype.getShopCates());
                        break;
                    case TYPE_LOCATION:
                        if (mCategorytype.getSubAreaList() != null)
                            mList_c.addAll(mCategorytype.getSubAreaList());
                        break;
                }
                // Saved here but written into cltype only when a child row is clicked.
                f_txt = mCategorytype.getName();// --一级
                f_code = mCategorytype.getId();
                f_pos = pos;
                pos_p = pos;
                mAdapter_p.notifyDataSetChanged();
                // Hands the rebuilt mList_c to the child adapter so the new sub-items are shown.
                mAdapter_c.addData(mList_c, false);
                mListView_parent.setSelection(pos);
            }
        }

    }

}
