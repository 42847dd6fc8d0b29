/*
 * Builds the profile fragment for a user and fills its arguments from either a link or an intent
 * bundle. handleIntent calls back with a Uri, whose u_id query parameter is copied into a new
 * bundle, or with a Bundle that is passed through unchanged.
 */
package com.galrafen.beauty.controller.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.galrafen.beauty.controller.fragment.UserOtherFragment;
import com.galrafen.beauty.model.callback.IntentCallback;
import com.galrafen.beauty.myclass.BaseFragment;
import com.galrafen.beauty.myclass.BaseFragmentActivity;

/**
 * 用户个人信息-Activity
 *
 */
public class UserInfoActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Serves as both the query parameter name and the argument key, so both intent paths give the
     * fragment the same key.
     */
    public static final String EXTRA_USER_ID = "u_id";

    @Override
    protected BaseFragment initFragment() {
        final UserOtherFragment fragment = new UserOtherFragment();
        handleIntent(getIntent(), new IntentCallback() {
            @Override
            public void onUri(Uri data) {
                Bundle b = new Bundle();
                b.putString(EXTRA_USER_ID, data.getQueryParameter(EXTRA_USER_ID));
                fragment.setArguments(b);
            }

            @Override
            public void onBundle(Bundle b) {
                fragment.setArguments(b);
            }
        });
        return fragment;
    }

}
