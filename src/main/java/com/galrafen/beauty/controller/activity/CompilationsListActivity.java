/*
 * Hosts a CompilationsListFragment and passes it the circle id. For a URI the id comes from its
 * "cir_id" query parameter; otherwise the extras bundle is used as is.
 */
package com.galrafen.beauty.controller.activity;

import android.net.Uri;
import android.os.Bundle;

import com.galrafen.beauty.controller.fragment.CompilationsListFragment;
import com.galrafen.beauty.model.callback.IntentCallback;
import com.galrafen.beauty.myclass.BaseFragment;
import com.galrafen.beauty.myclass.BaseFragmentActivity;

public class CompilationsListActivity extends BaseFragmentActivity {

    public static final String EXTRA_CIRCLE_ID = "cir_id";
    private BaseFragment fragment;
    /**
     * Set by whichever handleIntent callback runs; setArguments receives whatever it holds after
     * handleIntent returns, which is null if neither callback ran.
     */
    private Bundle args;

    @Override
    protected BaseFragment initFragment() {
        fragment = new CompilationsListFragment();
        handleIntent(getIntent(), new IntentCallback() {
            @Override
            public void onUri(Uri data) {
                args = new Bundle();
                args.putString(EXTRA_CIRCLE_ID, data.getQueryParameter(EXTRA_CIRCLE_ID));
            }

            @Override
            public void onBundle(Bundle extras) {
                args = extras;
            }
        });
        fragment.setArguments(args);
        return fragment;
    }

}
