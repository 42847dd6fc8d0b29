/*
 * Shows an outfit page in a WebView with a share dialog and a native favourite button. When a
 * loaded page asks for it, the activity also fetches circle details so the share dialog can show a
 * panel for following or opening that circle. handleIntent loads the URL, clears the circle data
 * and binds the favourite button to the URL's "id" parameter. The web view client clears the
 * circle data at every page start and requests it again when the URL carries see_circle=1 and a
 * cir_id. circleDetail, circleRequestId and collectionView are shared by the client, the request
 * callback and the dialog, and updateCollectionView redraws the panel from whatever circleDetail
 * holds at that moment.
 */
package com.galrafen.beauty.controller.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.dialog.NiftyDialog;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.CircleDetail;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.myevent.FavourEvent;
import com.galrafen.beauty.request.RequestUrl_circles;
import com.galrafen.beauty.sdk.EventDLog;
import com.galrafen.beauty.sdk.SeeDLog;
import com.galrafen.beauty.util.Util_collect;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_share;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_user;
import com.galrafen.beauty.util.Util_view;

/**
 * 搭配详情
 *
 */
public class CollectionDetailActivity extends WebViewWithShareActivity {

    public static final String TAG = "CollectionDetailActivity";
    /**
     * Latest circle details for the current page; null until a request succeeds, and reset on
     * every new intent and every page start.
     */
    private CircleDetail circleDetail;
    /**
     * The "id" query parameter of the intent URL; favour events are matched against it, and it is
     * null if the URL has no such parameter.
     */
    private String favId;
    /**
     * cir_id of the most recent circle request; callbacks carrying any other id are ignored, so a
     * slow response for an earlier page cannot overwrite the current one.
     */
    private String circleRequestId;
    private View btnFav;
    /**
     * Circle panel, inflated lazily the first time the share dialog is built while a circle is
     * known; while it is null, updateCollectionView does nothing.
     */
    View collectionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers for FavourEvent delivery to onEvent; the matching unregister happens in
        // onDestroy.
        registerEventBus();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    /**
     * Mirrors a favourite change made elsewhere into the page: when the event's favId equals this
     * page's id, the page runs window.see_Favour(true) or window.see_Favour(false). Any exception,
     * such as a null favorable, is printed and ignored.
     */
    public void onEvent(FavourEvent event) {
        try {
            if (favId != null && favId.equals(event.favorable.getFavId())) {
                Util_view.excuteJsOnWebView(getWebView(), String.format("window.see_Favour(%s)", String.valueOf(event.isFav)), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview_transparent_top;
    }

    @Override
    public void findViewsById() {
        super.findViewsById();
        btnFav = findViewById(R.id.iv_collect);
    }

    @Override
    public void setViews() {
        super.setViews();
        // tvTitleRight is inherited; the null check covers layouts that lack it.
        if (tvTitleRight != null) {
            tvTitleRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left empty so the base class does not set the right title view, which is then driven only by
     * the layout and setViews.
     */
    @Override
    protected void setTitleRight(int resId, String tag) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Runs after super.initData, so the URL and share fields it reads have already been set up
        // by the base class.
        handleIntent(getIntent());
        // Appends ":" to the inherited shareUrl only when it is missing, so "abc" becomes "abc:"
        // and "abc:" is left unchanged.
        if (!shareUrl.endsWith(":")) {
            shareUrl = shareUrl + ":";
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);

        // url is filled in by super.handleIntent.
        getWebView().loadUrl(url);

        // Hides the circle panel until the new page's circle request completes.
        circleDetail = null;
        updateCollectionView();
        favId = Uri.parse(url).getQueryParameter("id");
        Util_collect.setCollection((ImageView) btnFav, favId, "1",
                AnimationUtils.loadAnimation(getActivity(), R.anim.like), favId);
    }

    /**
     * Hides the panel when no circle is known; otherwise it fills in the name, description and
     * logo, shows follow-switch child 1 when followed and 0 when not, and rebinds both click
     * listeners on every call.
     */
    private void updateCollectionView() {
        if (collectionView != null) {
            if (circleDetail == null || circleDetail.getCircle() == null) {
                collectionView.setVisibility(View.GONE);
            } else {
                collectionView.setVisibility(View.VISIBLE);
                final Circle circle = getCircle();
                TextView tv_name = (TextView) collectionView.findViewById(R.id.tv_name);
                tv_name.setText(circle.getCir_name());
                TextView tv_desc = (TextView) collectionView.findViewById(R.id.tv_desc);
                tv_desc.setText(circle.getCir_description());
                SimpleDraweeView img = (SimpleDraweeView) collectionView.findViewById(R.id.img);
                Util_view.setDraweeImage(img, circle.getCir_logo());
                final ViewSwitcher vs_attent = (ViewSwitcher) collectionView.findViewById(R.id.vs_attent);
                Util_log.d(TAG, String.format("updateCollectionView circle.getIsfollow()=%s", circle.getIsfollow() + ""));
                vs_attent.setDisplayedChild(circle.getIsfollow() ? 1 : 0);
                vs_attent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A user who is not logged in is sent to login; otherwise the follow
                        // request runs and its callback redraws the panel from circleDetail.
                        if (Util_user.getUserInfo() == null) {
                            Util_skipPage.toLogin();
                        } else {
                            // Reads circleDetail again because a page start may have cleared it
                            // since the panel was drawn.
                            if (getCircle() == null) {
                                return;
                            }
                            Util_log.d(TAG, "attent btn click");
                            Util_view.attentionCircle((Activity) v.getContext(), getCircle(), new Runnable() {
                                @Override
                                public void run() {
                                    Util_log.d(TAG, "attent circle response");
                                    updateCollectionView();
                                }
                            });
                        }
                    }
                });
                collectionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the circle captured when the panel was last drawn.
                        Util_skipPage.toDetailCircle(getActivity(), circle.getCir_id(), "0", 0, 0, "", "", "");
                    }
                });
            }
        }
    }

    @Override
    protected Dialog initShareDialog() {
        // With the dialog not cancelable, the back key and outside touches do not dismiss it.
        NiftyDialog niftyDialog = (NiftyDialog) super.initShareDialog();
        niftyDialog.setCancelable(false);
        final Circle circle = getCircle();
        // The panel is added only if a circle was known when the dialog was built; it is inserted
        // just before the cancel button.
        if (circle != null) {
            ViewGroup container_dlg = (ViewGroup) niftyDialog.findViewById(R.id.container_dlg);
            View cancel = container_dlg.findViewById(R.id.cancel);
            if (collectionView == null) {
                collectionView = Util_view.inflate(this, R.layout.layout_collection_share, container_dlg);
            }
            updateCollectionView();
            container_dlg.addView(collectionView, container_dlg.indexOfChild(cancel));
        }
        return niftyDialog;
    }

    @Override
    protected void setWebViewClient(WebView webView) {
        if (webView != null) {
            // Replaces the base client so that circle loading and the favourite link are handled
            // on top of the share behaviour.
            webView.setWebViewClient(new CollectionWebViewClient());
        }
    }

    protected class CollectionWebViewClient extends ShareWebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // For every new page, clears the circle, forgets the pending request id so a late
            // reply from the previous page is dropped, and hides the panel.
            circleDetail = null;
            circleRequestId = null;
            updateCollectionView();

            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String circleFlag = uri.getQueryParameter("see_circle");
                String cirId = uri.getQueryParameter("cir_id");
                Util_log.d(TAG, String.format("onPageStarted circleFlag=%s, cirId=%s", circleFlag, cirId));
                // For example, "...?see_circle=1&cir_id=42" calls getCircleDetail("42"); any other
                // value of see_circle, or an empty cir_id, makes no request.
                if ("1".equals(circleFlag) && !TextUtils.isEmpty(cirId)) {
                    getCircleDetail(cirId);
                }
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isVisit = false;
            // The page's favourite link clicks the native button instead of navigating; returning
            // true stops the WebView from loading the link.
            if (url.startsWith("see://toggleCoullection")) {
                btnFav.performClick();
                isVisit = true;
            } else {
                isVisit = super.shouldOverrideUrlLoading(view, url);
            }
            return isVisit;
        }
    }

    /**
     * Records cirId as the current request before sending it; both callbacks compare against it,
     * so only the newest request can change circleDetail. Success parses the result with fastjson
     * and error clears the data, and each then redraws the panel.
     */
    protected void getCircleDetail(final String cirId) {
        circleRequestId = cirId;
        RequestUrl_circles.circleDetail(cirId, new MyRequestCallBack<String>(getActivity()) {

            @Override
            public void parseData(String result) throws Exception {
                Util_log.json("" + result);
                if (!cirId.equals(circleRequestId)) {
                    return;
                }
                circleDetail = JSON.parseObject(result, CircleDetail.class);
                updateCollectionView();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!cirId.equals(circleRequestId)) {
                    return;
                }
                circleDetail = null;
                updateCollectionView();
            }
        });
    }

    private Circle getCircle() {
        return circleDetail == null ? null : circleDetail.getCircle();
    }

    @Override
    protected void onReceivedTitle(WebView view, String recvTitle) {
        // The page title becomes the share title.
        shareTitle = recvTitle;
    }

    @Override
    protected void onShareClick() {
        //搭配详情-分享
        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_CollectionDetail_Share, 1);
    }

    @Override
    protected void onShareSuccess(int plantform) {
        // Only WeChat, WeChat Moments and Sina Weibo shares are logged; other platforms record
        // nothing.
        if (Util_share.SharePlatform.WX == plantform) {
            SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_CollectionDetail_ShareWX, 1);
        } else if (Util_share.SharePlatform.WX_CIRCLE == plantform) {
            SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_CollectionDetail_ShareWXLine, 1);
        } else if (Util_share.SharePlatform.SINA_WEIBO == plantform) {
            SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_CollectionDetail_ShareWB, 1);
        }
    }

    @Override
    protected String getShareContent() {
        return "一张图片找到全球同款";
    }
}
