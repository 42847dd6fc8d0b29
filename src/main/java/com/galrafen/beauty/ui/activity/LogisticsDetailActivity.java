/*
 * Shows the tracking page for one order package: its goods, its shipping carriers and a timeline
 * of logistics status messages. Data comes either from the order detail request, when the activity
 * is opened with a URL carrying an order_id query parameter, or from the summary_info,
 * orderGoodsList and base_info extras. Both paths fill the three shared fields and then call
 * setGoodsInfo and setTransportInfo. In the extras path those calls run inside initData, so the
 * views from findViewsById must already be bound, and setViews needs the orderImageAdapter that
 * initData creates. Status lines holding a commonWebView link become underlined, tappable text.
 */
package com.galrafen.beauty.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.loader.network.RequestUrl_pay;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.Base_info;
import com.galrafen.beauty.model.bean.Logistic;
import com.galrafen.beauty.model.bean.Logistic_info;
import com.galrafen.beauty.model.bean.OrderGoods;
import com.galrafen.beauty.model.bean.OrderPackage;
import com.galrafen.beauty.model.bean.Summary_info;
import com.galrafen.beauty.model.bean.Transport_info;
import com.galrafen.beauty.ui.adapter.order.OrderGoodsAdapter;
import com.galrafen.beauty.ui.adapter.order.OrderImageAdapter;
import com.galrafen.beauty.util.Util_date;
import com.galrafen.beauty.util.Util_toast;

import java.util.List;

/**
 * 物流订单详情界面
 */
public class LogisticsDetailActivity extends BaseActivity {

    public static final String tag = LogisticsDetailActivity.class.getSimpleName();

    /**
     * Shared by both loading paths and read later by the click handlers: summary_info supplies
     * order_id and logistic_info, base_info the package header, and orderGoodsList the goods.
     */
    private Summary_info summary_info;
    private Base_info base_info;
    private List<OrderGoods> orderGoodsList;

    protected RecyclerView recyclerView;
    protected OrderImageAdapter orderImageAdapter;
    //物流配送方式
    private LinearLayout lLayout_logisticsWay;
    //物流状态信息
    private LinearLayout lLayout_logisticsstatus;
    //物流状态
    private TextView tv_logistics_status;
    //物流状态时间
    private TextView tv_status_time;
    /**
     * 商品信息
     */
    private RelativeLayout rLayout_goodsDetail, rLayout_remarkInfo;
    //国旗,代购人,国家
    private SimpleDraweeView iv_avatar;
    private TextView tv_package_name, tv_country;
    //商品的头像，名称，品牌，属性，单价，数量,备注
    private SimpleDraweeView iv_goodsImg;
    private TextView tv_goodsname, tv_brand, tv_goodsAttribute, tv_price, tv_buyNum, tv_remark;
    private EditText et_remark;

    @Override
    protected void initData(Bundle savedInstanceState) {
        String url = getIntent().getDataString();
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                // Uri.getQueryParameter returns null when order_id is absent, and that null is
                // passed on to the request unchanged.
                String order_id = uri.getQueryParameter("order_id");

                RequestUrl_pay.getOrderDetail(order_id, new LoadingCallback<String>(this) {
                    @Override
                    public String parse(Resp resp) {
                        JSONObject jsonObject = JSON.parseObject(resp.data);
                        summary_info = JSON.parseObject(jsonObject.getString("summary_info"),
                                Summary_info.class);
                        // Only the first package in the response's list is used; its data becomes
                        // the goods list and its base_info the header, and the list is parsed once
                        // for each of the two fields.
                        orderGoodsList = JSON.parseArray(jsonObject.getString("list"), OrderPackage.class).get(0).data;
                        base_info = JSON.parseArray(jsonObject.getString("list"), OrderPackage.class).get(0).base_info;
                        // The views are filled through runOnUiThread so the updates happen on the
                        // main thread; the three fields, not the null return value, carry the
                        // parsed result.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setGoodsInfo();
                                setTransportInfo();
                            }
                        });
                        return null;
                    }
                });
            } else {
                // Without a URL the extras must hold all three objects; getExtras returns null
                // when the intent has none, and the resulting exception is caught below.
                Bundle bundle = getIntent().getExtras();
                summary_info = bundle.getParcelable("summary_info");
                orderGoodsList = bundle.getParcelableArrayList("orderGoodsList");
                base_info = bundle.getParcelable("base_info");
                setGoodsInfo();
                setTransportInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while reading the extras, filling the views or starting the request
            // closes the screen.
            finish();
        }
        // This is the adapter that setViews attaches. Its click handler maps the tapped position
        // into orderGoodsList, opens that item's buy URL in a web view, and reports a goods click
        // with order_id parsed to an int.
        orderImageAdapter = new OrderImageAdapter(getActivity());
        orderImageAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Controller_skipPage.toWebView(getActivity(), "", orderGoodsList.get(position).getBuyUrl());
                SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_Click, Util_str.parseInt(summary_info.order_id), 0,
                        EventDLog.Event_From_Goods.Event_From_Goods_EmsPage, null, null, null, null);
            }
        });
    }

    /**
     * Fills the package header: country, flag, and the package name with an info icon only when a
     * name is present. Exactly one item is shown in the expanded detail row, which is the only
     * view wired to onClick. Zero or several items go to the horizontal RecyclerView instead, with
     * a fresh OrderImageAdapter whose clicks open and report items the same way the detail row
     * does.
     */
    private void setGoodsInfo() {
        tv_country.setText(base_info.ship_country);
        if (!TextUtils.isEmpty(base_info.package_name)) {
            tv_package_name.setText(base_info.package_name);
            tv_package_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_info, 0);
        }
        Util_fresco.setDraweeImage(iv_avatar, base_info.country_flag);
        if (orderGoodsList.size() == 1) {
            rLayout_goodsDetail.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            rLayout_goodsDetail.setOnClickListener(this);
            OrderGoods orderGoods = orderGoodsList.get(0);
            Util_fresco.setDraweeImage(iv_goodsImg, orderGoods.item_imgurl);
            tv_goodsname.setText(orderGoods.item_name);
            tv_price.setText("￥" + orderGoods.getPrice());
            tv_buyNum.setText("x " + orderGoods.getBuyNum());
            tv_brand.setText(orderGoods.brand);
            tv_goodsAttribute.setText(orderGoods.attr_value);
            OrderGoodsAdapter.setGoodsRemark(et_remark, rLayout_remarkInfo, tv_remark, orderGoods.getComment(), false);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            rLayout_goodsDetail.setVisibility(View.GONE);
            OrderImageAdapter orderGoodsAdapter = new OrderImageAdapter(getActivity());
            orderGoodsAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    Controller_skipPage.toWebView(getActivity(), "", orderGoodsList.get(position).getBuyUrl());
                    SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_Click, Util_str.parseInt(summary_info.order_id),
                            0, EventDLog.Event_From_Goods.Event_From_Goods_EmsPage, null, null, null, null);
                }
            });
            recyclerView.setAdapter(orderGoodsAdapter);
            orderGoodsAdapter.setDataList(orderGoodsList);
        }
    }

    /**
     * Builds the carrier list and the status timeline from summary_info.logistic_info; nothing is
     * added if either is null. Each section has its own try, so a failure while adding carriers
     * still lets the timeline be built, but a failure inside a section stops that section's
     * remaining rows.
     */
    private void setTransportInfo() {
        if (summary_info != null) {
            Logistic_info logistic_info = summary_info.logistic_info;
            if (logistic_info != null) {
                try {
                    if (logistic_info.transport_info != null) {
                        for (int i = 0; i < logistic_info.transport_info.size(); i++) {
                            Transport_info transport_info = logistic_info.transport_info.get(i);
                            View view = getLayoutInflater().inflate(R.layout.item_logisticsway, null);
                            TextView logistics = (TextView) view.findViewById(R.id.logistics1);
                            TextView logistics_number = (TextView) view.findViewById(R.id.logistics_number1);
                            logistics.setText(transport_info.transport_name);
                            logistics.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                                    "0".equals(transport_info.oversea) ? R.drawable.van : R.drawable.plane), null, null, null);
                            logistics_number.setText("运单号：" + transport_info.transport_no);
                            lLayout_logisticsWay.addView(view);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Entry 0 fills the fixed header views, not an inflated row; an empty list
                    // throws here and leaves the whole timeline unset.
                    Logistic logistic0 = logistic_info.list.get(0);
                    setStatus_message(logistic0.getStatus_message(), tv_logistics_status);
                    // getTime is treated as seconds in a numeric string and scaled to
                    // milliseconds, e.g. "1500000000" becomes 1500000000000; non-numeric text
                    // makes parseLong throw, which ends the timeline.
                    tv_status_time.setText(Util_date.getStringDate(Long.parseLong(logistic0.getTime()) * 1000, ""));

                    int size = logistic_info.list.size();
                    if (size > 1) {
                        for (int i = 1; i < size; i++) {
                            Logistic logistic = logistic_info.list.get(i);
                            String status_message = logistic.getStatus_message();
                            View view = getLayoutInflater().inflate(R.layout.item_logistics, null);
                            TextView logistics_info = (TextView) view.findViewById(R.id.logistics_info);
                            TextView logistics_time = (TextView) view.findViewById(R.id.logistics_time);
                            setStatus_message(status_message, logistics_info);
                            logistics_time.setText(Util_date.getStringDate(Long.parseLong(logistic.getTime()) * 1000, ""));
                            // The connector line is hidden only on the last row: with size 3, rows
                            // i=1 and i=2 are added and only row 2 hides vertical_line2.
                            view.findViewById(R.id.vertical_line2).setVisibility(size - 1 == i ? View.INVISIBLE : View.VISIBLE);
                            lLayout_logisticsstatus.addView(view);
                        }
                    } else {
                        // logistics_line is hidden when the list holds only the header entry and
                        // no rows are added.
                        findViewById(R.id.logistics_line).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setStatus_message(String status_message, TextView logistics_info) {
        if (!TextUtils.isEmpty(status_message) && status_message.contains("http")
                && status_message.contains("commonWebView")) {
            final int start = status_message.indexOf("http");
            int end = status_message.lastIndexOf("commonWebView") + "commonWebView".length();
            final String webSite = status_message.substring(start, end);
            // Takes everything after "单号" except the final character, e.g. "…单号AB12。" gives
            // "AB12". Without "单号" nothing is copied.
            final int numIndex = status_message.indexOf("单号");
            final String logisticNum = numIndex < 0 || numIndex + 2 > status_message.length() - 1 ? null
                    : status_message.substring(numIndex + 2, status_message.length() - 1);
            SpannableString spannableString = Util_Spannable.setTextUnderline(status_message, start, end);
            logistics_info.setText(spannableString);
            logistics_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Controller_skipPage.toWebView(getActivity(), "", webSite);
                    if (logisticNum != null) {
                        // A tap also copies the waybill number to the clipboard through the
                        // android.text ClipboardManager and confirms the copy with a toast.
                        ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        copy.setText(logisticNum);
                        Util_toast.toastCommon("运单号已复制");
                    }
                }
            });
        } else {
            logistics_info.setText(status_message);
        }
    }


    @Override
    protected void setViews() {
        tvTitle.setText("物流跟踪");
        // The goods RecyclerView scrolls horizontally and needs this layout manager before any
        // adapter can lay out items.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL,
                false));
        recyclerView.setAdapter(orderImageAdapter);
    }

    @Override
    protected void findViewsById() {
        setContentView(R.layout.activity_logsticsdetail);
        recyclerView = (RecyclerView) findViewById(R.id.rcyv_item_img);
        lLayout_logisticsWay = (LinearLayout) findViewById(R.id.logistics_way_lLayout);
        lLayout_logisticsstatus = (LinearLayout) findViewById(R.id.logisticsstatus_lLayout);
        tv_logistics_status = (TextView) findViewById(R.id.logistics_status);
        tv_status_time = (TextView) findViewById(R.id.status_time);
        rLayout_goodsDetail = (RelativeLayout) findViewById(R.id.rLayout_GoodsDetail);
        rLayout_remarkInfo = (RelativeLayout) findViewById(R.id.remarkInfo);
        iv_avatar = (SimpleDraweeView) findViewById(R.id.avatar);
        tv_package_name = (TextView) findViewById(R.id.package_name);
        tv_country = (TextView) findViewById(R.id.username);
        iv_goodsImg = (SimpleDraweeView) findViewById(R.id.goods_img);
        tv_remark = (TextView) findViewById(R.id.tv_remark_value);
        et_remark = (EditText) findViewById(R.id.et_remark);
        tv_goodsname = (TextView) findViewById(R.id.goods_name);
        tv_brand = (TextView) findViewById(R.id.goods_brand);
        tv_goodsAttribute = (TextView) findViewById(R.id.goods_attibute);
        tv_price = (TextView) findViewById(R.id.goods_price);
        tv_buyNum = (TextView) findViewById(R.id.buynum);
    }

    /**
     * Only the single-goods detail row is registered with this listener, so index 0 is the only
     * item it can mean; it opens that item's buy URL and reports the click the same way the
     * adapters do.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rLayout_GoodsDetail:
                Controller_skipPage.toWebView(getActivity(), "", orderGoodsList.get(0).getBuyUrl());
                SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_Click, Util_str.parseInt(summary_info.order_id), 0,
                        EventDLog.Event_From_Goods.Event_From_Goods_EmsPage, null, null, null, null);
                break;
        }
    }

}
