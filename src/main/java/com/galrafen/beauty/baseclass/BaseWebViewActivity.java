package com.galrafen.beauty.baseclass;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdero.util.Util_skipPage;
import com.galrafen.beauty.util.Util_myApp;

/**
 * Base of the in-app web pages. The intent carries "URL" and "TITLE"; the page loads in the
 * WebView of getLayoutId() with JavaScript on. see:// links open app screens, other links load in
 * place, and back walks the page history first. Without a title the page's own title is shown.
 */
public abstract class BaseWebViewActivity extends BaseActivity {
    private static final String TAG = "BaseWebViewActivity";

    protected String url;
    protected String title;

    protected abstract int getLayoutId();

    protected abstract WebView getWebView();

    @Override
    protected void findViewsById() {
        setContentView(getLayoutId());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("URL");
        if (url == null) {
            url = "";
        }
        title = getIntent().getStringExtra("TITLE");
    }

    @Override
    protected void setViews() {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        WebView webView = getWebView();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(webView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                BaseWebViewActivity.this.onReceivedTitle(view, pageTitle);
            }
        });
        webView.loadUrl(url);
    }

    /**
     * The page reported its title; it is shown when the intent gave none.
     */
    protected void onReceivedTitle(WebView view, String recvTitle) {
        if (TextUtils.isEmpty(title) && tvTitle != null) {
            tvTitle.setText(recvTitle);
        }
    }

    protected void setWebViewClient(WebView webView) {
        webView.setWebViewClient(new BaseWebViewClient());
    }

    /**
     * Shows the right title button with drawable right and text rightText; right -1 (and no
     * text) hides it.
     */
    protected void setTitleRight(int right, String rightText) {
        if (tvTitleRight == null) {
            return;
        }
        if (right <= 0 && TextUtils.isEmpty(rightText)) {
            tvTitleRight.setVisibility(View.GONE);
        } else {
            tvTitleRight.setVisibility(View.VISIBLE);
            tvTitleRight.setText(rightText);
            tvTitleRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, Math.max(right, 0), 0);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        Util_skipPage.webViewBack(getActivity(), getWebView());
    }

    public class BaseWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (Util_myApp.isAppProtocol(url)) {
                Util_myApp.skipByAppUrl(getActivity(), url);
                return true;
            }
            return false;
        }
    }

    /**
     * Result of a script run on the page; logs the value.
     */
    public static class JsValueCallback implements ValueCallback<String> {
        private final String js;

        public JsValueCallback(String js) {
            this.js = js;
        }

        @Override
        public void onReceiveValue(String value) {
            Log.d(TAG, js + " -> " + value);
        }
    }
}
