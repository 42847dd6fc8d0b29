/*
 * Order list tab for type "2", in-progress orders. On TYPE_confirmRecieve it removes the first
 * item whose order_id matches the event's order and redraws; on TYPE_paySuccess or TYPE_refund it
 * reloads the list; other event types are ignored.
 */
package com.galrafen.beauty.ui.fragment;

import com.galrafen.beauty.event.RefreshOrderEvent;
import com.galrafen.beauty.model.bean.Summary_info;

import org.greenrobot.eventbus.Subscribe;

/**
 * 进行中的订单
 */
public class OrderGoingFragment extends OrderFragment {
    @Override
    protected String getOrderType() {
        return "2";
    }

    @Subscribe
    public void onEventMainThread(RefreshOrderEvent event) {
        Summary_info order = event.getOrder();
        switch (event.getType()) {
            case RefreshOrderEvent.TYPE_confirmRecieve:// 确认收货
                for (int i = 0; i < mAdapter.getDataList().size(); i ++){
                    Summary_info summary_info = mAdapter.getDataList().get(i).summary_info;
                    // Breaking right after the removal keeps the loop index valid and removes at
                    // most one item.
                    if(summary_info.order_id.equals(order.order_id)){
                        mAdapter.getDataList().remove(i);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            case RefreshOrderEvent.TYPE_paySuccess:

            case RefreshOrderEvent.TYPE_refund:
                refresh();
                break;
        }
    }
}
