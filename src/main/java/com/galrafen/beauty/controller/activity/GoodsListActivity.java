/*
 * Opens GoodsListFragment for a category or brand listing, taking its arguments from whichever
 * form the intent carries. The IntentCallback covers two cases: a URI, whose class_id and brand_id
 * query parameters are copied into a new bundle, or a bundle, passed through as is. The fragment
 * built in the callback is what initFragment returns, so it stays null if neither callback has run
 * by then.
 */
package com.galrafen.beauty.controller.activity;

import android.net.Uri;
import android.os.Bundle;

import com.galrafen.beauty.controller.fragment.GoodsListFragment;
import com.galrafen.beauty.model.callback.IntentCallback;
import com.galrafen.beauty.myclass.BaseFragment;
import com.galrafen.beauty.myclass.BaseFragmentActivity;

/**
 * 描述：类目、品牌下的商品列表界面
 *
 */
public class GoodsListActivity extends BaseFragmentActivity {

    public static final String EXTRA_CLASS_ID = "class_id";
    private GoodsListFragment fragment;
    public static final String EXTRA_BRAND_ID = "brand_id";

    @Override
    protected BaseFragment initFragment() {
        handleIntent(getIntent(), new IntentCallback() {
            @Override
            public void onUri(final Uri data) {
                fragment = new GoodsListFragment();
                Bundle args  = new Bundle();
                // A missing query parameter yields null, so one of the two ids can reach the
                // fragment as null.
                args.putString(EXTRA_CLASS_ID,data.getQueryParameter(EXTRA_CLASS_ID));
                args.putString(EXTRA_BRAND_ID,data.getQueryParameter(EXTRA_BRAND_ID));
                fragment.setArguments(args);
            }

            @Override
            public void onBundle(Bundle data) {
                fragment = new GoodsListFragment();
                fragment.setArguments(data);
            }
        });
        return fragment;
    }
}
