package com.galrafen.beauty.controller.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.obdero.dialog.NiftyDialog;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.myclass.BaseWebViewActivity;
import com.galrafen.beauty.myclass.ShareCallback;
import com.galrafen.beauty.util.BitmapUtil;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_share;
import com.galrafen.beauty.util.Util_view;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 *
 * webActivity 有分享功能
 *
 */
public class WebViewWithShareActivity extends WebViewActivity {

    public static final String EXTRA_SHARE_TITLE = "shareTitle";
    public static final String EXTRA_SHARE_CONTENT = "shareContent";
    public static final String EXTRA_SHARE_THUMB = "shareThumb";
    public static final String EXTRA_SHARE_IMG_URL = "imgUrl";
    /**
     * When true, setViews shows the three-dot icon on the title bar's right; otherwise the right
     * item is set with -1 and null.
     */
    public static final String EXTRA_FORCE_SHOW_SHARE = "forceShowShare";// 强制显示分享

    private static final String TAG = "WVShareActivity";

    /**
     * Seeded from extras in initData; the script callbacks overwrite shareTitle, shareUrl and
     * shareImgurl as pages load, so the latest non-empty script result wins.
     */
    protected String shareTitle, shareUrl, shareContent, shareImgurl;
    protected Bitmap shareBitmap;
    /**
     * Built on the first titlebar_right click and reused for every later click.
     */
    private NiftyDialog niftyDialog_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        shareImgurl = getIntent().getStringExtra(EXTRA_SHARE_IMG_URL);

        //去掉url标志 _jumpapp
        if (url.contains("_jumpapp")) {
            shareUrl = url.substring(0, url.indexOf("_jumpapp"))
                    + url.substring(url.indexOf("_jumpapp")
                    + "_jumpapp".length(), url.length());
        } else {
            shareUrl = url;
        }

        shareTitle = getIntent().getStringExtra(EXTRA_SHARE_TITLE);
        shareContent = getIntent().getStringExtra(EXTRA_SHARE_CONTENT);
        shareImgurl = getIntent().getStringExtra(EXTRA_SHARE_IMG_URL);
    }

    @Override
    public void setViews() {
        super.setViews();
        if (getIntent().getBooleanExtra(EXTRA_FORCE_SHOW_SHARE, false)) {
            setTitleRight(R.drawable.icon_3dot, "");
        } else {
            setTitleRight(-1, null);
        }
    }

    @Override
    protected void setWebViewClient(WebView webView) {
        webView.setWebViewClient(new ShareWebViewClient());
    }

    /**
     * The dialog spans the stored screen width and height and slides in from the bottom; this
     * activity's onClick receives the clicks of all four buttons.
     */
    protected Dialog initShareDialog() {
        NiftyDialog niftyDialog_share = new NiftyDialog(getActivity(), R.layout.dialog_share,
                true, MyApplication.mScreenWidthPx, MyApplication.mScreenHeightPx);
        niftyDialog_share.withEffect(NiftyDialog.Effectstype.SlideBottom);

        niftyDialog_share.findViewById(R.id.cancel).setOnClickListener(this);
        niftyDialog_share.findViewById(R.id.tv0).setOnClickListener(this);
        niftyDialog_share.findViewById(R.id.tv1).setOnClickListener(this);
        niftyDialog_share.findViewById(R.id.tv2).setOnClickListener(this);
        niftyDialog_share.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                boolean isTrue = false;
                // Back cancels the dialog and consumes the key; any other key returns false and is
                // handled normally.
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    dialog.cancel();
                    isTrue = true;
                }
                return isTrue;
            }

        });
        return niftyDialog_share;
    }

    @Override
    public void onClick(View arg0) {
        // The parent handles its own clicks first; the switch then runs on every click.
        super.onClick(arg0);

        // Read once so that all three platform cases test the same thumbnail string;
        // URLUtil.isValidUrl returns false for null.
        String shareImgUrl = getShareImgUrl();
        switch (arg0.getId()) {
            case R.id.titlebar_right:
                if (null == niftyDialog_share) {
                    niftyDialog_share = (NiftyDialog) initShareDialog();
                }
                niftyDialog_share.show();
                onShareClick();
                break;
            case R.id.cancel:
                niftyDialog_share.dismiss();
                break;
            case R.id.tv0:// wxshare
                // A valid URL shares the remote image; otherwise getShareBitmap supplies the
                // intent thumbnail or the app icon.
                if (URLUtil.isValidUrl(shareImgUrl)) {
                    wxShare(getShareTitle(), getShareContent(), getShareUrl(), shareImgUrl, new ShareCallback(
                            getActivity()));
                } else {
                    wxShare(getShareTitle(), getShareContent(), getShareUrl(), getShareBitmap(), new ShareCallback(
                            getActivity()));
                }
                niftyDialog_share.dismiss();
                break;
            case R.id.tv1:// wxsharecircle
                if (URLUtil.isValidUrl(shareImgUrl)) {
                    wxCircleShare(getShareTitle(), getShareContent(), getShareUrl(), shareImgUrl, new ShareCallback(
                            getActivity()));
                } else {
                    wxCircleShare(getShareTitle(), getShareContent(), getShareUrl(), getShareBitmap(), new ShareCallback(
                            getActivity()));
                }
                niftyDialog_share.dismiss();
                break;
            case R.id.tv2:// weibo share
                if (URLUtil.isValidUrl(shareImgUrl)) {
                    weiBoShare(getShareTitle(), getShareContent(), getShareUrl(), shareImgUrl, new ShareCallback(
                            getActivity()));
                } else {
                    weiBoShare(getShareTitle(), getShareContent(), getShareUrl(), getShareBitmap(), new ShareCallback(
                            getActivity()));
                }
                niftyDialog_share.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * The result is reported through a new WebViewShareCallback tagged WX, so a completion reaches
     * onShareSuccess with that platform.
     */
    protected void wxShare(String shareTitle, String shareContent,
                           String shareUrl, String imgUrl, ShareCallback shareCallback) {

        Util_share.wxShare(getActivity(), shareTitle, shareContent, shareUrl, imgUrl,
                new WebViewShareCallback(Util_share.SharePlatform.WX));
    }

    protected void wxShare(String shareTitle, String shareContent,
                           String shareUrl, Bitmap createBitmap, ShareCallback shareCallback) {
        // The thumbnail sent is the bitmap passed in.
        Util_share.wxShare(getActivity(), shareTitle, shareContent, shareUrl,
                createBitmap,
                new WebViewShareCallback(Util_share.SharePlatform.WX));
    }

    /**
     * 分享到微信朋友圈
     */
    protected void wxCircleShare(String shareTitle, String shareContent,
                                 String shareUrl, String imgUrl, ShareCallback shareCallback) {
        // Same flow as wxShare, but tagged WX_CIRCLE so onShareSuccess can tell Moments apart.
        Util_share.wxCircleShare(getActivity(), shareTitle, shareContent, shareUrl, imgUrl,
                new WebViewShareCallback(Util_share.SharePlatform.WX_CIRCLE));
    }

    protected void wxCircleShare(String shareTitle, String shareContent,
                                 String shareUrl, Bitmap createBitmap, ShareCallback shareCallback) {
        Util_share.wxCircleShare(getActivity(), shareTitle, shareContent, shareUrl,
                createBitmap,
                new WebViewShareCallback(Util_share.SharePlatform.WX_CIRCLE));
    }

    protected void weiBoShare(String shareTitle, String shareContent,
                              String shareUrl, String imgUrl, ShareCallback shareCallback) {
        // Weibo gets one text made from a fixed topic tag and the title, and the content argument
        // is sent as "". For example, the title "Dress" gives "#See帮你找同款# Dress(来自@See官微)".
        String text = String.format("#See帮你找同款# %s(来自@See官微)", shareTitle);
        Util_share.weiBoShare(getActivity(), text, "", shareUrl, imgUrl,
                new WebViewShareCallback(Util_share.SharePlatform.SINA_WEIBO));
    }

    protected void weiBoShare(String shareTitle, String shareContent,
                              String shareUrl, Bitmap createBitmap, ShareCallback shareCallback) {
        String text = String.format("#See帮你找同款# %s(来自@See官微)", shareTitle);
        Util_share.weiBoShare(getActivity(), text, "", shareUrl, createBitmap,
                new WebViewShareCallback(Util_share.SharePlatform.SINA_WEIBO));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected String getShareTitle() {
        // Fallback order: the extra or script title, then the page's title field, then "See";
        // emptiness is judged by Util_str.isNull.
        return !Util_str.isNull(shareTitle) ? shareTitle
                : !Util_str.isNull(title) ? title : "See";
    }

    protected String getShareContent() {
        return !Util_str.isNull(shareContent) ? shareContent : "一张图片找到全球同款";
    }

    protected String getShareUrl() {
        // Uses the stored share URL, or else the web view's current URL; either one passes through
        // handleShareUrl.
        return !Util_str.isNull(shareUrl) ? handleShareUrl(shareUrl) : handleShareUrl(getWebView().getUrl());
    }

    /**
     * 去掉url后"_jumpapp"参数
     */
    private String handleShareUrl(String url) {
        Uri uri = Uri.parse(url);
        Map<String, String> queryParams = new HashMap<String, String>();
        Set<String> queryKey = uri.getQueryParameterNames();
        Iterator<String> iterator = queryKey.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (!"_jumpapp".equals(key)) {
                String value = uri.getQueryParameter(key);
                queryParams.put(key, value);
            }
        }
        Uri.Builder builder = uri.buildUpon();
        // Drops the whole query so that only the filtered pairs are appended back.
        builder.clearQuery();
        iterator = queryParams.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            builder.appendQueryParameter(key, queryParams.get(key));
        }
        return builder.build().toString();
    }

    protected String getShareImgUrl() {
        return shareImgurl;
    }

    protected Bitmap getShareBitmap() {
        // The extra is re-read on every call. The app icon is used, passed to compressImgSize with
        // 1024 * 32 = 32768, only when there is neither a valid image URL nor an extra bitmap, so
        // the result can be null when the URL is valid.
        shareBitmap = (Bitmap) getIntent().getParcelableExtra(EXTRA_SHARE_THUMB);
        if (!URLUtil.isValidUrl(shareImgurl) && null == shareBitmap) {
            shareBitmap = BitmapUtil.compressImgSize(BitmapFactory.decodeResource(getResources(), R.drawable.app_icon),
                    1024 * 32);
        }
        return shareBitmap;
    }

    @Override
    protected void setTitleRight(int leftDrawableId, String text) {
        super.setTitleRight(leftDrawableId, text);
    }

    /**
     * Called right after the share dialog is shown; subclasses can override it.
     */
    protected void onShareClick() {

    }

    /**
     * Receives the platform constant of a completed share; subclasses can override it.
     */
    protected void onShareSuccess(int shareType) {

    }

    /**
     * Ties a share result to its platform; only responseCode 1 counts as success, and other codes
     * are ignored.
     */
    public class WebViewShareCallback extends ShareCallback {

        private int shareType = -1;

        public WebViewShareCallback(int shareType) {
            super(getActivity());
            this.shareType = shareType;
        }

        @Override
        public void onComplete(int responseCode) {
            if (responseCode == 1) {
                onShareSuccess(shareType);
            }
        }

    }

    class ShareWebViewClient extends BaseWebViewActivity.BaseWebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Scripts run at both start and finish, so the finish pass can read values that the
            // loaded page defines and replace earlier results.
            getShareContentByJs(view);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            getShareContentByJs(view);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isOverride = false;
            try {
                Log.d(TAG, String.format("shouldOverrideUrlLoading url=%s", url));

                Uri uri = Uri.parse(Util_str.optString(url));
                // Scheme and host are compared case-insensitively; a match clicks tvTitleRight to
                // open the share dialog and returns true so the web view does not load it. Other
                // URLs, and any exception, fall through to the parent.
                if ("see".equalsIgnoreCase(uri.getScheme())) {
                    String host = uri.getHost();
                    if ("leadToShare".equalsIgnoreCase(host)) {
                        tvTitleRight.performClick();
                        isOverride = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isOverride ? isOverride : super.shouldOverrideUrlLoading(view, url);
        }

    }

    // 通过js从网页获取分享内容
    private void getShareContentByJs(WebView view) {
        // Each of the three scripts returns asynchronously, so a share tapped before the results
        // arrive uses the older values; the results come back as quoted strings, which is why the
        // quotes are stripped.
        Util_view.excuteJsOnWebView(view, "window.see_shareTitle()", new BaseWebViewActivity.JsValueCallback(
                "window.see_shareTitle()") {

            @Override
            public void onReceiveValue(String value) {
                super.onReceiveValue(value);
                if (!Util_str.isNull(value)) {
                    Log.d(TAG, String.format("window.see_shareTitle():%s", value));
                    try {// try ...Unicode
                        Log.d(TAG, String.format("excuteJsOn _SDKINT=%d", Build.VERSION.SDK_INT));
                        // Only on KitKat is the value passed through Util_str.decodeUnicode. A
                        // decode failure leaves value null, the quote check below then throws and
                        // is caught, and shareTitle becomes null, so getShareTitle falls back.
                        value = Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT ? Util_str.decodeUnicode(value) : value;
                    } catch (Exception e) {
                        value = null;
                        e.printStackTrace();
                    }
                    // 去掉双引号
                    try {
                        // Strips a single surrounding pair only, e.g. "\"Hi\"" becomes Hi; quotes
                        // inside the text stay.
                        if (value.startsWith("\"") && value.endsWith("\"")) {
                            value = value.substring(1, value.length() - 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    shareTitle = value;
                }
            }
        });
        Util_view.excuteJsOnWebView(view, "window.see_shareURL()", new BaseWebViewActivity.JsValueCallback(
                "window.see_shareURL()") {

            @Override
            public void onReceiveValue(String value) {
                super.onReceiveValue(value);
                if (!Util_str.isNull(value)) {
                    Log.d(TAG, String.format("window.see_shareURL():%s", value));
                    shareUrl = value.replaceAll("\\\"", "");
                }
            }
        });
        Util_view.excuteJsOnWebView(view, "window.see_shareThumbPicture()", new BaseWebViewActivity.JsValueCallback(
                "window.see_shareThumbPicture()") {

            @Override
            public void onReceiveValue(String value) {
                super.onReceiveValue(value);
                if (!Util_str.isNull(value)) {
                    Log.d(TAG, String.format("window.see_shareThumbPicture():%s", value));
                    // Same quote stripping as the URL; getShareImgUrl and getShareBitmap read the
                    // new value on the next share.
                    shareImgurl = value.replaceAll("\\\"", "");
                }
            }
        });
    }
}
