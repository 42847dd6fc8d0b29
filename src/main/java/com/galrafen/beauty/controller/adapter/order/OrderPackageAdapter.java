/*
 * Shows one order as a RecyclerView list made of a header row, one row per shipping package and a
 * footer row. The header holds status, logistics and consignee; each package row holds its own
 * nested goods list. An empty summary status selects order-confirm mode, which makes the address
 * and goods editable and shows a payment-and-coupon footer. Any other status selects read-only
 * order-detail mode, whose footer lists order times and a service contact. Every row reads the one
 * summary_info given to the constructor. The confirm footer fetches the usable coupon count once,
 * sending the sku list that getSkuList builds and caches, and reuses both on later binds.
 */
package com.galrafen.beauty.controller.adapter.order;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.obdero.customeview.recyclerView.SyLinearLayoutManager;
import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_device;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.fragment.OrderConfirmFragment;
import com.galrafen.beauty.model.bean.Base_info;
import com.galrafen.beauty.model.bean.ConsigneeInfo;
import com.galrafen.beauty.model.bean.Coupon;
import com.galrafen.beauty.model.bean.Logistic;
import com.galrafen.beauty.model.bean.OrderGoods;
import com.galrafen.beauty.model.bean.OrderPackage;
import com.galrafen.beauty.model.bean.Summary_info;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.request.RequestUrl_coupon;
import com.galrafen.beauty.sdk.EventDLog;
import com.galrafen.beauty.sdk.SeeDLog;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_coupon;
import com.galrafen.beauty.util.Util_date;
import com.galrafen.beauty.util.Util_layout;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_view;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter positions map onto the data list as follows: 0 is the header, 1 to n are packages at
 * data index position - 1, and n + 1 is the footer.
 */
public class OrderPackageAdapter extends BaseRecyclerAdapter<OrderPackage> {
    public final static int VIEW_TYPE_HEAD = 0;
    public final static int VIEW_TYPE_CENTER = 1;
    public final static int VIEW_TYPE_BOTTOM = 2;

    private Summary_info summary_info;
    private JSONArray skuList_jsonArray;
    /**
     * -1 means the usable coupon count has not been fetched yet. The coupon callback sets it to 0
     * or more, and from then on footer binds skip the request. Because the field is public, code
     * outside can also set it, and that decides which branch the footer takes.
     */
    public int availableNum = -1;
    /**
     * Fixed once in the constructor: true only when summary_info.status is empty. Later changes to
     * status do not update it, although the view-type branches read status again each time.
     */
    private boolean isCanEdit;
    /**
     * Handed to OrderConfirmFragment.setCouponInfo on every confirm-footer bind. It is set through
     * setSelectCoupon or directly, since the field is public.
     */
    public Coupon selectCoupon;
    /**
     * The gap in pixels from dp2Px(5). The same value sizes the shared divider decoration and is
     * passed to each nested SyLinearLayoutManager.
     */
    int childItemDividerSize_vertical;

    /**
     * One decoration instance shared by every nested goods list. It is added to a nested
     * RecyclerView only when that list's adapter is first created, so rebinding never stacks it
     * twice.
     */
    private DividerItemDecoration dividerLine;
    /**
     * 0 after the weixin row is clicked and 1 after the zhifubao row is clicked. Each
     * confirm-footer bind first overwrites it with whatever OrderConfirmFragment.setPayWay
     * returns.
     */
    public int payWay;

    /**
     * Builds the sku list once and caches it, so later calls return the same array even if goods
     * change. Each entry holds sku_id, comment, buy_num and f_id, flattened across all packages in
     * list order. A null comment is replaced with "" on the goods object itself, so later reads of
     * that field see "" too. If building throws, an empty array is cached.
     */
    public JSONArray getSkuList() {
        if (skuList_jsonArray == null) {
            try {
                skuList_jsonArray = new JSONArray();
                for (int i = 0; i < getDataList().size(); i++) {
                    List<OrderGoods> datas = getDataList().get(i).data;
                    // A package whose data list is null throws here, and the catch below then
                    // caches an empty array.
                    for (int j = 0; j < datas.size(); j++) {
                        OrderGoods goods = datas.get(j);
                        JSONObject param = new JSONObject();
                        param.put("sku_id", goods.sku_id);
                        if (goods.comment == null) {
                            goods.comment = "";
                        }
                        param.put("comment", goods.comment);
                        param.put("buy_num", goods.getBuyNum());
                        param.put("f_id", goods.f_id);
                        skuList_jsonArray.put(param);
                    }
                }
            } catch (Exception e) {
                // JSONException
                    e.printStackTrace();
                skuList_jsonArray = new JSONArray();
            }
        }
        return skuList_jsonArray;
    }

    /**
     * summary_info must be non-null, because its status is read at once.
     */
    public OrderPackageAdapter(Activity context, Summary_info summary_info) {
        super(context);
        this.summary_info = summary_info;
        isCanEdit = TextUtils.isEmpty(summary_info.status);
        childItemDividerSize_vertical = dp2Px(5);
        // The divider is painted in the white color resource, so between nested goods rows it
        // shows as white space of the computed height.
        dividerLine = new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL, childItemDividerSize_vertical,
                MyApplication.mInstance.getResources().getColor(R.color.white));
    }

    @Override
    public int getItemCount() {
        // Two extra rows for the header and footer. For example, three packages give 5 rows, with
        // the footer at position 4.
        return super.getItemCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (position == 0) {
            viewType = VIEW_TYPE_HEAD;
        } else {
            // With an empty data list the count is 2, so position 1 is the footer and no package
            // rows appear.
            if (position == getItemCount() - 1) {
                viewType = VIEW_TYPE_BOTTOM;
            } else {
                viewType = VIEW_TYPE_CENTER;
            }
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Stays null only for a view type outside 0 to 2, which getItemViewType never returns.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_HEAD:
                viewHolder = new ViewHolder_top(Util_view.inflate(getActivity(),
                        R.layout.item_orderdetail_head, viewGroup));
                break;
            case VIEW_TYPE_CENTER:
                viewHolder = new ViewHolder_goodsList(Util_view.inflate(getActivity(),
                        R.layout.item_orderdetail_goodslist, viewGroup));
                break;
            case VIEW_TYPE_BOTTOM:
                // This status test must match the one in onBindViewHolder, which casts the holder
                // by the same test. If status changed between creating and binding, the cast would
                // throw ClassCastException.
                if (TextUtils.isEmpty(summary_info.status)) {
                    viewHolder = new ViewHolder_bottom_orderConfirm(Util_view.inflate(getActivity(),
                            R.layout.item_orderconfirm_bottom, viewGroup));
                } else {
                    viewHolder = new ViewHolder_bottom_orderDetail(Util_view.inflate(getActivity(),
                            R.layout.item_orderdetail_bottom, viewGroup));
                }
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEAD:
                onBindViewHolder_top((ViewHolder_top) viewholder);
                break;
            case VIEW_TYPE_CENTER:
                // Subtracts one to skip the header, so position 1 binds data index 0.
                onBindViewHolder_goodsList((ViewHolder_goodsList) viewholder, getDataList().get(position - 1));
                break;
            case VIEW_TYPE_BOTTOM:
                if (TextUtils.isEmpty(summary_info.status)) {
                    onBindViewHolder_bottom_orderConfirm((ViewHolder_bottom_orderConfirm) viewholder);
                } else {
                    onBindViewHolder_bottom_orderDetail((ViewHolder_bottom_orderDetail) viewholder);
                }
                break;
        }
    }

    private void onBindViewHolder_top(ViewHolder_top viewholder) {

        if (TextUtils.isEmpty(summary_info.status)) {//订单确认时不显示订单状态
            viewholder.rLayout_orderStatus.setVisibility(View.GONE);
        } else {
            viewholder.rLayout_orderStatus.setVisibility(View.VISIBLE);
            // A status code not listed here leaves the text, icon and background as they were. On
            // a recycled holder those may come from an earlier bind.
            switch (summary_info.status) {
                case "10001":
                    viewholder.rLayout_orderStatus.setBackgroundColor(MyApplication.mInstance.getResources().getColor(R.color.black7));
                    viewholder.tv_orderStatus.setText("待付款");
                    viewholder.tv_orderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_waitpay, 0, 0, 0);
                    break;
                case "20000":
                    // This case sets no icon, so the drawable stays whatever the view already had.
                    viewholder.tv_orderStatus.setText("进行中");
                    viewholder.rLayout_orderStatus.setBackgroundColor(MyApplication.mInstance.getResources().getColor(R.color.red4));
                    break;
                case "20001":
                case "20006":
                    viewholder.tv_orderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_waitsend, 0, 0, 0);
                    viewholder.tv_orderStatus.setText("进行中-待发货");
                    viewholder.rLayout_orderStatus.setBackgroundColor(MyApplication.mInstance.getResources().getColor(R.color.red4));
                    break;
                case "20002":
                case "20003":
                    viewholder.tv_orderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_waitreceive, 0, 0, 0);
                    viewholder.tv_orderStatus.setText("进行中-待收货");
                    viewholder.rLayout_orderStatus.setBackgroundColor(MyApplication.mInstance.getResources().getColor(R.color.red5));
                    break;
                case "20004":
                    viewholder.tv_orderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_money_backing, 0, 0, 0);
                    viewholder.tv_orderStatus.setText("退款中");
                    viewholder.rLayout_orderStatus.setBackgroundColor(MyApplication.mInstance.getResources().getColor(R.color.purple1));
                    break;
                case "20005":
                    viewholder.tv_orderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_backing, 0, 0, 0);
                    viewholder.tv_orderStatus.setText("退货中-商家待收货");
                    viewholder.rLayout_orderStatus.setBackgroundColor(MyApplication.mInstance.getResources().getColor(R.color.orange4));
                    break;
                case "20007":
                    viewholder.tv_orderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_paytax, 0, 0, 0);
                    viewholder.tv_orderStatus.setText("进行中-缴纳关税");
                    viewholder.rLayout_orderStatus.setBackgroundColor(MyApplication.mInstance.getResources().getColor(R.color.red5));
                    break;
                case "20008":
                    viewholder.tv_orderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_backing, 0, 0, 0);
                    viewholder.tv_orderStatus.setText("退货中-待商家退款");
                    viewholder.rLayout_orderStatus.setBackgroundColor(MyApplication.mInstance.getResources().getColor(R.color.orange4));
                    break;
                case "30000":
                case "30001":
                    viewholder.tv_orderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_dealsuccess, 0, 0, 0);
                    viewholder.tv_orderStatus.setText("交易完成");
                    viewholder.rLayout_orderStatus.setBackgroundColor(MyApplication.mInstance.getResources().getColor(R.color.green1));
                    break;
                case "30004":
                    viewholder.tv_orderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_dealsuccess, 0, 0, 0);
                    viewholder.tv_orderStatus.setText("您的订单已自动确认收货");
                    viewholder.rLayout_orderStatus.setBackgroundColor(MyApplication.mInstance.getResources().getColor(R.color.green1));
                    break;
                case "30002":
                    viewholder.tv_orderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_backmoney_success, 0, 0, 0);
                    viewholder.tv_orderStatus.setText("退款成功");
                    viewholder.rLayout_orderStatus.setBackgroundColor(MyApplication.mInstance.getResources().getColor(R.color.purple1));
                    break;
                case "30003":
                    viewholder.tv_orderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_backsuccess, 0, 0, 0);
                    viewholder.tv_orderStatus.setText("退货成功");
                    viewholder.rLayout_orderStatus.setBackgroundColor(MyApplication.mInstance.getResources().getColor(R.color.orange4));
                    break;
                case "40001":
                    viewholder.tv_orderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_closedeal, 0, 0, 0);
                    viewholder.tv_orderStatus.setText("交易关闭");
                    viewholder.rLayout_orderStatus.setBackgroundColor(MyApplication.mInstance.getResources().getColor(R.color.black2));
                    break;
            }
            // The logistics row appears only when there is at least one entry, and only the first
            // entry is shown.
            if (summary_info.logistic_info != null && summary_info.logistic_info.list != null
                    && !summary_info.logistic_info.list.isEmpty()) {
                viewholder.rLayout_logistics.setVisibility(View.VISIBLE);
                Logistic logistic = summary_info.logistic_info.list.get(0);
                viewholder.tv_logisticsStatus.setText(logistic.getStatus_message());
                // The time string is read as seconds and multiplied to milliseconds; for example
                // "1500000000" becomes 1500000000000. A non-numeric value makes parseLong throw
                // NumberFormatException, which is not caught here.
                viewholder.tv_logisticsTime.setText(Util_date.getStringDate(Long.parseLong(logistic.getTime()) * 1000, "yyyy年MM月dd日 HH:mm"));
                viewholder.rLayout_logistics.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Order_ViewEMS, 1);
                        // Only the first package's goods and base_info are passed, even when the
                        // order has several packages.
                        Util_skipPage.toLogisticsDetails(getActivity(), summary_info, getDataList().get(0).data,
                                getDataList().get(0).base_info);
                    }
                });
            } else {
                viewholder.rLayout_logistics.setVisibility(View.GONE);
            }
        }
        // Runs in both modes; isCanEdit decides whether the address row can be tapped to edit.
        setConsigneeInfo(getActivity(), summary_info.is_oversea, summary_info.need_idcard,
                summary_info.addr_info, viewholder.lLayout_addAddress, viewholder.rLayout_address,
                viewholder.tv_recieveAddress, viewholder.tv_consignee, viewholder.idcard,
                viewholder.iv_arrow, isCanEdit);

        // The button shows only when seller_uid is non-empty and not "0". INVISIBLE, not GONE,
        // keeps its space in the layout.
        viewholder.tv_contactSeller.setVisibility(!(TextUtils.isEmpty(summary_info.seller_uid)
                || "0".equals(summary_info.seller_uid)) ? View.VISIBLE : View.INVISIBLE);  // 联系商家按钮

        // The listener is attached even when the button is invisible, and an invisible view
        // receives no touches.
        viewholder.tv_contactSeller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imContact(summary_info.seller_uid, "");
            }
        });

    }

    /**
     * 打开私聊页，附带订单中全部商品名称
     *
     * @param u_id
     *            聊天对象id
     */
    private void imContact(String u_id, String title) {
        // Gathers the goods of every package in list order.
        LinkedList<OrderGoods> datas = new LinkedList<>();
        for (int i = 0; i < getDataList().size(); i++) {
            datas.addAll(getDataList().get(i).data);
        }
        if (datas != null) {
            StringBuilder item_id = new StringBuilder();
            for (OrderGoods data : datas) {
                // Each name is followed by a newline, so the string ends with one extra newline.
                item_id.append(data.item_name + "\n");
            }
            // The substring drops the trailing newline: names "A" and "B" build "A\nB\n" of length
            // 4, cut to "A\nB". With no goods the length is 0, and Math.max(0, -1) keeps the cut
            // at 0, giving "".
            Util_myApp.skipByAppUrl(getActivity(),
                    Util_str.getUriWithParams("see://privateChat", "u_id", u_id,
                    "title", title, "item_id", item_id.toString().substring(
                    0, Math.max(0, item_id.toString().length() - 1))).toString());
        }
    }

    /**
     * Only an empty string or exactly "0" counts as free shipping. "0.00" or "0.0" falls through
     * and shows as a price, such as ￥0.00.
     */
    public static void setFreightCost(TextView freightCost, String ship_fee) {
        if (TextUtils.isEmpty(ship_fee) || "0".equals(ship_fee)) {
            freightCost.setText("包邮");
        } else {
            freightCost.setText("￥" + ship_fee);
        }
    }

    /**
     * Same test as setFreightCost: an empty value or exactly "0" shows the not-yet-payable text,
     * and anything else is shown as a price.
     */
    public static void setTaxCost(TextView tax, String ship_tax) {
        if (TextUtils.isEmpty(ship_tax) || "0".equals(ship_tax)) {
            tax.setText("暂不缴纳");
        } else {
            tax.setText("￥" + ship_tax);
        }
    }

    /**
     * Static, and works only on the views and values passed in, so it keeps no adapter state.
     * isCanEditRemark controls whether an existing address can be tapped to edit.
     */
    public static void setConsigneeInfo(final Activity activity, final String is_oversea, final String need_idcard,
            final ConsigneeInfo consigneeInfo, View lLayout_addAddress, View rLayout_address, TextView tv_recieveAddress,
            TextView tv_consignee, TextView idcard, ImageView iv_arrow, boolean isCanEditRemark) {
        // A consignee with an empty name is treated like no consignee, and the add-address row
        // shows instead.
        if (consigneeInfo == null || TextUtils.isEmpty(consigneeInfo.getName())) {
            lLayout_addAddress.setVisibility(View.VISIBLE);
            rLayout_address.setVisibility(View.GONE);
            lLayout_addAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SeeDLog.getInstance().customFlow(1203, 1);
                    // Sends id "0" when there is no consignee object, otherwise the consignee's
                    // user_info_id.
                    String id = consigneeInfo == null ? "0" : consigneeInfo.getUser_info_id();
                    Util_skipPage.toEditConsignee(activity, id, is_oversea, need_idcard);
                }
            });
        } else {
            lLayout_addAddress.setVisibility(View.GONE);
            rLayout_address.setVisibility(View.VISIBLE);
            // The handled address and detail address are joined with no separator.
            tv_recieveAddress.setText(consigneeInfo.getHandledAddr() + consigneeInfo.getDetail_addr());
            tv_consignee.setText("收件人：" + consigneeInfo.getName() + "  " + consigneeInfo.getMobile());

            // Made visible first because a recycled view may still be GONE from an earlier bind;
            // the branch below may hide it again.
            idcard.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(consigneeInfo.getIdcard_no())) {   //身份证号不存在
                // Only exactly "0" counts as domestic. A null or any other is_oversea value shows
                // the red prompt asking for an ID number.
                if ("0".equals(is_oversea)) {  //国内隐藏
                    idcard.setVisibility(View.GONE);
                } else {    //国外提示
                    idcard.setText("请完善身份证信息");
                    idcard.setTextColor(activity.getResources().getColor(R.color.red2));
                }
            } else {   //身份证存在
                // The color is reset here because an earlier bind may have turned it red.
                idcard.setTextColor(activity.getResources().getColor(R.color.black7));
                idcard.setText("身份证：" + consigneeInfo.getIdcard_no());
            }

            // In editable mode the arrow shows and tapping the address opens the same editor as
            // the add-address row.
            if (isCanEditRemark) {
                iv_arrow.setVisibility(View.VISIBLE);
                rLayout_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SeeDLog.getInstance().customFlow(1203, 1);
                        String id = consigneeInfo == null ? "0" : consigneeInfo.getUser_info_id();
                        Util_skipPage.toEditConsignee(activity, id, is_oversea, need_idcard);
                    }
                });
            } else {
                // In read-only mode no listener is set here and the row is made unclickable, with
                // the arrow hidden.
                rLayout_address.setClickable(false);
                iv_arrow.setVisibility(View.GONE);
            }
        }
    }

    private void onBindViewHolder_bottom_orderConfirm(final ViewHolder_bottom_orderConfirm viewholder) {
        // setPayWay gets the two option rows and the label and returns the starting pay way; its
        // return replaces any earlier value of payWay.
        payWay = OrderConfirmFragment.setPayWay(viewholder.lLayout_weixin, viewholder.lLayout_zhifubao, viewholder.tv_payWay);
        viewholder.lLayout_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks weixin: outlines it green, greys the other option and updates the label.
                payWay = 0;
                viewholder.lLayout_weixin.setBackgroundResource(R.drawable.shape_rectangle_stroke_green_corners5);
                viewholder.lLayout_zhifubao.setBackgroundResource(R.drawable.shape_rectangle_stroke_gray_corners5);
                viewholder.tv_payWay.setText("支付方式： 微信支付");
            }
        });
        viewholder.lLayout_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks zhifubao: outlines it blue, greys the other option and updates the label.
                payWay = 1;
                viewholder.lLayout_zhifubao.setBackgroundResource(R.drawable.rectangle_stroke_blue_corners5);
                viewholder.lLayout_weixin.setBackgroundResource(R.drawable.shape_rectangle_stroke_gray_corners5);
                viewholder.tv_payWay.setText("支付方式： 支付宝");
            }
        });

        // 可用优惠券个数已获取过(availableNum >= 0)时不再调用接口
        if (availableNum >= 0) {
            // Reads the cached skuList_jsonArray field directly. On the adapter's own path that
            // field was filled through getSkuList in the request branch before availableNum became
            // non-negative.
            OrderConfirmFragment.setCouponInfo(getActivity(), availableNum, selectCoupon, skuList_jsonArray.toString(),
                    summary_info.total_fee + "", viewholder.tv_couponKey, viewholder.tv_couponValue, viewholder.view_couponInfo);
        } else {
            // The request sends the cached sku list and the order total. total_fee is passed as it
            // is here but turned into a string with + "" when shown.
            RequestUrl_coupon.couponChoice(getSkuList().toString(), summary_info.total_fee, //获取优惠券信息
                    new MyRequestCallBack<String>() {

                        @Override
                        public void parseData(String data) throws Exception {
                            // The response is parsed as a Coupon list, and
                            // Util_coupon.getCanUseCount gives the number stored for later binds.
                            List<Coupon> coupons = JSON.parseArray(data, Coupon.class);
                            availableNum = Util_coupon.getCanUseCount(coupons);
                            // Writes into the holder captured when the request started, which may
                            // have been rebound by the time the response arrives.
                            OrderConfirmFragment.setCouponInfo(getActivity(), availableNum, selectCoupon, skuList_jsonArray.toString(),
                                    summary_info.total_fee + "", viewholder.tv_couponKey, viewholder.tv_couponValue, viewholder.view_couponInfo);
                        }

                    });
        }

        // The summary block is hidden only for one package holding one goods. Two packages of one
        // goods each, or one package of two goods, show it.
        if (getDataList().size() == 1 && getDataList().get(0).data.size() == 1) {
            viewholder.lLayout_summaryInfo.setVisibility(View.GONE);
        } else {    // 多个商品或有多个物流包
            viewholder.lLayout_summaryInfo.setVisibility(View.VISIBLE);
            String one = "运费";
            String other = "(包含境外当地运费、国际运费、国内配送费)";
            SpannableString spanStr = new SpannableString(one + other);
            // Both spans cover the parenthetical from offset 2, the length of "运费", to the end,
            // greying it and setting its size to dp2Px(11); the first two characters keep the
            // default style.
            spanStr.setSpan(new ForegroundColorSpan(MyApplication.mInstance.getResources().getColor(R.color.gray)
            ), one.length(), (one + other).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new AbsoluteSizeSpan(dp2Px(11)), one.length(), (one + other).length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // setItemShow gets the item view and its label and returns the TextView that then gets
            // the value.
            TextView freightCost = Util_layout.setItemShow(viewholder.total_freightCost, spanStr);
            TextView tax = Util_layout.setItemShow(viewholder.total_tax, new SpannableString("税金"));
            setFreightCost(freightCost, summary_info.total_ship_fee);
            setTaxCost(tax, summary_info.total_ship_tax);
            // A blank order total hides the total row, and the row is made visible again when a
            // total is present, since the holder may be reused.
            if (Util_str.isEmptyByTrim(summary_info.total_fee)) {//未返回订单总额，隐藏
                viewholder.total_cost.setVisibility(View.GONE);
            } else {
                viewholder.total_cost.setVisibility(View.VISIBLE);
                TextView cost = Util_layout.setItemShow(viewholder.total_cost, new SpannableString("订单合计"));
                cost.setText("￥" + Util_str.optString(summary_info.total_fee));
            }
        }
    }

    private void onBindViewHolder_bottom_orderDetail(ViewHolder_bottom_orderDetail viewholder) {
        // Placed before the list is rebuilt below, so the number is set even when the time list is
        // null.
        viewholder.tv_orderNumber.setText("订单编号:" + summary_info.getOrderId());

        List<String> order_time_list = summary_info.order_time_array;
        if (order_time_list != null) {
            // The layout is cleared on every bind so that rebinding the holder does not pile up
            // duplicate time rows. The order-number view is put back first so it stays at the top.
            viewholder.lLayout_infos.removeAllViews();
            viewholder.lLayout_infos.addView(viewholder.tv_orderNumber);
            for (int i = 0; i < order_time_list.size(); i++) {
                TextView textView = new TextView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each time row is a plain TextView with a 3dp top margin, 12sp text and the
                // black4 color.
                params.setMargins(0, Util_device.dp2px(getActivity(), 3), 0, 0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setTextColor(MyApplication.mInstance.getResources().getColor(R.color.black4));
                textView.setText(order_time_list.get(i));
                textView.setLayoutParams(params);
                viewholder.lLayout_infos.addView(textView);
            }
        }

        // The red span starts at the end of the first phrase and runs to the end, so only the
        // appended service name is colored.
        String one = "联系不上时尚专家?去联系";
        String other = one + " Seego 官方客服";
        SpannableString content = Util_Spannable.setTextForeground(other, one.length(),
                other.length(), MyApplication.mInstance.getResources().getColor(R.color.red9));
        viewholder.tv_contactService.setText(content);
        viewholder.tv_contactService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Order_MailToService, 1);
                // The chat target comes from the "SP_service_uid" shared-preferences value, with
                // an empty title; the message still lists all goods names.
                imContact(Util_sp.getString("SP_service_uid"), "");
            }

        });
    }

    private void onBindViewHolder_goodsList(final ViewHolder_goodsList viewholder, final OrderPackage orderPackage) {
        final Base_info base_info = orderPackage.base_info;
        viewholder.tv_country.setText(base_info.ship_country);
        // With a package name, the name gets an info icon and opens a tip dialog built from
        // tips_title and tips_desc.
        if (!TextUtils.isEmpty(base_info.package_name)) {
            viewholder.tv_package_name.setText(base_info.package_name);
            viewholder.tv_package_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_info, 0);
            viewholder.tv_package_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util_view.showNormalTipsDialog(getActivity(), Util_str.optString(base_info.tips_title),
                            Util_str.optString(base_info.tips_desc));
                }
            });
        } else {
            // Text, icon and listener are all cleared, because the holder may have shown a named
            // package before.
            viewholder.tv_package_name.setText("");
            viewholder.tv_package_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            viewholder.tv_package_name.setOnClickListener(null);
        }
        Util_view.setDraweeImage(viewholder.iv_avatar, base_info.country_flag);
        // Fee values are turned into strings with + "" before the empty or "0" test in
        // setFreightCost and setTaxCost.
        setFreightCost(viewholder.tv_freightCost, base_info.ship_fee + "");
        setTaxCost(viewholder.tv_tax, base_info.ship_tax + "");

        viewholder.tv_finalPrice.setText("￥" + base_info.total_fee);

        // The text is "预计到货时间:" + ship_time + "    配送方式:" + ship_method_str, and the two spans
        // color only the values black7. The label is 7 characters, so a 2-character ship_time gets
        // the span from 7 to 9.
        String one = "预计到货时间:";
        String two = one + base_info.ship_time;
        String other = two + "    配送方式:";
        String content = other + base_info.ship_method_str;
        SpannableString spanStr = new SpannableString(content);
        spanStr.setSpan(new ForegroundColorSpan(MyApplication.mInstance.getResources().getColor(R.color.black7)
        ), one.length(), two.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(MyApplication.mInstance.getResources().getColor(R.color.black7)
        ), other.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewholder.tv_logistic_info.setText(spanStr);

        // The coupon row shows only when coupon_price is non-blank and not "0" and
        // premary_total_fee is non-blank.
        if (TextUtils.isEmpty(base_info.coupon_price) || "0".equals(base_info.coupon_price)
                || Util_str.isEmptyByTrim(base_info.coupon_price) || Util_str.isEmptyByTrim(base_info.premary_total_fee)) {
            viewholder.rLayout_couponInfo.setVisibility(View.GONE);
        } else {
            viewholder.rLayout_couponInfo.setVisibility(View.VISIBLE);
            viewholder.tv_totalPrice.setText("￥" + Util_str.optString(base_info.premary_total_fee));
            viewholder.tv_coupon.setText("￥" + base_info.coupon_price);
        }

        // The nested list is set up only once per holder; later binds of a recycled holder keep
        // the same layout manager.
        if (viewholder.recyclerView.getLayoutManager() == null) {
            viewholder.recyclerView.setNestedScrollingEnabled(true);
            viewholder.recyclerView.setHasFixedSize(false);
            viewholder.recyclerView.setLayoutManager(new SyLinearLayoutManager(getActivity(), childItemDividerSize_vertical));
        }
        // The total label reads "合计" in confirm mode and "实付款" in detail mode.
        viewholder.tv_totalprice_key.setText(isCanEdit ? "合计（含运费）" : "实付款（含运费）");

        OrderGoodsAdapter goodsAdapter = (OrderGoodsAdapter) viewholder.recyclerView.getAdapter();
        // Creating the adapter and adding the shared divider happen together, so each nested list
        // gets the decoration exactly once.
        if (goodsAdapter == null) {
            goodsAdapter = new OrderGoodsAdapter(getActivity(), isCanEdit);
            viewholder.recyclerView.addItemDecoration(dividerLine);
            viewholder.recyclerView.setAdapter(goodsAdapter);
        }
        // Set again on every detail-mode bind so that the listener refers to the package bound
        // now. The position indexes that package's data list.
        if (!isCanEdit) {
            goodsAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    Util_skipPage.toWebView(getActivity(), "", orderPackage.data.get(position).getBuyUrl());
                    SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_Click, Util_str.parseInt(summary_info.order_id), 0,
                            EventDLog.Event_From_Goods.Event_From_Goods_OrderDetail, null, null, null, null);
                }
            });
        }


        List<OrderGoods> datas = orderPackage.data;
        // The nested adapter gets this package's own goods list.
        goodsAdapter.setDataList(datas);
    }

    /**
     * Kept so the confirm footer shows this coupon the next time it is bound.
     */
    public void setSelectCoupon(Coupon selectCoupon) {
        this.selectCoupon = selectCoupon;
    }

    public Coupon getSelectCoupon() {
        return selectCoupon;
    }

    /**
     * Holds the detail footer's views; tv_orderNumber sits inside lLayout_infos, which the bind
     * clears and refills.
     */
    private class ViewHolder_bottom_orderDetail extends RecyclerView.ViewHolder {
        private TextView tv_contactService, tv_orderNumber;
        private LinearLayout lLayout_infos;

        public ViewHolder_bottom_orderDetail(View itemView) {
            super(itemView);
            tv_contactService = (TextView) itemView.findViewById(R.id.orderdetail_contactService);
            tv_orderNumber = (TextView) itemView.findViewById(R.id.orderdetail_number);
            lLayout_infos = (LinearLayout) itemView.findViewById(R.id.lLayout_TimeInfos);
        }
    }

    /**
     * Holds the header's views for status, logistics, consignee and the seller contact button.
     */
    private class ViewHolder_top extends RecyclerView.ViewHolder {
        private ImageView iv_arrow;
        private TextView tv_recieveAddress, tv_consignee, idcard, tv_orderStatus, tv_contactSeller, tv_logisticsStatus,
                tv_logisticsTime;
        private RelativeLayout rLayout_logistics, rLayout_orderStatus, rLayout_address;
        private LinearLayout lLayout_addAddress;

        public ViewHolder_top(View itemView) {
            super(itemView);
            iv_arrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
            tv_orderStatus = (TextView) itemView.findViewById(R.id.orderdetail_status);
            tv_contactSeller = (TextView) itemView.findViewById(R.id.orderdetail_contactSeller);
            rLayout_logistics = (RelativeLayout) itemView.findViewById(R.id.orderdetail_rLayout_logisticsStatus);
            tv_logisticsStatus = (TextView) itemView.findViewById(R.id.orderdetail_logisticsStatus);
            tv_logisticsTime = (TextView) itemView.findViewById(R.id.orderdetail_logisticsTime);
            rLayout_orderStatus = (RelativeLayout) itemView.findViewById(R.id.orderdetail_rLayout_status);
            idcard = (TextView) itemView.findViewById(R.id.idcard);
            tv_consignee = (TextView) itemView.findViewById(R.id.orderdetail_consignee);
            tv_recieveAddress = (TextView) itemView.findViewById(R.id.orderdetail_address);
            rLayout_address = (RelativeLayout) itemView.findViewById(R.id.rLayout_address);
            lLayout_addAddress = (LinearLayout) itemView.findViewById(R.id.lLayout_add_address);
        }
    }

    /**
     * Holds the confirm footer's payment options, coupon views and the summary items filled
     * through Util_layout.setItemShow.
     */
    private class ViewHolder_bottom_orderConfirm extends RecyclerView.ViewHolder {
        private TextView tv_payWay, tv_couponKey, tv_couponValue;
        private LinearLayout lLayout_weixin, lLayout_zhifubao, lLayout_summaryInfo;
        private View total_freightCost, total_tax, total_cost, view_couponInfo;

        public ViewHolder_bottom_orderConfirm(View itemView) {
            super(itemView);
            lLayout_weixin = (LinearLayout) itemView.findViewById(R.id.weixin_pay);
            lLayout_summaryInfo = (LinearLayout) itemView.findViewById(R.id.lLayout_summaryInfo);
            lLayout_zhifubao = (LinearLayout) itemView.findViewById(R.id.zhifubao_pay);
            total_freightCost = itemView.findViewById(R.id.total_freightCost);
            total_tax = itemView.findViewById(R.id.total_tax);
            total_cost = itemView.findViewById(R.id.total_cost);
            view_couponInfo = itemView.findViewById(R.id.total_coupon);
            tv_payWay = (TextView) itemView.findViewById(R.id.tv_payWay);
            tv_couponKey = (TextView) itemView.findViewById(R.id.tv_name);
            tv_couponValue = (TextView) itemView.findViewById(R.id.tv_value);
        }
    }

    /**
     * tv_totalPrice binds R.id.orderdetail_totalprice and shows the pre-coupon total, while
     * tv_finalPrice binds R.id.tv_totalprice and shows the package total. tv_country binds
     * R.id.username.
     */
    private class ViewHolder_goodsList extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private TextView tv_freightCost, tv_tax, tv_coupon, tv_country, tv_package_name, tv_logistic_info, tv_totalprice_key,
                tv_totalPrice, tv_finalPrice;
        private RelativeLayout rLayout_couponInfo;
        private SimpleDraweeView iv_avatar;

        public ViewHolder_goodsList(View itemView) {
            super(itemView);
            iv_avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
            tv_package_name = (TextView) itemView.findViewById(R.id.package_name);
            tv_country = (TextView) itemView.findViewById(R.id.username);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rcyv_item_img);
            rLayout_couponInfo = (RelativeLayout) itemView.findViewById(R.id.rLayout_couponInfo);
            tv_logistic_info = (TextView) itemView.findViewById(R.id.logistic_info);
            tv_tax = (TextView) itemView.findViewById(R.id.orderdetail_tax);
            tv_freightCost = (TextView) itemView.findViewById(R.id.orderdetail_logisticsprice);
            tv_totalPrice = (TextView) itemView.findViewById(R.id.orderdetail_totalprice);
            tv_totalprice_key = (TextView) itemView.findViewById(R.id.tv_totalprice_key);
            tv_finalPrice = (TextView) itemView.findViewById(R.id.tv_totalprice);
            tv_coupon = (TextView) itemView.findViewById(R.id.orderdetail_coupon);
        }
    }
}
