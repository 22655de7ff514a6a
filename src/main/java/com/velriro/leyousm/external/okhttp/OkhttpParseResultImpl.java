package com.velriro.leyousm.external.okhttp;

/**
 * 只用于做结果回调处理，重写此接口避免接口多重写函数
 *
 */
public abstract  class OkhttpParseResultImpl implements OkhttpParseResult {
    /**
     * 正确且有数据
     *
     * @param datas
     * @param types
     */
    @Override
    public void parseSuccessResult(Object datas, int types) {

    }

    /**
     * 错误的连接和未请求到网络等
     *
     * @param errorMessage
     */
    @Override
    public void failResult(Object errorMessage, int types) {

    }

    /**
     * 已接收当未成功解析到实体，或网络服务器错误返回错误参数
     *
     * @param errorMessage
     * @param types
     */
    @Override
    public void parseFailResult(Object errorMessage, int types) {

    }



}
