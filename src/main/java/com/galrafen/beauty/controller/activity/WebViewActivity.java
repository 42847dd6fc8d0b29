/*
 * A BaseWebViewActivity subclass that supplies the layout and the WebView, and adds an optional
 * cart button labelled with the cart item count. The button is shown unless the intent passes
 * EXTRA_SHOW_CART as false. Its label is refreshed during setup and on each CartSycnEvent, and
 * tapping it opens the shopping cart.
 */
package com.galrafen.beauty.controller.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.galrafen.beauty.R;
import com.galrafen.beauty.myclass.BaseWebViewActivity;
import com.galrafen.beauty.myevent.CartSycnEvent;
import com.galrafen.beauty.util.CartCache;
import com.galrafen.beauty.util.Util_skipPage;

@Deprecated
public class WebViewActivity extends BaseWebViewActivity {

    public static final String EXTRA_SHOW_CART = "show_cart";

    private Button btn_cart;

    @Override
    public void findViewsById() {
        super.findViewsById();
        btn_cart = (Button) findViewById(R.id.btn_cart);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate and unregistration before super.onDestroy, so
        // the base class's whole setup and teardown run while cart events are delivered here.
        registerEventBus();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    /**
     * Handler for CartSycnEvent, named so the event bus delivers it on the main thread; it only
     * refreshes the label.
     */
    public void onEventMainThread(CartSycnEvent event) {
        updateCartGoodsCount();
    }

    @Override
    public void setViews() {
        super.setViews();
        // The null check covers a layout without the cart button. The extra defaults to true, so
        // the cart shows unless the caller turns it off.
        if (btn_cart != null) {
            if (getIntent().getBooleanExtra(EXTRA_SHOW_CART, true)) {
                btn_cart.setEnabled(true);
                btn_cart.setVisibility(View.VISIBLE);
                btn_cart.setOnClickListener(this);
                updateCartGoodsCount();
            } else {
                btn_cart.setEnabled(false);
                btn_cart.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void updateCartGoodsCount() {
        // The label is only updated while the button is visible. A count of 0 clears the text, 150
        // shows "99+", and 7 shows "7".
        if (btn_cart != null && btn_cart.getVisibility() == View.VISIBLE) {
            int cartSize = CartCache.getCartGoodsList().size();
            if (cartSize <= 0) {
                btn_cart.setText("");
            } else if (cartSize > 99) {
                btn_cart.setText("99+");
            } else {
                btn_cart.setText(cartSize + "");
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

    @Override
    public void onClick(View v) {
        // Base click handling runs first, and the cart button is handled here afterwards.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_cart:
                Util_skipPage.toShoppingCart(getActivity(), 0);
                break;
        }
    }

}
