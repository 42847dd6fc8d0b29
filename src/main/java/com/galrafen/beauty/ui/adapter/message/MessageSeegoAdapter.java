/*
 * Shows order notifications, one OrderItem per row, all in a single row layout. onBindViewHolder
 * combines the item's summary_info (status, order id, total fee, time, refund note) with the first
 * entry of order_list (product image and name). Tapping a row opens the order detail by order id.
 * Rows lacking either part are hidden instead of bound.
 */
package com.galrafen.beauty.ui.adapter.message;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.model.bean.OrderGoods;
import com.galrafen.beauty.model.bean.OrderItem;
import com.galrafen.beauty.model.bean.Summary_info;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.util.Util_view;

/**
 * 消息 SeeGo 适配器
 */
public class MessageSeegoAdapter extends BaseRecyclerAdapter<OrderItem> {
    public MessageSeegoAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(Util_view.inflate(getActivity(), R.layout.item_message_seego, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        ViewHolder holder = (ViewHolder) viewHolder;

        // Read from the data list directly, so position must be valid for getDataList().
        OrderItem orderItem = getDataList().get(position);
        final Summary_info message = orderItem.summary_info;
        // order_list must be non-null; an empty list gives a null orderGoods, which the null check
        // below hides.
        OrderGoods orderGoods = orderItem.order_list.isEmpty() ? null : orderItem.order_list.get(0);

        // Visibility is set in both branches because holders are recycled, and a row hidden for
        // one item must be shown again for the next. A hidden row still occupies its adapter
        // position.
        if (message != null && orderGoods != null) {
            viewHolder.itemView.setVisibility(View.VISIBLE);
            // status_text passes through Util_str.optString before display and is shown in the
            // view that carries the username id.
            String vlaues = Util_str.optString(message.status_text);
            Util_fresco.setDraweeImage(holder.iv_product_img, orderGoods.item_imgurl);
            holder.tv_status.setText(vlaues);
            holder.tv_text_product_name.setText(orderGoods.item_name);
            // Plain string concatenation: order_id 123 shows as 订单号:123 and total_fee 12.5 as
            // ¥12.5, with no number formatting.
            holder.tv_text_product_order.setText("订单号:" + message.order_id);
            holder.tv_text_product_price.setText("¥" + message.total_fee);
            holder.tv_time.setText(message.time_str_ex);

            // The refund note is shown only when non-empty and hidden otherwise, which also resets
            // whatever a previous bind left.
            if (TextUtils.isEmpty(message.refund_desc)) {
                holder.tv_desc.setVisibility(View.GONE);
            } else {
                holder.tv_desc.setVisibility(View.VISIBLE);
                holder.tv_desc.setText(message.refund_desc);
            }

            View.OnClickListener clickOrder = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Controller_skipPage.toDetailOrder(getActivity(), message.order_id);
                }
            };
            // The listener is reattached on each visible bind; a row set to GONE keeps its old
            // listener but cannot be tapped.
            holder.rLayout.setOnClickListener(clickOrder);
        } else {
            viewHolder.itemView.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rLayout;

        SimpleDraweeView iv_product_img;
        TextView tv_status;
        TextView tv_time;
        TextView tv_text_product_name;
        TextView tv_text_product_price;
        TextView tv_text_product_order;
        TextView tv_desc;

        public ViewHolder(View convertView) {
            super(convertView);
            rLayout = (RelativeLayout) convertView.findViewById(R.id.item_message);

            iv_product_img = (SimpleDraweeView) convertView.findViewById(R.id.product_img);
            // tv_status reuses the item_message_username id of the message row layout.
            tv_status = (TextView) convertView.findViewById(R.id.item_message_username);
            tv_time = (TextView) convertView.findViewById(R.id.item_message_time);
            tv_text_product_name = (TextView) convertView.findViewById(R.id.text_product_name);
            tv_text_product_price = (TextView) convertView.findViewById(R.id.text_product_price);
            tv_text_product_order = (TextView) convertView.findViewById(R.id.text_product_order);
            tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
        }
    }
}
