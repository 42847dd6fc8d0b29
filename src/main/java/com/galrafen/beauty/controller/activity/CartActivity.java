/*
 * Hosts the cart screen by giving the base fragment activity a new CartFragment.
 */
package com.galrafen.beauty.controller.activity;

import com.galrafen.beauty.controller.fragment.CartFragment;
import com.galrafen.beauty.myclass.BaseFragment;
import com.galrafen.beauty.myclass.BaseFragmentActivity;

public class CartActivity extends BaseFragmentActivity {

	@Override
	protected BaseFragment initFragment() {
		return new CartFragment();
	}
}
