/*
 * Pairs a WebView with a title string, both stored as passed in.
 */
package com.galrafen.beauty.event;

import android.webkit.WebView;

public class TitleReceiveEvent {
	public WebView webView;
	public String title;

	public TitleReceiveEvent(WebView webView, String title) {
		this.webView = webView;
		this.title = title;
	}
}
