/*
 * Lists system messages in a RecyclerView using the same item_message_system layout and field
 * mapping as the system rows of MessageAlarmAdapter. Each MessageSystem supplies text, sender
 * name, time and an optional logo, and a tap hands its open URL to Util_myApp.skipByUrl.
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
import com.galrafen.beauty.model.bean.MessageSystem;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_view;

public class MessageSystemAdapter extends BaseRecyclerAdapter<MessageSystem> {
    public MessageSystemAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(Util_view.inflate(getActivity(), R.layout.item_message_system, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The base class binding runs first, then every holder view is set from the item at this
        // position.
        super.onBindViewHolder(viewHolder, position);
        ViewHolder holder = (ViewHolder) viewHolder;
        final MessageSystem message = getDataList().get(position);
        // Rebuilt on each bind so the captured message always matches the row currently shown.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_myApp.skipByUrl(getActivity(), message.getOpen());
            }
        };
        holder.rLayout.setOnClickListener(l);
        holder.tv_message.setText(message.getText());
        holder.tv_item_message_username.setText(message.getName());
        // The time is shown as the raw string from the item, unlike the alarm rows, which format
        // theirs through Util_date.
        holder.tv_time.setText(message.getTime());
        // The avatar is set from the logo URL when one is present; an empty or null logo clears the
        // view.
        if (!TextUtils.isEmpty(message.getLogo())) {
            // Also writes the logo URL to standard output before loading it.
            System.out.println("[SystemMessage]" + message.getLogo());
            holder.iv_item_message_avatar.setImageURI(Uri.parse(message.getLogo()));
        } else {
            holder.iv_item_message_avatar.setImageURI((Uri) null);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rLayout;
        TextView tv_time;
        TextView tv_message;
        SimpleDraweeView iv_item_message_avatar;
        TextView tv_item_message_username;

        /**
         * Looks up the views once per created row; the message text lives in the view with the
         * wishInfo id.
         */
        public ViewHolder(View convertView) {
            super(convertView);
            rLayout = (RelativeLayout) convertView.findViewById(R.id.item_message);
            tv_time = (TextView) convertView.findViewById(R.id.item_message_time);
            tv_message = (TextView) convertView.findViewById(R.id.item_message_wishInfo);
            iv_item_message_avatar = (SimpleDraweeView) convertView.findViewById(R.id.item_message_avatar);
            tv_item_message_username = (TextView) convertView.findViewById(R.id.item_message_username);
        }
    }
}
