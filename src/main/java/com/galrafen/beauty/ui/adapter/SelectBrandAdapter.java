/*
 * A brand picker list built on FilterTextAdapter. Each row shows a BaseItem's name through the
 * parent's displayFilterText and loads its image with Fresco. Items are cast to BaseItem, so the
 * data list must hold BaseItem instances.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.model.bean.BaseItem;
import com.galrafen.beauty.ui.adapter.publish.FilterTextAdapter;
import com.galrafen.beauty.util.Util_view;

/**
 * 选择 品牌 adapter
 */
public class SelectBrandAdapter extends FilterTextAdapter {

    public SelectBrandAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(Util_view.inflate(getActivity(), R.layout.item_brand, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        // Base binding runs first, then this adapter sets the brand name and image.
        super.onBindViewHolder(viewholder, position);
        ViewHolder holder = (ViewHolder) viewholder;
        BaseItem baseItem = (BaseItem) getItem(position);
        // The name goes through the parent's displayFilterText instead of a plain setText.
        displayFilterText(holder.tv_username, baseItem.name);
        Util_fresco.setDraweeImage(holder.iv_avatar, baseItem.img_url);
    }

    /**
     * Finds the name and avatar views once per inflated row, using the ids from the item_brand
     * layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_username;
        SimpleDraweeView iv_avatar;

        public ViewHolder(View convertView) {
            super(convertView);
            tv_username = (TextView) convertView.findViewById(R.id.item_message_username);
            iv_avatar = (SimpleDraweeView) convertView.findViewById(R.id.item_message_avatar);
        }
    }
}
