/*
 * Order list variant passing type code "3" to its parent and reloading on every RefreshOrderEvent.
 */
package com.galrafen.beauty.controller.fragment;

import com.galrafen.beauty.myevent.RefreshOrderEvent;

public class OrderCompleteFragment extends OrderFragment {

	@Override
	protected String getOrderType() {
		return "3";
	}
	
	public void onEventMainThread(RefreshOrderEvent event){
		pullDownRefresh();
	}
	
}
