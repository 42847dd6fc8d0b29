/*
 * Order list page for order type "3" that reloads itself through refresh whenever a
 * RefreshOrderEvent is posted.
 */
package com.galrafen.beauty.ui.fragment;

import com.galrafen.beauty.event.RefreshOrderEvent;

import org.greenrobot.eventbus.Subscribe;

public class OrderCompleteFragment extends OrderFragment {
    @Override
    protected String getOrderType() {
        return "3";
    }

    @Subscribe
    public void onEventMainThread(RefreshOrderEvent refreshOrderEvent){
        refresh();
    }
}
