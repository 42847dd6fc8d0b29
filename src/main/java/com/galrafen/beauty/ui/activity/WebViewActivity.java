/*
 * Web page screen built on BaseWebViewActivity that adds a shopping-cart button. The intent extra
 * decides its first visibility, and each started page then shows it only for goods-detail, topic
 * or collection URLs as judged by Util_h5. CartEvent additions on the event bus make the button
 * bounce, and tapping it opens the shopping cart.
 */
package com.galrafen.beauty.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.Button;

import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseWebViewActivity;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.event.CartEvent;
import com.galrafen.beauty.util.Util_h5;

import org.greenrobot.eventbus.Subscribe;

@Deprecated
public class WebViewActivity extends BaseWebViewActivity {
    /**
     * Intent flag for the cart button at setup; when absent it defaults to true.
     */
    public static final String EXTRA_SHOW_CART = "show_cart";

    private Button btn_cart;

    public class BaseWebViewClient extends BaseWebViewActivity.BaseWebViewClient {


        /**
         * Replaces the visibility chosen in setViews on every page start, so the extra only
         * governs until the first page begins loading.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (Util_h5.isGoodsDetail(url) || Util_h5.isTopic(url) || Util_h5.isCollection(url)) {
                btn_cart.setVisibility(View.VISIBLE);
                btn_cart.setOnClickListener(WebViewActivity.this);
            } else {
                //othr : hide shopping cart
                btn_cart.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setWebViewClient(WebView webView) {
        webView.setWebViewClient(new BaseWebViewClient());
    }

    public void findViewsById() {
        super.findViewsById();
        btn_cart = (Button) findViewById(R.id.btn_cart);
    }


    /**
     * The event bus registration brackets the activity's life: added before super.onCreate and
     * removed before super.onDestroy.
     */
    protected  void onCreate(Bundle savedInstanceState) {
        registerEventBus();
        super.onCreate(savedInstanceState);
    }

    protected void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    /**
     * Only TYPE_ADD events animate the button: it rises dp2Px(8) pixels over 150 ms with
     * deceleration, then bounces back to 0 over 900 ms. The null checks skip events that arrive
     * before the view lookup.
     */
    @Subscribe
    public void onEventMainThread(CartEvent event) {
        if (btn_cart != null && event != null) {
            if (event.type == CartEvent.TYPE_ADD) {
                int jumpH = dp2Px(8);
                Animator upAnim = ObjectAnimator.ofFloat(btn_cart, "translationY", 0, -jumpH);
                upAnim.setDuration(150);
                upAnim.setInterpolator(new DecelerateInterpolator());
                Animator dropAnim = ObjectAnimator.ofFloat(btn_cart, "translationY", -jumpH, 0);
                dropAnim.setDuration(900);
                dropAnim.setInterpolator(new BounceInterpolator());
                AnimatorSet aSet = new AnimatorSet();
                aSet.playSequentially(upAnim, dropAnim);
                aSet.start();
            }
        }
    }


    public void setViews() {
        super.setViews();
        if (btn_cart != null) {
            if (getIntent().getBooleanExtra(EXTRA_SHOW_CART, true)) {
                btn_cart.setVisibility(View.VISIBLE);
                btn_cart.setOnClickListener(this);
            } else {
                btn_cart.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected WebView getWebView() {
        return (WebView) findViewById(R.id.webView);
    }

    /**
     * The base click handling runs first; only the cart id is handled here.
     */
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_cart:
                onShoppingCartClick();
                break;
        }
    }

    protected void onShoppingCartClick() {
        Controller_skipPage.toShoppingCart(getActivity(), 0);
    }
}
