/*
 * Lists orders of type 1 and reloads the whole list on every RefreshOrderEvent, whatever its type.
 */
package com.galrafen.beauty.controller.fragment;

import com.galrafen.beauty.myevent.RefreshOrderEvent;

//待支付
public class OrderWaitPayFragment extends OrderFragment {

    public void onEventMainThread(RefreshOrderEvent event) {
        pullDownRefresh();
    }

    @Override
    protected String getOrderType() {
        return "1";
    }
}
