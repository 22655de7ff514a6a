/*
 * Marker interface for native objects that a web page's script may call.
 */
package com.velriro.leyousm.external.webview;

import android.webkit.JavascriptInterface;

public interface BaseJsBridge {

    /**
     * 作为标记 让对象属性可见 具备调用性
     */
    @JavascriptInterface
    public void annotationMethod();

}
