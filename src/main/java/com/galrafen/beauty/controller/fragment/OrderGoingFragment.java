/*
 * Lists orders of type 2. A confirm-receipt event removes the first row whose order_id matches the
 * event's order and redraws the list. A pay-success event reloads from the server, and any other
 * event type is ignored.
 */
package com.galrafen.beauty.controller.fragment;

import com.galrafen.beauty.model.bean.OrderItem;
import com.galrafen.beauty.model.bean.Summary_info;
import com.galrafen.beauty.myevent.RefreshOrderEvent;

public class OrderGoingFragment extends OrderFragment {
    public void onEventMainThread(RefreshOrderEvent event) {
        Summary_info order_event = event.getOrder();
        switch (event.getType()) {
            case RefreshOrderEvent.TYPE_confirmRecieve:
                for (int i = 0; i < mAdapter.getDataList().size(); i++) {
                    Summary_info order = ((OrderItem) mAdapter.getDataList().get(i)).summary_info;
                    // Rows are matched by order_id string, so the event's summary need not be the
                    // same object as the row's.
                    if (order.order_id.equals(order_event.order_id)) {
                        mAdapter.getDataList().remove(i);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            case RefreshOrderEvent.TYPE_paySuccess:
                pullDownRefresh();
                break;
        }

    }

    @Override
    protected String getOrderType() {
        return "2";
    }

}
