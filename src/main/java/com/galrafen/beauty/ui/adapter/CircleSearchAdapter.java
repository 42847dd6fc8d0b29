/*
 * Lists circles as search results, showing each circle's name and its logo as a round image.
 * onCreateViewHolder inflates the row and stores a holder with the looked-up views as the view's
 * tag. onBindViewHolder takes that holder back from the tag and fills it from the item at the
 * position.
 */
package com.galrafen.beauty.ui.adapter;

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
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.model.bean.Circle;

public class CircleSearchAdapter extends BaseListAdapter<Circle> {

    @Override
    protected View onCreateViewHolder(int postion, ViewGroup parent) {
        View view = View.inflate(getActivity(), R.layout.item_brand, null);
        ViewHolder holder = new ViewHolder();
        holder.rLayout = (RelativeLayout) view.findViewById(R.id.item_message);
        holder.iv_badge = (ImageView) view.findViewById(R.id.user_badge);
        holder.tv_username = (TextView) view
                .findViewById(R.id.item_message_username);
        holder.iv_avatar = (SimpleDraweeView) view
                .findViewById(R.id.item_message_avatar);
        view.setTag(holder);
        return view;
    }

    @Override
    protected void onBindViewHolder(int position, View view, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) view.getTag();
        Circle brand = getItem(position);
        holder.tv_username.setText(brand.getCir_name());
        // An empty or null logo string clears the image, so the row does not keep a picture set on
        // this view for another circle. Otherwise the string is parsed as a URI and loaded as a
        // round image.
        if (!TextUtils.isEmpty(brand.getCir_logo())) {
            Util_fresco.setCicleImg(holder.iv_avatar, Uri.parse(brand
                    .getCir_logo()), null, "");
        } else {
            Util_fresco.clearDraweeImage(holder.iv_avatar);
        }
    }

    public static class ViewHolder {
        RelativeLayout rLayout;
        ImageView iv_badge;
        TextView tv_username;
        SimpleDraweeView iv_avatar;
    }
}
