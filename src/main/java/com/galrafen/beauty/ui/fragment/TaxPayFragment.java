/*
 * Shows an order that is waiting for tax payment and lets the user pay it through WeChat or
 * Alipay. setViews relies on the views bound in findViewsById; it wires the payment toggles and
 * the contact link, then fetches the order by the "id" argument. The response fills summary_info,
 * base_info and orderGoodsList, and only after that does the pay button get its click listener.
 * Tapping pay calls pay, which asks the server for a payment payload for the chosen way and hands
 * it to the matching payment app. Every payment outcome ends in payNext, which closes the host
 * activity and opens the order detail for the trade number in the payload.
 */
package com.galrafen.beauty.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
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
import com.obdero.util.Util_device;
import com.obdero.util.Util_skipPage;
import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.baseclass.PayHandler;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.loader.network.RequestUrl_pay;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.Base_info;
import com.galrafen.beauty.model.bean.OrderGoods;
import com.galrafen.beauty.model.bean.OrderPackage;
import com.galrafen.beauty.model.bean.Summary_info;
import com.galrafen.beauty.ui.adapter.order.OrderGoodsAdapter;
import com.galrafen.beauty.ui.adapter.order.OrderImageAdapter;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.wxapi.WXPayCallback;

import java.util.List;

public class TaxPayFragment extends BaseFragment{
    private ImageView iv_close;

    /**
     * Contact label whose tail is shown in red; tapping it opens a private chat with the service
     * account whose id is kept in shared preferences.
     */
    private TextView tv_contactService;
    /**
     * Container that setInfos fills with one small TextView per hint line.
     */
    private LinearLayout lLayout_infos;
    /**
     * 订单商品列表
     */
    protected RecyclerView recyclerView;
    /**
     * 商品详情
     */
    private RelativeLayout rLayout_goodsDetail;
    private SimpleDraweeView iv_avatar;
    private TextView tv_package_name;
    private TextView tv_country;

    private SimpleDraweeView iv_goodsImg;
    private TextView tv_goodsname;
    private TextView tv_price;
    private TextView tv_buyNum;
    private TextView tv_brand;
    private TextView tv_goodsAttribute;

    private TextView tv_payWay;
    private RelativeLayout rLayout_remarkInfo;
    private TextView tv_remark,tv_pay;
    private EditText et_remark;
    private LinearLayout lLayout_weixin,lLayout_zhifubao;

    /**
     * These three fields are filled from the order detail response in parse. setGoodsInfo, pay and
     * the click handlers read them, so they stay null until the request returns.
     */
    private Summary_info summary_info;
    private List<OrderGoods> orderGoodsList;
    private Base_info base_info;
    /**
     * 支付方式，0微信，1支付宝
     */
    public int payWay;
    /**
     * 商品图片
     */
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
                Controller_skipPage.toWebView(getActivity(), "", orderGoodsList.get(position).getBuyUrl());
            }
        });
    }

    /**
     * 顶部说明部分的提示语，每条一行
     *
     * @param order_time_list
     */
    private void setInfos(List<String> order_time_list) {
        // A null list adds nothing. Otherwise each string becomes a 12sp black4 TextView with a
        // 3dp top margin, added after any lines already in the container.
        if (order_time_list != null) {
            for (int i = 0; i < order_time_list.size(); i++) {
                TextView textView = new TextView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, Util_device.dp2px(getActivity(),3), 0, 0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setTextColor(MyApplication.mInstance.getResources().getColor(R.color.black4));
                textView.setText(order_time_list.get(i));
                textView.setLayoutParams(params);
                lLayout_infos.addView(textView);
            }
        }
        // The contact click listener is set here even when no lines are added.
        tv_contactService.setOnClickListener(this);
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {

        // The starting payment way and its matching highlight come from
        // OrderConfirmFragment.setPayWay, which gets both option views and the label.
        payWay = OrderConfirmFragment.setPayWay(lLayout_weixin,lLayout_zhifubao,tv_payWay);

        // Each toggle sets payWay, outlines its own option, grays the other one and rewrites the
        // label. pay reads payWay only at the moment the pay button is tapped.
        lLayout_weixin.setOnClickListener(new View.OnClickListener( )  {
            @Override
            public void onClick(View v) {
                payWay=0;
                lLayout_weixin.setBackgroundResource(R.drawable.shape_rectangle_stroke_green_corners5);
                lLayout_zhifubao.setBackgroundResource(R.drawable.shape_rectangle_stroke_gray_corners5);
                tv_payWay.setText("支付方式： 微信支付");
            }
        });
        lLayout_zhifubao.setOnClickListener(new View.OnClickListener( )  {

            @Override
            public void onClick(View v) {
                payWay=1;
                lLayout_zhifubao.setBackgroundResource(R.drawable.rectangle_stroke_blue_corners5);
                lLayout_weixin.setBackgroundResource(R.drawable.shape_rectangle_stroke_gray_corners5);
                tv_payWay.setText("支付方式： 支付宝");
            }
        });

        // Only the text after s1 gets red9, because the span runs from s1.length() to
        // content.length(). Here that is characters 12 to 16, the four characters of 时尚专家.
        String s1 = "如需了解税单信息，请联系";
        String content = s1 + "时尚专家";
        SpannableString spannableString = Util_Spannable.setTextForeground(content,
                s1.length(), content.length(),MyApplication.mInstance.getResources().getColor(R.color.red9));
        tv_contactService.setText(spannableString);
        tv_contactService.setOnClickListener(TaxPayFragment.this);

        iv_close.setOnClickListener(this);

        // The remark row starts hidden. For a single item, OrderGoodsAdapter.setGoodsRemark is
        // then given the row and the item's comment.
        rLayout_remarkInfo.setVisibility(View.GONE);

        // getArguments() must carry the order id under the key "id".
        RequestUrl_pay.getOrderDetail(getArguments().getString("id"), new BaseCallback<String>(getBaseActivity()) {

            @Override
            public String parse(Resp resp) {
                // The response data is a JSON object with summary_info and a list of packages.
                // Only the first package's goods and base_info are used, so the list must hold at
                // least one package.
                String data = resp.data;
                JSONObject jsonObject = JSON.parseObject(data);
                summary_info = JSON.parseObject(jsonObject.getString("summary_info"),
                        Summary_info.class);
                orderGoodsList = JSON.parseArray(jsonObject.getString("list"),
                        OrderPackage.class).get(0).data;
                base_info = JSON.parseArray(jsonObject.getString("list"),
                        OrderPackage.class).get(0).base_info;
                // View updates are posted with runOnUiThread. The pay button is wired only after
                // the order fields are set, so pay never reads a summary_info that has not been
                // loaded.
                runOnUiThread(new Runnable( )  {
                    @Override
                    public void run() {
                        // Passing null adds no hint lines, but the call still sets the contact
                        // click listener.
                        setInfos(null);
                        setGoodsInfo();
                        tv_pay.setOnClickListener(TaxPayFragment.this);
                    }
                });
                // Returns null because the parsed data is kept in fields rather than returned.
                return null;
            }
        });
    }

    private void setGoodsInfo() {
        tv_country.setText(base_info.ship_country);
        if (!TextUtils.isEmpty(base_info.package_name)) {
            tv_package_name.setText(base_info.package_name);
            tv_package_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_info, 0);
        }
        Util_fresco.setDraweeImage(iv_avatar, base_info.country_flag);

        // Exactly one item shows the inline detail block. Any other count, including zero, uses
        // the image list. For example, three goods give a three-entry list, and each tap opens
        // that item's buy URL.
        if (orderGoodsList.size() == 1) {
            rLayout_goodsDetail.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // A tap on the single item is routed through onClick, which opens that item's buy URL.
            rLayout_goodsDetail.setOnClickListener(this);
            OrderGoods orderGoods = orderGoodsList.get(0);
            Util_fresco.setDraweeImage(iv_goodsImg, orderGoods.item_imgurl);
            tv_goodsname.setText(orderGoods.item_name);
            tv_price.setText("￥" + orderGoods.getPrice());
            tv_buyNum.setText("x " + orderGoods.getBuyNum());
            tv_brand.setText(orderGoods.brand);
            tv_goodsAttribute.setText(orderGoods.attr_value);
            OrderGoodsAdapter.setGoodsRemark(et_remark, rLayout_remarkInfo,
                    tv_remark, orderGoods.getComment(), false);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            rLayout_goodsDetail.setVisibility(View.GONE);
            OrderImageAdapter orderGoodsAdapter = new OrderImageAdapter(getActivity());
            orderGoodsAdapter.setOnItemClickLitener(new OnItemClickLitener() {

                @Override
                public void onItemClick(View view, int position) {
                    Controller_skipPage.toWebView(getActivity(), "", orderGoodsList.get(position).getBuyUrl());
                    // Each tap also logs a goods click that carries the order id parsed to an int.
                    SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_Click,Util_str.parseInt(summary_info.order_id),0, 6, null, null, null,
                            null);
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
        lLayout_weixin = (LinearLayout)parentView.findViewById(R.id.weixin_pay);
        lLayout_zhifubao = (LinearLayout)parentView.findViewById(R.id.zhifubao_pay);
        tv_payWay =(TextView) parentView.findViewById(R.id.tv_payWay);
        tv_pay = (TextView) parentView.findViewById(R.id.tv_pay);
        rLayout_goodsDetail = (RelativeLayout) parentView.findViewById(R.id.rLayout_GoodsDetail);
        rLayout_remarkInfo = (RelativeLayout)parentView.findViewById(R.id.remarkInfo);
        iv_avatar = (SimpleDraweeView) parentView.findViewById(R.id.avatar);
        tv_package_name = (TextView) parentView.findViewById(R.id.package_name);
        // The ship country is shown in the view with id username.
        tv_country = (TextView) parentView.findViewById(R.id.username);
        iv_goodsImg = (SimpleDraweeView) parentView.findViewById(R.id.goods_img);
        tv_remark =(TextView) parentView.findViewById(R.id.tv_remark_value);
        et_remark = (EditText)parentView.findViewById(R.id.et_remark);
        tv_goodsname = (TextView) parentView.findViewById(R.id.goods_name);
        tv_brand = (TextView) parentView.findViewById(R.id.goods_brand);
        tv_goodsAttribute = (TextView) parentView.findViewById(R.id.goods_attibute);
        tv_price = (TextView) parentView.findViewById(R.id.goods_price);
        tv_buyNum = (TextView) parentView.findViewById(R.id.buynum);
    }

    @Override
    public void onClick(View v) {
        // Handles every view that registered this fragment as its listener: close, contact, pay
        // and the single-goods block.
        switch (v.getId()){
            case R.id.goods_close:
                Util_skipPage.fragmentBack(getActivity());
                break;
            case R.id.tv_contactService:
                // Builds an in-app private chat address for the service user id stored in shared
                // preferences, titled 时尚专家 with an empty item_id. The app's URL router then opens
                // it.
                String url = Util_str.getUriWithParams("see://privateChat", "u_id",
                        Util_sp.getString("SP_service_uid"),
                        "title", "时尚专家", "item_id", "").toString();
                Util_myApp.skipByAppUrl(getActivity(), url);
                break;
            case R.id.tv_pay:
                pay();
                break;
            case R.id.rLayout_GoodsDetail:
                Controller_skipPage.toWebView(getActivity(), "", orderGoodsList.get(0).getBuyUrl());
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server for the tax payment of this order and hands it to the chosen payment app;
     * whatever the payment's outcome, payNext shows the order.
     */
    private void pay() {
        // The way is captured once, so the request endpoint and the payment app match even if the
        // user switches the way while the request is in flight.
        final int way = payWay;
        BaseCallback<String> callback = new BaseCallback<String>(getBaseActivity()) {
            @Override
            public String parse(final Resp resp) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A value of 1 means Alipay; any other value, normally 0, goes to WeChat.
                        if (way == 1) {
                            Util_myApp.aliPay(getActivity(), resp.data, new PayHandler(getActivity()) {
                                @Override
                                protected void onSuccess() {
                                    // Success, failure and pending confirmation all call payNext,
                                    // so the user lands on the order detail whatever the result.
                                    payNext(getActivity(), resp.data);
                                }

                                @Override
                                protected void onFail() {
                                    payNext(getActivity(), resp.data);
                                }

                                @Override
                                protected void onConfirming() {
                                    payNext(getActivity(), resp.data);
                                }
                            });
                            return;
                        }
                        try {
                            // The same server payload is passed to the WeChat request. If that
                            // throws JSONException, the trace is printed, payNext is not reached
                            // and this screen stays open.
                            Util_myApp.wxapiSendReq(getActivity(), resp.data, new WXPayCallback() {
                                @Override
                                public void onSuccess() {
                                    payNext(getActivity(), resp.data);
                                }

                                @Override
                                public void onCancel() {
                                    payNext(getActivity(), resp.data);
                                }

                                @Override
                                public void onFailed() {
                                    payNext(getActivity(), resp.data);
                                }
                            });
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                return null;
            }
        };
        // Requests the payload from the endpoint that matches way; the callback above consumes it.
        if (way == 1) {
            RequestUrl_pay.aliOrderPay(summary_info.getOrderId(), callback);
        } else {
            RequestUrl_pay.wxOrderPay(summary_info.getOrderId(), callback);
        }
    }

    private void payNext(Activity activity,String data) {
        try{
            // Logs the payload, finishes the host activity, then opens the order detail for the
            // out_trade_no value read from the payload.
            Util_log.e("data"+data);
            // The activity can be null once the fragment is detached, which is why it is checked
            // before finishing.
            if (activity != null) {
                activity.finish();
            }
            // optString gives an empty string when out_trade_no is absent. A payload that is not
            // JSON lands in the catch, and no detail page opens.
            String tradeNo = new org.json.JSONObject(data).optString("out_trade_no");
            // Uses the application instance rather than the activity that was just finished.
            Controller_skipPage.toDetailOrder(MyApplication.mInstance, tradeNo);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
