/*
 * Shows circles found by a search, one row each with the circle's name and round logo.
 * onCreateViewHolder caches the row's views in a ViewHolder tag, and onBindViewHolder reads them
 * back to fill the item at the position.
 */
package com.galrafen.beauty.controller.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseListAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.util.Util_view;

public class CircleSearchAdapter extends BaseListAdapter<Circle> {

    @Override
    protected View onCreateViewHolder(int position, ViewGroup parent) {
        ViewHolder holder = null;
        // Uses the same item_circle row layout as CircleSelectAdapter; this adapter fills only the
        // name and the avatar.
        View convertView = View.inflate(getActivity(), R.layout.item_circle, null);
        holder = new ViewHolder();
        holder.rLayout = (RelativeLayout) convertView
                .findViewById(R.id.item_message);
        holder.iv_badge = (ImageView) convertView
                .findViewById(R.id.user_badge);
        holder.tv_username = (TextView) convertView
                .findViewById(R.id.item_message_username);
        holder.iv_avatar = (SimpleDraweeView) convertView
                .findViewById(R.id.item_message_avatar);
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    protected void onBindViewHolder(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = (ViewHolder) convertView.getTag();
        Circle item = getItem(position);

        holder.tv_username.setText(item.getCir_name());

        // With no logo the avatar is cleared, so a recycled row does not keep the previous
        // circle's image.
        if (!TextUtils.isEmpty(item.getCir_logo())) {
            // Util_view.setCicleImg loads the logo URI into the avatar view, with null and ""
            // passed as its other two arguments.
            Util_view.setCicleImg(holder.iv_avatar, Uri.parse(item.getCir_logo()), null,  "");
        } else {
            holder.iv_avatar.setImageURI((Uri) null);
        }
    }

    /**
     * Filled once in onCreateViewHolder and reused for every later bind of the same view.
     */
    public static class ViewHolder {
        RelativeLayout rLayout;
        SimpleDraweeView iv_avatar;
        ImageView iv_badge;
        TextView tv_username;
    }
}
