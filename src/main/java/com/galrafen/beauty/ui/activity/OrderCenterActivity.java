/*
 * Hosts an OrderCenterFragment in the shared activity_fragment layout; getArgsByUri returns null
 * for every URI, so no fragment arguments are built from the launching URI.
 */
package com.galrafen.beauty.ui.activity;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;

import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.ProtocolFragmentActivity;
import com.galrafen.beauty.ui.fragment.OrderCenterFragment;

public class OrderCenterActivity extends ProtocolFragmentActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    public Fragment initCurFragment() {
        return new OrderCenterFragment();
    }

    @Override
    public Bundle getArgsByUri(Fragment fragment, Uri uri) {
        return null;
    }
}
