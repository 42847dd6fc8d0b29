/*
 * Opens the goods attribute chooser in add-to-cart mode. initFragment creates a
 * GoodsAttributeChooseFragment and fills its arguments from the launching intent through
 * handleIntent. A URI has its query parameters copied one by one, while an extras bundle is copied
 * whole. Both paths then set the add_to_cart flag to true.
 */
package com.galrafen.beauty.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.baseclass.BaseFragmentActivity;
import com.galrafen.beauty.callback.IntentCallback;
import com.galrafen.beauty.ui.fragment.GoodsAttributeChooseFragment;

public class AddToCartActivity extends BaseFragmentActivity {

    /**
     * These public keys serve both as URI query parameter names and as fragment argument keys, so
     * a caller building either form uses the same names.
     */
    public static final String EXTRA_ITEM_ID = "item_id";
    public static final String EXTRA_FIND_ID = "f_id";
    public static final String EXTRA_BUY_NUM = "buy_num";
    public static final String EXTRA_REPLACE_SKU_ID = "replce_sku_id";

    /**
     * This key is private, and both callbacks overwrite it with true, so a value a caller puts in
     * the extras never survives.
     */
    private static final String EXTRA_IS_ADD_TO_CART = "add_to_cart";


    @Override
    protected boolean isTintStatus() {
        return false;
    }

    @Override
    protected BaseFragment initFragment() {
        final GoodsAttributeChooseFragment f = new GoodsAttributeChooseFragment();
        final Intent intent = getIntent();
        // The arguments are set inside whichever callback handleIntent invokes, and the fragment
        // is returned in either case.
        handleIntent(intent, new IntentCallback() {
            @Override
            public void onUri(Uri data) {
                Bundle b = new Bundle();
                // getQueryParameter returns null for a missing parameter, so an absent buy_num or
                // replce_sku_id is stored as a null string; buy_num also stays a string here.
                b.putString(EXTRA_ITEM_ID, data.getQueryParameter(EXTRA_ITEM_ID));
                b.putString(EXTRA_FIND_ID, data.getQueryParameter(EXTRA_FIND_ID));
                b.putBoolean(EXTRA_IS_ADD_TO_CART, true);
                b.putString(EXTRA_BUY_NUM, data.getQueryParameter(EXTRA_BUY_NUM));
                b.putString(EXTRA_REPLACE_SKU_ID, data.getQueryParameter(EXTRA_REPLACE_SKU_ID));
                f.setArguments(b);

            }

            @Override
            public void onBundle(Bundle extras) {
                // This copies the activity's own intent extras rather than the extras argument,
                // then forces add_to_cart to true.
                Bundle b = new Bundle(getIntent().getExtras());
                b.putBoolean(EXTRA_IS_ADD_TO_CART, true);
                f.setArguments(b);
            }

        });
        return f;
    }
}
