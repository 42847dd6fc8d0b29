/*
 * Hosts the circle recommendation fragment, which does all of the screen's work. The layout only
 * provides the container, and the fragment is added once in initData.
 */
package com.galrafen.beauty.controller.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.fragment.CircleRecommendFragment;
import com.galrafen.beauty.baseclass.BaseActivity;

/**
 * 推荐的商圈界面
 */
public class CircleRecommendActivity extends BaseActivity {

    private String action;
    private Fragment showFragment;

    @Override
    protected void findViewsById() {
        // This layout is used only for its fragment container.
        setContentView(R.layout.activity_loginregister);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        showFragment = new CircleRecommendFragment();

        action = getIntent().getAction();
        // The fragment is added on every creation, with no check for one already restored from
        // saved state.
        ft.add(R.id.loginregister_fragment, showFragment).commit();
    }

    @Override
    protected void setViews() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
