/*
 * Shows the current user's wish list: the only fragment is a UserWishFragment built with the
 * logged-in user's id and a true flag.
 */
package com.galrafen.beauty.controller.activity;

import com.galrafen.beauty.controller.fragment.UserWishFragment;
import com.galrafen.beauty.myclass.BaseFragment;
import com.galrafen.beauty.myclass.BaseFragmentActivity;
import com.galrafen.beauty.util.Util_user;

/**
 * 我的愿望
 *
 */
public class UserWishActivity extends BaseFragmentActivity {

    @Override
    protected BaseFragment initFragment() {
        return new UserWishFragment(Util_user.getUserId(), true);
    }

}
