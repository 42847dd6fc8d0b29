/*
 * Order list tab for type "1", pending-payment orders, which reloads on every RefreshOrderEvent it
 * receives, whatever its type.
 */
package com.galrafen.beauty.ui.fragment;

import com.galrafen.beauty.event.RefreshOrderEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 待付款订单
 */
public class OrderWaitPayFragment extends OrderFragment {
    @Override
    protected String getOrderType() {
        return "1";
    }

    @Subscribe
    public void onEventMainThread(RefreshOrderEvent event) {
        refresh();
    }
}
