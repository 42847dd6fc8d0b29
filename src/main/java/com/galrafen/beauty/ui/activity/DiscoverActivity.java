/*
 * Hosts DiscoveryFragment2 as this activity's fragment. Returning null from getArgsByUri means no
 * fragment arguments are derived from the launching URI.
 */
package com.galrafen.beauty.ui.activity;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;

import com.galrafen.beauty.baseclass.ProtocolFragmentActivity;
import com.galrafen.beauty.ui.fragment.DiscoveryFragment2;

public class DiscoverActivity extends ProtocolFragmentActivity {

    @Override
    public Bundle getArgsByUri(Fragment curFragment, Uri data) {
        return null;
    }

    @Override
    public Fragment initCurFragment() {
        return new DiscoveryFragment2();
    }
}
