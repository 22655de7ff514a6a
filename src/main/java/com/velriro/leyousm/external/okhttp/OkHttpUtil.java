/*
 * Central access point for HTTP work on top of OkHttpUtils, with one shared instance created
 * lazily by the nested holder class. setOkhttpConfig initializes the library with the Application,
 * and the request methods then send GET and POST calls through it. Each call carries a caller tag
 * usable with cancelTag, and a ResultCallback that parses the body into the given class. The
 * callback reports the outcome to an OkhttpParseResult together with the caller's types number.
 * getCheckCodeParams separately signs a URL with the partner key.
 */
package com.velriro.leyousm.external.okhttp;

import android.app.Application;

import com.velriro.leyousm.base.base.interfaces.DialogDimess;
import com.velriro.leyousm.base.base.interfaces.ShowHint;
import com.velriro.leyousm.utils.LogFactory;
import com.velriro.leyousm.utils.MD5;
import com.velriro.leyousm.utils.StringUtils;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.cookie.store.PersistentCookieStore;
import com.lzy.okhttputils.model.HttpParams;
import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;

import java.util.Locale;

import okhttp3.OkHttpClient;

public class OkHttpUtil {
    /** Base address of getURl; a test or the start command may point it at another server. */
    public static String BASE_URL = "http://api.example/";
private static final String PARTNER_KEY = "YOUR_PARTNER_KEY";
 StringBuilder mBuilder =new StringBuilder();

    private OkHttpUtil() {
    }

    public static OkHttpUtil getInstance() {
        return OkHttpUtilInstance.INSTANCE;
    }


    public String getURl(String urlPath){
        mBuilder.setLength(0);
        mBuilder.append(BASE_URL);
        mBuilder.append(urlPath);
        return mBuilder.toString();
    }




    /**
     * Adds clientFlag and versionNo to every request, turns caching off and routes all traffic
     * through LoggingNetWorkInterceptor.
     */
    public void setOkhttpConfig(Application mContext){
        /*构建公用参数*/
        HttpParams params=new HttpParams();
        params.put("clientFlag", "04");
        params.put("versionNo", "19");

        /*初始化OkHttpUtils网络框架*/
        OkHttpUtils.init(mContext);
        /*参数配置*/
        OkHttpUtils.getInstance()
            .setCacheMode(CacheMode.NO_CACHE)//设置统一的缓存模式
            .addCommonParams(params)//设置全局业务参数
        .addInterceptor(new LoggingNetWorkInterceptor());//自己做网络拦截层，可做加解密的处理，调试信息的展示

    }





    public OkHttpUtils getOkhttpUtilS(){
        return  OkHttpUtils.getInstance();
    }

    public OkHttpClient getOkHttpClient(){
        return  getOkhttpUtilS().getOkHttpClient();
    }

    public PersistentCookieStore getCookie(){
        return  new PersistentCookieStore();
    }


    /**
     * Cancels the pending requests created with the same tag; their ResultCallback then stays
     * silent because isCancelRequest recognises the cancellation.
     */
    public static void cancelTag(Object object) {
        OkHttpUtils.getInstance().cancelTag(object);
    }




    public <T> void requestGet(String urL, HttpParams params, Class<T> clazz, OkhttpParseResult mParseResult, DialogDimess mDialogDimess, ShowHint showHint, Object tag, int types){
        ((GetRequest)OkHttpUtils.get(urL).tag(tag).params(params)).execute(new ResultCallback<>( clazz,mDialogDimess,showHint,mParseResult,types));
    }


    /**
     * Passes no dialog or hint, so only mParseResult hears the outcome.
     */
    public <T> void requestGet(String urL, HttpParams params, Class<T> clazz, OkhttpParseResult mParseResult,  Object tag, int types){
        ((GetRequest)OkHttpUtils.get(urL).tag(tag).params(params)).execute(new ResultCallback<>( clazz,null,null,mParseResult,types));
    }


    public static String getCheckCodeParams(String baseUrl,String uRL) {
        String checkCode = "";
        String subUrl = "";
        if (!StringUtils.mUtils.isEmptys(uRL) && !StringUtils.mUtils.isEmptys(baseUrl)) {
            String[] mSubArray = baseUrl.split("/");
            if (mSubArray != null && mSubArray.length > 0) {
                subUrl = mSubArray[mSubArray.length - 1];
                String replaceUrl = uRL.replace(baseUrl, "");
                subUrl = subUrl + replaceUrl;
                subUrl = subUrl + "&key=" + PARTNER_KEY;
                LogFactory.createLog().i("--uRL-lastString--" + subUrl);
                checkCode = MD5.md5(subUrl).toLowerCase(Locale.getDefault());
            }
        }
        return checkCode;
    }





    public <T> void requestPost(String urL, HttpParams params, Class<T> clazz, OkhttpParseResult mParseResult, DialogDimess mDialogDimess, ShowHint showHint, Object tag , int types){
        ((PostRequest )OkHttpUtils.post(urL).tag(tag).params(params)).execute(new ResultCallback<>( clazz,mDialogDimess,showHint,mParseResult,types));
    }


    private static class OkHttpUtilInstance {
        private static final OkHttpUtil INSTANCE = new OkHttpUtil();
    }


}
