/*
 * Hosts UserOtherCenterFragment in the shared fragment layout and passes it the "u_id" query
 * parameter taken from the opening uri.
 */
package com.galrafen.beauty.ui.activity;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;

import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.ProtocolFragmentActivity;
import com.galrafen.beauty.ui.fragment.user.UserOtherCenterFragment;

public class UserInfoActivity extends ProtocolFragmentActivity {
  @Override
  protected int getLayoutId() {
    return R.layout.activity_fragment;
  }
  
  @Override
  public Bundle getArgsByUri(Fragment fragment, Uri uri) {
    Bundle args = new Bundle();
    // If the uri has no u_id, the fragment receives a null value under the key.
    args.putString("u_id", uri.getQueryParameter("u_id"));
    
    return args;
  }
  
  @Override
  public Fragment initCurFragment() {
    return new UserOtherCenterFragment();
  }
   
}
