/*
 * Shows order notifications in a RecyclerView: each MessageOrder becomes one row with product
 * image, status, name, order number, total fee and time, and tapping the row opens that order's
 * detail page. ViewHolder looks up the row's views once at creation, and onBindViewHolder fills
 * them from the item at the given position in getDataList().
 */
package com.galrafen.beauty.controller.adapter.message;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.MessageOrder;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_view;

/**
 * 消息 订单通知 adapter
 */
public class MessageSeegoAdapter extends BaseRecyclerAdapter<MessageOrder> {

    public MessageSeegoAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(Util_view.inflate(getActivity(), R.layout.item_message_seego, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The base class binding runs first; the rest of this method then sets every view held by
        // the row, along with its click listener.
        super.onBindViewHolder(viewHolder, position);
        ViewHolder holder = (ViewHolder) viewHolder;
        final MessageOrder message = getDataList().get(position);
        String vlaues = message.status_text;
        // A null status_text is shown as an empty string instead, so the status view is always
        // set.
        if (vlaues == null) vlaues = "";

        // The product image is set when the item has a URL, and cleared when it has none.
        if (!TextUtils.isEmpty(message.getF_imgurl())) {
            holder.iv_product_img.setImageURI(Uri.parse(message.getF_imgurl()));
        } else {
            holder.iv_product_img.setImageURI((Uri) null);
        }
        holder.tv_status.setText(vlaues);
        holder.tv_text_product_name.setText(message.getSubject());
        // Labels are prepended in code, so an order_id of 123 with a total fee of 9.9 shows as
        // "订单号:123" and "¥9.9".
        holder.tv_text_product_order.setText("订单号:" + message.order_id);
        holder.tv_text_product_price.setText("¥" + message.getTotal_fee());
        holder.tv_time.setText(message.getTime_str());

        View.OnClickListener clickOrder = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the order_id captured when the row was bound, since the listener is rebuilt
                // on each bind.
                Util_skipPage.toDetailOrder(getActivity(), message.order_id);
            }
        };

        holder.rLayout.setOnClickListener(clickOrder);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rLayout;
        SimpleDraweeView iv_product_img;
        TextView tv_text_product_name;
        TextView tv_status;
        TextView tv_time;
        TextView tv_text_product_order;
        TextView tv_text_product_price;

        public ViewHolder(View convertView) {
            super(convertView);
            rLayout = (RelativeLayout) convertView.findViewById(R.id.item_message);
            iv_product_img = (SimpleDraweeView) convertView.findViewById(R.id.product_img);
            // The status text goes into the view with the username id, so the status occupies the
            // slot that the alarm layout uses for a user name.
            tv_status = (TextView) convertView.findViewById(R.id.item_message_username);
            tv_time = (TextView) convertView.findViewById(R.id.item_message_time);
            tv_text_product_name = (TextView) convertView.findViewById(R.id.text_product_name);
            tv_text_product_price = (TextView) convertView.findViewById(R.id.text_product_price);
            tv_text_product_order = (TextView) convertView.findViewById(R.id.text_product_order);
        }
    }
}
