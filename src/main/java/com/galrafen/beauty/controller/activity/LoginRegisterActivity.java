/*
 * Shows the login screen by adding a LoginFragment to the layout's container. The launching
 * intent's extras are passed along as its arguments when there are any. If the intent carries a
 * data string, it is first parsed as a URI and its callback query value is read; an exception
 * there finishes the activity.
 */
package com.galrafen.beauty.controller.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.fragment.LoginFragment;
import com.galrafen.beauty.myclass.BaseActivity;

public class LoginRegisterActivity extends BaseActivity {
    private Fragment showFragment;

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void findViewsById() {
        setContentView(R.layout.activity_loginregister);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String dataString;
        dataString = getIntent().getDataString();
        try{
            // An empty or missing data string skips URI parsing.
            if (!TextUtils.isEmpty(dataString)){
                Uri uri = Uri.parse(dataString);
                String keyCallBack = uri.getQueryParameter("callback");
            }
        }catch (Exception e){
            e.printStackTrace();
            finish();
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        showFragment = new LoginFragment();
        Bundle args = getIntent().getExtras();
        // With no extras the fragment gets no arguments, so its getArguments() is null.
        if (args !=null){
            showFragment.setArguments(args);
        }
        // Uses add rather than replace, so the fragment is placed into the container alongside
        // whatever is already there.
        ft.add(R.id.loginregister_fragment,showFragment).commit();
    }

    @Override
    protected void setViews() {

    }

}
