/*
 * Serves as the shared base for order list tabs. Each subclass returns an order type string, which
 * is saved in status before super.onCreate so it is set when the request params and adapter are
 * built. The list is requested from the orders URL with that type as the type query parameter, and
 * rows are read from the list array of the response. For types 0 and 1 a single Handler is created
 * and handed to the adapter; onDataParsed sends message 1 a second after data arrives, and each
 * message steps every order's remaining seconds down. The fragment is registered on EventBus from
 * onCreate to onDestroy, so subclasses receive RefreshOrderEvent through onEventMainThread.
 */
package com.galrafen.beauty.controller.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.obdero.model.OnItemClickLitener;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.OrderAdapter;
import com.galrafen.beauty.model.bean.OrderItem;
import com.galrafen.beauty.model.bean.Summary_info;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewFragment;
import com.galrafen.beauty.myevent.RefreshOrderEvent;
import com.galrafen.beauty.request.RequestUrl_pay;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_skipPage;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 我的订单
 */
public abstract class OrderFragment extends PullRefreshRecyclerViewFragment<OrderItem> {
    private static final String TAG = "OrderFragment";
    private static final String tag = OrderFragment.class.getSimpleName();
    protected OrderAdapter mAdapter;
    protected String status;

    /**
     * Only created for types 0 and 1 and stays null otherwise, which is why onDestroy checks it.
     */
    protected Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview_pulldown_up_no_title;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // status is filled in before super.onCreate runs, so any base-class setup already sees it.
        status = getOrderType();
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            // Drops a queued tick so the handler does not touch the adapter after destroy.
            handler.removeMessages(1);
        }
    }

    @Override
    protected RequestParams setRequestParams() {
        RequestParams params = Util_args.getMyRequestParams(getRequestUrl());
        params.addQueryStringParameter("type", status);
        return params;
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public BaseRecyclerAdapter<OrderItem> onCreateAdapter() {
        switch (status) {
            case "0":
            case "1":
                Util_log.d(TAG, "onCreateAdapter status = 1");
                // The handler is reused if the adapter is created again.
                if (handler == null) {
                    handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            // Each message decrements every counting order by one second. An item
                            // with 3 seconds goes to 2 and keeps the ticker alive. An item at
                            // exactly 1 goes to 0, is marked 40001 and triggers a posted
                            // TYPE_closeOrder event, provided some item was seen counting earlier.
                            // Items already at 0 are left alone.
                            if (null == mAdapter) return;
                            List<OrderItem> datas = mAdapter.getDataList();
                            if (Util_array.isEmpty(datas)) return;

                            boolean isContinueCutDown = false;
                            for (int i = 0, len = datas.size(); i < len; i++) {
                                OrderItem item = datas.get(i);
                                // Stops at the first null item, so later items are not counted
                                // down on this tick.
                                if (item == null) break;
                                Summary_info info = item.summary_info;

                                if (info.remain_second > 1) {
                                    isHasWaitPay = true;
                                    isContinueCutDown = true;
                                    info.remain_second -= 1;
                                } else if (info.remain_second == 1 && isHasWaitPay) {// 倒计时结束后自动置状态
                                    info.remain_second = 0;
                                    info.status = "40001";
                                    EventBus.getDefault().post(new RefreshOrderEvent(item.summary_info, RefreshOrderEvent.TYPE_closeOrder));
                                }
                            }
                            Util_log.d(TAG, "onCreateAdapter handleMessage isContinueCutDown = " + isContinueCutDown);
                            // handleMessage does not post message 1 again itself. When nothing is
                            // still counting it removes any queued tick, which ends the ticker.
                            if (isContinueCutDown) {
                                mAdapter.orderNotifyDataSetChanged();
                            } else {// 全部完成了
                                handler.removeMessages(1);
                            }
                        }
                    };
                }
                // Only this branch gives the adapter the handler. The default branch builds the
                // adapter without one.
                mAdapter = new OrderAdapter(getActivity(), handler);
                break;
            default:
                mAdapter = new OrderAdapter(getActivity());
                break;
        }
        return mAdapter;
    }

    protected abstract String getOrderType();

    /**
     * Set to true once any order is seen with more than one second left. It gates the expiry
     * branch in handleMessage.
     */
    private boolean isHasWaitPay;

    @Override
    protected void onDataParsed(List<OrderItem> datas) {
        super.onDataParsed(datas);
        if ("0".equals(status) || "1".equals(status) && handler != null) {
            // Starts the ticker one second after each load.
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    protected String getRequestUrl() {
        return RequestUrl_pay.URL_getOrderByUid;
    }

    @Override
    protected List<OrderItem> parseResponse(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        return JSON.parseArray(jsonObject.getString("list"), OrderItem.class);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        // Shows the empty view when there are no orders, and separates rows with a 15 dp gray2
        // line.
        setShowEmpty(true);
        DividerItemDecoration dividerLine =
                new DividerItemDecoration(getActivity(),
                        LinearLayoutManager.VERTICAL,
                        dp2Px(15.0F),
                        MyApplication.mInstance.getResources().getColor(R.color.gray2));
        getRecyclerView().addItemDecoration(dividerLine);

        // mAdapter is dereferenced here, so onCreateAdapter must have run before setViews. A row
        // tap opens the detail page for that row's order id.
        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Util_skipPage.toDetailOrder(getActivity(), mAdapter.getDataList().get(position).summary_info.order_id);
            }
        });
    }
}
