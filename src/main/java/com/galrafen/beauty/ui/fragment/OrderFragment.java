/*
 * Base class for the order list tabs, using the subclass's getOrderType as status. The data loader
 * sends status as the "type" parameter to the order-by-uid URL and parses the "list" array of the
 * response into OrderItems. For status "0" or "1", the adapter shares a Handler whose message 1
 * drives a one-second countdown over the loaded items. Each tick decrements remain_second, marks
 * items that run out as "40001" and posts a RefreshOrderEvent of TYPE_closeOrder. onDataParsed
 * sends the first message after each load, onDestroy removes any pending one, and tapping an item
 * opens the detail page for that order's order_id.
 */
package com.galrafen.beauty.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.obdero.model.OnItemClickLitener;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.RefreshOrderEvent;
import com.galrafen.beauty.loader.network.RequestUrl_pay;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.OrderItem;
import com.galrafen.beauty.model.bean.Summary_info;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.OrderAdapter;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_log;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：订单列表页面
 */
public abstract class OrderFragment extends PullRvFragment<OrderItem> {
    /**
     * Filled from getOrderType in onCreate. It is both the request type and the switch for the
     * countdown.
     */
    protected String status;//状态

    private static final String tag = OrderFragment.class.getSimpleName();
    protected OrderAdapter mAdapter;
    /**
     * Created only for status "0" or "1" and null for other tabs, which is why onDestroy checks
     * it.
     */
    protected Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_pull_epy;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so status is already set if the superclass's onCreate
        // reaches onCreateAdapter or the data loader, both of which read it.
        status = getOrderType();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null)
            handler.removeMessages(1);
    }

    private static final String TAG = "OrderFragment";

    @Override
    public BaseRecyclerAdapter<OrderItem> onCreateAdapter() {

        // A switch on a null String throws NullPointerException, so getOrderType must not return
        // null.
        switch (status) {
            case "0":
            case "1":
                Util_log.d(TAG, "onCreateAdapter status = 1");
                // An existing handler is kept if the adapter is created again.
                if (handler == null)
                    handler = new Handler() {

                        @Override
                        public void handleMessage(Message msg) {
                            if (mAdapter != null) {

                                List<OrderItem> datas = mAdapter.getDataList();
                                if (!Util_array.isEmpty(datas)) {
                                    boolean isContinueCutDown = false;//是否继续倒计时
                                    for (int i = 0, size = datas.size(); i < size; i++) {
                                        OrderItem orderItem = datas.get(i);
                                        // A null item ends the pass, leaving every later item
                                        // unchanged for this tick.
                                        if (orderItem == null) break;
                                        Summary_info summary_info = orderItem.summary_info;
                                        // With remain_second 3, an item goes to 2 and keeps the
                                        // countdown alive. At 1 it goes to 0, its status becomes
                                        // "40001" and a close-order event is posted, but only once
                                        // isHasWaitPay is true. Items at 0 are left alone.
                                        if (summary_info.remain_second > 1) {
                                            // Set here and never cleared in this class, so it
                                            // turns true the first time any item is above 1 and
                                            // stays true for the fragment's life.
                                            isHasWaitPay = true;
                                            isContinueCutDown = true;
                                            summary_info.remain_second -= 1;
                                        } else if (summary_info.remain_second == 1
                                                && isHasWaitPay) {
                                            summary_info.remain_second = 0;
                                            summary_info.status = "40001";
                                            EventBus.getDefault().post(new RefreshOrderEvent(orderItem.summary_info, RefreshOrderEvent.TYPE_closeOrder));
                                        }
                                    }
                                    Util_log.d(TAG, "onCreateAdapter handleMessage isContinueCutDown = " + isContinueCutDown);
                                    // If no item is still above 1, pending message 1 is removed;
                                    // otherwise the adapter redraws through
                                    // orderNotifyDataSetChanged.
                                    if (isContinueCutDown)
                                        mAdapter.orderNotifyDataSetChanged();
                                    else
                                        handler.removeMessages(1);
                                }
                            }
                        }
                    };

                // The countdown tabs pass the handler to the adapter; other tabs use the
                // constructor without it.
                mAdapter = new OrderAdapter(getActivity(), handler);

                break;
            default:
                mAdapter = new OrderAdapter(getActivity());
        }
        return mAdapter;
    }

    private boolean isHasWaitPay;

    @Override
    protected PullRvFragment<OrderItem>.PullRvDataLoader onCreateDataLoader() {
        return new PullRvFragment<OrderItem>.PullRvDataLoader() {
            @Override
            protected String getUri(int page) {
                // The same URL serves every page; only the parameters differ.
                return RequestUrl_pay.URL_getOrderByUid;
            }

            @Override
            protected Map<String, String> getRequestParams(int page) {
                // Adds type = status to the base paging parameters.
                Map<String, String> params = super.getRequestParams(page);
                params.put("type", status);
                return params;
            }
        };
    }


    @Override
    protected PullRvFragment<OrderItem>.PullRvReqCallback<OrderItem> getReqCallback() {
        return new PullRvFragment<OrderItem>.PullRvReqCallback<OrderItem>() {
            @Override
            public List<OrderItem> parse(Resp resp) {

                return JSON.parseArray(JSON.parseObject(resp.data).getString("list"), OrderItem.class);
            }

            @Override
            public void onDataParsed(List result) {
                super.onDataParsed(result);
                // Because && binds tighter than ||, this reads as "0".equals(status) ||
                // ("1".equals(status) && handler != null).
                if ("0".equals(status)
                        || "1".equals(status)
                        && handler != null)
                    handler.sendEmptyMessageDelayed(1, 1000);

            }
        };
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Must return a non-null type string, which becomes status for both the requests and the
     * countdown switch.
     */
    protected abstract String getOrderType();

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 43;
            }

            @Override
            public int getDlogContentId() {

                return 0;
            }
        };
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        setShowEmpty(true);
        // Draws a 15 dp gray10 divider between items, matching the gray10 background set below.
        DividerItemDecoration dividerLine = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, dp2Px(15), MyApplication.mInstance.getResources().getColor(R.color.gray10));
        getRecyclerView().addItemDecoration(dividerLine);
        // mAdapter must already exist here. position indexes into the adapter's current data list
        // to find the order_id to open.
        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                getDloger().pageDlog(3);
                Controller_skipPage.toDetailOrder(getActivity(), mAdapter.getDataList().get(position).summary_info.order_id);
            }
        });
        setUniformBgColor(getResources().getColor(R.color.gray10));
    }

}
