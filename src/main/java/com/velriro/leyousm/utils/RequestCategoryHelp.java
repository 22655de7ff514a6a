/*
 * Refreshes and caches the category, area, event and article-category lists. Each request method
 * passes its list, the shared Handler and a message code to AbsHttpHelp. When the Handler gets
 * code 15, 16, 17 or 18, it serializes the matching list with fastjson and writes it to AppConfig,
 * also storing the time for the first three codes. The Check methods compare a stored time with
 * now and request again when getGapCount returns more than 1. getLocalCache builds a list from
 * cached JSON or, when that is empty, from a bundled asset file.
 */
package com.velriro.leyousm.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velriro.leyousm.AppConfig;
import com.velriro.leyousm.bean.ArticleCategory;
import com.velriro.leyousm.bean.Categorytype;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public enum RequestCategoryHelp {
    mUtils;
    private List<Categorytype> mAreaList = new ArrayList<Categorytype>();
    private List<Categorytype> mCategoryList = new ArrayList<Categorytype>();
    private List<Categorytype> mEventsList = new ArrayList<Categorytype>();
    private List<ArticleCategory> mYouCategoryList = new ArrayList<ArticleCategory>();
    /**
     * Holds the context of the latest request call; the Handler uses it for every cache write, so
     * a later call replaces it.
     */
    private Context mContext;
    /**
     * Created when the enum constant initializes, so it binds to the Looper of the thread that
     * first uses the enum.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 15:
                    String categoryJson = JSONArray.toJSONString(mCategoryList, true);
                    AppConfig.getInstance().setCategorCache(mContext, categoryJson);
                    AppConfig.getInstance().setCategorCacheTime(mContext, System.currentTimeMillis());
                    break;
                case 16:
                    String areaJson = JSONArray.toJSONString(mAreaList, true);
                    AppConfig.getInstance().setAreaCache(mContext, areaJson);
                    AppConfig.getInstance().setAreaCacheTime(mContext, System.currentTimeMillis());
                    break;
                case 17:
                    String eventJson = JSONArray.toJSONString(mEventsList, true);
                    AppConfig.getInstance().setEventCache(mContext, eventJson);
                    AppConfig.getInstance().setEventCacheTime(mContext, System.currentTimeMillis());

                    break;
                case 18:
                    // Unlike the other codes, an empty article-category list is not written, and
                    // no cache time is recorded for it.
                    if (mYouCategoryList != null && mYouCategoryList.size() > 0) {
                        String youJson = JSONArray.toJSONString(mYouCategoryList, true);
                        AppConfig.getInstance().setYouCategorCache(mContext, youJson);
                    }
                    break;

            }
            // Returning false leaves the message unconsumed, so Handler still calls its own
            // handleMessage.
            return false;
        }
    });

    public RequestCategoryHelp getInstance() {
        return mUtils;
    }

    public void CheckCategoryCacheTime(AbsHttpHelp mHttpHelp, Context mContext) {
        long time = AppConfig.getInstance().getCategorCacheTime(mContext);
        long gap = StringUtils.mUtils.getGapCount(time,
                                                         System.currentTimeMillis());
        // For example, a gap of 2 triggers a request, while 0 or 1 keeps the cached data.
        if (gap > 1) {
            requestCategory(mHttpHelp, mContext);
        }
    }

    public void CheckAreaCacheTime(AbsHttpHelp mHttpHelp, Context mContext) {
        long time = AppConfig.getInstance().getAreaCacheTime(mContext);
        long gap = StringUtils.mUtils.getGapCount(time,
                                                         System.currentTimeMillis());
        if (gap > 1) {
            requestArea(mHttpHelp, mContext);
        }
    }

    public void CheckEventCacheTime(AbsHttpHelp mHttpHelp, Context mContext) {
        long time = AppConfig.getInstance().getEventCacheTime(mContext);
        long gap = StringUtils.mUtils.getGapCount(time,
                                                         System.currentTimeMillis());
        if (gap > 1) {
            requestEvents(mHttpHelp, mContext);
        }
    }

    public void requestCategory(AbsHttpHelp mHttpHelp, Context mContext) {
        this.mContext = mContext;
        // Clearing first keeps stale entries out of the list that the Handler later saves.
        mCategoryList.clear();
        mHttpHelp.requestCategory(mHandler, mCategoryList, null, Categorytype.class, 15);
    }

    public void requestArea(AbsHttpHelp mHttpHelp, Context mContext) {
        this.mContext = mContext;
        mAreaList.clear();
        mHttpHelp.requestArea(mHandler, mAreaList, null, Categorytype.class, 16);
    }

    public void requestEvents(AbsHttpHelp mHttpHelp, Context mContext) {
        this.mContext = mContext;
        mEventsList.clear();
        mHttpHelp.requestActivityCategory(mHandler, mEventsList, null,
                                          Categorytype.class, 17);
    }

    public void requestYouCategotyData(AbsHttpHelp mHttpHelp, Context mContext) {
        this.mContext = mContext;
        // Unlike the other requests, this list is not cleared first, so earlier entries stay in
        // it.
        mHttpHelp.requesaJDArticleCateList(mHandler, mYouCategoryList, null,
                                           ArticleCategory.class, 18);
    }

    /**
     * With empty json, the asset file is parsed and a non-empty result goes to setLocalCache.
     * Otherwise json is parsed and requestHttpCache runs even if the list is empty. In both
     * branches an empty list is returned as null.
     */
    public <T> List<T> getLocalCache(Context mContext, Class<T> mclass,
                                     String assetsFileName, String json, LocalCache<T> localCache)
            throws IOException {
        List<T> list = null;
        if (StringUtils.mUtils.isEmptys(json)) {
            // A missing asset throws IOException out to the caller.
            InputStream input = mContext.getResources().getAssets()
                    .open(assetsFileName);
            list = JSONArray.parseArray(
                    FileUtil.mUtils.InputStreamToString(input), mclass);
            if (list != null && list.size() > 0) {
                if (localCache != null) {
                    localCache.setLocalCache(list);
                }
            } else {
                list = null;
            }
        } else {
            list = JSONArray.parseArray(json, mclass);
            if (localCache != null) {
                localCache.requestHttpCache();
            }
            if (list == null || list.size() <= 0) {
                list = null;
            }
        }
        return list;
    }

    /**
     * Follows the same flow as the overload above, but both sources are JSON objects whose items
     * sit in the array under parsekeytoJson. A missing object or key leaves the list null.
     */
    public <T> List<T> getLocalCache(Context mContext, Class<T> mclass,
                                     String assetsFileName, String json, String parsekeytoJson,
                                     LocalCache<T> localCache) throws IOException {
        List<T> list = null;
        if (StringUtils.mUtils.isEmptys(json)) {
            InputStream input = mContext.getResources().getAssets()
                    .open(assetsFileName);
            JSONObject obj = JSONObject.parseObject(FileUtil.mUtils
                                                            .InputStreamToString(input));
            if (obj != null) {
                JSONArray array = obj.getJSONArray(parsekeytoJson);
                if (array != null) {
                    list = JSONArray.parseArray(array.toJSONString(), mclass);
                }
            }

            if (list != null && list.size() > 0) {
                if (localCache != null) {
                    localCache.setLocalCache(list);
                }
            } else {
                list = null;
            }
        } else {
            JSONObject obj = JSONObject.parseObject(json);
            if (obj != null) {
                JSONArray array = obj.getJSONArray(parsekeytoJson);
                if (array != null) {
                    list = JSONArray.parseArray(array.toJSONString(), mclass);
                }
            }
            if (localCache != null) {
                localCache.requestHttpCache();
            }
            if (list == null || list.size() <= 0) {
                list = null;
            }
        }
        return list;
    }

    /**
     * Callbacks for getLocalCache: setLocalCache receives a non-empty list read from the asset,
     * and requestHttpCache runs whenever cached JSON was used.
     */
    public interface LocalCache<T> {
        void setLocalCache(List<T> list);

        void requestHttpCache();
    }
}
