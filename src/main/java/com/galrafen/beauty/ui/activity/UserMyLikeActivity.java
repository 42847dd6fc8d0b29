/*
 * Hosts UserMyLikeFragment and passes it the "u_id" query parameter from the opening uri as its
 * only argument.
 */
package com.galrafen.beauty.ui.activity;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;

import com.galrafen.beauty.baseclass.ProtocolFragmentActivity;
import com.galrafen.beauty.ui.fragment.user.UserMyLikeFragment;

public class UserMyLikeActivity extends ProtocolFragmentActivity {

  @Override
  public Bundle getArgsByUri(Fragment fragment, Uri uri) {
    Bundle args = new Bundle();
    args.putString("u_id", uri.getQueryParameter("u_id"));

    return args;
  }

  @Override
  public Fragment initCurFragment() {
    return new UserMyLikeFragment();
  }

}
