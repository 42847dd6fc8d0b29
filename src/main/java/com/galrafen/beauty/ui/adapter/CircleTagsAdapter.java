/*
 * Builds the same name, logo and checkbox circle list as the selection adapter, with one addition:
 * when isSort is true, each bound row's checkbox gets a 28 dp right margin. The holder finds its
 * views once when it is built. Binding then adjusts the margin, sets the name and logo from the
 * item at the position, and finally sets the checkbox from the caller's name-keyed map.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.util.Util_device;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.util.Util_view;

import java.util.HashMap;

public class CircleTagsAdapter extends BaseRecyclerAdapter<Circle> {

    private HashMap<String, Boolean> isSelected;
    private boolean isSort; // 是否是排序展开


    public CircleTagsAdapter(Activity activity) {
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
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        ViewHolder holder = (ViewHolder) viewHolder;
        //排序
        if (isSort) {
            // The params are cast to the RelativeLayout type, so the checkbox must sit directly
            // inside a RelativeLayout in item_brand. The edited params are set back so the new
            // margin is applied. When isSort is false the margin is left as the layout defines it.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.checkBox.getLayoutParams();
            layoutParams.rightMargin = Util_device.dp2px(MyApplication.mInstance, 28);
            holder.checkBox.setLayoutParams(layoutParams);
        }
        Circle cir = getItem(position);
        holder.tv_username.setText(cir.getCir_name());
        if (!TextUtils.isEmpty(cir.getCir_logo())) {
            Util_fresco.setCicleImg(holder.iv_avatar, Uri.parse(cir
                    .getCir_logo()), null, "");
        } else {
            Util_fresco.clearDraweeImage(holder.iv_avatar);
        }
        {//判断是否选中
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(false);
            // The value is checked for null first because setChecked takes a primitive and the
            // Boolean from the map is unboxed. A missing name or a null map leaves the box
            // unchecked.
            if (isSelected != null && isSelected.get(cir.getCir_name()) != null) {
                holder.checkBox.setChecked(isSelected.get(
                        cir.getCir_name()));
            }
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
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
