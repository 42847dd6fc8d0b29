/*
 * Builds the order detail fragment with an order_id argument. The value comes from the order_id
 * query parameter of the intent's data URI when one is present, and otherwise from the order_id
 * intent extra.
 */
package com.galrafen.beauty.controller.activity;

import android.app.FragmentTransaction;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.fragment.OrderDetailFragment;
import com.galrafen.beauty.myclass.BaseFragment;
import com.galrafen.beauty.myclass.BaseFragmentActivity;

public class OrderDetailActivity extends BaseFragmentActivity {

    @Override
    protected BaseFragment initFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        BaseFragment showFragment = new OrderDetailFragment();
        Bundle args = new Bundle();
        String action = getIntent().getDataString();
        try {
            if (!TextUtils.isEmpty(action)) {
                Uri uri = Uri.parse(action);
                String order_id = uri.getQueryParameter("order_id");
                args.putString("order_id", order_id);
                // Only the URI path commits the replace into the container here. The extra path
                // just returns the fragment.
                ft.replace(R.id.activity_fragment, showFragment).commit();
            } else {
                args.putString("order_id", getIntent().getStringExtra("order_id"));
            }
        } catch (Exception e) {
            // A failure while parsing finishes the activity. The fragment is still returned with
            // whatever arguments were set.
            e.printStackTrace();
            finish();
        }

        showFragment.setArguments(args);
        return showFragment;
    }
}
