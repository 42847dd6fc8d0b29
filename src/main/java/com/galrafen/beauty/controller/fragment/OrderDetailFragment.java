/*
 * Shows one order's detail page. refresh fetches the order named by the order_id argument, parses
 * a summary object and a package list, feeds the list to a new adapter and passes the summary to
 * setSummary_info. setSummary_info resets the bottom bar, price line and countdown, then picks the
 * visible buttons and starts a Handler-driven countdown based on the summary's status. Taps on the
 * confirm and pay buttons branch on the same status string, opening a confirm-receipt dialog, a
 * service chat, a pay dialog or the tax-pay page. A confirmed receipt is broadcast on EventBus,
 * and a successful payment triggers a pull-down refresh that redraws the page.
 */
package com.galrafen.beauty.controller.fragment;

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
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.order.OrderPackageAdapter;
import com.galrafen.beauty.model.bean.OrderPackage;
import com.galrafen.beauty.model.bean.Summary_info;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.myclass.PayHandler;
import com.galrafen.beauty.myclass.PullRefreshFragment;
import com.galrafen.beauty.myevent.RefreshOrderEvent;
import com.galrafen.beauty.request.RequestUrl_pay;
import com.galrafen.beauty.sdk.EventDLog;
import com.galrafen.beauty.sdk.SeeDLog;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_view;
import com.galrafen.beauty.wxapi.WXPayCallback;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailFragment extends PullRefreshFragment {
    protected RecyclerView recyclerView;
    private List<OrderPackage> orderPackageList;
    private LinearLayout lLayout_bottom;
    private OrderPackageAdapter orderPackageAdapter;

    private TextView tv_cutDown;
    private TextView tv_finalPrice;
    private TextView tv_confirm;
    private TextView tv_pay;

    /**
     * Both dialogs are built lazily on the first tap and then reused for later taps.
     */
    private NiftyDialog niftyDialog_confirmRecieve;
    private NiftyDialog niftyDialog_pay;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_orderdetail;
    }

    /**
     * Replaced on each successful refresh. onClick and the dialog listeners read this field at tap
     * time rather than capturing it, so they see the newest status.
     */
    private Summary_info summary_info;

    @Override
    public void refresh() {
        // The order id comes from the fragment arguments under the key order_id. refresh runs
        // again on every pull-down and after a successful payment.
        String order_id = getArguments().getString("order_id");
        RequestUrl_pay.getOrderDetail(order_id, new MyRequestCallBack<String>(false, getBaseActivity()) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The pull indicator is stopped on both error and success, so a failed request
                // also ends the spinner.
                mPtrFrameLayout.refreshComplete();
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                mPtrFrameLayout.refreshComplete();
                super.onSuccess(result);
            }

            @Override
            public void parseData(String data) throws Exception {
                // The response object carries summary_info as a nested object and list as an array
                // of packages.
                JSONObject jsonObject = JSON.parseObject(data);

                summary_info = JSON.parseObject(jsonObject.getString("summary_info"), Summary_info.class);

                orderPackageList = JSON.parseArray(jsonObject.getString("list"), OrderPackage.class);
                // A new adapter is built on every refresh because its constructor takes the
                // summary. The adapter is set on the RecyclerView before the list is handed over.
                orderPackageAdapter = new OrderPackageAdapter(getActivity(), summary_info);
                recyclerView.setAdapter(orderPackageAdapter);
                orderPackageAdapter.setDataList(orderPackageList);

                setSummary_info(summary_info);
            }
        });
    }

    @Override
    public boolean isOpenRefresh() {
        return true;
    }

    @Override
    public boolean isOpenLoadMore() {
        return true;
    }

    @Override
    public void loadMoreData() {
    }

    /**
     * Hides the confirm button, bottom bar and countdown and cancels any running ticker first.
     * This means a repeated refresh does not leave buttons from an old status, or two tickers
     * posting at once.
     */
    private void setSummary_info(Summary_info summary_info) {
        tv_confirm.setVisibility(View.GONE);
        lLayout_bottom.setVisibility(View.GONE);
        tv_cutDown.setVisibility(View.INVISIBLE);
        if (countdownRunnable != null)
            handler.removeCallbacks(countdownRunnable);

        // The whole string is built first so the colour span can start right after the label. For
        // example, total_fee 99 gives 共计：￥99 with ￥99 in red.
        String first = "共计：";
        String second = "￥" + summary_info.total_fee;
        String price = first + second;
        tv_finalPrice.setText(Util_Spannable.setTextForeground(price, first.length(),
                price.length(), MyApplication.mInstance.getResources().getColor(R.color.red)));
        // A status not listed here leaves everything hidden except the price line.
        switch (summary_info.status) {
            case "10001":// 待支付
                if (summary_info.remain_second > 0) {
                    tv_cutDown.setVisibility(View.VISIBLE);
                    // Ticks once per second. It formats the stored value, then stores one less.
                    // With remain_second 125 it shows 还剩2分5秒 and leaves 124.
                    countdownRunnable = new Runnable() {
                        @Override
                        public void run() {
                            long remain_second = summary_info.remain_second - 1;
                            tv_cutDown.setText("还剩" + (summary_info.remain_second / 60) + "分" +
                                    (summary_info.remain_second % 60) + "秒");
                            // The next tick is posted before the zero check, so the
                            // removeCallbacks call below is what cancels that pending tick once
                            // the count reaches zero.
                            handler.postDelayed(countdownRunnable, 1000);
                            summary_info.remain_second = remain_second;
                            if (remain_second <= 0) {
                                handler.removeCallbacks(this);
                            }
                        }
                    };
                    // The countdown text is only filled in on the first tick, one second after
                    // this point.
                    handler.postDelayed(countdownRunnable, 1000);
                } else {
                    tv_cutDown.setVisibility(View.INVISIBLE);
                }
                // Pay is offered inside the bottom bar, and within this method only this status
                // makes the bar visible.
                tv_pay.setText("立即支付");
                lLayout_bottom.setVisibility(View.VISIBLE);
                break;
            // Both statuses show the confirm-receipt button, and a tap opens its dialog.
            case "20002":
            case "20003":
                if (summary_info.autoconfirm_remain_second > 0) {
                    tv_cutDown.setVisibility(View.VISIBLE);
                    // Counts down in hours. Each tick subtracts 3600 seconds and shows the whole
                    // days and leftover hours of the new value. With 90000 seconds left it shows
                    // 1天0小时 and stores 86400.
                    countdownRunnable = new Runnable() {
                        @Override
                        public void run() {
                            long remain_second = summary_info.autoconfirm_remain_second - 60 * 60;
                            tv_cutDown.setText("自动确认收货时间:还剩" + remain_second / (24 * 60 * 60) + "天" +
                                    (remain_second % (24 * 60 * 60) / (60 * 60)) + "小时");
                            // 1000 * 60 * 60l is 3,600,000 ms, so each later tick comes one hour
                            // after the previous one.
                            handler.postDelayed(countdownRunnable, 1000 * 60 * 60l);
                            summary_info.autoconfirm_remain_second = remain_second;
                            if (remain_second <= 0) {
                                handler.removeCallbacks(this);
                            }
                        }
                    };
                    // The first hourly step is applied one second after display, not an hour
                    // later.
                    handler.postDelayed(countdownRunnable, 1000);
                }
                tv_confirm.setText("确认收货");
                tv_confirm.setVisibility(View.VISIBLE);
                break;
            // Shows the button labelled 缴纳关税 with no countdown. Its tap is handled in onClick.
            case "20007":
                tv_confirm.setText("缴纳关税");
                tv_confirm.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * fragment. Both tickers run on it and update TextViews.
     */
    final android.os.Handler handler = new android.os.Handler();
    /**
     * Holds the single active ticker so that setSummary_info and onDestroy can cancel it.
     */
    private Runnable countdownRunnable;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending ticker stops it from touching views after the fragment is
        // destroyed.
        if (countdownRunnable != null)
            handler.removeCallbacks(countdownRunnable);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        isShowFirstLoading = false;
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        tvTitle.setText("订单详情");
        tvTitleRight.setVisibility(View.GONE);
        // Both buttons route to this fragment's onClick, which branches first on view id and then
        // on status.
        tv_confirm.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(false);
        // Only the layout manager is set here. The adapter arrives with the first successful
        // refresh.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        super.findViewsById(parentView, savedInstanceState);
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
            case R.id.titlebar_right:
                Util_skipPage.toShoppingCart(getActivity(), 0);
                break;
            case R.id.orderdetail_confirm:
                // Only 20002, 20003 and 20007 are handled. Other statuses ignore the tap.
                switch (summary_info.status) {
                    case "20002":
                    case "20003":
                        // The dialog's confirm button sends the confirm request. On success it
                        // dismisses the dialog and marks the local summary 30001. It then posts a
                        // TYPE_confirmRecieve event so open order lists can drop the row, and
                        // opens the detail page for the same order id.
                        if (niftyDialog_confirmRecieve == null) {
                            niftyDialog_confirmRecieve = Util_view.showSeeDialog(getActivity(), true, "是否确认收货？",
                                    "点击确认收货前，请确保您已收到货品", "确认收货", "取消"
                            );
                            niftyDialog_confirmRecieve.findViewById(R.id.mycommon_confirm).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    RequestUrl_pay.confirmOrder(summary_info.order_id, new MyRequestCallBack<String>((BaseActivity) getActivity()) {
                                        @Override
                                        public void parseData(String data) throws Exception {
                                            niftyDialog_confirmRecieve.dismiss();
                                            summary_info.status = "30001";
                                            EventBus.getDefault().post(new RefreshOrderEvent(summary_info, RefreshOrderEvent.TYPE_confirmRecieve));
                                            Util_skipPage.toDetailOrder(getActivity(), summary_info.order_id);
                                        }
                                    });
                                }
                            });
                        }
                        niftyDialog_confirmRecieve.show();
                        break;
                    case "20007":
                        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Order_MailToService, 1);
                        Util_myApp.skipByAppUrl(getActivity(), Util_str.getUriWithParams("see://privateChat", "u_id", Util_sp.getString("SP_service_uid"),
                                "联系客服", "官方客服").toString());
                        break;
                }
                break;
            case R.id.orderdetail_pay:
                switch (summary_info.status) {
                    case "10001":
                        // One pay dialog is shared by the WeChat callback and the PayHandler. A
                        // success from either closes it and reloads the order, while cancel,
                        // confirming and failure leave it open.
                        if (niftyDialog_pay == null) {
                            niftyDialog_pay = Util_view.getPayDialog(getBaseActivity(), summary_info, new WXPayCallback() {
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
                            }, new PayHandler(getActivity()) {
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
                        }
                        niftyDialog_pay.show();
                        break;
                    case "20007":
                        // Opens the tax payment page, identified by TaxPayFragment's simple class
                        // name and the order id.
                        Util_skipPage.toTaxPay(getActivity(), TaxPayFragment.class.getSimpleName(), summary_info.order_id);
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View getPullView() {
        // The RecyclerView is the view handed to the base class as the pull target.
        return recyclerView;
    }

    @Override
    public ViewGroup getLoadMoreContainer() {
        return null;
    }
}
