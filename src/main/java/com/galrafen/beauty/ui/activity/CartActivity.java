/*
 * Cart screen: BaseFragmentActivity takes its fragment from initFragment, which here returns a new
 * CartFragment on each call.
 */
package com.galrafen.beauty.ui.activity;

import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.baseclass.BaseFragmentActivity;
import com.galrafen.beauty.ui.fragment.CartFragment;

public class CartActivity extends BaseFragmentActivity {

    @Override
    protected BaseFragment initFragment() {
        return new CartFragment();
    }
}
