/*
 * Order list variant passing type code "4" to its parent and reloading on every RefreshOrderEvent.
 */
package com.galrafen.beauty.controller.fragment;

import com.galrafen.beauty.myevent.RefreshOrderEvent;

public class OrderAfterSaleFragment extends OrderFragment {

	@Override
	protected String getOrderType() {
		return "4";
	}
	
	public void onEventMainThread(RefreshOrderEvent event) {
		pullDownRefresh();
	}
}
