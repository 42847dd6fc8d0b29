/*
 * Holder for a style option. It inflates its own row layout and holds the image, name and
 * selection-state views.
 */
package com.galrafen.beauty.ui.viewholder.user;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class UserStyleHolder extends RecyclerView.ViewHolder {
    public TextView tv_name;
    public ImageView iv_selectState;
    public SimpleDraweeView simpleDraweeView;
    public UserStyleHolder(int layoutId, ViewGroup parentView) {
        // Inflating against the parent with attachToRoot false lets the layout parameters resolve
        // from the parent, while RecyclerView still attaches the row itself.
        super(LayoutInflater.from(parentView.getContext()).inflate(layoutId, parentView,false));
        simpleDraweeView =  (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
        tv_name =  (TextView) itemView.findViewById(R.id.tv_name);
        iv_selectState = (ImageView) itemView.findViewById(R.id.iv_selectState);
    }
}
