/*
 * Shows a collection web page with a favourite button, an optional circle panel and share actions.
 * handleIntent loads the URL and takes favId from its id parameter. CollectionWebViewClient
 * repeats this on each page start, shows the favourite button only on collection URLs and fetches
 * circle detail when the URL asks for it. favId is shared by the button, the page's toggle scheme
 * and FavourEvent, which pushes favourite changes back into the page through JavaScript.
 * circleDetail drives the circle panel and is cleared before each load, so the panel stays hidden
 * until new detail arrives.
 */
package com.galrafen.beauty.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.dialog.NiftyDialog;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.event.FavourEvent;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.loader.network.RequestUrl_circles;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.CircleDetail;
import com.galrafen.beauty.myinterface.ILoadingUI;
import com.galrafen.beauty.util.Util_collect;
import com.galrafen.beauty.util.Util_h5;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_share;
import com.galrafen.beauty.util.Util_view;

import org.greenrobot.eventbus.Subscribe;

public class CollectionDetailActivity extends WebViewWithShareActivity {
    View collectionView;
    public static final String TAG = "CollectionDetailActivity";
    private CircleDetail circleDetail;
    private View btnFav;
    /**
     * Query id of the current page; while it is null, FavourEvent is ignored.
     */
    private String favId;

    @Override
    public boolean isRegisterEventBus() {
        // Event bus registration is what lets the FavourEvent subscriber below receive events.
        return true;
    }

    @Subscribe
    public void onEventMainThread(FavourEvent event) {
        try {
            // Only events for this page's id are forwarded; the boolean is formatted into the
            // call, e.g. window.see_Favour(true).
            if (favId != null && favId.equals(event.favId)) {
                Util_view.excuteJsOnWebView(getWebView(), String.format("window.see_Favour(%s)", String.valueOf(event
                                .isFav)),
                        null);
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
        // The right title view is shown only when the layout provides it.
        if (tvTitleRight != null) {
            tvTitleRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left empty, so nothing from the base class's right-title setup is applied here.
     */
    @Override
    protected void setTitleRight(int right, String rightText) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        handleIntent(getIntent());
        // A trailing colon is added at most once: "x" becomes "x:", and "x:" stays as it is.
        if (!shareUrl.endsWith(":")) {
            shareUrl += ":";
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Relies on super.handleIntent having set url before the load.
        getWebView().loadUrl(url);
        // Clearing the detail hides the circle panel until the new page fetches its own.
        circleDetail = null;
        updateCollectionView();
        // favId must be set before bindFavButton, which binds to it.
        favId = Uri.parse(url).getQueryParameter("id");
        bindFavButton();
    }

    /**
     * Binds the favourite button to favId: its icon follows the server's state, and a tap toggles it.
     */
    private void bindFavButton() {
        // A loading dialog shows and hides through the ILoadingUI callbacks while the favourite
        // request runs.
        Util_collect.setCollection(getActivity(), (ImageView) btnFav, favId, 1, AnimationUtils.loadAnimation
                (getActivity(), R
                        .anim.like), favId, new ILoadingUI() {

            @Override
            public void showLoading() {
                showLoadingDialog(true);
            }

            @Override
            public void dismissLoading() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Hides the panel when there is no circle; otherwise fills in name, description, logo and
     * follow state. It does nothing while collectionView is null.
     */
    private void updateCollectionView() {
        if (collectionView != null) {
            if (circleDetail == null || circleDetail.getCircle() == null) {
                collectionView.setVisibility(View.GONE);
            }
            else {
                collectionView.setVisibility(View.VISIBLE);
                Circle circle = getCircle();
                TextView tv = (TextView) collectionView.findViewById(R.id.tv_name);
                tv.setText(circle.getCir_name());

                tv = (TextView) collectionView.findViewById(R.id.tv_desc);
                tv.setText(circle.getCir_description());

                SimpleDraweeView img = (SimpleDraweeView) collectionView.findViewById(R.id.img);
                Util_fresco.setDraweeImage(img, circle.getCir_logo());

                ViewSwitcher vs_attent = (ViewSwitcher) collectionView.findViewById(R.id.vs_attent);
                Util_log.d(TAG, String.format("updateCollectionView circle.getIsfollow()=%s", circle.getIsfollow()
                        + ""));
                // Child 1 is shown when the circle is followed, child 0 otherwise.
                vs_attent.setDisplayedChild(circle.getIsfollow() ? 1 : 0);
                vs_attent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Following needs a signed-in user, so without one the login page opens
                        // instead.
                        if (Interactor_user_local.getUserInfo() == null) {
                            Controller_skipPage.toLogin();
                            return;
                        }
                        // getCircle is read at tap time, so if the panel was cleared after
                        // binding, the tap is ignored.
                        if (getCircle() != null) {
                            Util_log.d(TAG, "attent btn click");
                            Util_view.attentionCircle((Activity) view.getContext(), getCircle(), new Runnable() {
                                @Override
                                public void run() {
                                    Util_log.d(TAG, "attent circle response");
                                    // Redraws the panel once the follow request answers, which
                                    // updates the follow switcher.
                                    updateCollectionView();
                                }
                            });
                        }
                    }
                });

                // Giving the panel a listener makes it clickable, so taps on it stop there.
                collectionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        }
    }

    @Override
    protected Dialog initShareDialog() {
        NiftyDialog niftyDialog = (NiftyDialog) super.initShareDialog();
        // With cancelable off, neither the back key nor an outside touch can dismiss the share
        // dialog.
        niftyDialog.setCancelable(false);
        return niftyDialog;
    }

    @Override
    protected void setWebViewClient(WebView webView) {
        if (webView != null) {
            webView.setWebViewClient(new CollectionWebViewClient());
        }
    }

    /**
     * On success, parse stores the detail and posts the panel update to the main thread; on a
     * network error, the detail is cleared and the panel is hidden.
     */
    protected void getCircleDetail(final String cirId) {
        RequestUrl_circles.circleDetail(cirId, new BaseCallback<String>(getActivity()) {

            @Override
            public String parse(Resp resp) {
                circleDetail = JSON.parseObject(resp.data, CircleDetail.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateCollectionView();
                    }
                });
                return null;
            }

            @Override
            public void onNetError(Throwable ex) {
                super.onNetError(ex);
                circleDetail = null;
                updateCollectionView();
            }
        });
    }

    private Circle getCircle() {
        return circleDetail == null ? null : circleDetail.getCircle();
    }

    protected class CollectionWebViewClient extends ShareWebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            try {
                // favId is recomputed from each starting URL, so the button follows in-page
                // navigation.
                if (shouldFavShow(url)) {
                    favId = Util_str.getQueryParam(url, "id");
                    bindFavButton();
                    setFavVisbility(View.VISIBLE);
                }
                else {
                    setFavVisbility(View.GONE);
                }

                circleDetail = null;
                updateCollectionView();
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    String circleFlag = uri.getQueryParameter("see_circle");
                    String cirId = uri.getQueryParameter("cir_id");
                    Util_log.d(TAG, String.format("onPageStarted circleFlag=%s, cirId=%s", circleFlag, cirId));
                    // Circle detail is fetched only when the URL has see_circle=1 and a non-empty
                    // cir_id.
                    if ("1".equals(circleFlag) && !TextUtils.isEmpty(cirId)) {
                        getCircleDetail(cirId);
                    }
                }
            } catch (Exception e) {
                // The catch lets super.onPageStarted run even when this handling throws.
                e.printStackTrace();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean handled = false;
            // This custom scheme toggles the favourite by simulating a tap on the native button,
            // so both share one path; any other URL goes to the base client.
            if (url.startsWith("see://toggleCoullection")) {
                btnFav.performClick();
                handled = true;
            }
            else {
                handled = super.shouldOverrideUrlLoading(view, url);
            }

            return handled;
        }
    }

    protected void setFavVisbility(int vis) {
        if (btnFav != null) {
            btnFav.setVisibility(vis);
        }
    }

    /**
     * A subclass can override this to choose which pages get the favourite button.
     */
    protected boolean shouldFavShow(String url) {
        return Util_h5.isCollection(url);
    }

    @Override
    protected boolean isTintStatus() {
        return true;
    }

    @Override
    protected void onReceivedTitle(WebView view, String recvTitle) {
        // The share title follows the title the page reports.
        shareTitle = recvTitle;
    }

    @Override
    protected void onShareClick() {
        // Records one share-tap event.
        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_CollectionDetail_Share, 1);
    }

    @Override
    protected void onShareSuccess(int shareType) {
        super.onShareSuccess(shareType);
        // Each share platform logs its own event; other platforms log nothing here.
        if (Util_share.SharePlatform.WX == shareType) {
            SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_CollectionDetail_ShareWX, 1);
        }
        else if (Util_share.SharePlatform.WX_CIRCLE == shareType) {
            SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_CollectionDetail_ShareWXLine, 1);
        }
        else if (Util_share.SharePlatform.SINA_WEIBO == shareType) {
            SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_CollectionDetail_ShareWB, 1);
        }
    }
}
