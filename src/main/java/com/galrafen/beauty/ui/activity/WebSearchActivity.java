/*
 * Provides an in-app browser where the user searches or types an address, then collects a
 * product's image, price, shop and brand from the open page and returns them as the activity
 * result. Each finished page sends its markup back through a JavaScript bridge into HTML. The find
 * button fetches regex patterns for the current URL, runs them over that markup and shows an
 * editable clue dialog. With no pattern result, no image or an unfinished load, it offers a
 * screenshot that is cropped in the TuSdk editor instead. Confirming sends the URL, shop, local
 * image path, price and brand back and finishes.
 */
package com.galrafen.beauty.ui.activity;

import android.annotation.SuppressLint;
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
import com.obdero.util.Util_device;
import com.obdero.util.Util_input;
import com.obdero.util.Util_skipPage;
import com.obdero.util.Util_verify;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.callback.DownloadCallBack;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.interactor.Interactor_common_net;
import com.galrafen.beauty.loader.network.RequestUrl_download;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.WishSearchPattern;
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
 * 网页搜索页
 */
public class WebSearchActivity extends BaseActivity implements View.OnClickListener {
    protected static final String tag = WebSearchActivity.class.getSimpleName();

    /**
     * Keys of the extras that findSuccess puts on the RESULT_OK intent; KEY_comefrom carries the
     * combined shop text, not the comefrom field.
     */
    public static final String KEY_imgPath = "KEY_imgPath";
    public static final String KEY_brand = "KEY_brand";
    public static final String KEY_buyurl = "KEY_buyurl";
    public static final String KEY_comefrom = "key_comefrom";
    public static final String KEY_price = "KEY_price";

    // views
    private TextView tv_titleLeft;
    private TextView tv_close;
    private TextView tv_find;
    private EditText et_searchBar;
    private BrowserWebView webView;
    private ProgressBar mProgress;
    private NiftyDialog dialog_clueInfo;
    private ImageView iv_close;
    private SimpleDraweeView iv_clueImg;

    /**
     * Markup of the last page, written by the getSource bridge callback after onPageFinished
     * injects its script; null until the first page reports back.
     */
    private String HTML;
    /**
     * False from onPageStarted until onPageFinished; the find button only asks for patterns while
     * this is true.
     */
    private boolean isLoadFinish;

    /**
     * URL of the last started page; returned as the buy URL and used for the host fallback in the
     * shop field.
     */
    private String currentUrl;
    /**
     * Each pattern is overwritten when the server response holds an entry of that name and
     * otherwise keeps its previous value, starting empty. An empty pattern finds an empty match,
     * so its field stays empty.
     */
    private String pricePattern = ""; //匹配价格的正则表达式
    private String imgPattern = ""; //匹配图片的正则表达式
    private String comefromPattern = "";
    private String shopPattern = "";
    private String brandPattern = "";

    /**
     * Extraction results, reset at the start of every parse; shop is later rewritten into the
     * combined "comefrom—shop" form.
     */
    private String imgurl = "";
    private String price = "";
    private String shop = "";
    private String comefrom = "";
    private String brand = "";
    /**
     * Local file of the product image, from the crop result or from the download on confirm.
     * isScreenshot tells which source the current image came from.
     */
    private String imgPath;
    private boolean isScreenshot;

    /**
     * Gives the base class fixed page and content ids through an anonymous UIDloger.
     */
    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            public int getDlogPageId() {
                return 17;
            }

            public int getDlogContentId() {
                return 0;
            }
        };
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Back goes through the same Util_skipPage.webViewBack call as the left title button.
     */
    @Override
    public void onBackPressed() {
        Util_skipPage.webViewBack(getActivity(), webView);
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

    /**
     * Wires the title buttons, the search bar, the JavaScript bridge and both WebView clients,
     * then loads the start page. The bridge is registered before that first load because
     * onPageFinished calls window.local_obj.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    public void setViews() {
        tv_titleLeft.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        tv_find.setOnClickListener(this);
        tv_titleLeft.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        webView.requestFocusFromTouch();
        webView.setWebChromeClient(new MyWebChromeClient());
        et_searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = et_searchBar.getText().toString().trim();
                    if (content.startsWith("www.")) {
                        content = "http://" + content;
                    }
                    if (Util_verify.isUrlValid(content)) {
                        webView.loadUrl(content);
                    } else {
                        webView.loadUrl("http://www.baidu.com/s?wd=" + Uri.encode(content));
                    }
                    Util_input.hideKeyboardFromActivity(getActivity());
                    flag = true;
                }
                return flag;
            }
        });

        // Exposed to page scripts as local_obj. getSource only stores the string; the find button
        // reads it later.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void getSource(String html) {
                HTML = html;
            }
        }, "local_obj");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                dismissLoadingDialog();
                mProgress.setProgress(0);
                // Asks the page to hand the html element's inner markup, wrapped in head tags, to
                // local_obj.getSource. The callback arrives asynchronously, so HTML is updated
                // some time after this method returns.
                view.loadUrl("javascript:window.local_obj.getSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                isLoadFinish = true;
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                dismissLoadingDialog();
                Toast.makeText(MyApplication.mInstance, "网页错误", Toast.LENGTH_SHORT).show();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoadingDialog(true);
                if (url.equals("http://webguide.example/portal/sitemap/")) {
                    //如果加载首页,隐藏搜索和收集
                    et_searchBar.setHint("搜索或输入网址");
                    tv_close.setVisibility(View.GONE);
                    tv_find.setVisibility(View.INVISIBLE);
                } else {
                    et_searchBar.setText(url);
                    tv_close.setVisibility(View.VISIBLE);
                    tv_find.setVisibility(View.VISIBLE);
                }
                currentUrl = url;
                isLoadFinish = false;
            }
        });

        // Must stay the same string as the start-page check in onPageStarted, or the start page
        // would show the find and close buttons.
        webView.loadUrl("http://webguide.example/portal/sitemap/");

    }

    /**
     * Lays the window's decor view out at full display size and turns its drawing cache into a
     * Bitmap. It opens that Bitmap in the TuSdk turn-and-cut editor with a fixed 640 by 640 crop,
     * saving to the album. The result reaches the app only through
     * onTuEditTurnAndCutFragmentEdited below.
     */
    private void capture() {
        View dView = getWindow().getDecorView();

        Display display = getWindowManager().getDefaultDisplay();
        dView.layout(0, 0, display.getWidth(), display.getHeight());
        dView.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(dView.getDrawingCache());

        TuEditTurnAndCutOption editTurnAndCutOption = new TuEditTurnAndCutOption();
        // 裁切尺寸
        editTurnAndCutOption.setCutSize(new TuSdkSize(640, 640));

        editTurnAndCutOption.setFilterBarHeight(0);
        TuEditTurnAndCutFragment fragment = editTurnAndCutOption.fragment();
        fragment.setImage(bmp);
        fragment.setSaveToAlbum(true);

        TuSdkHelperComponent mComponent = new TuSdkHelperComponent(WebSearchActivity.this);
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
            public void onTuEditTurnAndCutFragmentEdited(
                    TuEditTurnAndCutFragment fragment,
                    TuSdkResult result) {
                // Set before any dialog work so popupClueInfoDialog loads a file URI and confirm
                // skips the download.
                isScreenshot = true;
                imgPath = result.imageSqlInfo.path;
                // When the clue dialog is already open, because its capture button was used, only
                // its image is replaced and the typed fields are kept. Otherwise a new dialog is
                // built around the crop.
                if (dialog_clueInfo != null && dialog_clueInfo.isShowing()) {
                    iv_clueImg.setImageURI(Uri.fromFile(new File(imgPath)));
                } else {
                    popupClueInfoDialog(imgPath);
                }

                // 关闭等待
                fragment.hubDismissRightNow();

                // 关闭当前页面
                fragment.dismissActivityWithAnim();
            }
        });
    }

    /**
     * Fallback shown when nothing could be extracted. The first button only dismisses, and the
     * second dismisses and starts capture. The width is the screen width minus 40dp.
     */
    private void popupCaptureDialog() {
        final NiftyDialog dialog = new NiftyDialog(getActivity(),
                R.layout.dialog_common, false,
                MyApplication.mScreenWidthPx - Util_device.dp2px(getActivity(), 40),
                MyApplication.mScreenHeightPx);
        dialog.withEffect(NiftyDialog.Effectstype.Fall);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText("oops,没获取到商品信息\n截个图吧~");
        dialog.findViewById(R.id.dialog_click1).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.findViewById(R.id.dialog_click2).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        capture();
                    }
                });
        dialog.show();

    }

    /**
     * Builds a new clue dialog on every call and stores it and its image view in fields that the
     * crop callback checks. The image comes from a file path when isScreenshot is set and from a
     * remote URL otherwise.
     */
    private void popupClueInfoDialog(final String imgurl) {
        dialog_clueInfo = new NiftyDialog(getActivity(),
                R.layout.dialog_htmlclue, false,
                MyApplication.mScreenWidthPx,
                MyApplication.mScreenHeightPx);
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
        // Adds the yuan sign to a price that Util_verify.isNumeric accepts, so a numeric "199"
        // shows as "￥199". The field keeps the prefixed value.
        price = Util_verify.isNumeric(price) ? "￥" + price : price;
        et_price.setText(price);
        // With no extracted shop, the host part of the current URL is used; the leading spaces go
        // only into the text field, not into shop.
        shop = TextUtils.isEmpty(shop) ? Uri.parse(this.currentUrl).getHost() : shop;
        et_from.setText("            " + shop);
        et_brand.setText(brand);
        // When the price field loses focus, the same yuan prefix is applied to what the user typed
        // and stored back into price.
        et_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String input = et_price.getText().toString().trim();
                    input = Util_verify.isNumeric(input) ? "￥" + input : input;
                    price = input;
                    et_price.setText(price);
                }
            }
        });
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.html_confirm:
                        // A remote image must be downloaded first, and the result is sent only
                        // from the download's onSuccess. A screenshot already has a local imgPath.
                        if (!isScreenshot) {
                            RequestUrl_download.downloadImg(imgurl, new DownloadCallBack<File>(getActivity(), false) {
                                @Override
                                public void onSuccess(File obj) {
                                    imgPath = obj.getAbsolutePath();
                                    findSuccess(et_price, et_from, et_brand);
                                }
                            });
                        } else {
                            findSuccess(et_price, et_from, et_brand);
                        }
                        break;
                    case R.id.htmlclue_close:
                        dialog_clueInfo.dismiss();
                        break;
                    case R.id.html_capture:
                        capture();
                        break;
                }
            }

            // An empty price shows a toast and keeps the dialog open. Otherwise the extras are
            // filled from the price and brand fields, but from the shop and imgPath fields rather
            // than the "from" text field.
            private void findSuccess(EditText et_price, EditText et_from, EditText et_brand) {
                price = et_price.getText().toString().trim();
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
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        };
        dialog_clueInfo.findViewById(R.id.html_capture).setOnClickListener(l);
        dialog_clueInfo.findViewById(R.id.htmlclue_close).setOnClickListener(l);
        dialog_clueInfo.findViewById(R.id.html_confirm).setOnClickListener(l);
        dialog_clueInfo.show();
    }

    /**
     * Only onProgressChanged does work, driving the progress bar, which onPageFinished resets to
     * 0.
     */
    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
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
     * The close button and the title close both destroy the WebView and finish without setting a
     * result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left:
                Util_skipPage.webViewBack(getActivity(), webView);
                break;
            case R.id.iv_goback:
                Util_skipPage.webViewBack(getActivity(), webView);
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
            case R.id.titlebar_find:
                // Patterns are requested only after the page finished; before that the screenshot
                // fallback is offered at once.
                if (isLoadFinish) {
                    Interactor_common_net.getPattern(currentUrl, new BaseCallback<String>(WebSearchActivity.this) {
                        @Override
                        public void onNetError(Throwable ex) {
                            //默认模板
                            popupCaptureDialog();
                        }

                        @Override
                        public void onRespError(String errCode, String errMsg) {
                            //默认模板
                            popupCaptureDialog();
                        }

                        @Override
                        public void onDataParsedError(String errData) {
                            //默认模板
                            popupCaptureDialog();
                        }

                        // Assigns each returned pattern by name, ignores unknown names and lets a
                        // later duplicate win. It then takes the first match of each pattern in
                        // HTML, and posts the UI step through runOnUiThread. The returned null
                        // carries nothing.
                        @Override
                        public String parse(Resp resp) {
                            List<WishSearchPattern> parsedDatas = JSON.parseArray(resp.data, WishSearchPattern.class);
                            for (int i = 0; i < parsedDatas.size(); i++) {
                                WishSearchPattern pattern = parsedDatas.get(i);
                                switch (pattern.getName()) {
                                    case "price":
                                        pricePattern = pattern.getPattern();
                                        break;
                                    case "img":
                                        imgPattern = pattern.getPattern();
                                        break;
                                    case "comefrom":
                                        comefromPattern = pattern.getPattern();
                                        break;
                                    case "shop":
                                        shopPattern = pattern.getPattern();
                                        break;
                                    case "brand":
                                        brandPattern = pattern.getPattern();
                                        break;
                                }
                            }
                            Pattern pricPattern = Pattern.compile(pricePattern);
                            Matcher priceMatcher = pricPattern.matcher(HTML);
                            Pattern imgPatter = Pattern.compile(imgPattern);
                            Matcher imgMatcher = imgPatter.matcher(HTML);
                            Pattern comefromPatter = Pattern.compile(comefromPattern);
                            Matcher comefromMatcher = comefromPatter.matcher(HTML);
                            Pattern shopPatter = Pattern.compile(shopPattern);
                            Matcher shopMatcher = shopPatter.matcher(HTML);
                            Pattern brandPatter = Pattern.compile(brandPattern);
                            Matcher brandMatcher = brandPatter.matcher(HTML);
                            // Cleared so values from an earlier find on another page never reach
                            // the new dialog.
                            imgurl = "";
                            price = "";
                            shop = "";
                            brand = "";
                            comefrom = "";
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
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty image match means the screenshot fallback.
                                    if (TextUtils.isEmpty(imgurl)) {
                                        //默认模板
                                        popupCaptureDialog();
                                    } else {
                                        // Joins source and shop with a dash: comefrom "A" and shop
                                        // "B" give "A—B", an empty comefrom gives "—B", and both
                                        // empty give "".
                                        String tmpStr2 = TextUtils.isEmpty(shop) ? "" : "—" + shop;
                                        shop = TextUtils.isEmpty(comefrom) ? "" + tmpStr2 : comefrom + tmpStr2;
                                        if (!imgurl.contains("http:") && !imgurl.contains("https:")) {
                                            imgurl = "http:" + imgurl;
                                        }
                                        // Marks the image as remote so the dialog loads the URL
                                        // and confirm downloads it before returning.
                                        isScreenshot = false;
                                        popupClueInfoDialog(imgurl);
                                    }
                                }
                            });
                            return null;
                        }
                    });
                } else {
                    //默认模板
                    popupCaptureDialog();
                }
                break;
        }

    }
}
