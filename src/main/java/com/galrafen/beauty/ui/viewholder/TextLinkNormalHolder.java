/*
 * Holds a link row's image, name and link text, assigned by TextLinkNormalHolder$$ViewBinder from
 * the annotated ids.
 */
package com.galrafen.beauty.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.galrafen.beauty.R;

public class TextLinkNormalHolder extends BaseViewHolder {

    @Bind(R.id.img_item)
    public ImageView imgItem;
    @Bind(R.id.tv_name)
    public TextView tvName;
    @Bind(R.id.tv_link)
    public TextView tvLink;

    public TextLinkNormalHolder(View itemView) {
        super(itemView);
    }
}
