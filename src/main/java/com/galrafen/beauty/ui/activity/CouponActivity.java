/*
 * Hosts a CouponFragment in the shared activity_fragment layout, creating it on the first
 * initFragment call and returning the same instance on later calls.
 */
package com.galrafen.beauty.ui.activity;

import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.baseclass.BaseFragmentActivity;
import com.galrafen.beauty.ui.fragment.CouponFragment;

public class CouponActivity extends BaseFragmentActivity
{
	private CouponFragment fragment;
	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_fragment;
	}
	@Override
	protected BaseFragment initFragment()
	{
		if (fragment == null)
			fragment = new CouponFragment();
		return fragment;
	}
}
