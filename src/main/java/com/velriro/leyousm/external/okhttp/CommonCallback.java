/*
 * Base callback with two checks shared by the JSON callbacks. isCancelRequest tells a cancelled
 * call's exception apart from a real failure. getJSONObject parses a body with fastjson, but only
 * after isJSon finds it bracketed like JSON.
 */
package com.velriro.leyousm.external.okhttp;

import com.alibaba.fastjson.JSONObject;
import com.velriro.leyousm.utils.LogFactory;
import com.velriro.leyousm.utils.StringUtils;
import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.request.BaseRequest;

public abstract class CommonCallback<T> extends AbsCallback<T> {
    @Override public void onBefore(BaseRequest request) { super.onBefore(request);}

    /**
     * The message is matched ignoring case, so a null exception, or one with an empty message,
     * counts as not cancelled; ResultCallback.onError uses this to report nothing for cancelled
     * calls.
     */
    public boolean isCancelRequest(Exception e){
     boolean isState =false;
        if(e!=null){
            String message = e.getMessage();
            if(!StringUtils.mUtils.isEmptys(message)){
                //取消请求时异常信息为固定的字符串
                if(message.equalsIgnoreCase("Canceled") ||message.equalsIgnoreCase("Socket closed")){
                    isState =true;
                }
            }
        }
        return isState;
    }

    /**
     * Returns null instead of throwing when the text fails isJSon, but fastjson parse errors still
     * propagate to the caller.
     */
    public <T> T getJSONObject(String jsonStr, Class<T> clazz) throws Exception {
        //只关心成功返回参数时
        //可以判断有参数的一种情况
        T tt = null;
        if ( isJSon(jsonStr))  tt = JSONObject.parseObject(jsonStr, clazz);
        return tt;
    }

    public boolean isJSon(String jsonStr){
        boolean isState = true;
        if(!StringUtils.mUtils.isEmptys(jsonStr)){
            LogFactory.createLog().i("star--"+jsonStr.substring(0,1)+"--end--"+jsonStr.substring(jsonStr.length()-1,jsonStr.length()));
            // Only the first and last characters are checked: {"a":1} and [1] pass, while null, ok
            // or an empty string fail, so a bracketed but malformed body still reaches the parser.
            if(!(jsonStr.substring(0,1).equals("{")||jsonStr.substring(0,1).equals("["))
                    || !(jsonStr.substring(jsonStr.length()-1,jsonStr.length()).equals("}")||jsonStr.substring(jsonStr.length()-1,jsonStr.length()).equals("]"))){
                isState =false;
            }

        }else{
            isState =false;
        }
        return isState;
    }
}
