package com.velriro.leyousm.external.okhttp;

/**
 * types is the value given to requestGet or requestPost, returned as is.
 */
public interface OkhttpParseResult {

    /**
     * 正确且有数据
     * @param datas
     * @param types
     *
     */
    void parseSuccessResult(Object datas, int types);

    /**
     * 错误的连接和未请求到网络等
     * @param errorMessage
     */
    void failResult(Object errorMessage, int types);


    /**
     * 已接收当未成功解析到实体，或网络服务器错误返回错误参数
     */
    void parseFailResult(Object errorMessage, int types);



}
