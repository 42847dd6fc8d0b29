/*
 * Shows the tax bill for one order and lets the user pay it with WeChat Pay or Alipay.
 * findViewsById fills the view fields that setViews uses. setViews sets up the two payment-method
 * toggles and the contact text, then requests the order detail for the "id" argument. The response
 * fills summary_info, base_info and orderGoodsList, and only after that is the pay button wired,
 * so pay never runs before summary_info is set. pay requests payment data for the chosen method
 * and hands it to that SDK. Whatever the result, payNext finishes the activity and opens the order
 * detail page.
 */
package com.galrafen.beauty.controller.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_app;
import com.obdero.util.Util_device;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.order.OrderImageAdapter;
import com.galrafen.beauty.model.bean.Base_info;
import com.galrafen.beauty.model.bean.OrderGoods;
import com.galrafen.beauty.model.bean.OrderPackage;
import com.galrafen.beauty.model.bean.Summary_info;
import com.galrafen.beauty.myclass.BaseFragment;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.myclass.PayHandler;
import com.galrafen.beauty.request.RequestUrl_pay;
import com.galrafen.beauty.sdk.EventDLog;
import com.galrafen.beauty.sdk.SeeDLog;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_view;
import com.galrafen.beauty.wxapi.WXPayCallback;

import java.util.List;

public class TaxPayFragment extends BaseFragment {
    private ImageView iv_close;
    private LinearLayout lLayout_infos;
    protected RecyclerView recyclerView;
    private LinearLayout lLayout_weixin;
    private LinearLayout lLayout_zhifubao;
    private TextView tv_payWay;
    private TextView tv_pay;
    private RelativeLayout rLayout_goodsDetail;
    private RelativeLayout rLayout_remarkInfo;
    private TextView tv_contactService;
    private SimpleDraweeView iv_avatar;
    private TextView tv_country;
    private TextView tv_package_name;
    private SimpleDraweeView iv_goodsImg;
    private TextView tv_goodsname;
    private TextView tv_price;
    private TextView tv_buyNum;
    private TextView tv_brand;
    private TextView tv_goodsAttribute;
    private TextView tv_remark;
    private EditText et_remark;

    /**
     * These three stay null until the order-detail response arrives. setGoodsInfo, the goods click
     * handlers and pay all read them.
     */
    private Summary_info summary_info;
    private Base_info base_info;
    private List<OrderGoods> orderGoodsList;

    /**
     * 0 selects WeChat and 1 selects Alipay, as set by the toggle listeners in setViews. pay
     * treats any value other than 1 as WeChat.
     */
    public int payWay;

    protected OrderImageAdapter orderImageAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_taxpay;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        orderImageAdapter = new OrderImageAdapter(getActivity());
        orderImageAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }

    /**
     * Appends one 12sp TextView per string to lLayout_infos, each with a 3dp top margin. Rows are
     * added, never replaced, so a second call adds more rows. A null list adds nothing, but the
     * contact listener is still set.
     */
    private void setInfos(List<String> order_time_list) {
        if (order_time_list != null) {
            for (int i = 0; i < order_time_list.size(); i++) {
                TextView textView = new TextView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, Util_device.dp2px(getActivity(), 3), 0, 0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setTextColor(MyApplication.mInstance.getResources().getColor(R.color.black4));
                textView.setText(order_time_list.get(i));
                textView.setLayoutParams(params);
                lLayout_infos.addView(textView);
            }

        }
        tv_contactService.setOnClickListener(this);
    }


    /**
     * The starting payment method and its highlighting come from OrderConfirmFragment.setPayWay.
     * The toggles below then change payWay, which pay reads when the pay button is tapped.
     */
    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        //支付方式
        payWay = OrderConfirmFragment.setPayWay(lLayout_weixin, lLayout_zhifubao, tv_payWay);

        // Each toggle sets payWay, swaps the highlighted border between the two options and
        // rewrites the payment-method label.
        lLayout_weixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                payWay = 0;
                lLayout_weixin.setBackgroundResource(R.drawable.shape_rectangle_stroke_green_corners5);
                lLayout_zhifubao.setBackgroundResource(R.drawable.shape_rectangle_stroke_gray_corners5);
                tv_payWay.setText("支付方式： 微信支付");
            }
        });
        lLayout_zhifubao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                payWay = 1;
                lLayout_zhifubao.setBackgroundResource(R.drawable.rectangle_stroke_blue_corners5);
                lLayout_weixin.setBackgroundResource(R.drawable.shape_rectangle_stroke_gray_corners5);
                tv_payWay.setText("支付方式： 支付宝");
            }
        });

        // Only the trailing phrase, from temp.length() to the end, is coloured red9. temp is 12
        // characters and content is 16, so characters 12 to 15 are coloured.
        String temp = "如需了解税单信息，请联系";
        String content = temp + "时尚专家";
        SpannableString spannableString = Util_Spannable.setTextForeground(content, temp.length(), content.length(),
                MyApplication.mInstance.getResources().getColor(R.color.red9));
        tv_contactService.setText(spannableString);

        tv_contactService.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        // Hidden until setGoodsInfo finds a comment on a single-item order.
        rLayout_remarkInfo.setVisibility(View.GONE);
        //获取数据
        RequestUrl_pay.getOrderDetail(getArguments().getString("id"), new MyRequestCallBack<String>(getBaseActivity()) {
            @Override
            public void parseData(String result) throws Exception {
                // "summary_info" is an object and "list" is an array of packages; both are read
                // from the same response.
                JSONObject jsonObject = JSON.parseObject(result);
                summary_info = JSON.parseObject(jsonObject.getString("summary_info"), Summary_info.class);
                // Only the first package is used. "list" is parsed twice, once for its goods data
                // and once for its base_info.
                orderGoodsList = JSON.parseArray(jsonObject.getString("list"), OrderPackage.class).get(0).data;
                base_info = JSON.parseArray(jsonObject.getString("list"), OrderPackage.class).get(0).base_info;
                // With null, setInfos adds no rows and only sets the contact listener again.
                setInfos(null);
                setGoodsInfo();
                // Wired only after the fields above are set, so pay() always finds summary_info
                // loaded.
                tv_pay.setOnClickListener(TaxPayFragment.this);
            }
        });
    }

    /**
     * With exactly one item, the fixed detail row is filled and the recycler is hidden. With any
     * other count, including zero, the recycler shows the list through a new adapter.
     */
    private void setGoodsInfo() {
        tv_country.setText(base_info.ship_country);
        // The package name and its info icon are set only when non-empty; otherwise the layout's
        // own text stays.
        if (!TextUtils.isEmpty(base_info.package_name)) {
            tv_package_name.setText(base_info.package_name);
            tv_package_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_info, 0);
        }
        Util_view.setDraweeImage(iv_avatar, base_info.country_flag);

        if (orderGoodsList.size() == 1) {
            rLayout_goodsDetail.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            rLayout_goodsDetail.setOnClickListener(this);
            OrderGoods orderGoods = this.orderGoodsList.get(0);
            Util_view.setDraweeImage(iv_goodsImg, orderGoods.item_imgurl);
            tv_goodsname.setText(orderGoods.item_name);
            tv_price.setText("￥" + orderGoods.getPrice());
            tv_buyNum.setText("x " + orderGoods.getBuyNum());
            tv_brand.setText(orderGoods.brand);
            tv_goodsAttribute.setText(orderGoods.attr_value);

            // A non-empty comment is shown in a disabled EditText, so it can be read but not
            // edited.
            if (TextUtils.isEmpty(orderGoods.comment)) {
                rLayout_remarkInfo.setVisibility(View.GONE);
            } else {
                rLayout_remarkInfo.setVisibility(View.VISIBLE);
                tv_remark.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                et_remark.setEnabled(false);
                et_remark.setText(orderGoods.comment);

            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            rLayout_goodsDetail.setVisibility(View.GONE);
            // Clicking an item opens that item's buy URL in a web view and logs a goods-click
            // event. The event carries the order id parsed to an int, plus fixed arguments.
            final OrderImageAdapter orderGoodsAdapter = new OrderImageAdapter(getActivity());
            orderGoodsAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    Util_skipPage.toWebView(getActivity(), "", orderGoodsList.get(position).getBuyUrl());
                    SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_Click, Util_str.parseInt(summary_info.order_id), 0, 6, null, null, null, null);
                }
            });
            recyclerView.setAdapter(orderGoodsAdapter);
            orderGoodsAdapter.setDataList(orderGoodsList);
        }
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        iv_close = (ImageView) parentView.findViewById(R.id.goods_close);
        tv_contactService = (TextView) parentView.findViewById(R.id.tv_contactService);
        lLayout_infos = (LinearLayout) parentView.findViewById(R.id.lLayout_infos);
        recyclerView = (RecyclerView) parentView.findViewById(R.id.rcyv_item_img);

        lLayout_weixin = (LinearLayout) parentView.findViewById(R.id.weixin_pay);
        lLayout_zhifubao = (LinearLayout) parentView.findViewById(R.id.zhifubao_pay);
        tv_payWay = (TextView) parentView.findViewById(R.id.tv_payWay);
        tv_pay = (TextView) parentView.findViewById(R.id.tv_pay);

        rLayout_goodsDetail = (RelativeLayout) parentView.findViewById(R.id.rLayout_GoodsDetail);
        rLayout_remarkInfo = (RelativeLayout) parentView.findViewById(R.id.remarkInfo);
        iv_avatar = (SimpleDraweeView) parentView.findViewById(R.id.avatar);
        tv_package_name = (TextView) parentView.findViewById(R.id.package_name);
        tv_country = (TextView) parentView.findViewById(R.id.username);
        iv_goodsImg = (SimpleDraweeView) parentView.findViewById(R.id.goods_img);
        tv_remark = (TextView) parentView.findViewById(R.id.tv_remark_value);
        et_remark = (EditText) parentView.findViewById(R.id.et_remark);
        tv_goodsname = (TextView) parentView.findViewById(R.id.goods_name);
        tv_brand = (TextView) parentView.findViewById(R.id.goods_brand);
        tv_goodsAttribute = (TextView) parentView.findViewById(R.id.goods_attibute);
        tv_price = (TextView) parentView.findViewById(R.id.goods_price);
        tv_buyNum = (TextView) parentView.findViewById(R.id.buynum);
    }

    /**
     * Handles the close button, the contact link, the pay button and the single goods row. Other
     * ids fall through with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_close:
                Util_app.fragmentBack(getActivity());
                break;
            case R.id.tv_contactService:
                // Opens an in-app private chat. The URI carries the service user id stored under
                // SP_service_uid, a fixed title and an empty item_id.
                Util_myApp.skipByAppUrl(getActivity(),
                        Util_str.getUriWithParams("see://privateChat",
                                "u_id", Util_sp.getString("SP_service_uid"),
                                "title", "时尚专家", "item_id", "").toString());
                break;
            case R.id.tv_pay:
                pay();
                break;
            case R.id.rLayout_GoodsDetail:
                // This row only gets its click listener when the order has exactly one item, so
                // index 0 is that item.
                Util_skipPage.toWebView(getActivity(), "", orderGoodsList.get(0).getBuyUrl());
                break;
        }
    }

    /**
     * Asks the server for the tax payment of this order and hands it to the chosen payment app;
     * whatever the payment's outcome, payNext shows the order.
     */
    private void pay() {
        // payWay is copied so the callback branches on the method that was requested, even if the
        // user switches toggles while the request is in flight.
        final int way = payWay;
        MyRequestCallBack<String> callback = new MyRequestCallBack<String>(getBaseActivity()) {
            @Override
            public void parseData(final String data) throws Exception {
                // Alipay returns early; every other value goes to WeChat, which matches the
                // endpoint chosen below.
                if (way == 1) {
                    Util_myApp.aliPay(getActivity(), data, new PayHandler(getActivity()) {
                        @Override
                        protected void onSuccess() {
                            payNext(getActivity(), data);
                        }

                        @Override
                        protected void onFail() {
                            payNext(getActivity(), data);
                        }

                        @Override
                        protected void onConfirming() {
                            payNext(getActivity(), data);
                        }
                    });
                    return;
                }
                Util_myApp.wxapiSendReq(getActivity(), data, new WXPayCallback() {
                    @Override
                    public void onSuccess() {
                        payNext(getActivity(), data);
                    }

                    @Override
                    public void onCancel() {
                        payNext(getActivity(), data);
                    }

                    @Override
                    public void onFailed() {
                        payNext(getActivity(), data);
                    }
                });
            }
        };
        // The endpoint follows the same rule as the callback: 1 uses the Alipay endpoint and
        // anything else uses the WeChat one.
        if (way == 1) {
            RequestUrl_pay.aliOrderPay(summary_info.getOrderId(), callback);
        } else {
            RequestUrl_pay.wxOrderPay(summary_info.getOrderId(), callback);
        }
    }

    /**
     * The activity is finished first, and the order page is then opened with the application
     * context, since the activity is finishing. optString returns an empty string when
     * out_trade_no is absent. Any parse failure is caught and printed, after the activity has
     * already been finished.
     */
    private void payNext(Activity activity, String data) {
        try {
            Util_log.e("data" + data);
            // getActivity() returns null once the fragment is detached; in that case finish is
            // skipped.
            if (activity != null) activity.finish();
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            String tradeNo = jsonObject.optString("out_trade_no");
            Util_skipPage.toDetailOrder(MyApplication.mInstance, tradeNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
