/*
 * Shows circles in a RecyclerView with a name, a round logo and a checkbox whose state comes from
 * a name-keyed map supplied by the caller. Each row's views are looked up once in the holder's
 * constructor. Binding fills them from the item at the position and reads the map. The map is kept
 * by reference, so changes the caller makes to it show up the next time a row is bound.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.util.Util_view;

import java.util.HashMap;

/**
 * @description 圈子选择
 */
public class CircleSelectAdapter extends BaseRecyclerAdapter<Circle> {

    /**
     * Keys are circle names, so two circles with the same name share one checked state; a null map
     * or a missing key means unchecked.
     */
    private HashMap<String, Boolean> isSelected;

    public CircleSelectAdapter(Activity activity) {
        super(activity);
    }

    public void setIsSelected(HashMap<String, Boolean> isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(Util_view.inflate(getActivity(), R.layout.item_brand, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder,position);
        ViewHolder holder = (ViewHolder) viewholder;

        Circle cir = getItem(position);
        holder.tv_username.setText(cir.getCir_name());
        if (!TextUtils.isEmpty(cir.getCir_logo())) {
            Util_fresco.setCicleImg(holder.iv_avatar, Uri.parse(cir
                    .getCir_logo()), null, "");
        } else {
            Util_fresco.clearDraweeImage(holder.iv_avatar);
        }

        {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The box is reset to unchecked first so a reused holder does not carry the previous
            // row's state; for example, with the map {"A"=true}, a circle named "B" shows
            // unchecked.
            holder.checkBox.setChecked(false);
            if (isSelected != null && isSelected.get(cir.getCir_name()) != null) {
                holder.checkBox.setChecked(isSelected.get(
                        cir.getCir_name()).booleanValue());
            }
        }

    }

     static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_badge;
        TextView tv_username;
        public CheckBox checkBox;
        SimpleDraweeView iv_avatar;

        public ViewHolder(View convertView) {
            super(convertView);
            iv_badge = (ImageView) convertView.findViewById(R.id.user_badge);
            tv_username = (TextView) convertView
                    .findViewById(R.id.item_message_username);
            checkBox = (CheckBox) convertView.findViewById(R.id.iv_selectState);
            iv_avatar = (SimpleDraweeView) convertView
                    .findViewById(R.id.item_message_avatar);
        }
    }

}
