/*
 * Binds a list of orders to RecyclerView rows. Each row shows the package header, the status text
 * and the paid total, plus either one goods line or a horizontal strip of goods images handled by
 * OrderImageAdapter. onBindViewHolder first hides every action view, then shows the buttons that
 * fit summary_info.status and wires them all to one click listener built for that row. Confirming
 * receipt or paying goes through a dialog held in a shared field. On success the code rewrites
 * summary_info.status in place, posts a RefreshOrderEvent on EventBus and opens the order's detail
 * page. paySuccess and setAvatarInfo are static, so they can be called without an adapter
 * instance.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.dialog.NiftyDialog;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.order.OrderImageAdapter;
import com.galrafen.beauty.controller.fragment.TaxPayFragment;
import com.galrafen.beauty.model.bean.OrderGoods;
import com.galrafen.beauty.model.bean.OrderItem;
import com.galrafen.beauty.model.bean.Summary_info;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.myclass.PayHandler;
import com.galrafen.beauty.myevent.RefreshOrderEvent;
import com.galrafen.beauty.request.RequestUrl_pay;
import com.galrafen.beauty.sdk.EventDLog;
import com.galrafen.beauty.sdk.SeeDLog;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_view;
import com.galrafen.beauty.view.OnTouchClickListener;
import com.galrafen.beauty.wxapi.WXPayCallback;

import de.greenrobot.event.EventBus;

public class OrderAdapter extends BaseRecyclerAdapter<OrderItem> {
    private final static String TAG = "OrderAdapter";

    public OrderAdapter(final Activity activity) {
        super(activity);
    }

    /**
     * Only the two-argument constructor sets this handler; orderNotifyDataSetChanged sends it
     * message 1 when it is present.
     */
    private Handler mHandler;

    public OrderAdapter(final Activity activity, Handler mHandler) {
        super(activity);
        this.mHandler = mHandler;
    }

    /**
     * Refreshes all rows, then drops any pending message 1 and posts a new one 1000 ms later.
     * Several calls in quick succession therefore leave a single message, due one second after the
     * last call. With no handler it only refreshes.
     */
    public void orderNotifyDataSetChanged() {
        Util_log.d(TAG, "orderNotifyDataSetChanged");
        super.notifyDataSetChanged();
        if (mHandler != null) {
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(Util_view.inflate(getActivity(), R.layout.item_order, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Every item needs a non-null summary_info and order_list, since both are dereferenced
        // below without checks.
        final OrderItem orderItem = getDataList().get(position);
        final Summary_info summary_info = orderItem.summary_info;
        // A new listener is built on each bind and captures this row's orderItem and summary_info,
        // so each button acts on the order of its own row. It is set on pay, logistics and
        // confirm-receipt below, and on tv_payTax only in status 20007.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.confirm_recieve:
                        // The confirm-receipt dialog is built on the first click in any row and
                        // then reused by every row of this adapter.
                        if (niftyDialog_confirmRecieve == null) {
                            niftyDialog_confirmRecieve = Util_view.showSeeDialog(
                                    getActivity(),
                                    true, "是否确认收货？", "点击确认收货前，请确保您已收到货品",
                                    "确认收货", "取消");
                        }
                        // rebind on every click so the confirm button acts on the order clicked now
                        niftyDialog_confirmRecieve.findViewById(R.id.mycommon_confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RequestUrl_pay.confirmOrder(summary_info.order_id, new MyRequestCallBack<String>((BaseActivity) getActivity()) {
                                    @Override
                                    public void parseData(String jsonData) throws Exception {
                                        // Runs after the server accepts the confirmation. The
                                        // status is set to "30001" before the event is posted, so
                                        // subscribers reading the shared summary_info already see
                                        // it, and a later rebind shows only the logistics button.
                                        niftyDialog_confirmRecieve.dismiss();
                                        summary_info.status = "30001";
                                        EventBus.getDefault().post(new RefreshOrderEvent(orderItem.summary_info, RefreshOrderEvent.TYPE_confirmRecieve));
                                        Util_skipPage.toDetailOrder(getActivity(), summary_info.order_id);
                                    }
                                });

                            }
                        });
                        niftyDialog_confirmRecieve.show();
                        break;
                    case R.id.pay:
                        // Unlike the confirm dialog, a new pay dialog is built on every click and
                        // replaces the field, so the callbacks below dismiss the one shown last.
                        // The WeChat callback and PayHandler share the same success path; cancel,
                        // fail and confirming only close the dialog.
                        niftyDialog_pay = Util_view.getPayDialog((BaseActivity) getActivity(), summary_info, new WXPayCallback() {
                            @Override
                            public void onSuccess() {
                                niftyDialog_pay.dismiss();
                                paySuccess(orderItem);
                                Util_skipPage.toDetailOrder(getActivity(), summary_info.order_id);
                            }

                            @Override
                            public void onCancel() {
                                niftyDialog_pay.dismiss();
                            }

                            @Override
                            public void onFailed() {
                                niftyDialog_pay.dismiss();
                            }
                        }, new PayHandler(OrderAdapter.this.getActivity()) {
                            @Override
                            protected void onSuccess() {
                                niftyDialog_pay.dismiss();
                                paySuccess(orderItem);
                                Util_skipPage.toDetailOrder(getActivity(), summary_info.order_id);

                            }

                            @Override
                            public void onConfirming() {
                                niftyDialog_pay.dismiss();
                            }

                            @Override
                            public void onFail() {
                                niftyDialog_pay.dismiss();
                            }
                        });
                        niftyDialog_pay.show();
                        break;
                    case R.id.logistics:
                        Util_skipPage.toLogisticsDetails(getActivity(), summary_info.order_id);
                        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Order_ViewEMS, 1);
                        break;
                    case R.id.tv_payTax:
                        Util_skipPage.toTaxPay(getActivity(), TaxPayFragment.class.getSimpleName(), summary_info.order_id);
                        break;

                }
            }
        };

        viewHolder.tv_country.setText(summary_info.ship_country);
        viewHolder.tv_package_name.setText(summary_info.package_name);


        viewHolder.iv_avatar.setVisibility(View.VISIBLE);
        Util_view.setDraweeImage(viewHolder.iv_avatar, summary_info.country_flag);
        viewHolder.tv_orderStatus.setTextColor(getActivity().getResources().getColor(R.color.orange1));


        // Rows are recycled, so the action views and the tax button are hidden and the time text
        // is shown first; each status case then turns on only what it needs. A status with no
        // case, such as "20001" set by paySuccess, keeps just the time text.
        setGone(viewHolder);
        viewHolder.order_timeInfo.setText(summary_info.time_str);
        viewHolder.order_timeInfo.setVisibility(View.VISIBLE);
        viewHolder.tv_payTax.setVisibility(View.GONE);
        switch (summary_info.status) {
            case "10001":
                // Status "10001" shows the pay button and countdown only while time remains; at
                // zero or below the row keeps the time text and no buttons. For example, 125
                // seconds gives 125/60 = 2 and 125%60 = 5, shown as "还剩2分5秒".
                if (summary_info.remain_second > 0) {
                    viewHolder.tv_countdown.setVisibility(View.VISIBLE);
                    viewHolder.order_timeInfo.setVisibility(View.INVISIBLE);
                    viewHolder.tv_logistics.setVisibility(View.INVISIBLE);
                    viewHolder.tv_confirmRecieve.setVisibility(View.INVISIBLE);
                    viewHolder.tv_pay.setVisibility(View.VISIBLE);
                    viewHolder.tv_countdown.setText("还剩" + (summary_info.remain_second / 60) + "分" + (summary_info.remain_second % 60) + "秒");
                }
                break;
            case "20002":
            case "20003":
                viewHolder.order_timeInfo.setVisibility(View.INVISIBLE);
                viewHolder.tv_logistics.setVisibility(View.VISIBLE);
                viewHolder.tv_confirmRecieve.setVisibility(View.VISIBLE);
                break;
            case "30001":  //完成待评价
            case "30003":  //完成待评价
                viewHolder.order_timeInfo.setVisibility(View.INVISIBLE);
                viewHolder.tv_logistics.setVisibility(View.VISIBLE);

                break;

            case "20007":  //待付税
                viewHolder.tv_payTax.setVisibility(View.VISIBLE);
                viewHolder.tv_confirmRecieve.setVisibility(View.GONE);
                // The tax button gets the shared listener only in this case, so it is wired only
                // while it is visible.
                viewHolder.tv_payTax.setOnClickListener(l);
                viewHolder.order_timeInfo.setVisibility(View.INVISIBLE);
                viewHolder.tv_logistics.setVisibility(View.VISIBLE);
                break;
        }
        // Exactly one goods gives the detailed line; any other count, including an empty list,
        // takes the image-strip branch.
        if (orderItem.order_list.size() == 1) {
            viewHolder.rLayout_goodsDetail.setVisibility(View.VISIBLE);
            viewHolder.recyclerView.setVisibility(View.GONE);
            viewHolder.rLayout_remarkInfo.setVisibility(View.GONE);
            viewHolder.tv_remark.setVisibility(View.GONE);
            final OrderGoods orderGoods = orderItem.order_list.get(0);
            Util_view.setDraweeImage(viewHolder.iv_goodsImg, orderGoods.item_imgurl);
            viewHolder.tv_goodsname.setText(orderGoods.item_name);
            viewHolder.tv_price.setText("￥" + orderGoods.getPrice());
            viewHolder.tv_buyNum.setText("x " + orderGoods.getBuyNum());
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
            // The layout manager and OrderImageAdapter are created once per holder and kept across
            // rebinds; later binds only swap in this order's goods through setDataList.
            if (viewHolder.recyclerView.getLayoutManager() == null) {
                viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity(), LinearLayoutManager.HORIZONTAL, false));
            }
            OrderImageAdapter adapter = (OrderImageAdapter) viewHolder.recyclerView.getAdapter();
            if (adapter == null) {
                adapter = new OrderImageAdapter(getActivity());
                viewHolder.recyclerView.setAdapter(adapter);
            }
            viewHolder.recyclerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Util_skipPage.toDetailOrder(getActivity(), orderItem.summary_info.order_id);
                }
            });
            adapter.setDataList(orderItem.order_list);
        }

        // The item count with "件" is grayed and the status text keeps the orange set above. For
        // example, count 3 gives "3件" followed by status_str, with characters 0 to 2 gray.
        String prefix = summary_info.count + "件";
        viewHolder.tv_orderStatus.setText(Util_Spannable.setTextForeground(prefix + summary_info.status_str, 0, prefix.length(),
                this.getActivity().getResources().getColor(R.color.gray)));
        // Only the label "实付款:" (prefix.length() = 4) is grayed; the "￥" amount keeps the view's
        // own color.
        prefix = "实付款:";
        String content = prefix + "￥" + summary_info.total_fee;
        viewHolder.tv_finalPrice.setText(Util_Spannable.setTextForeground(content, 0, prefix.length(),
                this.getActivity().getResources().getColor(R.color.gray)));
        viewHolder.tv_pay.setOnClickListener(l);

        viewHolder.tv_logistics.setOnClickListener(l);

        viewHolder.tv_confirmRecieve.setOnClickListener(l);
        OnTouchClickListener click = new OnTouchClickListener(getActivity()) {

            @Override
            public void onClick(View v) {
                Util_skipPage.toDetailOrder(getActivity(), orderItem.summary_info.order_id);

            }
        };

        // A touch listener on the strip also opens the detail page for this bind's orderItem.
        viewHolder.recyclerView.setOnTouchListener(click);

    }

    /**
     * Both dialog fields are shared by all rows; the click cases in onBindViewHolder show how each
     * one is built and rebound.
     */
    private NiftyDialog niftyDialog_confirmRecieve;

    private NiftyDialog niftyDialog_pay;

    /**
     * Logs a buy event keyed by the order id parsed as an int, marks the order "20001" in place
     * and posts a paySuccess RefreshOrderEvent. onBindViewHolder has no case for "20001", so a
     * rebound row then shows no action buttons.
     */
    public static void paySuccess(OrderItem orderItem) {
        SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_Buy, Util_str.parseInt(orderItem.summary_info.order_id),
                0, EventDLog.Event_From_Goods.Event_From_Goods_UnKnow, null, null, null, null);
        orderItem.summary_info.status = "20001";
        EventBus.getDefault().post(new RefreshOrderEvent(orderItem.summary_info, RefreshOrderEvent.TYPE_paySuccess));
    }

    /**
     * tv_payTax is left out here; onBindViewHolder hides it separately.
     */
    private void setGone(ViewHolder viewHolder) {
        viewHolder.tv_logistics.setVisibility(View.GONE);
        viewHolder.tv_confirmRecieve.setVisibility(View.GONE);
        viewHolder.tv_pay.setVisibility(View.GONE);
        viewHolder.tv_countdown.setVisibility(View.GONE);
    }

    /**
     * Fills an avatar and an optional username; tvUsername and iv_isdaren may be null. The
     * avatar's tag holds the URL last loaded, so the image reloads only when the URL changes or
     * nothing is drawn yet. Listeners that open the user page are set only for a non-empty url and
     * a u_id other than "-1" and "0". A click is logged first only when from is above 0, with ex1
     * passed along.
     */
    public static void setAvatarInfo(final Activity context, SimpleDraweeView ivAvatar, TextView tvUsername, String url, String userName,
                                     final String u_id, ImageView iv_isdaren, String isDaren, final int from, final int ex1) {
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (from > 0) {
                    SeeDLog.getInstance().userFlow(EventDLog.Event_Id_User.Event_Id_User_Click, Util_str.parseInt(u_id),
                            0, from, ex1, null, null, null);
                }
                Util_skipPage.toUserInfo(context, u_id);

            }
        };
        if (tvUsername != null) {
            if (!TextUtils.isEmpty(userName)) {
                tvUsername.setText(userName);
                tvUsername.setVisibility(View.VISIBLE);
            } else {
                tvUsername.setVisibility(View.INVISIBLE);
            }
        }
        if (!TextUtils.isEmpty(url)) {
            if (iv_isdaren != null) {
                iv_isdaren.setVisibility("1".equals(isDaren) ? View.VISIBLE : View.INVISIBLE);
            }

            String preHadUrl = (String) ivAvatar.getTag();
            if (!url.equals(preHadUrl) || ivAvatar.getDrawable() == null) {
                ivAvatar.setImageURI(Uri.parse(url));
                ivAvatar.setTag(url);
            }
            if (("-1".equals(u_id)) || ("0").equals(u_id)) {
                return;
            }
            ivAvatar.setOnClickListener(onClickListener);
            if (tvUsername != null)
                tvUsername.setOnClickListener(onClickListener);
        } else {
            // With an empty url the image and its tag are cleared, while the badge and any
            // listeners set earlier on these views stay as they were.
            ivAvatar.setImageURI(Uri.EMPTY);
            ivAvatar.setTag(null);
        }
    }

    /**
     * Caches the row views, looked up once when the holder is created; tv_country is found through
     * R.id.username.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        //packge avatar
        SimpleDraweeView iv_avatar;
        TextView tv_package_name;
        TextView tv_country;
        //goods
        SimpleDraweeView iv_goodsImg;
        TextView tv_goodsname;
        TextView tv_price;
        TextView tv_brand;
        TextView tv_goodsAttribute;
        TextView tv_buyNum;
        //order
        TextView tv_orderStatus;
        TextView tv_finalPrice;
        TextView tv_priceInfo;
        TextView tv_pay;
        TextView tv_payTax;
        TextView tv_logistics;
        TextView tv_confirmRecieve;
        TextView tv_countdown;
        TextView order_timeInfo;
        //remark
        TextView tv_remark;
        EditText et_remark;
        RelativeLayout rLayout_remarkInfo;
        //packge
        RecyclerView recyclerView;
        RelativeLayout rLayout_goodsDetail;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
            iv_goodsImg = (SimpleDraweeView) itemView.findViewById(R.id.goods_img);
            tv_package_name = (TextView) itemView.findViewById(R.id.package_name);
            order_timeInfo = (TextView) itemView.findViewById(R.id.order_timeInfo);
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
        }
    }
}
