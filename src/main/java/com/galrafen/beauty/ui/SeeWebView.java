/*
 * Sends every URL load through the two-argument loadUrl, so default headers from Util_h5 are added
 * before the URL is logged and handed to BrowserWebView.
 */
package com.galrafen.beauty.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.obdero.customeview.BrowserWebView;
import com.galrafen.beauty.util.Util_h5;

import java.util.Map;

public class SeeWebView extends BrowserWebView {

	private static final String TAG = "SeeWebView";
	
	public SeeWebView(Context mContext) {
		super(mContext);
	}

	public SeeWebView(Context mContext, AttributeSet attrs) {
		super(mContext, attrs);
	}
	
	@Override
	public void loadUrl(String url) {
		Map<String, String> headers = null;
		headers = Util_h5.appendDefaultHeaders(headers);
		
		// This calls the override below, not the superclass. On this path, appendDefaultHeaders
		// runs twice: once here and once there.
		loadUrl(url, headers);
	}
	
	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		Map<String, String> headers = additionalHttpHeaders;
		headers = Util_h5.appendDefaultHeaders(headers);
		
		Log.i(TAG, String.format("loadUrl: %s", url));
		super.loadUrl(url, headers);
	}
}
