package com.velriro.leyousm.external.okhttp;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONException;
import com.velriro.leyousm.base.base.interfaces.DialogDimess;
import com.velriro.leyousm.base.base.interfaces.ShowHint;
import com.velriro.leyousm.utils.LogFactory;

import java.net.ConnectException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Final stage of each request sent through OkHttpUtil. It turns the parsed result or the error
 * into calls on the caller's OkhttpParseResult, shows an error hint through ShowHint, and
 * dismisses the loading dialog in onAfter. The type given to the constructor is passed back
 * unchanged with each result, so one listener can tell several requests apart. The dialog, the
 * hint and the listener may each be null, and are then skipped.
 */
public class ResultCallback<ResultRoot> extends JsonCallback<ResultRoot> {
private DialogDimess dialogDimess;
private ShowHint showHint;
private OkhttpParseResult mParseResult;
private int type =0;
    public ResultCallback( Class<ResultRoot> clazz ,DialogDimess dialogDimess,ShowHint showHint, OkhttpParseResult mParseResult,int type) {
        super(clazz);
        this.dialogDimess =dialogDimess;
        this.showHint =showHint;
        this.mParseResult =mParseResult;
        this.type =type;
    }

    @Override
    public void onSuccess(Object o, Call call, Response response) {
        // A null result means the body was empty or not JSON, so it goes to parseFailResult rather
        // than parseSuccessResult.
        if(o!=null) {
           if( this.mParseResult!=null){
               mParseResult.parseSuccessResult(o,type);
           }

        }else {
            if( mParseResult!=null){
                mParseResult.parseFailResult(o,type);
            }

        }
    }

    @Override
    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
        LogFactory.createLog().e("e-异常错误--{"+e);
        // Cancelled calls produce no callback. In each branch the raw response, possibly null, is
        // passed as the error object instead of the exception.
        if(!isCancelRequest(e)){
            if(e instanceof JSONException){
                //处理错误优先级高
                if( mParseResult!=null){
                    mParseResult.parseFailResult(response,type);
                }
                if(showHint!=null){
                    showHint.showErrorParse();
                }
            }else  if( e instanceof ConnectException){
                if(showHint!=null){
                    showHint.showErrorNet();
                }
                if( mParseResult!=null){
                    mParseResult.failResult(response,type);
                }

            }else{
                if(showHint!=null){
                    showHint.showError(e != null ? e.getMessage() : null);
                }
                if( mParseResult!=null){
                    mParseResult.parseFailResult(response,type);
                }
            }
        }

    }



    @Override
    public void onAfter(@Nullable Object resultRoot, @Nullable Exception e) {
        super.onAfter((ResultRoot) resultRoot,e);
        if(dialogDimess!=null){
            dialogDimess.dismissDialog();
        }
    }
}
