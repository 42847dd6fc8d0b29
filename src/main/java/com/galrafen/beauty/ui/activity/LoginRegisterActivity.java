/*
 * Shows the login screen by hosting a LoginFragment, created once and cached in the field; any
 * extras from the launching intent are handed to that fragment as its arguments.
 */
package com.galrafen.beauty.ui.activity;

import android.os.Bundle;

import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.baseclass.BaseFragmentActivity;
import com.galrafen.beauty.ui.fragment.LoginFragment;

/**
 * 登录注册
 */
public class LoginRegisterActivity extends BaseFragmentActivity {

    private BaseFragment fragment;

    @Override
    protected BaseFragment initFragment() {
        if (fragment == null) {
            fragment = new LoginFragment();
        }
        Bundle args = getIntent().getExtras();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

}
