/*
 * Opens UserWishFragment for the signed-in user, passing the locally stored user id under "u_id"
 * and asking for a title bar.
 */
package com.galrafen.beauty.ui.activity;

import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.baseclass.BaseFragmentActivity;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.ui.fragment.user.UserWishFragment;
import com.galrafen.beauty.util.Util_args;

public class UserWishActivity extends BaseFragmentActivity {
  @Override
  protected BaseFragment initFragment() {
    UserWishFragment fragment = new UserWishFragment();
    // Util_args.getArgs takes alternating key and value arguments.
    fragment.setArguments(Util_args.getArgs(
        "u_id", Interactor_user_local.getUserId(),
        "show_title_bar", true
    ));
    return fragment;
  }
   
}
