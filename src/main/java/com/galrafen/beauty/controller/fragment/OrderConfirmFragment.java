/*
 * Runs the order confirmation screen. initData reads a Summary_info and an OrderPackage list from
 * the fragment arguments, and refreshViews builds an OrderPackageAdapter over them and shows the
 * payable total and the full-off title and description. Address and coupon events then update the
 * shared summary or the adapter's coupon state and recompute the total from the original
 * total_fee. Tapping pay checks the address, and an ID card image when is_oversea is not "0", then
 * requests a WeChat or Alipay prepay according to the adapter's payWay. Every payment outcome ends
 * in payNext, which closes the page and opens the order detail. The static helpers only touch the
 * views passed to them and need no instance.
 */
package com.galrafen.beauty.controller.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_app;
import com.obdero.util.Util_device;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.order.OrderPackageAdapter;
import com.galrafen.beauty.model.bean.ConsigneeInfo;
import com.galrafen.beauty.model.bean.Coupon;
import com.galrafen.beauty.model.bean.OrderPackage;
import com.galrafen.beauty.model.bean.Summary_info;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.myclass.BaseEventBusFragment;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.myclass.PayHandler;
import com.galrafen.beauty.myevent.CouponEvent;
import com.galrafen.beauty.myevent.OrderCreatedEvent;
import com.galrafen.beauty.myevent.RefreshAddressEvent;
import com.galrafen.beauty.request.RequestUrl_cart;
import com.galrafen.beauty.sdk.EventDLog;
import com.galrafen.beauty.sdk.SeeDLog;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_layout;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.wxapi.WXPayCallback;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单确认Fragment
 */
public class OrderConfirmFragment extends BaseEventBusFragment {

    //information need
    private Summary_info summary_info;
    /**
     * Id of the coupon chosen when pay is tapped, or an empty string when none is selected; it is
     * sent with the prepay request.
     */
    private String couponId;
    /**
     * Read from the arguments in initData and handed to the adapter in refreshViews; it stays null
     * if no arguments were supplied.
     */
    private List<OrderPackage> orderPackageList;
    /**
     * Built in refreshViews and null until then; onClick reads its selected coupon, payWay and sku
     * list, and the event handlers change its coupon fields.
     */
    private OrderPackageAdapter orderPackageAdapter;

    //will operate
    protected RecyclerView recyclerView;
    private TextView tv_finalPrice, tv_pay, tv_off_title, tv_off_desc;

    /**
     * Renders the coupon row from the selection and the available count. With no coupon, the label
     * gets a suffix such as "(2张可用)" or "(不可用)" and the value shows a hint; with a coupon, the
     * value shows its amount. The optional summary row view_couponInfo is shown only while a
     * coupon is selected.
     */
    public static void setCouponInfo(final Activity activity, final int availableNum,
                                     final Coupon selectCoupon, final String skuListStr, final String totalFee,
                                     TextView tv_couponKey, TextView tv_couponValue, View view_couponInfo) {
        String couponKey = "优惠券";
        if (selectCoupon == null) {
            String couponValue = couponKey;
            if (availableNum <= 0) {
                couponValue = couponValue + "(不可用)";
            } else {
                couponValue = couponValue + "(" + availableNum + "张可用)";
            }
            SpannableString spannableString = new SpannableString(couponValue);
            // Both spans start at couponKey.length(), which is 3, so only the bracketed suffix
            // turns grey and 11dp; for "优惠券(2张可用)" that is the last 6 characters.
            spannableString.setSpan(new ForegroundColorSpan(MyApplication.mInstance.getResources().getColor(R.color.gray)), couponKey.length(), couponValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(Util_device.dp2px(activity, 11)), couponKey.length(), couponValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_couponKey.setText(spannableString);

            // Clearing the text lets the hint show, because a TextView displays its hint only
            // while its text is empty.
            tv_couponValue.setText("");
            tv_couponValue.setHint("未使用");
        } else {
            tv_couponKey.setText(couponKey);

            // The amount string is used as given, so rmb "10" becomes "10元直减", coloured over its
            // whole length.
            String couponInfo = selectCoupon.rmb + "元直减";
            SpannableString ss = Util_Spannable.setTextForeground(couponInfo, 0, couponInfo.length(), 0xFFFFA500);
            tv_couponValue.setText(ss);
        }
        if (availableNum > 0) { //可用优惠券
            // The picker can only be opened when availableNum is above zero.
            tv_couponValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Buy_ClickCoupon);
                    Bundle b = new Bundle();
                    // The picker gets select_id only when a coupon is chosen, plus sku_list and
                    // total_fee, through the fragment Bundle.
                    if (selectCoupon != null)
                        b.putString("select_id", selectCoupon.id);
                    b.putString("sku_list", skuListStr);
                    b.putString("total_fee", totalFee);
                    Util_app.startFragment(activity, new CouponSelectFragment(), b);
                }
            });
        }
        if (view_couponInfo != null) {
            // The TextView returned by Util_layout.setItemShow, called with couponKey, receives
            // the discount; rmb "10" shows "-10元".
            TextView tv_couponInfo = Util_layout.setItemShow(view_couponInfo, new SpannableString(couponKey));
            if (selectCoupon == null) {
                view_couponInfo.setVisibility(View.GONE);
            } else {
                view_couponInfo.setVisibility(View.VISIBLE);
                String couponInfo = "-" + selectCoupon.rmb + "元";
                SpannableString spannableStr = Util_Spannable.setTextForeground(couponInfo, 0, couponInfo.length(), 0xFFFFA500);
                tv_couponInfo.setText(spannableStr);
            }
        }
    }


    /**
     * Restores the choice that onClick last saved under SP_payWay and returns 0 for WeChat or 1
     * for Alipay. Without the WeChat app (package com.tencent.mm), the WeChat option is hidden and
     * Alipay is forced. With WeChat installed and nothing saved, WeChat is highlighted and 0 is
     * returned, and tv_payWay is left untouched. An unrecognised saved value leaves every view
     * unchanged and also returns 0.
     */
    public static int setPayWay(LinearLayout lLayout_weixin, LinearLayout lLayout_zhifubao, TextView tv_payWay) {
        String SP_payWay = Util_sp.getString("SP_payWay");
        int payWay = 0;
        if (Util_app.checkAppExistOrNot(MyApplication.mInstance, "com.tencent.mm")) {
            if (TextUtils.isEmpty(SP_payWay)) {
                lLayout_weixin.setBackgroundResource(R.drawable.shape_rectangle_stroke_green_corners5);
                lLayout_zhifubao.setBackgroundResource(R.drawable.shape_rectangle_stroke_gray_corners5);
            } else {
                switch (SP_payWay) {
                    case "wxPay":
                        lLayout_weixin.setBackgroundResource(R.drawable.shape_rectangle_stroke_green_corners5);
                        lLayout_zhifubao.setBackgroundResource(R.drawable.shape_rectangle_stroke_gray_corners5);
                        tv_payWay.setText("支付方式： 微信支付");
                        payWay = 0;
                        break;
                    case "aliPay":
                        lLayout_zhifubao.setBackgroundResource(R.drawable.rectangle_stroke_blue_corners5);
                        lLayout_weixin.setBackgroundResource(R.drawable.shape_rectangle_stroke_gray_corners5);
                        tv_payWay.setText("支付方式： 支付宝");
                        payWay = 1;
                        break;
                }
            }
        } else {  //没有微信，设置为支付宝支付
            lLayout_weixin.setVisibility(View.GONE);
            lLayout_zhifubao.setBackgroundResource(R.drawable.rectangle_stroke_blue_corners5);
            tv_payWay.setText("支付方式： 支付宝");
            payWay = 1;
        }
        return payWay;
    }


    /**
     * Stores the new consignee in summary_info, the same object that was passed to the adapter in
     * refreshViews, and then redraws. onClick later reads this addr_info to check the address and
     * to send user_info_id.
     */
    public void onEventMainThread(RefreshAddressEvent event) {
        summary_info.addr_info = event.getConsigneeInfo();
        orderPackageAdapter.notifyDataSetChanged();
    }

    /**
     * With greenrobot EventBus, onEvent runs on the posting thread. Events without a coupon are
     * ignored, so the previous selection stays; the available count is the size of couponList, or
     * 0 when it is null.
     */
    public void onEvent(CouponEvent event) {
        if (event != null && event.coupon != null) {
            orderPackageAdapter.selectCoupon = event.coupon;
            if (event.couponList != null) {
                orderPackageAdapter.availableNum = event.couponList.size();
            } else {
                orderPackageAdapter.availableNum = 0;
            }
            orderPackageAdapter.setSelectCoupon(event.coupon);
            // Total minus coupon value, for example 100 - 10 = 90. Both strings must parse as
            // numbers, otherwise the conversion throws.
            double finalPrice = new BigDecimal(summary_info.total_fee).subtract(new BigDecimal(event.coupon.rmb)).doubleValue();
            // The discount is always taken from summary_info.total_fee, not from the price on
            // screen. On a 100 total, switching from a 10 coupon to a 20 coupon shows 80, not 70.
            setFinalPrice(tv_finalPrice, finalPrice);
            orderPackageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_orderconfirm;
    }

    /**
     * Replaces the adapter with a new one over summary_info, loads the package list and shows the
     * undiscounted total. Double.parseDouble throws if total_fee is null or not numeric.
     */
    private void refreshViews() {
        orderPackageAdapter = new OrderPackageAdapter(getActivity(), summary_info);
        recyclerView.setAdapter(orderPackageAdapter);
        orderPackageAdapter.setDataList(orderPackageList);
        setFinalPrice(tv_finalPrice, Double.parseDouble(summary_info.total_fee));

        //全场满减
        View globalOffLayout = (View) tv_off_title.getParent();
        int txtColor = getResources().getColor(R.color.red7);
        // Util_Spannable.setColorDiff gets the title, the digit-run pattern [0-9]+ and the red7
        // colour to build the styled title.
        SpannableString ssOffTitle = Util_Spannable.setColorDiff(summary_info.full_off_title, "[0-9]+", txtColor);
        String offDesc = summary_info.full_off_desc;
        if (summary_info != null) {
            globalOffLayout.setVisibility(View.VISIBLE);
            // Each text view is hidden on its own when its text is empty, while the block itself
            // stays visible.
            setTextViewText(tv_off_title, ssOffTitle);
            setTextViewText(tv_off_desc, offDesc);
        } else {
            globalOffLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the view for null or empty text and otherwise shows it with the text, so a missing
     * title or description takes no space.
     */
    private void setTextViewText(TextView tv, CharSequence txt) {
        if (TextUtils.isEmpty(txt)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(txt);
        }
    }

    /**
     * Appends the amount to the 4-character prefix "实付款：" and colours from index 4 to the end,
     * which covers the yuan sign and the number. A negative total shows ￥0.01, and whole numbers
     * drop the decimal, so 90.0 becomes ￥90 and 0 becomes ￥0. Other values use Java's double text,
     * so 89.5 stays ￥89.5.
     */
    public static void setFinalPrice(TextView tv_finalPrice, double finalPrice) {
        String str_finalPrice = "实付款：";
        if (finalPrice < 0) {
            str_finalPrice = str_finalPrice + "￥0.01";
        } else if (finalPrice % 1 == 0) {
            str_finalPrice = str_finalPrice + "￥" + (long) finalPrice;
        } else {
            str_finalPrice = str_finalPrice + "￥" + finalPrice;
        }
        tv_finalPrice.setText(Util_Spannable.setTextForeground(str_finalPrice, 4, str_finalPrice.length(), MyApplication.mInstance.getResources().getColor(R.color.red)));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The arguments must carry summary_info and orderPackageList as Parcelables; without a
        // Bundle both stay null and refreshViews still runs.
        Bundle b = getArguments();
        if (b != null) {
            summary_info = b.getParcelable("summary_info");
            orderPackageList = b.getParcelableArrayList("orderPackageList");
        }
        refreshViews();
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        tvTitle.setText("订单确认");
        // Both clicks go to onClick, which only acts on the pay button id, so the title's right
        // view triggers nothing there.
        tvTitleRight.setOnClickListener(this);
        tv_pay.setOnClickListener(this);

        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(false);
        // A default LinearLayoutManager stacks the packages in a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) parentView.findViewById(R.id.recyclerview);
        tv_finalPrice = (TextView) parentView.findViewById(R.id.orderdetail_finalprice);
        tv_pay = (TextView) parentView.findViewById(R.id.orderdetail_pay);
        tv_off_title = (TextView) parentView.findViewById(R.id.tv_off_title);
        tv_off_desc = (TextView) parentView.findViewById(R.id.tv_off_desc);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.orderdetail_pay: //点击支付
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Buy_ClickPay, 1);
                // Payment needs a consignee with a user_info_id; otherwise a toast asks for an
                // address and nothing is sent.
                ConsigneeInfo consigneeInfo = summary_info.addr_info;
                if (consigneeInfo == null || TextUtils.isEmpty(consigneeInfo.getUser_info_id())) {
                    Util_toast.toastCommon(R.string.toast_tips_inflateAddress);
                    return;
                }
                // Any is_oversea other than "0", null included, requires the back ID-card image
                // URL before paying.
                if (!"0".equals(summary_info.is_oversea)) {
                    //判断是否填写身份证信息
                    if (TextUtils.isEmpty(consigneeInfo.getIdcard_back_imgurl())) {
                        Util_toast.toastCommon("请完善身份证信息");
                        return;
                    }
                }
                try {
                    if (orderPackageAdapter != null && orderPackageAdapter.selectCoupon != null) {
                        couponId = orderPackageAdapter.selectCoupon.id;
                    } else {
                        couponId = "";
                    }
                    // payWay 0 takes the WeChat path and 1 takes the Alipay path; other values
                    // send nothing. Each path saves its choice under SP_payWay, which setPayWay
                    // reads to preselect next time.
                    switch (orderPackageAdapter.payWay) {
                        case 0:
                            Util_sp.putString("SP_payWay", "wxPay");
                            // The prepay request carries the sku list as text, the consignee id,
                            // the literal "3" and the coupon id.
                            RequestUrl_cart.wxPrePay(orderPackageAdapter.getSkuList().toString(), consigneeInfo.getUser_info_id(), "3", couponId, new MyRequestCallBack<String>((BaseActivity) getActivity()) {
                                @Override
                                public void parseData(final String data) throws Exception {
                                    Util_log.e("data" + data);
                                    // OrderCreatedEvent is posted as soon as the prepay data
                                    // arrives and before the payment app opens, so subscribers
                                    // hear of the order whatever the payment result.
                                    EventBus.getDefault().post(new OrderCreatedEvent());
                                    // Success, cancel and failure all go to payNext with the
                                    // prepay data; only success also logs the buy event, with
                                    // is_oversea parsed to an int.
                                    Util_myApp.wxapiSendReq(OrderConfirmFragment.this.getActivity(), data, new WXPayCallback() {
                                        @Override
                                        public void onSuccess() {
                                            SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_Buy, Util_str.parseInt(summary_info.is_oversea), 0, EventDLog.Event_From_Goods.Event_From_Goods_UnKnow, null, null, null, null);
                                            payNext(OrderConfirmFragment.this.getActivity(), data);
                                        }

                                        @Override
                                        public void onCancel() {
                                            payNext(OrderConfirmFragment.this.getActivity(), data);
                                        }

                                        @Override
                                        public void onFailed() {
                                            payNext(OrderConfirmFragment.this.getActivity(), data);
                                        }
                                    });
                                }
                            });
                            break;
                        case 1:
                            Util_sp.putString("SP_payWay", "aliPay");
                            RequestUrl_cart.aliPrePay(orderPackageAdapter.getSkuList().toString(), consigneeInfo.getUser_info_id(), "3", couponId, new MyRequestCallBack<String>((BaseActivity) getActivity()) {
                                @Override
                                public void parseData(final String data) throws Exception {
                                    EventBus.getDefault().post(new OrderCreatedEvent());
                                    // Same flow as WeChat, with the prepay data handed to
                                    // Util_myApp.aliPay through a PayHandler.
                                    Util_myApp.aliPay(OrderConfirmFragment.this.getActivity(), data, new PayHandler(OrderConfirmFragment.this.getActivity()) {
                                        @Override
                                        protected void onSuccess() {
                                            SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_Buy, Util_str.parseInt(summary_info.is_oversea), 0, EventDLog.Event_From_Goods.Event_From_Goods_UnKnow, null, null, null, null);
                                            payNext(OrderConfirmFragment.this.getActivity(), data);
                                        }

                                        @Override
                                        public void onConfirming() {
                                            // A payment that is still being confirmed also moves
                                            // on to the order detail.
                                            payNext(OrderConfirmFragment.this.getActivity(), data);
                                        }

                                        @Override
                                        public void onFail() {
                                            payNext(OrderConfirmFragment.this.getActivity(), data);
                                        }
                                    });
                                }
                            });
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Closes the hosting activity first, then reads out_trade_no from the prepay JSON and opens
     * the order detail through the application context. optString yields "" when the key is
     * absent. If data is not valid JSON, the exception is caught after the activity has already
     * closed, so no detail page opens.
     */
    private void payNext(Activity activity, String data) {
        String tradeNo;
        try {
            Util_log.e("data" + data);
            if (activity != null) {
                activity.finish();
            }
            JSONObject jsonObject = new JSONObject(data);
            tradeNo = jsonObject.optString("out_trade_no");
            Util_skipPage.toDetailOrder(MyApplication.mInstance, tradeNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
