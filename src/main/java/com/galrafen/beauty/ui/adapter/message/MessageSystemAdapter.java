/*
 * Binds a list of MessageSystem notices to item_message_system rows, one notice per row. Each row
 * shows the notice text, sender name, time and logo, and a tap passes the notice's open URL to
 * Util_myApp.skipByUrl. MessageAlarmRvAdapter binds the system items in its mixed list the same
 * way.
 */
package com.galrafen.beauty.ui.adapter.message;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.MessageSystem;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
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
        super.onBindViewHolder(viewHolder, position);

        ViewHolder holder = (ViewHolder) viewHolder;
        // Final so the listener reads the item bound at this position; the listener is replaced on
        // each bind, so a recycled row opens the current item's link.
        final MessageSystem message = getDataList().get(position);
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_myApp.skipByUrl(getActivity(), message.getOpen());
            }
        };
        holder.rLayout.setOnClickListener(l);

        holder.tv_message.setText(message.getText());
        holder.tv_item_message_username.setText(message.getName());
        holder.tv_time.setText(message.getTime());

        // An empty or missing logo clears the avatar through the Uri overload of setImageURI, so a
        // recycled row does not show the previous logo; a present logo is also printed to stdout.
        if (!TextUtils.isEmpty(message.getLogo())) {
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

        public ViewHolder(View convertView) {
            super(convertView);
            rLayout = (RelativeLayout) convertView.findViewById(R.id.item_message);

            tv_time = (TextView) convertView.findViewById(R.id.item_message_time);
            // tv_message uses the item_message_wishInfo id of the layout.
            tv_message = (TextView) convertView.findViewById(R.id.item_message_wishInfo);
            iv_item_message_avatar = (SimpleDraweeView) convertView.findViewById(R.id.item_message_avatar);
            tv_item_message_username = (TextView) convertView.findViewById(R.id.item_message_username);
        }
    }
}
