/*
 * Hosts a CompilationsListFragment for one circle, passing cir_id from a deep-link query
 * parameter, or the intent extras, as the fragment's arguments.
 */
package com.galrafen.beauty.ui.activity;

import android.net.Uri;
import android.os.Bundle;

import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.baseclass.BaseFragmentActivity;
import com.galrafen.beauty.callback.IntentCallback;
import com.galrafen.beauty.ui.fragment.CompilationsListFragment;

/**
 * 圈子专集 CompilationsListActivity
 */
public class CompilationsListActivity extends BaseFragmentActivity {
    public static final String EXTRA_CIRCLE_ID = "cir_id";
    private BaseFragment fragment;
    /**
     * Set by whichever IntentCallback runs; stays null if neither runs.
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

        // Arguments are applied after handleIntent returns, so they hold what its callback stored.
        fragment.setArguments(args);
        return fragment;
    }
}
