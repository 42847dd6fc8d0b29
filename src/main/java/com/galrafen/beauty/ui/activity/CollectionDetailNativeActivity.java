/*
 * Hosts a CollectionFragment and passes it the collection id, taken from a deep link's
 * collection_id query parameter or from the launching intent's extras.
 */
package com.galrafen.beauty.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.baseclass.BaseFragmentActivity;
import com.galrafen.beauty.callback.IntentCallback;
import com.galrafen.beauty.ui.fragment.CollectionFragment;

public class CollectionDetailNativeActivity extends BaseFragmentActivity {
    public static final String EXTRA_COLLECTION_ID = "collection_id";

    @Override
    protected BaseFragment initFragment() {
        final BaseFragment f = new CollectionFragment();
        handleIntent(getIntent(), new IntentCallback() {
            @Override
            public void onUri(Uri data) {
                Bundle b = new Bundle();
                String id = data.getQueryParameter(EXTRA_COLLECTION_ID);
                // An empty id finishes the activity, but the arguments below are still set.
                if(TextUtils.isEmpty(id)){
                    finish();
                }
                b.putString(EXTRA_COLLECTION_ID, id);
                f.setArguments(b);
            }

            @Override
            public void onBundle(Bundle extras) {
                // Extras become the fragment's arguments unchanged.
                f.setArguments(extras);
            }
        });

        return f;
    }
}
