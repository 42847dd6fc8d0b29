/*
 * Hosts a WishDetailFragment and forwards activity results to it.
 */
package com.galrafen.beauty.controller.activity;

import android.content.Intent;
import android.os.Bundle;

import com.galrafen.beauty.controller.fragment.WishDetailFragment;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.baseclass.BaseFragmentActivity;

public class WishDetailActivity extends BaseFragmentActivity {
    WishDetailFragment showFragment = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // showFragment is assigned in initFragment, and the result is forwarded after the parent
        // has handled it.
        showFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected BaseFragment initFragment() {
        showFragment = new WishDetailFragment();
        Bundle b = getIntent().getExtras();
        // A new Bundle is used when there are no extras, so "dataString" is always set; it is null
        // when the intent carries no data URI.
        if (b == null) {
            b = new Bundle();
        }
        b.putString("dataString",getIntent().getDataString());
        showFragment.setArguments(b);
        return showFragment;
    }
}
