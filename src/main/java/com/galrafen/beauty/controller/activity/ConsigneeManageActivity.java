/*
 * Picks which consignee screen to host from the "consigneeId" string in the intent's Bundle extra:
 * an empty id shows the management fragment, "0" the edit fragment, and any other id the select
 * fragment. The chosen fragment gets the whole bundle as its arguments and replaces the
 * activity_fragment container.
 */
package com.galrafen.beauty.controller.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;

import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.fragment.ConsigneeEditFragment;
import com.galrafen.beauty.controller.fragment.ConsigneeManageFragment;
import com.galrafen.beauty.controller.fragment.ConsigneeSelectFragment;
import com.galrafen.beauty.myclass.BaseFragment;
import com.galrafen.beauty.myclass.BaseFragmentActivity;

public class ConsigneeManageActivity extends BaseFragmentActivity {

	private BaseFragment showFragment;

	@Override
	protected BaseFragment initFragment() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();

		Bundle bundle = getIntent().getBundleExtra(Bundle.class.getSimpleName());

		if (TextUtils.isEmpty(bundle.getString("consigneeId"))) {
			showFragment = new ConsigneeManageFragment();
		} else {
			// Only reached with a non-empty id, e.g. "0" picks the edit fragment while "17" falls
			// to the select fragment.
			switch (bundle.getString("consigneeId")) {
				case "0":
					showFragment = new ConsigneeEditFragment();
					break;
				default:
					showFragment = new ConsigneeSelectFragment();
					break;
			}
		}

		// The same bundle, consigneeId included, becomes the fragment's arguments.
		showFragment.setArguments(bundle);
		ft.replace(R.id.activity_fragment, showFragment).commit();
		return showFragment;
	}

}
