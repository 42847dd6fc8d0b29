/*
 * Hosts one coupon fragment, created on the first initFragment call and returned again on later
 * calls for the same activity instance.
 */
package com.galrafen.beauty.controller.activity;

import com.galrafen.beauty.controller.fragment.CouponFragment;
import com.galrafen.beauty.myclass.BaseFragment;
import com.galrafen.beauty.myclass.BaseFragmentActivity;

public class CouponActivity extends BaseFragmentActivity {
    private CouponFragment fragment;

    @Override
    protected BaseFragment initFragment() {
        if (fragment == null) {
            fragment = new CouponFragment();
        }
        return fragment;
    }


}
