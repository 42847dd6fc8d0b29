/*
 * Renders an order as one RecyclerView list: a fixed head row, one row per OrderPackage in the
 * data list, and a fixed bottom row. An empty summary_info.status selects the editable confirm
 * layout, and any other status selects the read-only detail layout. Each package row hosts a
 * nested RecyclerView of goods driven by OrderGoodsAdapter. The confirm bottom row reads the
 * public fields selectCoupon and availableNum, which the host sets, and writes payWay. When a
 * coupon is selected it also posts an UpdatePriceEvent. The static helpers for freight, tax and
 * consignee display are shared by several rows and can be called from outside.
 */
package com.galrafen.beauty.ui.adapter.order;

import android.app.Activity;
import android.os.Bundle;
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

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.obdero.customeview.recyclerView.SyLinearLayoutManager;
import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_device;
import com.obdero.util.Util_skipPage;
import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.service.AppConfigManager;
import com.galrafen.beauty.event.UpdatePriceEvent;
import com.galrafen.beauty.model.bean.Base_info;
import com.galrafen.beauty.model.bean.ConsigneeInfo;
import com.galrafen.beauty.model.bean.Coupon;
import com.galrafen.beauty.model.bean.Logistic;
import com.galrafen.beauty.model.bean.OrderGoods;
import com.galrafen.beauty.model.bean.OrderPackage;
import com.galrafen.beauty.model.bean.Summary_info;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.fragment.CouponSelectFragment;
import com.galrafen.beauty.ui.fragment.OrderConfirmFragment;
import com.galrafen.beauty.util.DataReportUtil;
import com.galrafen.beauty.util.Util_date;
import com.galrafen.beauty.util.Util_dialog;
import com.galrafen.beauty.util.Util_layout;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_order;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_view;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter positions are offset by one against the data list. With 3 packages getItemCount is 5:
 * position 0 is the head, positions 1 to 3 map to data indexes 0 to 2, and position 4 is the
 * bottom.
 */
public class OrderPackageAdapter extends BaseRecyclerAdapter<OrderPackage> {

    /**
     * viewType: 第一个为 VIEW_TYPE_HEAD
     */
    public static final int VIEW_TYPE_HEAD = 0;

    /**
     * viewType: 中间为 显示类目+商品 的层级
     */
    public static final int VIEW_TYPE_CENTER = 1;

    /**
     * viewType: 最后一个为 底部显示 合计 或 商品类目中优惠码（购物车页） 信息
     */
    public static final int VIEW_TYPE_BOTTOM = 2;

    /**
     * Order-wide data, assigned only in the constructor. Its status string picks the mode, and it
     * feeds the head and bottom rows.
     */
    private Summary_info summary_info;
    /**
     * One decoration instance shared by every nested goods list. It is attached only when a nested
     * list first gets its adapter, so recycled rows never stack it twice.
     */
    private DividerItemDecoration dividerLine;
    /**
     * Computed once from status in the constructor. Later edits to summary_info.status are not
     * reflected here, although the view-type and bind code re-read status directly.
     */
    private boolean isCanEdit;    // 页面不可编辑时，合计显示为 实付款（含运费）

    /**
     * Spacing of 5dp converted to pixels. It is used both as the divider height and as the spacing
     * argument of each nested SyLinearLayoutManager.
     */
    int childItemDividerSize_vertical;

    public OrderPackageAdapter(Activity activity, Summary_info summary_info) {
        super(activity);
        this.summary_info = summary_info;
        // An empty or null status means the order is not yet placed, so the page is editable.
        this.isCanEdit = TextUtils.isEmpty(summary_info.status);
        childItemDividerSize_vertical = dp2Px(5);
        // The divider is vertical, childItemDividerSize_vertical pixels high, and filled with the
        // white colour resource.
        dividerLine = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, childItemDividerSize_vertical, MyApplication.mInstance.getResources().getColor(R.color.white));
    }

    @Override
    public int getItemCount() {
        // Adds the head and bottom rows. With an empty data list the count is 2, so position 0 is
        // the head, position 1 is the bottom, and no package row is bound.
        return super.getItemCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Position 0 is tested first. The count is never below 2, so the head and bottom positions
        // never coincide.
        if (position == 0) {
            // 顶部固定创建一个view，该view显示物流信息等
            viewType = VIEW_TYPE_HEAD;

        } else if (position == getItemCount() - 1) {
            // 底部固定创建一个view，该view显示 合计（合计金额，优惠信息） 或 商品类目中优惠码（购物车页）来自适应变化
            viewType = VIEW_TYPE_BOTTOM;

        } else {
            // 根据列表创建多个view
            viewType = VIEW_TYPE_CENTER;
        }

        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // There is no default branch. An unknown viewType returns null, but getItemViewType only
        // yields the three constants.
        switch (viewType) {
            case VIEW_TYPE_HEAD:
                holder = new ViewHolder_top(Util_view.inflate(getActivity(), R.layout.item_orderdetail_head, parent));
                break;

            case VIEW_TYPE_CENTER:
                holder = new ViewHolder_goodsList(Util_view.inflate(getActivity(), R.layout.item_orderdetail_goodslist, parent));
                break;

            case VIEW_TYPE_BOTTOM:
                // Must use the same status test as onBindViewHolder. If the two disagree, the cast
                // to the bottom holder type fails with ClassCastException.
                if (TextUtils.isEmpty(summary_info.status)) {
                    // 订单展示界面 商品合计部分
                    holder = new ViewHolder_bottom_orderConfirm(Util_view.inflate(getActivity(), R.layout.item_orderconfirm_bottom, parent));

                } else {
                    // 订单详情界面底部固定view
                    holder = new ViewHolder_bottom_orderDetail(Util_view.inflate(getActivity(), R.layout.item_orderdetail_bottom, parent));
                }
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);

        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEAD:
                onBindViewHolder_top((ViewHolder_top) viewholder);
                break;

            case VIEW_TYPE_CENTER:
                // Subtracting one skips the head row to reach the matching package.
                onBindViewHolder_goodsList((ViewHolder_goodsList) viewholder, getDataList().get(position - 1));
                break;

            case VIEW_TYPE_BOTTOM:
                if (TextUtils.isEmpty(summary_info.status)) {
                    // 订单展示界面 商品合计部分
                    onBindViewHolder_bottom_orderConfirm((ViewHolder_bottom_orderConfirm) viewholder);

                } else {
                    // 订单详情界面底部固定view
                    onBindViewHolder_bottom_orderDetail((ViewHolder_bottom_orderDetail) viewholder);
                }
                break;
        }
    }

    /**
     * 订单详情界面顶部固定view
     */
    private void onBindViewHolder_top(final ViewHolder_top viewholder) {
        // In confirm mode the status bar and the logistics row are hidden. The address and
        // contact-seller parts below are still bound.
        if (TextUtils.isEmpty(summary_info.status)) {
            viewholder.rLayout_orderStatus.setVisibility(View.GONE);
        } else {
            viewholder.rLayout_orderStatus.setVisibility(View.VISIBLE);

            // Matches the raw status code string. A code not listed here changes nothing, so the
            // bar keeps whatever text, colour and icon the layout or an earlier bind left on it.
            switch (summary_info.status) {
                case "10001": //待付款
                    viewholder.rLayout_orderStatus.setBackgroundColor(MyApplication.mInstance.getResources().getColor(R.color.black7));
                    viewholder.tv_orderStatus.setText("待付款");
                    viewholder.tv_orderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_waitpay, 0, 0, 0);
                    break;
                case "20000": //进行中
                    viewholder.tv_orderStatus.setText("进行中");
                    viewholder.rLayout_orderStatus.setBackgroundColor(MyApplication.mInstance.getResources().getColor(R.color.red4));
                    break;
                case "20001": //保税仓待发货
                case "20006": //海淘待发货
                    viewholder.tv_orderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_waitsend, 0, 0, 0);
                    viewholder.tv_orderStatus.setText("进行中-待发货");
                    viewholder.rLayout_orderStatus.setBackgroundColor(MyApplication.mInstance.getResources().getColor(R.color.red4));
                    break;
                case "20002": //保税仓待收货
                case "20003": //海淘待收货
                    viewholder.tv_orderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_waitreceive, 0, 0, 0);
                    viewholder.tv_orderStatus.setText("进行中-待收货");
                    viewholder.rLayout_orderStatus.setBackgroundColor(MyApplication.mInstance.getResources().getColor(R.color.red5));
                    break;
                case "20004": //售后-退款中
                    viewholder.tv_orderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_money_backing, 0, 0, 0);
                    viewholder.tv_orderStatus.setText("售后-退款中");
                    viewholder.rLayout_orderStatus.setBackgroundColor(MyApplication.mInstance.getResources().getColor(R.color.purple1));
                    break;
                case "20010": // 售后-退款申请中
                    viewholder.tv_orderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_money_backing, 0, 0, 0);
                    viewholder.tv_orderStatus.setText("售后-退款申请中");
                    viewholder.rLayout_orderStatus.setBackgroundColor(MyApplication.mInstance.getResources().getColor(R.color.purple1));
                    break;
                case "20005": //退货中-商家待收货
                    viewholder.tv_orderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_backing, 0, 0, 0);
                    viewholder.tv_orderStatus.setText("退货中-商家待收货");
                    viewholder.rLayout_orderStatus.setBackgroundColor(MyApplication.mInstance.getResources().getColor(R.color.orange4));
                    break;
                case "20008": //退货中-待商家退款
                    viewholder.tv_orderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_backing, 0, 0, 0);
                    viewholder.tv_orderStatus.setText("退货中-待商家退款");
                    viewholder.rLayout_orderStatus.setBackgroundColor(MyApplication.mInstance.getResources().getColor(R.color.orange4));
                    break;
                case "20007": //进行中-缴纳关税
                    viewholder.tv_orderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_paytax, 0, 0, 0);
                    viewholder.tv_orderStatus.setText("进行中-缴纳关税");
                    viewholder.rLayout_orderStatus.setBackgroundColor(MyApplication.mInstance.getResources().getColor(R.color.red5));
                    break;
                case "30000": //交易完成
                case "30001": //系统-交易完成
                    viewholder.tv_orderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_dealsuccess, 0, 0, 0);
                    viewholder.tv_orderStatus.setText("交易完成");
                    viewholder.rLayout_orderStatus.setBackgroundColor(MyApplication.mInstance.getResources().getColor(R.color.green1));
                    break;
                case "30002": //售后-退款成功
                    viewholder.tv_orderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_backmoney_success, 0, 0, 0);
                    viewholder.tv_orderStatus.setText("售后-退款成功");
                    viewholder.rLayout_orderStatus.setBackgroundColor(MyApplication.mInstance.getResources().getColor(R.color.purple1));
                    break;
                case "30003": //售后-退货成功
                    viewholder.tv_orderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_backsuccess, 0, 0, 0);
                    viewholder.tv_orderStatus.setText("售后-退货成功");
                    viewholder.rLayout_orderStatus.setBackgroundColor(MyApplication.mInstance.getResources().getColor(R.color.orange4));
                    break;
                case "30004": //系统-自动确认收货
                    viewholder.tv_orderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_dealsuccess, 0, 0, 0);
                    viewholder.tv_orderStatus.setText("您的订单已自动确认收货");
                    viewholder.rLayout_orderStatus.setBackgroundColor(MyApplication.mInstance.getResources().getColor(R.color.green1));
                    break;
                case "40001": //交易关闭
                    viewholder.tv_orderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_closedeal, 0, 0, 0);
                    viewholder.tv_orderStatus.setText("交易关闭");
                    viewholder.rLayout_orderStatus.setBackgroundColor(MyApplication.mInstance.getResources().getColor(R.color.black2));
                    break;
            }

            // 物流不为空时，显示物流状态
            if (summary_info.logistic_info != null && summary_info.logistic_info.list != null
                    && !summary_info.logistic_info.list.isEmpty()) {
                viewholder.rLayout_logistics.setVisibility(View.VISIBLE);
                // Only the first entry of the list is shown.
                Logistic logistic = summary_info.logistic_info.list.get(0);
                viewholder.tv_logisticsStatus.setText(logistic.getStatus_message());
                // The time is a string of epoch seconds, multiplied by 1000 for milliseconds; a
                // value of 60 becomes 60000 ms. Long.parseLong throws NumberFormatException if the
                // string is not a decimal number.
                viewholder.tv_logisticsTime.setText(Util_date.getStringDate(Long.parseLong(logistic.getTime()) * 1000, "yyyy年MM月dd日 HH:mm"));
                // 进入物流详情页
                viewholder.rLayout_logistics.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Order_ViewEMS, 1);
                        // Passes the goods and base_info of the first package only. This needs the
                        // data list to hold at least one package when the row is tapped.
                        Controller_skipPage.toLogisticsDetails(getActivity(), summary_info, getDataList().get(0).data, getDataList().get(0).base_info);
                    }
                });
            } else {
                viewholder.rLayout_logistics.setVisibility(View.GONE);
            }
        }

        // 地址信息
        setConsigneeInfo(getActivity(), summary_info.is_oversea, summary_info.need_idcard,
                summary_info.addr_info, viewholder.lLayout_addAddress, viewholder.rLayout_address,
                viewholder.tv_recieveAddress, viewholder.tv_consignee, viewholder.idcard, viewholder.iv_arrow, isCanEdit);

        // 跟卖家私聊 seller_uid不能为0
        viewholder.tv_contactSeller.setVisibility(TextUtils.isEmpty(summary_info.seller_uid) || "0".equals(summary_info.seller_uid)
                ? View.INVISIBLE : View.VISIBLE);
        // The listener is attached even when the button is hidden. An INVISIBLE view receives no
        // taps, so it only fires for a real seller uid.
        viewholder.tv_contactSeller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 所有商品名称贴到私聊文本中
                Util_myApp.skipByAppUrl(getActivity(), Util_str.getUrlWithParams("see://privateChat", "u_id", summary_info.seller_uid, "text", getTextToIM()));
            }
        });
    }

    /**
     * 显示在IM中的文本信息：所有商品名称，每行一个
     */
    private String getTextToIM() {
        // Flattens the goods of every package, in list order, into one sequence.
        LinkedList<OrderGoods> datas = new LinkedList<>();
        for (int i = 0; i < getDataList().size(); i++) {
            datas.addAll(getDataList().get(i).data);
        }

        StringBuffer postText = new StringBuffer();

        for (OrderGoods orderGoods : datas) {
            // Appends a newline after every name, including the last.
            postText.append(orderGoods.item_name + "\n");
        }

        // Drops the trailing newline, so names "A" and "B" give "A\nB". With no goods the buffer
        // is empty and nothing is deleted.
        if (postText.length() > 0) {
            postText.deleteCharAt(postText.length() - 1);
        }

        return postText.toString();
    }

    /**
     * Only an empty string or exactly "0" shows the free-shipping text. "12" shows as "￥12", and
     * "0.00" shows as "￥0.00". Used for both per-package fees and the order total fee.
     */
    public static void setFreightCost(TextView tv_freightCost, String ship_fee) {
        if (TextUtils.isEmpty(ship_fee) || "0".equals(ship_fee)) {
            tv_freightCost.setText("包邮");
        } else {
            tv_freightCost.setText("￥" + ship_fee);
        }
    }

    /**
     * @param isCanEdit     当前界面是否可编辑
     */
    public static void setTaxCost(final Activity activity, TextView tv_tax, String ship_tax_str, int ship_tax_flag, boolean isCanEdit) {
        tv_tax.setText(ship_tax_str);
        // Clears the icon and the listener first, because the TextView may come from a recycled
        // row that had them set.
        tv_tax.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tv_tax.setOnClickListener(null);
        // In editable mode the text colour is left as it was, since it is only set in the
        // read-only branch.
        if (isCanEdit) {
            if (ship_tax_flag != 3) {
                tv_tax.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_info, 0, 0, 0);
                tv_tax.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util_dialog.showNormalTipsDialog(activity, "缴纳税金说明", v.getContext().getResources().getString(R.string.tips_tax));
                    }
                });
            }
        } else {
            tv_tax.setTextColor(tv_tax.getContext().getResources().getColor(ship_tax_flag == 0 ? R.color.red0 : R.color.black4));
        }
    }

    /**
     * @param activity       订单确认界面（点击后要跳转编辑地址页）
     * @param is_oversea     是否为海外订单
     * @param need_idcard    是否需要用户填写自己身份信息（地址页面判断身份证输入时，是否显示提示“必填”）
     */
    public static void setConsigneeInfo(final Activity activity, final String is_oversea, final String need_idcard, final ConsigneeInfo consigneeInfo, View lLayout_addAddress, View rLayout_address, TextView tv_recieveAddress, TextView tv_consignee, TextView idcard, ImageView iv_arrow, boolean isCanEditRemark) {
        if (consigneeInfo != null && !TextUtils.isEmpty(consigneeInfo.getName())) {
            lLayout_addAddress.setVisibility(View.GONE);
            rLayout_address.setVisibility(View.VISIBLE);
            // The displayed address is the handled region text followed directly by the detail
            // address, with no separator.
            tv_recieveAddress.setText(consigneeInfo.getHandledAddr() + consigneeInfo.getDetail_addr());
            tv_consignee.setText("收件人：" + consigneeInfo.getName() + "  " + consigneeInfo.getMobile());
            // The ID line is made visible first, and may be hidden again just below when no ID
            // number exists.
            idcard.setVisibility(View.VISIBLE);

            // Without an ID number, an is_oversea value of exactly "0" hides the line. Any other
            // value, including null, shows a red prompt to complete it.
            if (TextUtils.isEmpty(consigneeInfo.getIdcard_no())) {
                // 没有身份证信息时：is_oversea 为 "0" 则隐藏，否则提示完善身份证信息
                if ("0".equals(is_oversea)) {
                    idcard.setVisibility(View.GONE);
                } else {
                    idcard.setText("请完善身份证信息");
                    idcard.setTextColor(activity.getResources().getColor(R.color.red2));
                }
            } else {
                // Resets the colour explicitly, because an earlier bind of the missing-ID branch
                // may have turned the text red.
                idcard.setTextColor(activity.getResources().getColor(R.color.black7));
                idcard.setText("身份证：" + consigneeInfo.getIdcard_no());
            }

            if (isCanEditRemark) {
                iv_arrow.setVisibility(View.VISIBLE);
                rLayout_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the click with the analytics helpers before opening the editor
                        // for this consignee.
                        SeeDLog.getInstance().customFlow(1203, 1);
                        DataReportUtil.pageDlog(1, 75);
                        // Passes the existing record id so the editor loads that address.
                        String consigneeId = consigneeInfo.getUser_info_id();
                        Controller_skipPage.toEditConsignee(activity, consigneeId, is_oversea, need_idcard);
                    }
                });
            } else {
                // Clearing clickable also stops any listener attached by an earlier editable bind
                // from firing.
                rLayout_address.setClickable(false);
                iv_arrow.setVisibility(View.GONE);
            }
        } else {
            // No usable address, so the add prompt is shown and the address block is hidden.
            lLayout_addAddress.setVisibility(View.VISIBLE);
            rLayout_address.setVisibility(View.GONE);
            lLayout_addAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SeeDLog.getInstance().customFlow(1203, 1);
                    // Passes "0" instead of a record id when a new address is to be created.
                    String consigneeId = "0";
                    Controller_skipPage.toEditConsignee(activity, consigneeId, is_oversea, need_idcard);
                }
            });
        }
    }

    /**
     * Payment choice read by the host. Each bind of the confirm bottom row overwrites it with the
     * value returned by setPayWay, and taps then change it directly.
     */
    public int payWay; // 1： 支付宝支付   0：微信支付

    /**
     * 最后一项item，设置 统计（实付款，优惠等）
     */
    private void onBindViewHolder_bottom_orderConfirm(final ViewHolder_bottom_orderConfirm viewholder) {
        // 支付方式
        payWay = OrderConfirmFragment.setPayWay(viewholder.lLayout_weixin, viewholder.lLayout_zhifubao, viewholder.tv_payWay);
        // 点击更改支付方式
        viewholder.lLayout_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates the field and the backgrounds in place without rebinding, so the choice
                // survives until the next bind of this row.
                payWay = 0;
                viewholder.lLayout_weixin.setBackgroundResource(R.drawable.shape_rectangle_stroke_green_corners5);
                viewholder.lLayout_zhifubao.setBackgroundResource(R.drawable.shape_rectangle_stroke_gray_corners5);
                viewholder.tv_payWay.setText("支付方式： 微信支付");
            }
        });
        viewholder.lLayout_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the other tap handler for value 1, with the selected outline on this
                // option.
                payWay = 1;
                viewholder.lLayout_zhifubao.setBackgroundResource(R.drawable.rectangle_stroke_blue_corners5);
                viewholder.lLayout_weixin.setBackgroundResource(R.drawable.shape_rectangle_stroke_gray_corners5);
                viewholder.tv_payWay.setText("支付方式： 支付宝");
            }
        });

        String name;

        TextView tv_couponKey = viewholder.tv_couponKey;
        TextView tv_couponValue = viewholder.tv_couponValue;

        name = "优惠券/优惠码";

        // With no coupon chosen, the label gets a suffix from availableNum. The default of -1, and
        // 0, give "(不可用)", while 3 gives "优惠券/优惠码(3张可用)".
        if (selectCoupon == null) {
            if (availableNum <= 0) {
                name += "(不可用)";
            } else {
                name += "(" + availableNum + "张可用)";
            }

            SpannableString spannableString = new SpannableString(name);
            // The span starts at the length of the base label, so only the suffix is grey and
            // 11dp. The base label keeps the TextView's own style.
            spannableString.setSpan(new ForegroundColorSpan(MyApplication.mInstance.getResources().getColor(R.color.gray)), "优惠券/优惠码".length(), name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(dp2Px(11)), "优惠券/优惠码".length(), name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_couponKey.setText(spannableString);

            // Clears the text so the "未使用" hint becomes visible.
            tv_couponValue.setText("");
            tv_couponValue.setHint("未使用");
        } else {
            // 如果使用了优惠券，统计中，按此优惠券计算
            tv_couponKey.setText(name);
            // A chosen coupon with rmb "20" shows "20元直减" in orange. The key label is shown
            // without the count suffix.
            name = selectCoupon.rmb + "元直减";
            SpannableString ss = Util_Spannable.setTextForeground(name, 0, name.length(), 0xFFFFA500);  // 橙色
            tv_couponValue.setText(ss);

            // Posted on every bind of this row while a coupon is selected, so subscribers may
            // receive the same amount more than once.
            EventBus.getDefault().post(new UpdatePriceEvent(selectCoupon.rmb));
        }
        // 优惠券事件
        if (availableNum > 0) {
            tv_couponValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Buy_ClickCoupon);
                    DataReportUtil.pageDlog(2, 75);
                    // The picker receives the current coupon id (only when one is selected), the
                    // SKU list built from all packages, and the order total fee.
                    Bundle b = new Bundle();
                    if (selectCoupon != null) {
                        b.putString("select_id", selectCoupon.id);
                    }
                    b.putString("sku_list", Util_order.getSkuListArrayStr(getDataList()));
                    b.putString("total_fee", summary_info.total_fee);
                    Util_skipPage.startFragment(getActivity(), new CouponSelectFragment(), b);
                }
            });
        } else {
            tv_couponValue.setOnClickListener(null);
        }

        View view_couponInfo = viewholder.view_couponInfo;
        // setItemShow labels the row and returns the value TextView, which is filled below only
        // when a coupon is selected.
        TextView tv_couponInfo = Util_layout.setItemShow(view_couponInfo, new SpannableString("优惠券"));
        if (selectCoupon == null) {
            view_couponInfo.setVisibility(View.GONE);
        } else {
            view_couponInfo.setVisibility(View.VISIBLE);
            // A coupon with rmb "20" shows "-20元" in orange.
            name = "-" + selectCoupon.rmb + "元";
            tv_couponInfo.setText(Util_Spannable.setTextForeground(name, 0, name.length(), 0xFFFFA500)); // 橙色
        }

        // The summary block is hidden only for exactly one package holding exactly one item. In
        // every other case freight, tax and total are shown.
        if (getDataList().size() == 1 && getDataList().get(0).data.size() == 1) {
            // 购物车中一个单品的情况下，隐藏小计
            viewholder.lLayout_summaryInfo.setVisibility(View.GONE);
        } else {
            viewholder.lLayout_summaryInfo.setVisibility(View.VISIBLE);
            name = "运费";
            String freightCost = name + "(包含境外当地运费、国际运费、国内配送费)";
            SpannableString spannableString = new SpannableString(freightCost);
            // Same span technique as the coupon label: only the bracketed note after "运费" is grey
            // and 11dp.
            spannableString.setSpan(new ForegroundColorSpan(MyApplication.mInstance.getResources().getColor(R.color.gray)), name.length(), freightCost.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(dp2Px(11)), name.length(), freightCost.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            final TextView tv_freightCost = Util_layout.setItemShow(viewholder.total_freightCost, spannableString);


            final TextView tv_tax = Util_layout.setItemShow(viewholder.total_tax, new SpannableString("税金"));

            // Uses the order-wide fee and tax fields of summary_info, not those of a single
            // package.
            setFreightCost(tv_freightCost, summary_info.total_ship_fee);
            setTaxCost(getActivity(), tv_tax, summary_info.ship_tax_str, summary_info.ship_tax_flag, isCanEdit);

            // A total fee that is empty or whitespace only hides the total line entirely.
            if (Util_str.isEmptyByTrim(summary_info.total_fee)) {
                viewholder.total_cost.setVisibility(View.GONE);
            } else {
                viewholder.total_cost.setVisibility(View.VISIBLE);

                TextView tv_cost = Util_layout.setItemShow(viewholder.total_cost, new SpannableString("订单合计"));
                tv_cost.setText("￥" + Util_str.optString(summary_info.total_fee));
            }
        }
    }

    private void onBindViewHolder_bottom_orderDetail(ViewHolder_bottom_orderDetail viewholder) {
        // The order number text is set before the layout below is rebuilt, so it is correct
        // wherever the view ends up.
        viewholder.tv_orderNumber.setText("订单编号: " + summary_info.getOrderId());

        List<String> order_time_list = summary_info.order_time_array;
        // With a null time list the info layout is left as it is. The order number then stays
        // where the layout or an earlier bind placed it.
        if (order_time_list != null) {
            // Clears views added by a previous bind of this holder, which would otherwise pile up.
            // This also detaches tv_orderNumber, which makes the re-add below legal, since a view
            // that still has a parent cannot be added again.
            viewholder.lLayout_infos.removeAllViews();
            // One params object, with a 3dp top margin, is shared by every TextView added to the
            // list.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, Util_device.dp2px(getActivity(), 3), 0, 0);

            // The countdown line is added only when the remaining seconds are positive.
            if (summary_info.autoconfirm_remain_second > 0) {
                TextView tv_countdown = new TextView(getActivity());
                tv_countdown.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv_countdown.setTextColor(MyApplication.mInstance.getResources().getColor(R.color.orange4));
                // Days are seconds / 86400 and hours are the remainder / 3600, both by integer
                // division. For 200000 s: 200000 / 86400 = 2 days, the remainder 27200 / 3600 = 7
                // hours, and the leftover minutes are dropped.
                tv_countdown.setText("自动确认收货时间: 还剩" + summary_info.autoconfirm_remain_second / (24 * 60 * 60) + "天" + summary_info.autoconfirm_remain_second % (24 * 60 * 60) / (60 * 60) + "小时");
                tv_countdown.setLayoutParams(params);

                viewholder.lLayout_infos.addView(tv_countdown);
            }

            // Places the order number after the optional countdown and before the time lines.
            viewholder.lLayout_infos.addView(viewholder.tv_orderNumber);

            // Adds one 12sp black4 line per entry, in list order.
            for (int i = 0; i < order_time_list.size(); i++) {
                TextView textView = new TextView(getActivity());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setTextColor(MyApplication.mInstance.getResources().getColor(R.color.black4));
                textView.setText(order_time_list.get(i));
                textView.setLayoutParams(params);

                viewholder.lLayout_infos.addView(textView);
            }
        }

        String temp;
        String content;

        temp = "联系不上时尚专家?去联系";
        content = temp + " Seego 官方客服";

        // Colours only the part after the prefix, from temp.length() to the end, with red9. The
        // prefix keeps the default colour.
        final SpannableString spannableString = Util_Spannable.setTextForeground(content, temp.length(),
                content.length(), MyApplication.mInstance.getResources().getColor(R.color.red9));
        viewholder.tv_contactService.setText(spannableString);
        viewholder.tv_contactService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Order_MailToService, 1);
                // The extra JSON carries a title and the goods name text. The service uid is read
                // from shared preferences under the key "SP_service_uid".
                JSONObject exParams = new JSONObject();
                exParams.put("title", "Seego小助手");
                exParams.put("text", getTextToIM());
                AppConfigManager.getInstance().contactSeegoService(getActivity(), Util_str.getUriWithParams("see://privateChat", "u_id", Util_sp.getString("SP_service_uid"), "title", "Seego小助手"), exParams.toString());
            }
        });
    }

    /**
     * 商品类目及其所包含的商品信息
     */
    private void onBindViewHolder_goodsList(ViewHolder_goodsList holder, final OrderPackage orderPackage) {
        // Every field of this row comes from the package's base_info, which is expected to be
        // non-null.
        final Base_info base_info = orderPackage.base_info;

        // 渲染商品类目信息
        holder.tv_country.setText(base_info.ship_country);

        // Every branch resets the text, icon and listener, because the row may be recycled from
        // another package. A non-empty name gets a right-hand info icon, and a tap opens a dialog
        // with the package's tips title and description.
        if (TextUtils.isEmpty(base_info.package_name)) {
            holder.tv_package_name.setText("");
            holder.tv_package_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.tv_package_name.setOnClickListener(null);
        } else {
            holder.tv_package_name.setText(base_info.package_name);
            holder.tv_package_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_info, 0);
            holder.tv_package_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util_dialog.showNormalTipsDialog(getActivity(), Util_str.optString(base_info.tips_title), Util_str.optString(base_info.tips_desc));
                }
            });
        }

        Util_fresco.setDraweeImage(holder.iv_avatar, base_info.country_flag);
        // The fee is turned into a string with "" + so setFreightCost can compare it against "0".
        setFreightCost(holder.tv_freightCost, "" + base_info.ship_fee);
        setTaxCost(getActivity(), holder.tv_tax, base_info.ship_tax_str, base_info.ship_tax_flag, isCanEdit);

        //显示合计（含运费）
        holder.tv_finalPrice.setText("￥" + base_info.total_fee);

        // "实付款（含运费）" 或 "合计（含运费）"
        holder.tv_totalprice_key.setText(isCanEdit ? "合计（含运费）" : "实付款（含运费）");

        // 渲染物流配送信息
        String temp1 = "预计到货时间:";
        // The value indexes come from the prefix lengths. temp1 is 7 characters long, so a
        // ship_time of "3天" is coloured over [7, 9). A null value is appended as the text "null".
        String content1 = temp1 + base_info.ship_time;
        String temp2 = content1 + "    配送方式:";
        String content2 = temp2 + base_info.ship_method_str;
        SpannableString spannableString1 = new SpannableString(content2);
        spannableString1.setSpan(new ForegroundColorSpan(MyApplication.mInstance.getResources().getColor(R.color.black7)), temp1.length(),
                content1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置的前景色


        // Colours the second value in the same way, starting at the end of temp2.
        spannableString1.setSpan(new ForegroundColorSpan(MyApplication.mInstance.getResources().getColor(R.color.black7)), temp2.length(),
                content2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置的前景色
        holder.tv_logistic_info.setText(spannableString1);

        // The coupon block is shown only when coupon_price is non-empty, not exactly "0", and not
        // blank after trimming, and also premary_total_fee is not blank.
        if (!TextUtils.isEmpty(base_info.coupon_price) && !"0".equals(base_info.coupon_price) && !Util_str.isEmptyByTrim(base_info.coupon_price)) {
            // 优惠券不为空时才显示
            if (!Util_str.isEmptyByTrim(base_info.premary_total_fee)) {
                holder.rLayout_couponInfo.setVisibility(View.VISIBLE);
                holder.tv_totalPrice.setText("￥" + Util_str.optString(base_info.premary_total_fee));
                holder.tv_coupon.setText("￥" + base_info.coupon_price);
            } else {
                holder.rLayout_couponInfo.setVisibility(View.GONE);
            }
        } else {
            holder.rLayout_couponInfo.setVisibility(View.GONE);
        }

        // 渲染商品信息
        if (holder.recyclerView.getLayoutManager() == null) {
            holder.recyclerView.setNestedScrollingEnabled(true);
            holder.recyclerView.setHasFixedSize(false);
            holder.recyclerView.setLayoutManager(new SyLinearLayoutManager(getActivity(), childItemDividerSize_vertical));
        }

        // The adapter is created only once per holder and captures the isCanEdit value at that
        // time. The shared divider is added in the same branch, so it is attached just once.
        OrderGoodsAdapter orderGoodsAdapter = (OrderGoodsAdapter) holder.recyclerView.getAdapter();
        if (orderGoodsAdapter == null) {
            orderGoodsAdapter = new OrderGoodsAdapter(getActivity(), isCanEdit);
            holder.recyclerView.addItemDecoration(dividerLine);
            holder.recyclerView.setAdapter(orderGoodsAdapter);
        }

        // Only placed orders get item clicks. The listener is replaced on every bind so that it
        // captures the current package, not the one a recycled row showed before.
        if (!isCanEdit) {
            // 已确认订单页，点击购买链接
            orderGoodsAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes orderPackage.data, the same list handed to the nested
                    // adapter below.
                    Controller_skipPage.toWebView(getActivity(), "", orderPackage.data.get(position).getBuyUrl());
                    // The order id string is converted with Util_str.parseInt for the goods click
                    // log.
                    SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_Click, Util_str.parseInt(summary_info.order_id), 0, EventDLog.Event_From_Goods.Event_From_Goods_OrderDetail, null, null, null, null);
                }
            });
        }

        // The goods list is handed over last, after the layout manager, adapter and listener are
        // in place.
        orderGoodsAdapter.setDataList(orderPackage.data);
    }

    /**
     * 选择优惠折扣情况。
     * <p/>
     * 应用于：订单确认页，选中优惠要改变总价
     */
    public Coupon selectCoupon;

    /**
     * 获取当前订单选择的优惠券/码
     */
    public Coupon getSelectCoupon() {
        return selectCoupon;
    }

    public void setSelectCoupon(Coupon selectCoupon) {
        this.selectCoupon = selectCoupon;
    }

    /**
     * 可用优惠券/码的数量
     */
    public int availableNum = -1;

    /**
     * 设置可用优惠券/码的数量
     */
    public void setAvailableCouponNum(int availableNum) {
        this.availableNum = availableNum;
    }

    /**
     * 对应类目的商品详情
     */
    private class ViewHolder_goodsList extends RecyclerView.ViewHolder {
        // 商品类目信息
        private SimpleDraweeView iv_avatar;
        private TextView tv_package_name;  //商品包名
        private TextView tv_country;
        private RecyclerView recyclerView;

        // 物流配送
        private RelativeLayout rLayout_couponInfo;
        private TextView tv_logistic_info;
        private TextView tv_tax;
        private TextView tv_freightCost;
        private TextView tv_totalPrice;
        private TextView tv_totalprice_key;
        private TextView tv_finalPrice;
        private TextView tv_coupon;

        public ViewHolder_goodsList(View itemView) {
            super(itemView);

            // 商品类目信息
            iv_avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
            tv_package_name = (TextView) itemView.findViewById(R.id.package_name);
            tv_country = (TextView) itemView.findViewById(R.id.username);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rcyv_item_img);

            // 物流配送 信息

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

    /**
     * Holds the status bar, logistics row, address views and contact-seller button of the head
     * row.
     */
    private class ViewHolder_top extends RecyclerView.ViewHolder {
        private ImageView iv_arrow;

        private TextView tv_orderStatus;
        private RelativeLayout rLayout_orderStatus;
        private TextView tv_contactSeller;
        private RelativeLayout rLayout_logistics;
        private TextView tv_logisticsStatus;
        private TextView tv_logisticsTime;

        // 收货人信息
        private TextView idcard;
        private TextView tv_consignee;
        private TextView tv_recieveAddress;
        private RelativeLayout rLayout_address;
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
     * Holds the payment options, coupon row and summary lines of the confirm-page bottom row.
     */
    private class ViewHolder_bottom_orderConfirm extends RecyclerView.ViewHolder {
        private LinearLayout lLayout_weixin;
        private LinearLayout lLayout_summaryInfo;
        private LinearLayout lLayout_zhifubao;
        private View total_freightCost;
        private View total_tax;
        private View total_cost;
        private View view_couponInfo;
        private TextView tv_payWay;
        private TextView tv_couponKey;
        private TextView tv_couponValue;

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
     * Holds the order number, the container for time lines and the service-contact text of the
     * order-detail bottom row.
     */
    private class ViewHolder_bottom_orderDetail extends RecyclerView.ViewHolder {
        private TextView tv_contactService;
        private TextView tv_orderNumber;
        private LinearLayout lLayout_infos;

        public ViewHolder_bottom_orderDetail(View itemView) {
            super(itemView);
            tv_contactService = (TextView) itemView.findViewById(R.id.orderdetail_contactService);
            tv_orderNumber = (TextView) itemView.findViewById(R.id.orderdetail_number);
            lLayout_infos = (LinearLayout) itemView.findViewById(R.id.lLayout_TimeInfos);
        }
    }
}
