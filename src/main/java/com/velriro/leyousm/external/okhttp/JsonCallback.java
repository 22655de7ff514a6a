/*
 * Turns an OkHttp response body into an instance of the class given to the constructor, logging
 * the raw text and any connection failure.
 */
package com.velriro.leyousm.external.okhttp;

import android.text.TextUtils;

import com.velriro.leyousm.utils.LogFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class JsonCallback<T> extends CommonCallback {
    //泛型的Class对象
    private Class<T> clazz;
    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    //正常执行
    @SuppressWarnings("unchecked")
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        // 在okhttp的response中可以拿到所有的返回值信息
        String responseData = response.body().string();
        // 请求或者是返回结果的时候，大部分的时候都是json结果。我们可以将json解析封装起来
        LogFactory.createLog().i("成功-Response---"+"["+responseData+"]"+"---------");
        // An empty body yields null, as a non-JSON one does inside getJSONObject, and
        // ResultCallback.onSuccess reports that null as a parse failure.
        if(TextUtils.isEmpty(responseData)) return null;
        return getJSONObject(responseData, clazz);
    }

    //错误异常
    @Override
    public void parseNetworkFail(Call call, IOException e) {
        super.parseNetworkFail(call, e);
        LogFactory.createLog().e("请求链接错误--"+e);
    }


}
