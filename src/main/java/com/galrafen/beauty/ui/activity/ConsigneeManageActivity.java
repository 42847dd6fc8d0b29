/*
 * Picks the fragment from the "consigneeId" extra: an absent or empty id shows the manage list,
 * "0" shows the edit form, and any other id shows the select list. When extras exist, they are
 * passed to the chosen fragment as arguments.
 */
package com.galrafen.beauty.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.baseclass.BaseFragmentActivity;
import com.galrafen.beauty.ui.fragment.ConsigneeEditFragment;
import com.galrafen.beauty.ui.fragment.ConsigneeManageFragment;
import com.galrafen.beauty.ui.fragment.ConsigneeSelectFragment;

public class ConsigneeManageActivity extends BaseFragmentActivity
{
	private BaseFragment showFragment;

	@Override
	protected BaseFragment initFragment()
	{
		Bundle bundle = getIntent().getExtras();

		if (bundle != null)
		{
			String consigneeId = bundle.getString("consigneeId");
			if (TextUtils.isEmpty(consigneeId))
			{
				showFragment = new ConsigneeManageFragment();
			}
			else
			{
				switch (bundle.getString("consigneeId"))
				{
				case "0":
					showFragment = new ConsigneeEditFragment();
					break;
				default:
					showFragment = new ConsigneeSelectFragment();
					break;
				}
			}
			// Arguments are set only in this branch; without extras, the manage fragment gets
			// none.
			showFragment.setArguments(bundle);
		}
		else
		{
			showFragment = new ConsigneeManageFragment();
		}

		return showFragment;
	}
}
