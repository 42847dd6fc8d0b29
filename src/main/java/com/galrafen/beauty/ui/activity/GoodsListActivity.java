/*
 * Hosts GoodsListFragment and builds its arguments from either a data URI or the intent extras,
 * whichever handleIntent reports.
 */
package com.galrafen.beauty.ui.activity;

import android.net.Uri;
import android.os.Bundle;

import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.baseclass.BaseFragmentActivity;
import com.galrafen.beauty.callback.IntentCallback;
import com.galrafen.beauty.ui.fragment.GoodsListFragment;

public class GoodsListActivity extends BaseFragmentActivity {

    //新分类id
    public static final String EXTRA_CLASS_ID = "class_id";
    public static final String EXTRA_BRAND_ID = "brand_id";
    public static final String EXTRA_KEYWORD = "keyword";
    public static final String EXTRA_FROM = "zfrom";
    private GoodsListFragment fragment;


    @Override
    protected BaseFragment initFragment() {
        // fragment is returned right after handleIntent, so it holds a fragment only if one of the
        // callbacks ran before handleIntent returned; otherwise null is returned.
        handleIntent(getIntent(), new IntentCallback() {
                    @Override
                    public void onUri(Uri data) {
                        fragment = new GoodsListFragment();
                        Bundle b = new Bundle();
                        // The four query parameters are copied under the same keys, and an absent
                        // parameter is stored as null.
                        b.putString(GoodsListActivity.EXTRA_CLASS_ID, data.getQueryParameter(GoodsListActivity.EXTRA_CLASS_ID));
                        b.putString(GoodsListActivity.EXTRA_BRAND_ID, data.getQueryParameter(GoodsListActivity.EXTRA_BRAND_ID));
                        b.putString(GoodsListActivity.EXTRA_KEYWORD, data.getQueryParameter(GoodsListActivity.EXTRA_KEYWORD));
                        b.putString(GoodsListActivity.EXTRA_FROM, data.getQueryParameter(GoodsListActivity.EXTRA_FROM));
                        fragment.setArguments(b);
                    }

                    @Override
                    public void onBundle(Bundle extras) {
                        fragment = new GoodsListFragment();
                        // The extras are passed through unchanged as the fragment's arguments.
                        fragment.setArguments(extras);
                    }
                }
        );
        return fragment;
    }
}
