/*
 * Builds the goods-attribute chooser fragment for this screen and fills its arguments from the
 * launching intent. handleIntent hands either a URI, whose query parameters are copied, or an
 * extras bundle, which is copied whole. Both paths also set the add-to-cart flag to true.
 */
package com.galrafen.beauty.controller.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galrafen.beauty.controller.fragment.GoodsAttributeChooseFragment;
import com.galrafen.beauty.model.callback.IntentCallback;
import com.galrafen.beauty.myclass.BaseFragment;
import com.galrafen.beauty.myclass.BaseFragmentActivity;

/**
 * 加到购物车
 */
public class AddToCartActivity extends BaseFragmentActivity {

    public static final String EXTRA_ITEM_ID = "item_id";
    public static final String EXTRA_FIND_ID = "f_id";
    public static final String EXTRA_REPLACE_SKU_ID = "replce_sku_id";

    /**
     * Private key, so outside callers cannot set it; this activity always writes true under it.
     */
    private static final String EXTRA_IS_ADD_TO_CART = "add_to_cart";

    public static final String EXTRA_BUY_NUM = "buy_num";

    @Override
    protected BaseFragment initFragment() {
        final GoodsAttributeChooseFragment fragment = new GoodsAttributeChooseFragment();
        Intent intent = getIntent();
        handleIntent(intent, new IntentCallback() {
            @Override
            public void onUri(Uri uri) {
                Bundle bundle = new Bundle();
                // A missing query parameter stores null, and buy_num is kept as a string on this
                // path.
                bundle.putString(EXTRA_ITEM_ID, uri.getQueryParameter(EXTRA_ITEM_ID));
                bundle.putString(EXTRA_FIND_ID, uri.getQueryParameter(EXTRA_FIND_ID));
                bundle.putBoolean(EXTRA_IS_ADD_TO_CART, true);
                bundle.putString(EXTRA_BUY_NUM, uri.getQueryParameter(EXTRA_BUY_NUM));
                fragment.setArguments(bundle);
            }

            @Override
            public void onBundle(Bundle bundle) {
                // Copies the activity intent's extras rather than the callback's bundle argument,
                // then sets the flag over any value already present.
                Bundle args = new Bundle(AddToCartActivity.this.getIntent().getExtras());
                args.putBoolean(EXTRA_IS_ADD_TO_CART, true);
                fragment.setArguments(args);
            }
        });
        return fragment;
    }
}
