/*
 * An order list that requests order type "0" and reloads itself whenever a RefreshOrderEvent
 * arrives on EventBus.
 */
package com.galrafen.beauty.ui.fragment;

import com.galrafen.beauty.event.RefreshOrderEvent;

import org.greenrobot.eventbus.Subscribe;

public class OrderAllFragment extends OrderFragment {

	@Override
	protected String getOrderType() {
		return "0";
	}

	@Subscribe
	public void onEventMainThread(RefreshOrderEvent refreshOrderEvent) {
		refresh();
	}

}
