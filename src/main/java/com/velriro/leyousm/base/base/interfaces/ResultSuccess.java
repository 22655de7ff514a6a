package com.velriro.leyousm.base.base.interfaces;

import com.velriro.leyousm.external.okhttp.OkhttpParseResult;

/**
 * The shorter requestAPIGet and requestAPIPost overloads pass request code 1.
 */
public interface ResultSuccess {
    /**<strong>功能描述</strong><br>
     *  执行回调
     * listData 数据
     * okhttpParseResult 判断  data = listData==null?null:(List<T>)listData;
     * requestCode 请求码
     */
    public  void resultSuccessParse(Object listData, OkhttpParseResult okhttpParseResult, int requestCode);
}
