/*
 * Hosts a fragment chosen by the class name in the intent's Bundle extra, over a blurred
 * background. initFragment applies the blur, creates TaxPayFragment when className matches, gives
 * it the whole bundle as arguments and puts it in activity_fragment.
 */
package com.galrafen.beauty.controller.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.faradaj.blurbehind.BlurBehind;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.fragment.TaxPayFragment;
import com.galrafen.beauty.myclass.BaseFragment;
import com.galrafen.beauty.myclass.BaseFragmentActivity;

public class TaxPayActivity extends BaseFragmentActivity {

    public static final String tag = TaxPayActivity.class.getSimpleName();

    private BaseFragment showFragment;

    @Override
    protected void findViewsById() {
        setContentView(R.layout.activity_fragment_bottom);
    }

    @Override
    protected BaseFragment initFragment() {
        // Blurs this activity's background with a black filter before any fragment is added.
        BlurBehind.getInstance().withAlpha(8000).withFilterColor(getResources().getColor(R.color.black)).setBackground(this);
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        Bundle bundle = getIntent().getBundleExtra(Bundle.class.getSimpleName());
        String className = bundle.getString("className");
        // Only one class name is matched here.
        if (TaxPayFragment.class.getSimpleName().equals(className)) {
            // 付税
            showFragment = new TaxPayFragment();
        }
        // The same bundle, className included, becomes the fragment's arguments.
        showFragment.setArguments(bundle);
        ft.replace(R.id.activity_fragment, showFragment).commit();
        return showFragment;
    }
}
