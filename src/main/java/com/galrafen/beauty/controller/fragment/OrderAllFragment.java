/*
 * Order list variant passing type code "0" to its parent and reloading through pullDownRefresh on
 * each RefreshOrderEvent.
 */
package com.galrafen.beauty.controller.fragment;

import com.galrafen.beauty.myevent.RefreshOrderEvent;

/**
 * desc：全部订单
 */
public class OrderAllFragment extends OrderFragment {

	@Override
	protected String getOrderType() {
		return "0";
	}
	
	public void onEventMainThread(RefreshOrderEvent event) {
		pullDownRefresh();
	}
	
}
