/*
 * Picks a profile screen from the intent. If it carries a UserInfo parcel, EditUserStyleFragment
 * is shown with that parcel; otherwise CompleteMyInfoFragment is shown. findViewsById only sets
 * the layout that provides the fragment container, and onClick and setViews do nothing.
 */
package com.galrafen.beauty.controller.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.fragment.CompleteMyInfoFragment;
import com.galrafen.beauty.controller.fragment.EditUserStyleFragment;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.myclass.BaseActivity;

/**
 *
 * @description 完善个人信息所使用的activity
 */

public class CompleteMyInfoActivity extends BaseActivity {


	private Fragment showFragment;
	private UserInfo userInfo;

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void findViewsById() {
		setContentView(R.layout.activity_loginregister);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The UserInfo class's simple name serves as the key both here and in the fragment's
		// argument bundle.
		userInfo = getIntent().getParcelableExtra(
				UserInfo.class.getSimpleName());
		if (userInfo!=null) {
			Bundle bundle = new Bundle();
			bundle.putParcelable(UserInfo.class.getSimpleName(), userInfo);
			showFragment = new EditUserStyleFragment();
			showFragment.setArguments(bundle);
		} else {
			showFragment = new CompleteMyInfoFragment();
		}
		// On recreation the fragment manager restores the earlier fragment, so it is added only on
		// first creation; adding it again would stack a duplicate.
		if (savedInstanceState == null) {
			ft.add(R.id.loginregister_fragment, showFragment).commit();
		}

	}

	@Override
	protected void setViews() {

	}
}
