/*
 * Plain web page screen that supplies no script bridge object.
 */
package com.velriro.leyousm.external.webview;

/**
 * 通用webview 只需要加载网页链接就OK
 */

public class CommonWebViewActivity extends BaseWebviewActivity {

    @Override
    public BaseJsBridge getJsBridgeObject() {
        return null;
    }
}
