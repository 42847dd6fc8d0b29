/*
 * Hosts a single BindAccountFragment and hands it the extras that started this activity as its
 * arguments.
 */
package com.galrafen.beauty.controller.activity;

import android.os.Bundle;

import com.galrafen.beauty.ui.fragment.BindAccountFragment;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.baseclass.BaseFragmentActivity;

/**
 * 账号绑定三方平台
 */
public class AccountBindActivity extends BaseFragmentActivity{

	private BaseFragment	showFragment;

	@Override
	protected BaseFragment initFragment(){
		showFragment = new BindAccountFragment();
		Bundle bundle = getIntent().getExtras();
		// With no extras the fragment gets no arguments at all, not an empty bundle.
		if(bundle != null){
			showFragment.setArguments(bundle);
		}
		return showFragment;
	}

}
