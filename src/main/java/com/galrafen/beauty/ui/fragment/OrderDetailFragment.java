/*
 * Shows one order's detail and lets the user pay for it, confirm receipt or contact customer
 * service. refresh requests the detail by order_id and parses summary_info and the package list
 * into fields. Then, on the UI thread, it builds a new adapter and calls setSummary_info, which
 * picks the visible buttons and starts the payment countdown from summary_info.status. onClick
 * branches on that same status, so taps expect a refresh to have filled summary_info first.
 * Confirming receipt calls confirmOrder, reloads the page and posts a RefreshOrderEvent for the
 * list pages; a successful payment triggers pullDownRefresh. setSummary_info and onDestroy share
 * the handler and countdownRunnable, and both cancel any pending tick.
 */
package com.galrafen.beauty.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obdero.dialog.NiftyDialog;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.PayHandler;
import com.galrafen.beauty.baseclass.PullRefreshFragment;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.RefreshOrderEvent;
import com.galrafen.beauty.loader.network.RequestUrl_pay;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.OrderPackage;
import com.galrafen.beauty.model.bean.Summary_info;
import com.galrafen.beauty.myinterface.ILoadMoreUI;
import com.galrafen.beauty.ui.adapter.order.OrderPackageAdapter;
import com.galrafen.beauty.util.Util_dialog;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.wxapi.WXPayCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：订单详情页
 */
public class OrderDetailFragment extends PullRefreshFragment implements ILoadMoreUI {

    /**
     * Replaced with a new instance on every successful refresh rather than updated in place.
     */
    private OrderPackageAdapter orderPackageAdapter;
    private List<OrderPackage> orderPackageList;
    private String order_id;
    private LinearLayout lLayout_bottom;
    private TextView tv_cutDown;
    private TextView tv_confirm;// 确认收货
    private TextView tv_pay;
    private TextView tv_finalPrice;


    protected RecyclerView recyclerView;
    /**
     * The last parsed order summary. setSummary_info, the countdown and both click paths read it,
     * and the countdown writes remain_second back into it.
     */
    private Summary_info summary_info;
    /**
     * Built on the first tap of its button and reused for later taps, so its listeners keep
     * whatever they captured at that first tap.
     */
    private NiftyDialog niftyDialog_confirmRecieve;
    private NiftyDialog niftyDialog_pay;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_orderdetail;
    }

    @Override
    public void refresh() {
        // Both onFailed and onAfter end the pull-to-refresh animation, so the spinner stops
        // whether or not the request succeeds.
        RequestUrl_pay.getOrderDetail(order_id, new LoadingCallback<String>(getBaseActivity()) {

            @Override
            public void onFailed() {
                mPtrFrameLayout.refreshComplete();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mPtrFrameLayout.refreshComplete();
            }

            @Override
            public String parse(Resp resp) {
                // resp.data is expected to be a JSON object with a "summary_info" object and a
                // "list" array of packages.
                JSONObject jsonObject = JSON.parseObject(resp.data);
                summary_info = JSON.parseObject(jsonObject.getString("summary_info"), Summary_info.class);
                orderPackageList = JSON.parseArray(jsonObject.getString("list"), OrderPackage.class);
                // The fields are set here, but all view work is handed to the UI thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The adapter takes summary_info as well as the list, so it is recreated
                        // on each refresh instead of only having its data reset.
                        orderPackageAdapter = new OrderPackageAdapter(getActivity(), summary_info);
                        recyclerView.setAdapter(orderPackageAdapter);
                        orderPackageAdapter.setDataList(orderPackageList);
                        setSummary_info(summary_info);
                    }
                });

                // Nothing is returned; the page gets its data from the fields set above.
                return null;
            }

        });
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean isOpenRefresh() {
        return true;
    }

    /**
     * Refresh and load more are both switched on, but loadMoreData is empty and
     * getLoadMoreContainer returns null.
     */
    @Override
    public boolean isOpenLoadMore() {
        return true;
    }

    /**
     * Every view is hidden first, so a status that changed since the last refresh leaves no stale
     * button, bar or countdown; the switch below then shows only what the current status needs.
     */
    private void setSummary_info(Summary_info summary_info) {
        tv_confirm.setVisibility(View.GONE);
        lLayout_bottom.setVisibility(View.GONE);
        tv_cutDown.setVisibility(View.INVISIBLE);
        // 停止上一次刷新留下的倒计时
        if (countdownRunnable != null) {
            // Without this, a second refresh would leave the old runnable ticking alongside the
            // new one, with both writing tv_cutDown.
            handler.removeCallbacks(countdownRunnable);
        }

        String prefix = "共计：";
        // With total_fee 99 the text is "共计：￥99", and the red span runs from prefix.length() (3)
        // to the end, so only "￥99" is red.
        String content = prefix + "￥" + summary_info.total_fee;
        tv_finalPrice.setText(Util_Spannable.setTextForeground(content, prefix.length(), content.length(), MyApplication.mInstance.getResources().getColor(com.galrafen.beauty.R.color.red)));
        // Statuses not listed keep the bottom bar and the confirm button hidden.
        switch (summary_info.status) {
            case "10001":
                // The countdown starts only while time remains; without it the bar still shows the
                // pay button.
                if (summary_info.remain_second > 0) {
                    tv_cutDown.setVisibility(View.VISIBLE);
                    //计时
                    countdownRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Each tick shows the current value and then decrements it; with
                            // remain_second 125 the text is "还剩2分5秒" and the field becomes 124.
                            long subSecond = summary_info.remain_second - 1;

                            tv_cutDown.setText("还剩" + summary_info.remain_second / 60 + "分" + summary_info.remain_second % 60 + "秒");
                            // The next tick is posted before the zero check. When subSecond
                            // reaches 0, removeCallbacks(this) cancels that post, so the last text
                            // shown is "还剩0分1秒".
                            handler.postDelayed(countdownRunnable, 1000);

                            summary_info.remain_second = subSecond;
                            if(subSecond <= 0){
                                handler.removeCallbacks(this);
                            }
                        }
                    };
                    // The first tick runs one second after the summary is applied.
                    handler.postDelayed(countdownRunnable,1000);
                } else {
                    tv_cutDown.setVisibility(View.INVISIBLE);
                }
                tv_pay.setText("立即支付");
                lLayout_bottom.setVisibility(View.VISIBLE);
                break;
            // Both receipt statuses fall through to the same confirm button, and the pay bar stays
            // hidden.
            case "20002":// 确认已收货

            case "20003":// 确认已收货
                tv_confirm.setText("确认收货");
                tv_confirm.setVisibility(View.VISIBLE);
                break;
            // For this status the confirm view acts as the contact-service button and the pay view
            // as the tax payment button; onClick checks the same status to tell them apart.
            case "20007":// 联系客服按钮
                tv_confirm.setText("联系Seego小助手");
                tv_confirm.setVisibility(View.VISIBLE);
                tv_pay.setText("缴纳关税");
                lLayout_bottom.setVisibility(View.VISIBLE);
                break;
        }


    }

    @Override
    public void onDestroy() {
        // Cancels a pending tick so the runnable does not write to views after the fragment is
        // destroyed.
        super.onDestroy();
        if (countdownRunnable != null){
            handler.removeCallbacks(countdownRunnable);
        }
    }

    /**
     * Bound to the Looper of the thread that constructs the fragment; the countdown posts all its
     * ticks here.
     */
    final Handler handler = new Handler();
    private Runnable countdownRunnable;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The arguments must carry "order_id"; refresh, confirmOrder, the tax page and the log
        // content id all use it.
        order_id = getArguments().getString("order_id");
        isShowFirstLoading = false;
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        tvTitle.setText("订单详情");
        tvTitleRight.setVisibility(View.GONE);
        // The fragment itself is the listener, and onClick tells the views apart by id.
        tv_confirm.setOnClickListener(this);
        tv_pay.setOnClickListener(this);

        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        super.findViewsById(parentView, savedInstanceState);
        // setViews attaches listeners to tv_confirm and tv_pay, so these lookups must run before
        // it.
        recyclerView = (RecyclerView) parentView.findViewById(R.id.recyclerview);

        lLayout_bottom = (LinearLayout) parentView.findViewById(R.id.lLayout_bottom);
        tv_cutDown = (TextView) parentView.findViewById(R.id.orderdetail_countdown);
        tv_finalPrice = (TextView) parentView.findViewById(R.id.orderdetail_finalprice);
        tv_confirm = (TextView) parentView.findViewById(R.id.orderdetail_confirm);
        tv_pay = (TextView) parentView.findViewById(R.id.orderdetail_pay);
        tv_confirm = (TextView) parentView.findViewById(R.id.orderdetail_confirm);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_right://购物车
                Controller_skipPage.toShoppingCart(getActivity(), 0);
                break;
            case R.id.orderdetail_confirm:
                // Only 20007, 20002 and 20003 act on a confirm tap here.
                switch (summary_info.status) {
                    case "20007":// 联系客服按钮
                        // Logs the contact event, then opens the in-app private chat with the
                        // service account uid stored under "SP_service_uid".
                        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Order_MailToService, 1);
                        Util_myApp.skipByAppUrl(getActivity(), Util_str.getUriWithParams("see://privateChat", "u_id", Util_sp.getString("SP_service_uid"), "联系客服", "官方客服").toString());
                        break;
                    case "20002"://确认已收货
                    case "20003"://确认已收货
                        // The dialog and its confirm listener are created once; later taps only
                        // show it again.
                        if (niftyDialog_confirmRecieve == null) {
                            niftyDialog_confirmRecieve = Util_dialog.showSeeDialog(getActivity(), true, "是否确认收货？", "点击确认收货前，请确保您已收到货品", "确认收货", "取消");
                            niftyDialog_confirmRecieve.findViewById(R.id.mycommon_confirm).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    RequestUrl_pay.confirmOrder(order_id, new BaseCallback<String>((BaseActivity) getActivity()) {
                                        @Override
                                        public String parse(Resp resp) {
                                            // On success the dialog closes and the page reloads.
                                            // The event is posted with the current summary_info,
                                            // whose order_id OrderGoingFragment matches to drop
                                            // the order from its list.
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    niftyDialog_confirmRecieve.dismiss();
                                                    refresh();
                                                    EventBus.getDefault().post(new RefreshOrderEvent(summary_info, RefreshOrderEvent.TYPE_confirmRecieve));
                                                }
                                            });
                                            return null;
                                        }
                                    });
                                }
                            });
                        }
                        niftyDialog_confirmRecieve.show();
                        break;
                }
                break;
            case R.id.orderdetail_pay:
                switch (summary_info.status) {
                    case "10001":// 待付款
                        // Built once, with the summary_info from the first tap. On success, either
                        // payment callback dismisses the dialog and pulls down to reload; cancel
                        // and failure leave the dialog open.
                        if (niftyDialog_pay == null)
                            niftyDialog_pay = Util_dialog.getPayDialog(getBaseActivity(), summary_info, new WXPayCallback() {
                                @Override
                                public void onSuccess() {
                                    niftyDialog_pay.dismiss();
                                    pullDownRefresh();
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onFailed() {

                                }
                            }, new PayHandler(getActivity()) {//支付回调
                                @Override
                                protected void onSuccess() {
                                    niftyDialog_pay.dismiss();
                                    pullDownRefresh();
                                }

                                @Override
                                public void onConfirming() {

                                }

                                @Override
                                public void onFail() {

                                }
                            });
                        niftyDialog_pay.show();
                        break;
                    case "20007":
                        // Opens the tax payment page for this order_id.
                        Controller_skipPage.toTaxPay(getActivity(), TaxPayFragment.class.getSimpleName(), order_id);
                        break;
                }
                break;

        }
    }

    @Override
    public void loadMoreData() {

    }

    @Override
    public View getPullView() {
        return recyclerView;
    }

    @Override
    public ViewGroup getLoadMoreContainer() {
        return null;
    }

    @Override
    public void stopScroll() {
        recyclerView.stopScroll();
    }

    @Override
    public void scrollToPosition(int pos) {
        // Guards against calls that arrive before findViewsById has set the view.
        if (recyclerView != null)
            recyclerView.scrollToPosition(pos);
    }

    @Override
    public boolean isFirstLoadDataReport() {
        // The page id is fixed at 76 below, so this returns true.
        return getDloger().getDlogPageId() > 0;
    }

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 76;
            }

            @Override
            public int getDlogContentId() {
                // The content id comes from the same "order_id" argument, converted by
                // Util_str.parseInt.
                return Util_str.parseInt(getArguments().getString("order_id"));
            }
        };
    }
}
