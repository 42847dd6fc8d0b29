/*
 * Pairs a WebView with a title string, keeping the view reference as it is passed in.
 */
package com.galrafen.beauty.myevent;

import android.webkit.WebView;

/**
 * 描述：webView收到title的事件
 */

public class TitleReceiveEvent {
    public WebView webView;
    public String title;

    public TitleReceiveEvent(WebView webView, String title) {
        this.webView = webView;
        this.title = title;
    }
}
