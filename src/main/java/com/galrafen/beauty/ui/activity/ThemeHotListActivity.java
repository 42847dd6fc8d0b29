/*
 * Hosts ThemeHotListFragment and fills its arguments from the launching intent. For a URI launch,
 * only the theme_id query parameter is passed on, as a single argument under the same key. For an
 * extras launch, the whole extras bundle is passed unchanged.
 */
package com.galrafen.beauty.ui.activity;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;

import com.galrafen.beauty.baseclass.BaseFragmentActivity;
import com.galrafen.beauty.callback.IntentCallback;
import com.galrafen.beauty.ui.fragment.ThemeHotListFragment;
import com.galrafen.beauty.util.Util_args;

public class ThemeHotListActivity extends BaseFragmentActivity {

    public static final String EXTRA_THEME_ID = "theme_id";

    @Override
    protected Fragment initFragment() {
        final ThemeHotListFragment fragment = new ThemeHotListFragment();
        handleIntent(getIntent(), new IntentCallback() {
            @Override
            public void onUri(Uri data) {
                fragment.setArguments(Util_args.getArgs(EXTRA_THEME_ID, data.getQueryParameter(EXTRA_THEME_ID)));
            }

            @Override
            public void onBundle(Bundle extras) {
                fragment.setArguments(extras);
            }
        });

        return fragment;
    }
}
