/*
 * Hosts one password screen in a single fragment container. The intent action picks the
 * forgot-password fragment, and any other action picks the edit-password fragment. Back presses go
 * to a shared fragment-back helper.
 */
package com.galrafen.beauty.controller.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.obdero.util.Util_app;
import com.galrafen.beauty.R;
import com.galrafen.beauty.ui.fragment.EditPasswordFragment;
import com.galrafen.beauty.ui.fragment.ForgetPasswordFragment;
import com.galrafen.beauty.baseclass.BaseActivity;

public class ManagePasswordActivity extends BaseActivity implements View.OnClickListener {

	public static final String tag = ManagePasswordActivity.class.getSimpleName();
	private Fragment showFragment;

	@Override
	protected void findViewsById() {
		setContentView(R.layout.activity_fragment);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Only an action equal to the simple class name ForgetPasswordFragment selects it. A null
		// or any other action falls to EditPasswordFragment.
		showFragment = ForgetPasswordFragment.class.getSimpleName().equals(getIntent().getAction()) ?
				new ForgetPasswordFragment() : new EditPasswordFragment();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.activity_fragment, showFragment).commit();
	}

	@Override
	public void onBackPressed() {
		Util_app.fragmentBack(getActivity());
	}

	@Override
	protected void setViews() {
		// The fragment container gets a gray3 background.
		findViewById(R.id.activity_fragment).setBackgroundColor(getResources().getColor(R.color.gray3));
	}
}
