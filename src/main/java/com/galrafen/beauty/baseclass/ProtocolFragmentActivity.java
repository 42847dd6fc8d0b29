/*
 * Builds the hosted fragment from initCurFragment. Its arguments come from getArgsByUri when the
 * intent has a data Uri, otherwise from getArgs, which defaults to the intent extras.
 */
package com.galrafen.beauty.baseclass;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;

public abstract class ProtocolFragmentActivity extends BaseFragmentActivity {
    private static final String TAG = "PFragmentActivity";

    @Override
    protected final Fragment initFragment() {
        Fragment f = initCurFragment();
        Uri data = getIntent().getData();
        Bundle args = null;
        if (data != null) {
            args = getArgsByUri(f, data);
        } else {
            args = getArgs(f);
        }

        // A null result keeps whatever arguments the fragment already had.
        if (args != null) {
            f.setArguments(args);
        }
        return f;
    }

    protected Bundle getArgs(Fragment f) {
        return getIntent().getExtras();
    }

    public abstract Fragment initCurFragment();

    public abstract Bundle getArgsByUri(Fragment f, Uri uri);
}
