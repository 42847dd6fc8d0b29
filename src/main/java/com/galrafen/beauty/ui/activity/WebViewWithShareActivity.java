/*
 * Extends the web view screen with sharing. Title, text, link and image come first from the
 * launching intent, and the page can then replace title, link and image through three JavaScript
 * calls before the share dialog opens or ShareActivity starts. The title-bar right button appears
 * only when the intent forces it or the loading URL contains showRightButton=1. Tapping it gathers
 * the page values and shows a bottom dialog whose three entries pass the data to Util_share for
 * WeChat friends, WeChat moments and Sina Weibo. Clicks are posted as ShareEvent on EventBus, and
 * a share that reports result 1 runs a success function in the page.
 */
package com.galrafen.beauty.ui.activity;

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
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.obdero.dialog.NiftyDialog;
import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseWebViewActivity;
import com.galrafen.beauty.callback.ShareCallback;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.event.ShareEvent;
import com.galrafen.beauty.util.BitmapUtil;
import com.galrafen.beauty.util.Util_h5;
import com.galrafen.beauty.util.Util_share;
import com.galrafen.beauty.util.Util_view;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebViewWithShareActivity extends WebViewActivity {

    private static final String TAG = "WVShareActivity";
    public static final String EXTRA_SHARE_CONTENT = "shareContent";
    public static final String EXTRA_SHARE_TITLE = "shareTitle";
    public static final String EXTRA_SHARE_IMG_URL = "imgUrl";
    public static final String EXTRA_SHARE_THUMB = "shareThumb";
    public static final String EXTRA_FORCE_SHOW_SHARE = "forceShowShare";

    public static final String SHARE_ACTION_GOODS_DETAIL = "share_action_goods_detail";

    /**
     * Script expressions evaluated in the page by getShareContentByJs; each one's string result
     * overwrites the matching share field.
     */
    public static final String JS_SHARE_TITLE = "window.see_shareTitle()";
    public static final String JS_SHARE_URL = "window.see_shareURL()";
    public static final String JS_SHARE_IMG = "window.see_shareThumbPicture()";
    /**
     * Run only after a share callback reports result 1, so the page can react to a completed
     * share.
     */
    public static final String JS_SHARE_SUCCESS = "see_shareSuccess()";

    /**
     * The share fields are filled from the intent in initData, then overwritten by page script
     * results whenever getShareContentByJs runs.
     */
    protected String shareContent;
    protected String shareTitle;
    protected String shareUrl;
    protected String shareImgurl;
    protected Bitmap shareBitmap;

    /**
     * Created on the first title-bar tap and reused afterwards; the cancel and platform clicks use
     * it, so they rely on that first tap having happened.
     */
    private NiftyDialog niftyDialog_share;
    private boolean forceShowShare = false; //强制显示分享按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Looks up the WebView's public onPause by reflection and invokes it, so page
            // processing pauses with the activity; any failure is only printed and the lifecycle
            // continues.
            final Method method = getWebView().getClass().getMethod("onPause");
            method.invoke(getWebView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A null parameter-type array means the no-argument onResume, matching the lookup in
            // onPause.
            final Method method = getWebView().getClass().getMethod("onResume", (Class[]) null);
            method.invoke(getWebView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        shareImgurl = getIntent().getStringExtra(EXTRA_SHARE_IMG_URL);
        if(url.contains("_jumpapp")){
            shareUrl = url.substring(0, url.indexOf("_jumpapp")) + url.substring(url.indexOf("_jumpapp")+ "_jumpapp".length(), url.length());
        }else{
            shareUrl = url;
        }
        shareTitle = getIntent().getStringExtra(EXTRA_SHARE_TITLE);
        shareContent = getIntent().getStringExtra(EXTRA_SHARE_CONTENT);
        shareImgurl = getIntent().getStringExtra(EXTRA_SHARE_IMG_URL);
        forceShowShare = getIntent().getBooleanExtra(EXTRA_FORCE_SHOW_SHARE, false);
    }

    /**
     * Turns a share click on a goods detail page into an analytics event for each of the three
     * platforms; other actions, including the null action from non-goods pages, and any other
     * platforms are ignored.
     */
    @Subscribe
    public void onEventMainThread(ShareEvent event) {
        if (SHARE_ACTION_GOODS_DETAIL.equals(event.action)) {
            switch (event.sharePlatform) {
                case Util_share.SharePlatform.WX:
                    SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Goods_BI_ClickShareWFriends);
                    break;
                case Util_share.SharePlatform.WX_CIRCLE:
                    SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Goods_BI_ClickShareWCircle);
                    break;
                case Util_share.SharePlatform.SINA_WEIBO:
                    SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Goods_BI_ClickShareMicroblog);
                    break;
            }
        }
    }

    @Override
    public void setViews() {
        super.setViews();
        // Exposes JsInterface to page scripts under the name "AndroidWebView", so a page can call
        // AndroidWebView.dataFromJs(path).
        getWebView().addJavascriptInterface(new JsInterface(), "AndroidWebView" );
        // Keeps the button hidden until a page starts loading; onPageStarted then decides again
        // for each URL.
        setRightBtnShow(false);
    }

    private void setRightBtnShow(boolean show){
        if(show){
            setTitleRight(R.drawable.icon_3dot, "");
        }else{
            setTitleRight(-1, null);
        }
    }

    private void handleShowRightBtn(String url){
        setRightBtnShow(forceShowShare || isShowRightBtn(url));
    }

    private boolean isShowRightBtn(String url){
        // A plain substring test, so "showRightButton=1" also matches inside "showRightButton=10";
        // a null URL hides the button unless forceShowShare is set.
        return url != null && url.contains("showRightButton=1");
    }

    @Override
    protected void setWebViewClient(WebView webView) {
        webView.setWebViewClient(new ShareWebViewClient());
    }

    /**
     * Adds the share button check on each page start and intercepts "see:" URLs; every other URL
     * goes to the base client.
     */
    class ShareWebViewClient extends WebViewActivity.BaseWebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            handleShowRightBtn(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                Log.d(TAG, String.format("shouldOverrideUrlLoading url=%s", url));
                Uri uri = Uri.parse(Util_str.optString(url));
                String scheme = uri.getScheme();
                if ("see".equalsIgnoreCase(scheme)) {
                    String action = uri.getHost();
                    if ("leadToShare".equalsIgnoreCase(action)) {
                        // Clicks the title-bar right view to start the same flow as a user tap;
                        // returning true keeps the WebView from trying to load the "see:" URL.
                        tvTitleRight.performClick();
                        return true;
                    } else if ("share".equalsIgnoreCase(action)) {
                        // Waits for the three page script results so the started ShareActivity
                        // receives the page's title, link and image rather than the intent values;
                        // the "type" query value becomes shareType.
                        getShareContentByJs(getWebView(), new ShareContentJsSubscriber() {
                            @Override
                            void onAllJsFinished() {
                                Intent intent = new Intent(getActivity(), ShareActivity.class);
                                intent.putExtra("shareType", Util_str.parseInt(uri.getQueryParameter("type")));
                                intent.putExtra("shareTitle", getShareTitle());
                                intent.putExtra("shareUrl", getShareUrl());
                                intent.putExtra("shareImg", getShareImgUrl());
                                startActivity(intent);
                            }
                        });
                        return true;
                    }
                }
            } catch (Exception e) {
                // A parsing or dispatch failure is only printed, and the URL then falls through to
                // the base client.
                e.printStackTrace();
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Builds a full-screen dialog: a tap on the dialog view dismisses it, the back key cancels it,
     * and the cancel and three platform views route their clicks to this activity's onClick.
     */
    protected Dialog initShareDialog() {
        final NiftyDialog niftyDialog_share = new NiftyDialog(getActivity(), R.layout.dialog_share, true, MyApplication.mScreenWidthPx, MyApplication.mScreenHeightPx);
        niftyDialog_share.getDialogView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                niftyDialog_share.dismiss();
            }
        });
        niftyDialog_share.withEffect(NiftyDialog.Effectstype.SlideBottom);
        niftyDialog_share.findViewById(R.id.cancel).setOnClickListener(this);
        niftyDialog_share.findViewById(R.id.tv0).setOnClickListener(this);
        niftyDialog_share.findViewById(R.id.tv1).setOnClickListener(this);
        niftyDialog_share.findViewById(R.id.tv2).setOnClickListener(this);
        niftyDialog_share.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    dialog.cancel();
                    result = true;
                }
                return result;
            }
        });
        return niftyDialog_share;
    }

    @Override
    public void onClick(View arg0) {
        super.onClick(arg0);
        // Read before the switch; for the platform entries the page scripts already ran when the
        // title-bar tap opened the dialog, so this holds the page's image URL if it returned one.
        final String imgUrl = getShareImgUrl();
        String tmpShareDataCollection = null;
        // Only goods detail pages set an action; otherwise the ShareEvent carries null, which
        // onEventMainThread ignores.
        if (Util_h5.isGoodsDetail(getWebView().getUrl())) {
            tmpShareDataCollection = SHARE_ACTION_GOODS_DETAIL;
        }
        final String shareAction = tmpShareDataCollection;
        switch (arg0.getId()) {
            case R.id.titlebar_right:
                // The dialog shows only after all three script callbacks have arrived, or at once
                // below KitKat, while onShareClick logs the tap immediately.
                getShareContentByJs(getWebView(), new ShareContentJsSubscriber() {
                    @Override
                    void onAllJsFinished() {
                        if (niftyDialog_share == null) {
                            niftyDialog_share = (NiftyDialog) initShareDialog();
                        }
                        niftyDialog_share.show();
                    }
                });
                onShareClick();
                break;
            case R.id.cancel:
                niftyDialog_share.dismiss();
                break;
            case R.id.tv0:
                EventBus.getDefault().post(new ShareEvent(shareAction, Util_share.SharePlatform.WX, ShareEvent.TYPE_SHARE_CLICK));
                // A valid image URL is shared as a URL; otherwise getShareBitmap supplies the
                // intent thumbnail or the app icon.
                if (URLUtil.isValidUrl(imgUrl)) {
                    wxShare(getShareTitle(), getShareContent(), getShareUrl(), imgUrl, new WebViewShareCallback(Util_share.SharePlatform.WX));
                } else {
                    wxShare(getShareTitle(), getShareContent(), getShareUrl(), getShareBitmap(), new WebViewShareCallback(Util_share.SharePlatform.WX));
                }
                // Dismissed right after the share is handed off, so the dialog does not wait for
                // the share callback.
                niftyDialog_share.dismiss();
                break;
            case R.id.tv1:
                EventBus.getDefault().post(new ShareEvent(shareAction, Util_share.SharePlatform.WX_CIRCLE, ShareEvent.TYPE_SHARE_CLICK));
                if (URLUtil.isValidUrl(imgUrl)) {
                    wxCircleShare(getShareTitle(), getShareContent(), getShareUrl(), imgUrl, new WebViewShareCallback(Util_share.SharePlatform.WX_CIRCLE));
                } else {
                    wxCircleShare(getShareTitle(), getShareContent(), getShareUrl(), getShareBitmap(), new WebViewShareCallback(Util_share.SharePlatform.WX_CIRCLE));
                }
                niftyDialog_share.dismiss();
                break;
            case R.id.tv2:
                EventBus.getDefault().post(new ShareEvent(shareAction, Util_share.SharePlatform.SINA_WEIBO, ShareEvent.TYPE_SHARE_CLICK));
                if (URLUtil.isValidUrl(imgUrl)) {
                    weiBoShare(getShareTitle(), getShareUrl(), imgUrl, new WebViewShareCallback(Util_share.SharePlatform.SINA_WEIBO));
                } else {
                    weiBoShare(getShareTitle(), getShareUrl(), getShareBitmap(), new WebViewShareCallback(Util_share.SharePlatform.SINA_WEIBO));
                }
                niftyDialog_share.dismiss();
                break;
        }
    }

    /**
     * The share helpers are protected so a subclass can change how each platform is called; the
     * base versions pass everything straight to Util_share.
     */
    protected void wxShare(String title, String content, String link, String imgUrl, ShareCallback shareCallback) {
        Util_share.wxShare(getActivity(), title, content, link, imgUrl, shareCallback);
    }

    protected void wxShare(String title, String content, String link, Bitmap imgBitmap, ShareCallback shareCallback) {
        Util_share.wxShare(getActivity(), title, content, link, imgBitmap, shareCallback);
    }

    protected void wxCircleShare(String title, String content, String link, String imgUrl, ShareCallback shareCallback) {
        Util_share.wxCircleShare(getActivity(), title, content, link, imgUrl, shareCallback);
    }

    protected void wxCircleShare(String title, String content, String link, Bitmap imgBitmap, ShareCallback shareCallback) {
        Util_share.wxCircleShare(getActivity(), title, content, link, imgBitmap, shareCallback);
    }

    protected void weiBoShare(String title, String url, String imgUrl, ShareCallback shareCallback) {
        // The Weibo text is the share_prefix string, then the title, then share_suffix; the
        // separate content argument is sent empty.
        String share = MyApplication.mInstance.getResources().getString(R.string.share_prefix) + title
                + MyApplication.mInstance.getResources().getString(R.string.share_suffix);
        Util_share.weiBoShare(getActivity(), share, "", url, imgUrl, shareCallback);
    }

    protected void weiBoShare(String title, String url, Bitmap imgBitmap, ShareCallback shareCallback) {
        String share = MyApplication.mInstance.getResources().getString(R.string.share_prefix) + title
                + MyApplication.mInstance.getResources().getString(R.string.share_suffix);
        Util_share.weiBoShare(getActivity(), share, "", url, imgBitmap, shareCallback);
    }

    /**
     * Remembers which platform the share went to; only result 1 counts as success, and any other
     * result is silently ignored.
     */
    public class WebViewShareCallback extends ShareCallback {
        private int shareType = -1;

        public WebViewShareCallback(int shareType) {
            super(getActivity());
            this.shareType = shareType;
        }

        @Override
        public void onComplete(int result) {
            if (result == 1) {
                onShareSuccess(shareType);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fallback order: the intent or page title, then the inherited page title, then the literal
     * "See".
     */
    protected String getShareTitle() {
        if (!Util_str.isNull(shareTitle)) {
            return shareTitle;
        } else if (!Util_str.isNull(title)) {
            return title;
        }
        return "See";
    }

    protected String getShareContent() {
        if (!Util_str.isNull(shareContent)) {
            return shareContent;
        }
        return MyApplication.mInstance.getResources().getString(R.string.share_content);
    }

    /**
     * Every returned link passes through handleShareUrl, whether it came from the intent, the page
     * script or the current WebView URL.
     */
    protected String getShareUrl() {
        if (!Util_str.isNull(shareUrl)) {
            return handleShareUrl(shareUrl);
        }
        return handleShareUrl(getWebView().getUrl());
    }

    /**
     * 去掉分享链接中的_jumpapp参数
     */
    private String handleShareUrl(String shareUrlRaw){
        Uri uri = Uri.parse(shareUrlRaw);
        Map<String, String> queryParams = new HashMap<String, String>();
        Set<String> queryKey = uri.getQueryParameterNames();
        for(String key : queryKey){
            if("_jumpapp".equals(key)){
                continue;
            }
            String queryValue = uri.getQueryParameter(key);
            queryParams.put(key, queryValue);
        }
        Uri.Builder builder = uri.buildUpon();
        builder.clearQuery();
        for(String key : queryParams.keySet()){
            String queryValue = queryParams.get(key);
            builder.appendQueryParameter(key, queryValue);
        }
        return builder.build().toString();
    }

    protected String getShareImgUrl() {
        return shareImgurl;
    }

    protected Bitmap getShareBitmap() {
        // Rereads the intent thumbnail on every call. Only when the image URL is not valid and
        // there is no thumbnail does it decode the app icon and compress it with a limit of 32 *
        // 1024 = 32768; with a valid URL and no thumbnail it returns null.
        shareBitmap = (Bitmap) getIntent().getParcelableExtra(EXTRA_SHARE_THUMB);
        if (!URLUtil.isValidUrl(shareImgurl) && null == shareBitmap) {
            final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
            shareBitmap = BitmapUtil.compressImgSize(bitmap, 32 * 1024);
        }
        return shareBitmap;
    }

    @Override
    protected void setTitleRight(int right, String rightText) {
        super.setTitleRight(right, rightText);
    }

    /**
     * 通知分享按钮被点击
     */
    protected void onShareClick() {
        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Goods_BI_ClickShareBtn);
    }

    /**
     * 分享成功
     *
     * @param shareType 分享类型
     */
    protected void onShareSuccess(int shareType) {
        // Runs see_shareSuccess() in the page; its return value is only logged.
        Util_view.excuteJsOnWebView(getWebView(), JS_SHARE_SUCCESS, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.i(TAG, String.format("分享成功:%s", "" + value));
            }
        });
    }

    /**
     * Counts script callbacks and fires onAllJsFinished once, at the moment the count equals
     * maxCount exactly. The default of 3 matches the three scripts in getShareContentByJs, so a
     * callback that never arrives means it never fires, and extra calls do not fire it again.
     */
    private static abstract class ShareContentJsSubscriber {

        private int maxCount = 3;
        AtomicInteger counter = new AtomicInteger();

        public ShareContentJsSubscriber() {

        }

        public ShareContentJsSubscriber(int maxCount) {
            this.maxCount = maxCount;
        }

        void addCounter() {
            if (maxCount == counter.addAndGet(1)) {
                onAllJsFinished();
            }
        }

        abstract void onAllJsFinished();
    }

    private void getShareContentByJs(WebView webView, final ShareContentJsSubscriber subscriber) {
        // Below KitKat no script is run, and the subscriber fires immediately with the intent
        // values.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            subscriber.onAllJsFinished();
        } else {
            Util_view.excuteJsOnWebView(webView, JS_SHARE_TITLE, new BaseWebViewActivity.JsValueCallback(JS_SHARE_TITLE) {
                @Override
                public void onReceiveValue(String value) {
                    super.onReceiveValue(value);
                    if(!Util_str.isNull(value)){
                        Log.d(TAG, String.format(JS_SHARE_TITLE + ":%s", value));
                        try {
                            Log.d(TAG, String.format("excuteJsOn _SDKINT=%d", Build.VERSION.SDK_INT));
                            // Only on KitKat exactly are Unicode escapes decoded; if decoding
                            // throws, value becomes null, the quote check below throws and is
                            // caught, and shareTitle ends up null, so getShareTitle falls back.
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                                value = Util_str.decodeUnicode(value);
                            }
                        } catch (Exception e) {
                            value = null;
                            e.printStackTrace();
                        }
                        try {
                            // Strips one pair of surrounding quotes, e.g. "\"Hi\"" becomes "Hi",
                            // while inner quotes stay.
                            if (value.startsWith("\"") && value.endsWith("\"")) {
                                value = value.substring(1, value.length() - 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        shareTitle = value;
                    }
                    // Counted even for empty results, so the subscriber still completes when the
                    // page returns nothing.
                    subscriber.addCounter();
                }
            });

            Util_view.excuteJsOnWebView(webView, JS_SHARE_URL, new BaseWebViewActivity.JsValueCallback(JS_SHARE_URL) {
                @Override
                public void onReceiveValue(String value) {
                    super.onReceiveValue(value);
                    if(!Util_str.isNull(value)){
                        Log.d(TAG, String.format(JS_SHARE_URL + ":%s", value));
                        shareUrl = value.replaceAll("\\\"", "");
                    }
                    subscriber.addCounter();
                }
            });

            Util_view.excuteJsOnWebView(webView, JS_SHARE_IMG, new BaseWebViewActivity.JsValueCallback(JS_SHARE_IMG) {
                @Override
                public void onReceiveValue(String value) {
                    super.onReceiveValue(value);
                    if(!Util_str.isNull(value)){
                        Log.d(TAG, String.format(JS_SHARE_IMG + ":%s", value));
                        shareImgurl = value.replaceAll("\\\"", "");
                    }
                    subscriber.addCounter();
                }
            });
        }
    }

    /**
     * Bridge object exposed as "AndroidWebView": a page passes a video path to dataFromJs, which
     * opens VideoActivity with it under "videoPath" and, in debug builds, also shows the path as a
     * toast.
     */
    private class JsInterface {
        @JavascriptInterface
        public void dataFromJs(String video) {
            Intent intent = new Intent(getActivity(), VideoActivity.class);
            intent.putExtra("videoPath", video);
            getActivity().startActivity(intent);
            if (AppConstant.isDebug) {
                Toast.makeText(getActivity(), video, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Adds the cart analytics event only when the current page is a goods detail page.
     */
    @Override
    protected void onShoppingCartClick() {
        super.onShoppingCartClick();
        if (Util_h5.isGoodsDetail(getWebView().getUrl())) {
            SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Goods_BI_intoCart);
        }
    }

    @Override
    protected void onDestroy() {
        // The back event is logged on every destroy, before the base teardown runs.
        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Goods_BI_ClickBack);
        super.onDestroy();
    }

}
