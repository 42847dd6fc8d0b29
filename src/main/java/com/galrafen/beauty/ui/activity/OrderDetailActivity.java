/*
 * Builds the order detail fragment and passes it the order id, taken from the order_id query
 * parameter when the activity is opened with a data URI and from the order_id string extra
 * otherwise.
 */
package com.galrafen.beauty.ui.activity;

import android.app.FragmentTransaction;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.baseclass.BaseFragmentActivity;
import com.galrafen.beauty.ui.fragment.OrderDetailFragment;

public class OrderDetailActivity extends BaseFragmentActivity {
	@Override
	protected BaseFragment initFragment() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		BaseFragment showFragment = new OrderDetailFragment();

		Bundle args = new Bundle();

		// getDataString is non-null only when the launching intent carries a URI, which is how an
		// outside link is told apart from an in-app launch.
		String dataString = getIntent().getDataString();// 外面跳转
		try {
			if (!TextUtils.isEmpty(dataString)) {
				Uri uri = Uri.parse(dataString);
				args.putString("order_id", uri.getQueryParameter("order_id"));
				ft.replace(R.id.activity_fragment, showFragment).commit();

			} else {
				args.putString("order_id", getIntent().getStringExtra("order_id"));
			}

		} catch (Exception e) {
			e.printStackTrace();
			// If reading the URI fails, the activity is closed, but the fragment is still returned
			// with whatever arguments were set.
			finish();
		}
		showFragment.setArguments(args);
		return showFragment;
	}

}
