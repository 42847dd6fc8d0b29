/*
 * Hosts ThemeNewListFragment and takes its arguments from the launching intent. From a URI, only
 * the theme_id query parameter is copied into a new single-entry argument bundle under that key.
 * From extras, the incoming bundle itself becomes the fragment's arguments.
 */
package com.galrafen.beauty.ui.activity;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;

import com.galrafen.beauty.baseclass.BaseFragmentActivity;
import com.galrafen.beauty.callback.IntentCallback;
import com.galrafen.beauty.ui.fragment.ThemeNewListFragment;
import com.galrafen.beauty.util.Util_args;

public class ThemeNewListActivity extends BaseFragmentActivity {

    public static final String EXTRA_THEME_ID = "theme_id";

    @Override
    protected Fragment initFragment() {

        final ThemeNewListFragment fragment = new ThemeNewListFragment();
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
