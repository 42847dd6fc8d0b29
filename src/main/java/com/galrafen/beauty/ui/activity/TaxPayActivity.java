/*
 * Hosts a single fragment, chosen by name, over a blurred copy of the screen behind it.
 * initFragment reads a Bundle extra keyed by Bundle's simple name and creates TaxPayFragment when
 * the bundle's "className" entry matches. It passes the whole bundle as the fragment's arguments
 * and places the fragment in the activity_fragment container.
 */
package com.galrafen.beauty.ui.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.faradaj.blurbehind.BlurBehind;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.baseclass.BaseFragmentActivity;
import com.galrafen.beauty.ui.fragment.TaxPayFragment;

public class TaxPayActivity extends BaseFragmentActivity {
    public final static String tag = TaxPayActivity.class.getSimpleName();
    private BaseFragment showFragment;

    @Override
    protected void findViewsById() {
        setContentView(R.layout.activity_fragment_bottom);
    }

    @Override
    protected BaseFragment initFragment() {

        // Uses a blurred, black-tinted image of the previous screen as this activity's background.
        BlurBehind.getInstance()
                .withAlpha(8000)
                .withFilterColor(getResources().getColor(R.color.black))
                .setBackground(this);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        Bundle bundle = getIntent().getBundleExtra(Bundle.class.getSimpleName());
        String className = bundle.getString("className");
        if (TaxPayFragment.class.getSimpleName().equals(className)) {
            showFragment = new TaxPayFragment();
        }
        showFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.activity_fragment, showFragment).commit();
        return showFragment;
    }
}
