/*
 * Shows circles in a RecyclerView, each row holding the circle's name, its logo and a checkbox
 * whose state comes from a map keyed by circle name. The caller supplies the map through
 * setIsSelected, and it is read on every bind, so the caller owns the selection state and the
 * adapter only reflects it. Each time a holder is reused, its row is reset and then filled again.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.util.Util_device;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_view;

import java.util.HashMap;

public class CircleTagsAdapter extends BaseRecyclerAdapter<Circle> {

    /**
     * 按圈名记录各 item 的选中状态
     */
    private HashMap<String, Boolean> isSelected;
    private boolean isSort;

    public CircleTagsAdapter(Activity activity) {
        super(activity);
    }

    /**
     * The map is kept by reference, so the caller's later changes show up on the next bind;
     * circles that share a name also share one entry.
     */
    public void setIsSelected(HashMap<String, Boolean> isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(Util_view.inflate(getActivity(), R.layout.item_circle, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        final ViewHolder holder = (ViewHolder) viewHolder;

        // In sort mode the checkbox gets a right margin of 28dp, converted to pixels for the
        // device.
        if (isSort) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.checkBox.getLayoutParams();
            layoutParams.rightMargin = Util_device.dp2px(MyApplication.mInstance, 28.0F);
            holder.checkBox.setLayoutParams(layoutParams);
        }
        Circle circle = getItem(position);

        holder.tv_username.setText(circle.getCir_name());
        if (!TextUtils.isEmpty(circle.getCir_logo())) {
            Util_view.setCicleImg(holder.iv_avatar, Uri.parse(circle.getCir_logo()), null, "");
        } else {
            // Clearing the avatar keeps a reused holder from showing the previous circle's logo.
            holder.iv_avatar.setImageURI((Uri) null);
        }
        holder.checkBox.setVisibility(View.VISIBLE);

        // Unchecked is the default, so a reused row does not keep an earlier check when the map
        // has no entry for this name.
        holder.checkBox.setChecked(false);

        // Checking the entry for null first avoids unboxing a missing Boolean, which would throw.
        if (isSelected != null && isSelected.get(circle.getCir_name()) != null) {
            holder.checkBox.setChecked(isSelected.get(circle.getCir_name()));
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        SimpleDraweeView iv_avatar;
        TextView tv_username;
        ImageView iv_badge;

        public ViewHolder(View convertView) {
            super(convertView);

            iv_badge = (ImageView) convertView.findViewById(R.id.user_badge);
            tv_username = (TextView) convertView.findViewById(R.id.item_message_username);
            checkBox = (CheckBox) convertView.findViewById(R.id.iv_selectState);
            iv_avatar = (SimpleDraweeView) convertView.findViewById(R.id.item_message_avatar);
        }
    }

}
