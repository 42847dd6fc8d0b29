/*
 * Renders a list of order cards and wires each card's buttons (pay, logistics, confirm receipt,
 * refund, pay tax, delay receipt) to network requests, dialogs and page jumps. onBindViewHolder
 * first resets every optional control to hidden, then reveals only those that fit the order's
 * status string and flags, and attaches one shared click listener that dispatches on view id.
 * Successful actions change the bound Summary_info in place and post a RefreshOrderEvent on
 * EventBus so other screens can react. The refund flow asks the server for refund info, then shows
 * either a simple confirm dialog or a reason picker; the picker uses the adapter-wide
 * currentReasonIndex as its selection.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.OnTouchClickListener;
import com.obdero.dialog.NiftyDialog;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.PayHandler;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.RefreshOrderEvent;
import com.galrafen.beauty.loader.network.RequestUrl_pay;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.OrderGoods;
import com.galrafen.beauty.model.bean.OrderItem;
import com.galrafen.beauty.model.bean.RefundInfo;
import com.galrafen.beauty.model.bean.Summary_info;
import com.galrafen.beauty.ui.adapter.order.OrderImageAdapter;
import com.galrafen.beauty.util.Util_dialog;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;
import com.galrafen.beauty.wxapi.WXPayCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：订单adapter
 */
public class OrderAdapter extends BaseRecyclerAdapter<OrderItem> {

    /**
     * Created lazily on the first confirm-receipt tap and reused for all later orders; its confirm
     * listener is reattached on every tap so it acts on the order that was tapped.
     */
    private NiftyDialog niftyDialog_confirmRecieve;
    /**
     * Reassigned on every pay tap from Util_dialog.getPayDialog's return value; the pay callbacks
     * read this field to dismiss the dialog.
     */
    private NiftyDialog niftyDialog_pay;
    /**
     * Built once with the refund-reason layout and reused; its option rows and button listeners
     * are rebuilt each time showRefundReason runs.
     */
    private NiftyDialog reasonDlg;
    /**
     * Holds the most recent simple refund dialog so a new refund lookup can cancel it before
     * opening another.
     */
    private Dialog refundTipsDlg;

    /**
     * Gives fixed page and content ids to every dloger.pageDlog call in this adapter; only the
     * step number passed to pageDlog differs between actions.
     */
    private UIDloger dloger = new UIDloger() {
        @Override
        public int getDlogPageId() {
            return 43;
        }

        @Override
        public int getDlogContentId() {
            return 0;
        }
    };

    /**
     * Null when the one-argument constructor is used, in which case orderNotifyDataSetChanged only
     * refreshes the list.
     */
    private Handler mHandler;
    /**
     * Index into the current refund option list; -1 means nothing is chosen. The last index stands
     * for the free-text option.
     */
    private int currentReasonIndex = -1;

    public OrderAdapter(Activity context) {
        super(context);
    }

    /**
     * The handler is only used by orderNotifyDataSetChanged to schedule message 1.
     */
    public OrderAdapter(Activity context, Handler handler) {
        super(context);
        mHandler = handler;
    }

    /**
     * Refreshes the list and then, if a handler was given, drops any pending message 1 and queues
     * a new one for 1000 ms later, so repeated calls leave only one pending message.
     */
    public void orderNotifyDataSetChanged() {
        super.notifyDataSetChanged();

        if (mHandler != null) {
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, 1000L);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows use the same item_order layout; viewType is ignored.
        return new ViewHolder(Util_view.inflate(getActivity(), R.layout.item_order, parent));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The superclass bind runs first; everything below overwrites the holder's state because
        // holders are recycled between orders.
        super.onBindViewHolder(holder, position);

        final ViewHolder viewHolder = (ViewHolder) holder;
        final OrderItem orderItem = getDataList().get(position);
        final Summary_info summary_info = orderItem.summary_info;

        // One listener serves pay, logistics, confirm, refund and pay-tax buttons; it tells them
        // apart by view id and closes over this position's orderItem and summary_info.
        View.OnClickListener itemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.pay://付款
                        // Two payment callback styles are passed. Their success paths both dismiss
                        // the dialog, mark the order paid through paySuccess and open the order
                        // detail page; cancel and failure paths only dismiss.
                        niftyDialog_pay = Util_dialog.getPayDialog(
                                (BaseActivity) getActivity(),
                                summary_info,
                                new WXPayCallback() {
                                    @Override
                                    public void onSuccess() {
                                        niftyDialog_pay.dismiss();
                                        paySuccess(orderItem);
                                        Controller_skipPage.toDetailOrder(getActivity(), summary_info.order_id);
                                    }

                                    @Override
                                    public void onCancel() {
                                        niftyDialog_pay.dismiss();
                                    }

                                    @Override
                                    public void onFailed() {
                                        niftyDialog_pay.dismiss();
                                    }
                                },
                                new PayHandler(getActivity()) {
                                    @Override
                                    protected void onSuccess() {
                                        niftyDialog_pay.dismiss();
                                        paySuccess(orderItem);
                                        Controller_skipPage.toDetailOrder(getActivity(), summary_info.order_id);
                                    }

                                    @Override
                                    public void onConfirming() {
                                        niftyDialog_pay.dismiss();
                                    }

                                    @Override
                                    public void onFail() {
                                        niftyDialog_pay.dismiss();
                                    }
                                }
                        );
                        break;
                    // Opens the logistics page for this order, then records a custom flow event
                    // and page log step 4.
                    case R.id.logistics://物流详情
                        Controller_skipPage.toLogisticsDetails(getActivity(), summary_info.order_id);
                        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Order_ViewEMS, 1);
                        dloger.pageDlog(4);
                        break;
                    case R.id.confirm_recieve://确认收货
                        // The dialog is only built once; the text is fixed, so reusing it across
                        // orders is fine as long as the confirm listener is replaced below.
                        if (niftyDialog_confirmRecieve == null) {
                            niftyDialog_confirmRecieve = Util_dialog.showSeeDialog(
                                    getActivity(),
                                    true,
                                    "是否确认收货？",
                                    "点击确认收货前，请确保您已收到货品",
                                    "确认收货",
                                    "取消"
                            );
                        }
                        // Replacing the listener on every tap makes the request use this tap's
                        // order id instead of the one captured when the dialog was first built.
                        niftyDialog_confirmRecieve.findViewById(R.id.mycommon_confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                RequestUrl_pay.confirmOrder(summary_info.order_id, new BaseCallback<String>((BaseActivity) getActivity()) {
                                    @Override
                                    public String parse(Resp resp) {
                                        // Logs step 7 inside parse, so it is recorded only when a
                                        // response reaches parse.
                                        dloger.pageDlog(7);

                                        // UI work is posted to the clicked view so it runs on the
                                        // main thread even when parse is called on another thread.
                                        v.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                niftyDialog_confirmRecieve.dismiss();

                                                // Sets the status locally to 30001, the code the
                                                // status switch below labels as a finished trade,
                                                // before posting the event with the same summary
                                                // object.
                                                summary_info.status = "30001";
                                                EventBus.getDefault().post(new RefreshOrderEvent(orderItem.summary_info, RefreshOrderEvent.TYPE_confirmRecieve));

                                                Controller_skipPage.toDetailOrder(getActivity(), summary_info.order_id);
                                            }
                                        });
                                        return null;
                                    }
                                });
                            }
                        });
                        niftyDialog_confirmRecieve.show();
                        break;
                    // Shown only for status 20006 with refund_status 0; starts the server lookup
                    // that decides which refund dialog to show, and logs step 8.
                    case R.id.tv_refund:
                        showRefundTips(orderItem);
                        dloger.pageDlog(8);
                        break;
                    case R.id.tv_payTax:
                        // Builds an in-app chat URI for the customer service user id kept in
                        // shared preferences and lets skipByAppUrl route it.
                        Util_myApp.skipByAppUrl(getActivity(), Util_str.getUriWithParams("see://privateChat", "u_id", Util_sp.getString("SP_service_uid"), "联系客服", "官方客服").toString());
                        break;
                    default:
                        break;
                }
            }
        };
        // Header: ship country, package name and country flag image.
        viewHolder.tv_country.setText(summary_info.ship_country);
        viewHolder.tv_package_name.setText(summary_info.package_name);
        viewHolder.iv_avatar.setVisibility(View.VISIBLE);
        Util_fresco.setDraweeImage(viewHolder.iv_avatar, summary_info.country_flag);

        // The status color is reset every bind because the holder may have shown a different order
        // before.
        viewHolder.tv_orderStatus.setTextColor(getActivity().getResources().getColor(R.color.orange1));
        // setGone plus the lines after it return logistics, confirm, pay, countdown, pay-tax and
        // refund to hidden, and time info to visible, so the switch only has to reveal what a
        // status needs.
        setGone(viewHolder);
        viewHolder.order_timeInfo.setText(summary_info.time_str);
        viewHolder.order_timeInfo.setVisibility(View.VISIBLE);
        viewHolder.tv_payTax.setVisibility(View.GONE);
        viewHolder.tv_refund.setVisibility(View.GONE);
        // Status strings not listed here keep the reset state: no action buttons and the time text
        // shown. A null status would throw, because a switch on String calls hashCode.
        switch (summary_info.status) {
            // Refund button appears only when refund_status is 0; any other value keeps it hidden.
            case "20006":
                if (summary_info.refund_status == 0) {
                    viewHolder.tv_refund.setVisibility(View.VISIBLE);
                    viewHolder.tv_refund.setOnClickListener(itemClick);
                }
                break;
            case "10001"://待付款
                // The countdown and pay button show only while seconds remain; at 0 or below the
                // card keeps the reset layout. For remain_second 125 the text reads 2 minutes 5
                // seconds (125/60=2, 125%60=5).
                if (summary_info.remain_second > 0) {
                    viewHolder.tv_countdown.setVisibility(View.VISIBLE);
                    viewHolder.order_timeInfo.setVisibility(View.INVISIBLE);
                    viewHolder.tv_logistics.setVisibility(View.INVISIBLE);
                    viewHolder.tv_confirmRecieve.setVisibility(View.INVISIBLE);
                    viewHolder.tv_pay.setVisibility(View.VISIBLE);
                    viewHolder.tv_countdown.setText("还剩" + summary_info.remain_second / 60 + "分" + summary_info.remain_second % 60 + "秒");
                }
                break;
            // Both codes show logistics and confirm-receipt buttons and hide the time text.
            case "20002":
            case "20003":
                viewHolder.order_timeInfo.setVisibility(View.INVISIBLE);
                viewHolder.tv_logistics.setVisibility(View.VISIBLE);
                viewHolder.tv_confirmRecieve.setVisibility(View.VISIBLE);
                break;
            // No break here: 20007 shows the pay-tax button and then falls through into the
            // 30001/30003 branch, which also hides the time text and shows logistics.
            case "20007":
                viewHolder.tv_payTax.setVisibility(View.VISIBLE);
                viewHolder.tv_confirmRecieve.setVisibility(View.GONE);
                viewHolder.tv_payTax.setOnClickListener(itemClick);
            case "30001"://交易完成
            case "30003":
                viewHolder.order_timeInfo.setVisibility(View.INVISIBLE);
                viewHolder.tv_logistics.setVisibility(View.VISIBLE);
                break;
        }

        // Exactly one item uses the detailed single-goods block; any other size, including 0, goes
        // to the horizontal image list.
        if (orderItem.order_list.size() == 1) {
            viewHolder.rLayout_goodsDetail.setVisibility(View.VISIBLE);
            viewHolder.recyclerView.setVisibility(View.GONE);
            viewHolder.rLayout_remarkInfo.setVisibility(View.GONE);
            viewHolder.tv_remark.setVisibility(View.GONE);

            // Price and quantity come from OrderGoods getters rather than raw fields; the "x "
            // prefix gives, for example, "x 2".
            OrderGoods orderGoods = orderItem.order_list.get(0);
            Util_fresco.setDraweeImage(viewHolder.iv_goodsImg, orderGoods.item_imgurl);
            viewHolder.tv_goodsname.setText(orderGoods.item_name);
            viewHolder.tv_price.setText("￥" + orderGoods.getPrice());
            viewHolder.tv_buyNum.setText("x " + orderGoods.getBuyNum());

            // An empty or null brand leaves the view INVISIBLE, not GONE, so the layout keeps its
            // space.
            if (TextUtils.isEmpty(orderGoods.brand)) {
                viewHolder.tv_brand.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tv_brand.setVisibility(View.VISIBLE);
                viewHolder.tv_brand.setText(orderGoods.brand);
            }

            viewHolder.tv_goodsAttribute.setText(orderGoods.attr_value);
        } else {
            viewHolder.recyclerView.setVisibility(View.VISIBLE);
            viewHolder.rLayout_goodsDetail.setVisibility(View.GONE);
            // The layout manager and the image adapter are created only on the first multi-item
            // bind of a holder and then reused, with only the data list swapped.
            if (viewHolder.recyclerView.getLayoutManager() == null) {
                viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            }
            OrderImageAdapter orderImageAdapter = (OrderImageAdapter) viewHolder.recyclerView.getAdapter();
            if (orderImageAdapter == null) {
                orderImageAdapter = new OrderImageAdapter(getActivity());
                viewHolder.recyclerView.setAdapter(orderImageAdapter);
            }
            // Both a click listener and the touch listener attached further below send a tap on
            // the image strip to the order detail page.
            viewHolder.recyclerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Controller_skipPage.toDetailOrder(getActivity(), orderItem.summary_info.order_id);//跳转详情
                }
            });
            orderImageAdapter.setDataList(orderItem.order_list);
        }

        // delay_recv 0 hides the delay button; any other value shows it and wires the confirm
        // dialog.
        if (orderItem.summary_info.delay_recv == 0) {
            viewHolder.tv_delayRecieve.setVisibility(View.GONE);
        } else {
            viewHolder.tv_delayRecieve.setVisibility(View.VISIBLE);
            viewHolder.tv_delayRecieve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message is built from three pieces so the remaining-day count can be
                    // colored; with autoconfirm_remain_day 5, part2 is "5" and the red span covers
                    // only that one character.
                    String part1 = "你的订单距离自动确认收货\n还有";
                    String part2 = orderItem.summary_info.autoconfirm_remain_day + "";
                    String part3 = "天，\n你可以选择延长7天自动确认收货。\n确认延长收货时间吗？";
                    String text = part1 + part2 + part3;
                    // The span runs from the end of part1 to the end of part2, so only the day
                    // count is colored red3.
                    SpannableString content = Util_Spannable.setTextForeground(text, part1.length(), part1.length() + part2.length(), getActivity().getResources().getColor(R.color.red3));

                    // A fresh dialog is made per tap, unlike the confirm-receipt dialog, so its
                    // listeners always belong to this order.
                    final NiftyDialog niftyDialog = Util_dialog.showCommonDialog(getActivity(), "", content);
                    // dialog_click2 confirms the extension and sends the request; dialog_click1
                    // below only logs step 6 and dismisses.
                    niftyDialog.findViewById(R.id.dialog_click2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // This callback is built without an activity, unlike the other
                            // requests in this adapter; on success it logs step 5 and posts the UI
                            // update to the clicked view.
                            RequestUrl_pay.delayRecv(orderItem.summary_info.order_id, new BaseCallback<String>() {
                                @Override
                                public String parse(Resp resp) {
                                    dloger.pageDlog(5);

                                    v.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            niftyDialog.dismiss();
                                            // On success this clears the order's delay flag and
                                            // rebinds, so the delay button is hidden for it.
                                            orderItem.summary_info.delay_recv = 0;
                                            notifyDataSetChanged();
                                        }
                                    });

                                    return null;
                                }
                            });
                        }
                    });

                    niftyDialog.findViewById(R.id.dialog_click1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dloger.pageDlog(6);

                            niftyDialog.dismiss();
                        }
                    });
                }
            });
        }

        //颜色设置
        String status = summary_info.count + "件";
        // Prepends the item count with "件", for example count 3 gives "3件", colored gray over
        // characters 0 to 2, followed by status_str in the view's default color.
        viewHolder.tv_orderStatus.setText(Util_Spannable.setTextForeground(status + summary_info.status_str, 0, status.length(), getActivity().getResources().getColor(R.color.gray)));
        String totalCost = "实付款:";
        // Only the "实付款:" label is gray; the yuan sign and total_fee after it keep the default
        // color.
        final SpannableString total = Util_Spannable.setTextForeground(totalCost + "￥" + summary_info.total_fee, 0, totalCost.length(), getActivity().getResources().getColor(R.color.gray));
        viewHolder.tv_finalPrice.setText(total);

        // These listeners are set on every bind, even when the buttons are hidden, so a recycled
        // holder never keeps an old order's listener.
        viewHolder.tv_pay.setOnClickListener(itemClick);
        viewHolder.tv_logistics.setOnClickListener(itemClick);
        viewHolder.tv_confirmRecieve.setOnClickListener(itemClick);
        // OnTouchClickListener turns touches on the image strip into onClick, which opens this
        // order's detail page.
        OnTouchClickListener click = new OnTouchClickListener(getActivity()) {
            @Override
            public void onClick(View v) {
                Controller_skipPage.toDetailOrder(getActivity(), orderItem.summary_info.order_id);//跳转详情
            }
        };
        viewHolder.recyclerView.setOnTouchListener(click);

        //显示退款时右侧留出位置
        if (viewHolder.tv_refund.getVisibility() == View.VISIBLE) {
            // The right padding is reset in the else branch as well, because a recycled holder may
            // still carry the 56 dp from an earlier refund row.
            viewHolder.order_timeInfo.setPadding(0, 0, dp2Px(56), 0);
        } else {
            viewHolder.order_timeInfo.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Caches the item_order views for one row; remark views are looked up here but
     * onBindViewHolder only ever hides them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView iv_avatar;
        TextView order_timeInfo;
        TextView tv_country, tv_package_name;
        RelativeLayout rLayout_goodsDetail;
        SimpleDraweeView iv_goodsImg;
        TextView tv_goodsname, tv_brand;
        TextView tv_price, tv_buyNum, tv_goodsAttribute;
        TextView tv_orderStatus;
        TextView tv_finalPrice, tv_payTax;
        TextView tv_priceInfo, tv_logistics, tv_confirmRecieve;
        TextView tv_countdown, tv_pay, tv_refund, tv_delayRecieve;
        TextView tv_remark;
        EditText et_remark;
        RelativeLayout rLayout_remarkInfo;

        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);

            iv_goodsImg = (SimpleDraweeView) itemView.findViewById(R.id.goods_img);
            tv_package_name = (TextView) itemView.findViewById(R.id.package_name);
            order_timeInfo = (TextView) itemView.findViewById(R.id.order_timeInfo);
            // The field named for the country is bound to the R.id.username view and gets
            // ship_country in onBindViewHolder.
            tv_country = (TextView) itemView.findViewById(R.id.username);
            rLayout_goodsDetail = (RelativeLayout) itemView.findViewById(R.id.rLayout_GoodsDetail);

            tv_price = (TextView) itemView.findViewById(R.id.goods_price);
            tv_payTax = (TextView) itemView.findViewById(R.id.tv_payTax);

            tv_buyNum = (TextView) itemView.findViewById(R.id.buynum);
            tv_orderStatus = (TextView) itemView.findViewById(R.id.order_status);
            tv_goodsname = (TextView) itemView.findViewById(R.id.goods_name);
            tv_brand = (TextView) itemView.findViewById(R.id.goods_brand);
            tv_goodsAttribute = (TextView) itemView.findViewById(R.id.goods_attibute);

            tv_priceInfo = (TextView) itemView.findViewById(R.id.goods_info);
            tv_finalPrice = (TextView) itemView.findViewById(R.id.total_cost);
            tv_countdown = (TextView) itemView.findViewById(R.id.order_countdown);

            tv_pay = (TextView) itemView.findViewById(R.id.pay);
            tv_logistics = (TextView) itemView.findViewById(R.id.logistics);
            tv_confirmRecieve = (TextView) itemView.findViewById(R.id.confirm_recieve);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark_value);

            et_remark = (EditText) itemView.findViewById(R.id.et_remark);
            rLayout_remarkInfo = (RelativeLayout) itemView.findViewById(R.id.remarkInfo);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rcyv_item_img);

            tv_refund = (TextView) itemView.findViewById(R.id.tv_refund);
            tv_delayRecieve = (TextView) itemView.findViewById(R.id.tv_delayRecieve);
        }
    }

    /**
     * Static so other screens can reuse it: logs a goods buy flow keyed by the parsed order id,
     * sets the local status to 20001 and posts a paySuccess refresh event carrying the same
     * summary object.
     */
    public static void paySuccess(OrderItem order) {
        SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_Buy, Util_str.parseInt(order.summary_info.order_id), 0, EventDLog.Event_From_Goods.Event_From_Goods_UnKnow, null, null, null, null);
        order.summary_info.status = "20001";
        EventBus.getDefault().post(new RefreshOrderEvent(order.summary_info, RefreshOrderEvent.TYPE_paySuccess));
    }

    //头像跳转
    public static void setAvatarInfo(final Activity activity, final SimpleDraweeView iv_avatar, TextView tv_name, final String u_headImg,
                                     final String u_name, final String u_id, ImageView iv_isdaren, String isdaren, int from, int ex1) {
        // Copies into finals so the anonymous listener can read them.
        final int from_ = from;
        final int ex1_ = ex1;
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged only when from is positive; navigation to the user page
                // happens either way.
                if (from_ > 0) {
                    SeeDLog.getInstance().userFlow(EventDLog.Event_Id_User.Event_Id_User_Click, Util_str.parseInt(u_id), 0, from_, ex1_, null, null, null);
                }

                Controller_skipPage.toUserInfo(activity, u_id);
            }
        };

        // The name view is optional; an empty or null name leaves it INVISIBLE so the row keeps
        // its layout.
        if (tv_name != null) {
            if (!TextUtils.isEmpty(u_name)) {
                tv_name.setText(u_name);
                tv_name.setVisibility(View.VISIBLE);
            } else {
                tv_name.setVisibility(View.INVISIBLE);
            }
        }

        // With no image URL the avatar is cleared and its tag dropped, and no click listener is
        // set on this path.
        if (!TextUtils.isEmpty(u_headImg)) {
            if (iv_isdaren != null)
                iv_isdaren.setVisibility("1".equals(isdaren) ? View.VISIBLE : View.INVISIBLE);
            // The view tag remembers the last URL loaded, so rebinding the same URL skips a reload
            // unless the view has no drawable yet.
            String preHadUrl = (String) iv_avatar.getTag();
            if (!u_headImg.equals(preHadUrl) || iv_avatar.getDrawable() == null) {
                iv_avatar.setImageURI(Uri.parse(u_headImg));
                iv_avatar.setTag(u_headImg);
            }

            // User ids "-1" and "0" get no click handler; any other id makes both avatar and name
            // open the user page.
            if (!"-1".equals(u_id) && !"0".equals(u_id)) {
                iv_avatar.setOnClickListener(onClickListener);
                if (tv_name != null)
                    tv_name.setOnClickListener(onClickListener);
            }
        } else {
            iv_avatar.setImageURI(Uri.EMPTY);
            iv_avatar.setTag(null);
        }
    }

    /**
     * Hides the four status-driven controls; called at the start of every bind before the status
     * switch reveals some of them.
     */
    private void setGone(ViewHolder holder) {
        holder.tv_logistics.setVisibility(View.GONE);
        holder.tv_confirmRecieve.setVisibility(View.GONE);
        holder.tv_pay.setVisibility(View.GONE);
        holder.tv_countdown.setVisibility(View.GONE);
    }

    //显示退款
    private void showRefundTips(final OrderItem orderItem) {
        // A dialog left from an earlier refund lookup is cancelled before the new request, so at
        // most one of these stays open.
        if (refundTipsDlg != null) {
            refundTipsDlg.cancel();
        }
        final String orderId = orderItem.summary_info.order_id;
        // LoadingCallback gets the activity, unlike the plain BaseCallback used for delay receipt.
        RequestUrl_pay.getRefundInfo(orderId, new LoadingCallback<String>((BaseActivity) getActivity()) {

            @Override
            public String parse(final Resp resp) {
                // Run on the UI thread: only the lists with a countdown have mHandler.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // resp.data is parsed with fastjson into RefundInfo; show_type decides
                        // which dialog follows.
                        RefundInfo refundInfo = JSON.parseObject(resp.data, RefundInfo.class);
                        // show_type 0 gives a simple confirm dialog and any other value opens the
                        // reason picker.
                        if (refundInfo.show_type == 0) {
                            // Shows the order's refund_desc, or the order_refund_tips string
                            // resource when Util_str.optString falls back.
                            refundTipsDlg = Util_dialog.showCommonDialog(getActivity(), "", new SpannableString(Util_str.optString(orderItem.summary_info.refund_desc, getActivity().getResources().getString(R.string.order_refund_tips))));
                            // Declining cancels the dialog and shows a refund-canceled toast
                            // without any request.
                            refundTipsDlg.findViewById(R.id.dialog_click1).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    refundTipsDlg.cancel();
                                    Util_toast.toastCommon(R.string.order_refund_canceled);
                                }
                            });
                            refundTipsDlg.findViewById(R.id.dialog_click2).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    // This path sends an empty reason string; only the reason
                                    // picker sends chosen or typed text.
                                    RequestUrl_pay.applyRefund(orderId, "", new LoadingCallback<String>((BaseActivity) getActivity()) {
                                        @Override
                                        public String parse(Resp resp) {
                                            v.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showRefundPostSuccess(orderItem, getActivity().getResources().getString(R.string.order_refund_post_success));
                                                }
                                            });

                                            return null;
                                        }

                                        // The dialog is cancelled in onAfter, inside a try so a
                                        // cancel failure is only printed.
                                        @Override
                                        public void onAfter(int id) {
                                            super.onAfter(id);

                                            try {
                                                refundTipsDlg.cancel();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            //打开原因对话框
                            showRefundReason(orderItem, refundInfo);
                        }
                    }
                });
                return null;
            }
        });
    }

    /**
     * The whole build runs in try/catch, so a failure while building the picker is printed and no
     * dialog is shown.
     */
    private void showRefundReason(final OrderItem orderItem, final RefundInfo refundInfo) {
        try {
            // Each opening starts with no option chosen, even though the dialog itself is reused.
            currentReasonIndex = -1;
            if (reasonDlg == null) {
                reasonDlg = Util_dialog.showCommonDialog(getActivity(), R.layout.dialog_refund_reason, false, false, NiftyDialog.Effectstype.Fall);
                // Starts with the keyboard hidden and resizes the window when it opens, so the
                // free-text field can stay visible.
                reasonDlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            // Copies the server options; the list closed over by the listeners is this copy, and
            // its last entry is the free-text option.
            final List<String> reasonList = new ArrayList<String>(refundInfo.options);
            int size = reasonList.size();
            LinearLayout vg_reason = (LinearLayout) reasonDlg.findViewById(R.id.vg_reason);
            vg_reason.removeAllViews();
            // For 4 options, rows 0 to 2 are plain TextViews and row 3 is inflated from
            // layout_other_reason, which holds a tv label and the et_reason field.
            for (int i = 0; i < size; ++i) {
                View reasonView;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = dp2Px(20);
                TextView tv;
                if (i != size - 1) {
                    reasonView = tv = new TextView(getActivity());
                    tv.setText(Util_str.optString(reasonList.get(i)));
                } else {
                    // Only this last row contains et_reason, which is why it is inflated rather
                    // than created in code.
                    reasonView = View.inflate(getActivity(), R.layout.layout_other_reason, null);
                    tv = (TextView) reasonView.findViewById(R.id.tv);
                }
                // Style is applied to the label in both branches so plain and free-text rows look
                // the same.
                tv.setTextColor(0xFF666666);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tv.setCompoundDrawablePadding(dp2Px(10));
                tv.setText(reasonList.get(i));
                vg_reason.addView(reasonView, lp);
            }

            // One listener handles both dialog buttons by id; cancel only closes and toasts,
            // confirm checks the choice and sends the refund request.
            View.OnClickListener btnClick = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    switch (v.getId()) {
                        case R.id.dialog_click1:
                            reasonDlg.cancel();
                            Util_toast.toastCommon(R.string.order_refund_canceled);
                            break;
                        case R.id.dialog_click2:
                            final String reason;
                            // When the free-text option is chosen the typed text is the reason,
                            // and blank or whitespace-only text is rejected with a toast and no
                            // request.
                            if (currentReasonIndex == reasonList.size() - 1) {
                                EditText et_reason = (EditText) reasonDlg.findViewById(R.id.et_reason);
                                reason = et_reason.getText().toString();
                                if (Util_str.isEmptyByTrim(reason)) {
                                    Util_toast.toastError(R.string.order_refund_reason_unfilled);
                                    return;
                                }
                            } else {
                                // With no option chosen a toast is shown and nothing is sent;
                                // otherwise the option's text is used as the reason.
                                if (currentReasonIndex < 0) {
                                    Util_toast.toastError(R.string.order_refund_reason_unselect);
                                    return;
                                } else {
                                    reason = reasonList.get(currentReasonIndex);
                                }
                            }
                            // Uses getOrderId() on the summary, while the confirm-only path above
                            // reads order_id directly.
                            RequestUrl_pay.applyRefund(orderItem.summary_info.getOrderId(), reason, new LoadingCallback<String>((BaseActivity) getActivity()) {
                                @Override
                                public String parse(Resp resp) {
                                    v.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showRefundPostSuccess(orderItem, getActivity().getResources().getString(R.string.order_refund_post_success_if_confirmed));
                                        }
                                    });
                                    return null;
                                }

                                // The picker closes in onAfter; on success, showRefundPostSuccess
                                // is posted to the clicked view.
                                @Override
                                public void onAfter(int id) {
                                    super.onAfter(id);
                                    reasonDlg.cancel();
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            };
            // Listeners are reattached on every opening so they close over the current order and
            // option list.
            reasonDlg.findViewById(R.id.dialog_click1).setOnClickListener(btnClick);
            reasonDlg.findViewById(R.id.dialog_click2).setOnClickListener(btnClick);
            // Draws the initial unchecked state and gives each row its click listener before the
            // dialog is shown.
            updateReasonDlgCBoxState(reasonList);

            reasonDlg.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws every option row from currentReasonIndex and rebinds its listener; a row click
     * stores its index and calls this again, which keeps exactly one row checked.
     */
    private void updateReasonDlgCBoxState(final List<String> reasonList) {
        try {
            if (reasonDlg != null) {
                LinearLayout vg_reason = (LinearLayout) reasonDlg.findViewById(R.id.vg_reason);
                int size = reasonList.size();
                // Assumes vg_reason has one child per option in the same order, as built in
                // showRefundReason.
                for (int i = 0; i < size; ++i) {
                    View reasonView = vg_reason.getChildAt(i);
                    // Only the last row finds an EditText; it is enabled only while that row is
                    // chosen, so text can be typed only for the free-text option.
                    EditText et = (EditText) reasonView.findViewById(R.id.et_reason);
                    if (et != null) et.setEnabled(currentReasonIndex == i);
                    TextView tv;
                    // Plain rows are the TextView itself; the free-text row's label is the inner
                    // tv view.
                    if (i != size - 1) {
                        tv = (TextView) reasonView;
                    } else {
                        tv = (TextView) reasonView.findViewById(R.id.tv);
                    }
                    // Chosen row gets the selected checkbox drawable on the left and all others
                    // get the unselected one.
                    tv.setCompoundDrawablesWithIntrinsicBounds(currentReasonIndex == i ? R.drawable.icon_cbox_sel : R.drawable.icon_cbox_n, 0, 0, 0);

                    final int finalI = i;
                    // finalI captures the loop index so each row's listener selects its own
                    // position.
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentReasonIndex = finalI;
                            updateReasonDlgCBoxState(reasonList);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after a refund request succeeds: posts a refund refresh event for this order and then
     * shows a one-button info dialog with the given text; errors are only printed.
     */
    private void showRefundPostSuccess(OrderItem orderItem, String successTxt) {
        try {
            // The event carries the same summary_info object shown by this row.
            RefreshOrderEvent refreshOrderEvent = new RefreshOrderEvent(orderItem.summary_info, RefreshOrderEvent.TYPE_refund);
            EventBus.getDefault().post(refreshOrderEvent);
            // Empty title and empty second button text are passed, leaving only the confirm button
            // label.
            Util_dialog.showCommonDialog(getActivity(), true, "", successTxt, "确定", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
