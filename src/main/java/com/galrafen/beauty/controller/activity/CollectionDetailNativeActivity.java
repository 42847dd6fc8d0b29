/*
 * Hosts a CollectionFragment and passes it the collection id. For a deep-link URI the id comes
 * from its "collection_id" query parameter; otherwise the intent's extras bundle is handed over
 * unchanged.
 */
package com.galrafen.beauty.controller.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galrafen.beauty.model.callback.IntentCallback;
import com.galrafen.beauty.myclass.BaseFragment;
import com.galrafen.beauty.myclass.BaseFragmentActivity;

/**
 * 搭配详情
 */
public class CollectionDetailNativeActivity extends BaseFragmentActivity {

    /**
     * Same key that CollectionFragment reads from its arguments in initData.
     */
    public static final String EXTRA_COLLECTION_ID = "collection_id";

    @Override
    protected BaseFragment initFragment() {
        final CollectionFragment f = new CollectionFragment();
        handleIntent(getIntent(), new IntentCallback() {
            @Override
            public void onUri( Uri data ) {
                Bundle b = new Bundle();
                String queryParameter = data.getQueryParameter(CollectionFragment.EXTRA_COLLECTION_ID);
                // A missing or empty id calls finish(), but the arguments are still set and the
                // fragment is still returned.
                if (TextUtils.isEmpty(queryParameter)) {
                    finish();
                }
                b.putString(EXTRA_COLLECTION_ID, queryParameter);
                f.setArguments(b);
            }

            @Override
            public void onBundle( Bundle extras ) {
                f.setArguments(extras);
            }
        });
        return f;
    }

}
