/*
 * An in-app browser that lets the user browse or search, then pick a product's image, price, shop
 * and brand from the page and return them to the caller as an activity result. Each finished page
 * pushes its HTML into the HTML field through a JavaScript bridge. Tapping find fetches per-site
 * regex patterns for currentUrl and runs them over that HTML. If loading is unfinished, the
 * request fails or no image matches, the user is offered a screenshot cropped in TuSdk's editor
 * instead. Either path fills the clue dialog, whose confirm sets RESULT_OK with the KEY_ extras
 * and finishes.
 */
package com.galrafen.beauty.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.customeview.BrowserWebView;
import com.obdero.dialog.NiftyDialog;
import com.obdero.util.Util_app;
import com.obdero.util.Util_device;
import com.obdero.util.Util_input;
import com.obdero.util.Util_verify;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.WishSearchPattern;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.myclass.DownloadCallBack;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.request.RequestUrl_common;
import com.galrafen.beauty.request.RequestUrl_download;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_toast;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutFragment;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutOption;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/**
 * 外部链接
 */
public class WebSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result extra keys filled in findSuccess. KEY_comefrom holds the combined shop text built in
     * parseData, or the host fallback, not the raw comefrom match.
     */
    public static final String KEY_buyurl = "KEY_buyurl";
    public static final String KEY_comefrom = "key_comefrom";
    public static final String KEY_imgPath = "KEY_imgPath";
    public static final String KEY_price = "KEY_price";
    public static final String KEY_brand = "KEY_brand";
    protected static final String tag = WebSearchActivity.class.getSimpleName();
    private BrowserWebView webView;
    private TextView tv_titleLeft;
    private EditText et_searchBar;
    private TextView tv_close;
    private TextView tv_find;
    /**
     * Written by the bridge's getSource after each onPageFinished and read by the find handler. It
     * is not cleared when a new page starts.
     */
    private String HTML;//源码
    private ProgressBar mProgress;
    /**
     * True from onPageFinished until the next onPageStarted. Find only requests patterns while it
     * is true; otherwise it goes straight to the screenshot prompt.
     */
    private boolean isLoadFinish;

    /**
     * Created anew by each popupClueInfoDialog call. The capture callback reuses it while it is
     * still showing.
     */
    private NiftyDialog dialog_clueInfo;
    private SimpleDraweeView iv_clueImg;
    /**
     * URL of the page last started. It is sent to the pattern request, used for the host fallback
     * in the dialog, and returned as KEY_buyurl.
     */
    private String currentUrl;
    private ImageView iv_close;
    //=========html清单页面======
    private String imgPath;//网页截图路径
    /**
     * When true, imgPath and the dialog image are a local cropped file. When false, the dialog
     * image is the remote imgurl, which confirm downloads first.
     */
    private boolean isScreenshot;//是否是截图标记

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onBackPressed() {
        // Back goes through Util_app.webViewBack with this WebView, and super is not called, so
        // the default finish does not happen here.
        Util_app.webViewBack(getActivity(), webView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void findViewsById() {
        setContentView(R.layout.activity_websearch_entry);
        tv_titleLeft = (TextView) findViewById(R.id.titlebar_left);
        tv_close = (TextView) findViewById(R.id.titlebar_close);
        tv_find = (TextView) findViewById(R.id.titlebar_find);
        et_searchBar = (EditText) findViewById(R.id.titlebar_middle);
        webView = (BrowserWebView) findViewById(R.id.wv_advertise);
        mProgress = (ProgressBar) findViewById(R.id.number_progress_bar);
        iv_close = (ImageView) findViewById(R.id.iv_close);
    }

    @Override
    public void setViews() {
        tv_titleLeft.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        tv_find.setOnClickListener(this);
        tv_titleLeft.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        // Lets the WebView take focus from touches, so fields on the page can receive input.
        webView.requestFocusFromTouch();
        webView.setWebChromeClient(new MyWebChromeClient());

        et_searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = et_searchBar.getText().toString().trim();
                    if (content.startsWith("www.")) {
                        content = "http://" + content;
                    }
                    if (Util_verify.isUrlValid(content)) {
                        //是一个网址
                        webView.loadUrl(content);
                    } else {
                        //搜索关键字
                        webView.loadUrl("http://www.baidu.com/s?wd=" + Uri.encode(content));
                    }
                    // The keyboard is hidden after either kind of load.
                    Util_input.forceHideKeyboard(getActivity());
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Exposes getSource to page scripts as window.local_obj. Android runs bridge methods off
        // the UI thread, so this callback only stores the string.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void getSource(String html) {
                HTML = html;
            }
        }, "local_obj");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Clears the loading dialog and progress bar and marks the load finished. It then
                // injects a script that passes the html element's innerHTML, wrapped in head tags,
                // to getSource. HTML is therefore set after this callback returns, not during it.
                dismissLoadingDialog();
                mProgress.setProgress(0);
                isLoadFinish = true;
                view.loadUrl("javascript:window.local_obj.getSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {//错误提示
                // Only the loading dialog and a toast are handled here; isLoadFinish is left
                // unchanged.
                dismissLoadingDialog();
                Toast.makeText(MyApplication.mInstance, "网页错误", Toast.LENGTH_SHORT).show();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The start page keeps the bar empty with a hint and hides close and find, since
                // there is no product page yet. Any other URL is shown in the bar and makes both
                // buttons visible.
                showLoadingDialog(true);
                if (url.equals("http://app.example/sitemap/")) {
                    //可能是第一次启动或关闭页面
                    et_searchBar.setHint("搜索或输入网址");//可以在此处直接进行搜索
                    tv_close.setVisibility(View.GONE);
                    tv_find.setVisibility(View.INVISIBLE);
                } else {
                    et_searchBar.setText(url);
                    tv_close.setVisibility(View.VISIBLE);
                    tv_find.setVisibility(View.VISIBLE);
                }

                currentUrl = url;
                // Cleared here, so find shows the capture prompt until
                // onPageFinished.
                isLoadFinish = false;
            }

        });
        // The first load goes to the start page, so its onPageStarted hides close and find.
        webView.loadUrl("http://app.example/sitemap/");

    }

    /**
     * 截屏生成商品清单
     */
    private void capture() {
        // Lays the decor view out at full display size and copies its drawing cache into a new
        // bitmap, so the shot holds the whole window, title bar included.
        View dView = getWindow().getDecorView();
        Display display = getWindowManager().getDefaultDisplay();
        dView.layout(0, 0, display.getWidth(), display.getHeight());
        dView.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(dView.getDrawingCache());

        // Opens the shot in TuSdk's turn-and-cut editor with a 640x640 crop and no filter bar, and
        // saves the result to the album.
        final TuEditTurnAndCutOption option = new TuEditTurnAndCutOption();
        option.setCutSize(new TuSdkSize(640, 640));
        option.setFilterBarHeight(0);
        final TuEditTurnAndCutFragment fragment = option.fragment();
        fragment.setImage(bmp);
        fragment.setSaveToAlbum(true);

        // The editor is presented modally and set to dismiss itself when done.
        TuSdkHelperComponent mComponent = new TuSdkHelperComponent(this);
        mComponent.presentModalNavigationActivity(fragment, true);
        mComponent.setAutoDismissWhenCompleted(true);

        fragment.setDelegate(new TuEditTurnAndCutFragment.TuEditTurnAndCutFragmentDelegate() {

            @Override
            public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {
            }

            @Override
            public boolean onTuEditTurnAndCutFragmentEditedAsync(TuEditTurnAndCutFragment fragment, TuSdkResult result) {
                return false;
            }

            @Override
            public void onTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment fragment, TuSdkResult result) {
                // Stores the cropped file's path. If the clue dialog is already open, as when
                // capture was tapped inside it, only its image is replaced and the typed fields
                // stay. Otherwise a new dialog opens with whatever price, shop and brand the
                // fields hold.
                isScreenshot = true;
                imgPath = result.imageSqlInfo.path;
                if (dialog_clueInfo != null && dialog_clueInfo.isShowing()) {
                    iv_clueImg.setImageURI(Uri.fromFile(new File(imgPath)));
                } else {
                    popupClueInfoDialog(imgPath);
                }
                fragment.hubDismissRightNow();
                fragment.dismissActivityWithAnim();
            }
        });
    }

    /**
     * 网页截屏弹窗
     */
    private void popupCaptureDialog() {
        // Dialog width is the screen width minus 40dp. The first button only closes it; the second
        // closes it and starts capture.
        final NiftyDialog dialog = new NiftyDialog(getActivity(), R.layout.dialog_common, false, MyApplication.mScreenWidthPx - Util_device.dp2px(getActivity(), 40.0F), MyApplication.mScreenHeightPx);
        dialog.withEffect(NiftyDialog.Effectstype.Fall);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText("oops,没获取到商品信息\n截个图吧~");
        dialog.findViewById(R.id.dialog_click1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_click2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                capture();
            }
        });
        dialog.show();

    }

    /**
     * Values extracted from the page. parseData clears them and sets each one when its pattern
     * finds a match.
     */
    private String price = "";
    private String shop = "";
    private String comefrom = "";
    private String brand = "";
    private String imgurl = "";

    /**
     * 网页信息弹窗
     *
     * @param imgurl
     */
    private void popupClueInfoDialog(String imgurl) {
        // Builds a new full-screen dialog on each call and fills it from the price, shop and brand
        // fields. The image argument is read as a file path when isScreenshot is true and as a
        // remote URL otherwise.
        dialog_clueInfo = new NiftyDialog(getActivity(), R.layout.dialog_htmlclue, false, MyApplication.mScreenWidthPx, MyApplication.mScreenHeightPx);
        dialog_clueInfo.withEffect(NiftyDialog.Effectstype.SlideBottom);
        iv_clueImg = (SimpleDraweeView) dialog_clueInfo.findViewById(R.id.htmlclue_image);
        final EditText et_price = (EditText) dialog_clueInfo.findViewById(R.id.html_pricevalue);
        final EditText et_from = (EditText) dialog_clueInfo.findViewById(R.id.html_fromvalue);
        final EditText et_brand = (EditText) dialog_clueInfo.findViewById(R.id.html_brandvalue);

        if (isScreenshot) {
            iv_clueImg.setImageURI(Uri.fromFile(new File(imgurl)));
        } else {
            iv_clueImg.setImageURI(Uri.parse(imgurl));
        }
        // A yuan sign is prefixed when Util_verify.isNumeric accepts the value, so "199" is shown
        // as "￥199". Values it rejects are shown unchanged.
        price = (Util_verify.isNumeric(price) ? "￥" : "") + price;
        et_price.setText(price);
        // With no parsed shop, the host of currentUrl is used and stored back into shop, which
        // later becomes KEY_comefrom. The leading spaces below are added only to the displayed
        // text.
        shop = TextUtils.isEmpty(shop) ? Uri.parse(currentUrl).getHost() : shop;
        et_from.setText("            " + shop);
        et_brand.setText(brand);
        // When the price field loses focus, its trimmed text is reformatted the same way and
        // stored in price.
        et_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) { //失去焦点
                    String input = et_price.getText().toString().trim();
                    price = (Util_verify.isNumeric(input) ? "￥" : "") + input;
                    et_price.setText(price);
                }
            }
        });
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.htmlclue_close:
                        dialog_clueInfo.dismiss();
                        break;
                    case R.id.html_capture://截屏
                        capture();
                        break;
                    case R.id.html_confirm:
                        // A screenshot already has imgPath. Otherwise imgurl is downloaded first,
                        // and findSuccess runs only in the download's success callback, with
                        // imgPath set to the downloaded file.
                        if (isScreenshot) {
                            findSuccess(et_price, et_from, et_brand);
                        } else {
                            RequestUrl_download.downloadImg(imgurl, new DownloadCallBack(getActivity(), false) {
                                @Override
                                public void onSuccess(File result) {
                                    imgPath = result.getAbsolutePath();
                                    findSuccess(et_price, et_from, et_brand);
                                }
                            });
                        }
                        break;
                }
            }

            // A price is required. KEY_comefrom carries the shop field, not the edited et_from
            // text. KEY_imgPath carries imgPath, the screenshot or the downloaded image.
            private void findSuccess(EditText et_price, EditText et_from, EditText et_brand) {
                price = et_price.getText().toString().trim();
                // An empty price only shows an error toast and leaves the dialog open. KEY_price
                // and KEY_brand are read from the edit fields, not from the fields of this class.
                if (TextUtils.isEmpty(price)) {
                    Util_toast.toastError("请填写商品价格");
                } else {
                    dialog_clueInfo.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra(KEY_buyurl, currentUrl);
                    intent.putExtra(KEY_comefrom, shop);
                    intent.putExtra(KEY_imgPath, imgPath);
                    intent.putExtra(KEY_price, et_price.getText().toString().trim());
                    intent.putExtra(KEY_brand, et_brand.getText().toString().trim());
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                }
            }
        };
        //设置各个控件的点击响应
        dialog_clueInfo.findViewById(R.id.html_capture).setOnClickListener(clickListener);
        dialog_clueInfo.findViewById(R.id.htmlclue_close).setOnClickListener(clickListener);
        dialog_clueInfo.findViewById(R.id.html_confirm).setOnClickListener(clickListener);
        dialog_clueInfo.show();
    }

    /**
     * Only onProgressChanged adds behaviour: it copies the 0 to 100 load progress into mProgress,
     * which onPageFinished resets to 0.
     */
    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(final WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            mProgress.setProgress(newProgress);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
    }

    /**
     * Per-site regexes filled by name in parseData. As fields, a name missing from a later
     * response keeps an earlier pattern. An empty pattern matches the empty string, so its value
     * stays empty.
     */
    private String pricePattern = "";
    private String imgPattern = "";
    private String comefromPattern = "";
    private String shopPattern = "";
    private String brandPattern = "";

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both back buttons go through webViewBack. Both close buttons destroy the WebView and
            // then finish.
            case R.id.titlebar_left:
                Util_app.webViewBack(getActivity(), webView);
                break;
            case R.id.iv_goback:
                Util_app.webViewBack(getActivity(), webView);
                break;
            case R.id.iv_goforward:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case R.id.iv_fresh:
                webView.reload();
                break;
            case R.id.iv_close:
                webView.destroy();
                finish();
                break;
            case R.id.titlebar_close:
                webView.destroy();
                finish();
                break;
            case R.id.titlebar_find://根据源码解析页面信息
                // Patterns are requested only after the page has finished loading. Before that, or
                // when the request ends in errorLogic, the screenshot prompt is shown.
                if (isLoadFinish) {
                    RequestUrl_common.getPattern(currentUrl, new MyRequestCallBack<String>(this) {
                        @Override
                        public void errorLogic(String resultCode, String resultMsg) {
                            popupCaptureDialog();
                        }

                        @Override
                        public void parseData(String data) throws Exception {
                            List<WishSearchPattern> list = JSON.parseArray(data, WishSearchPattern.class);
                            for (int i = 0; i < list.size(); i++) {
                                WishSearchPattern wishSearchPattern = list.get(i);
                                // Entries whose names match no case are ignored.
                                switch (wishSearchPattern.getName()) {
                                    case "price":
                                        pricePattern = wishSearchPattern.getPattern();
                                        break;
                                    case "img":
                                        imgPattern = wishSearchPattern.getPattern();
                                        break;
                                    case "comefrom":
                                        comefromPattern = wishSearchPattern.getPattern();
                                        break;
                                    case "shop":
                                        shopPattern = wishSearchPattern.getPattern();
                                        break;
                                    case "brand":
                                        brandPattern = wishSearchPattern.getPattern();
                                        break;
                                }
                            }
                            Pattern priceRegex = Pattern.compile(pricePattern);
                            Pattern imgRegex = Pattern.compile(imgPattern);
                            Pattern comefromRegex = Pattern.compile(comefromPattern);
                            Pattern shopRegex = Pattern.compile(shopPattern);
                            Pattern brandRegex = Pattern.compile(brandPattern);

                            Matcher priceMatcher = priceRegex.matcher(HTML);
                            Matcher imgMatcher = imgRegex.matcher(HTML);
                            Matcher comefromMatcher = comefromRegex.matcher(HTML);
                            Matcher shopMatcher = shopRegex.matcher(HTML);
                            Matcher brandMatcher = brandRegex.matcher(HTML);
                            // Every extracted value is reset before matching, so nothing carries
                            // over from an earlier page. Each value takes only the first match in
                            // the source.
                            imgurl = price = shop = brand = comefrom = "";

                            if (imgMatcher.find()) {
                                imgurl = imgMatcher.group();
                                if (imgurl.startsWith(":")) {
                                    imgurl = "http" + imgurl;
                                }
                            }
                            if (priceMatcher.find()) {
                                price = priceMatcher.group();
                            }
                            if (shopMatcher.find()) {
                                shop = shopMatcher.group();
                            }
                            if (brandMatcher.find()) {
                                brand = brandMatcher.group();
                            }
                            if (comefromMatcher.find()) {
                                comefrom = comefromMatcher.group();
                            }
                            // Without an image, extraction counts as failed and the screenshot
                            // prompt is offered, even if price or brand matched.
                            if (TextUtils.isEmpty(imgurl)) {
                                popupCaptureDialog();
                            } else {
                                // shop becomes comefrom and shop joined by a dash. "A" and "B"
                                // give "A—B", "" and "B" give "—B", and "A" and "" give "A".
                                String endSuffix = TextUtils.isEmpty(shop) ? "" : "—" + shop;
                                shop = TextUtils.isEmpty(comefrom) ? "" + endSuffix : comefrom + endSuffix;
                                if (!imgurl.contains("http:") && !imgurl.contains("https:")) {
                                    imgurl = "http:" + imgurl;
                                }
                                // Marks the image as remote, so the dialog parses it as a URL and
                                // confirm downloads it.
                                isScreenshot = false;
                                popupClueInfoDialog(imgurl);
                            }
                        }
                    });

                } else {
                    popupCaptureDialog();
                }
                break;
        }
    }

}
