/*
 * Extends the short content row with a logo, title and look-all link, whose fields are filled from
 * their @Bind ids by CollectionContentHolder$$ViewBinder.
 */
package com.galrafen.beauty.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class CollectionContentHolder extends MainShortContentHolder {
    @Bind(R.id.iv_logo)
    public SimpleDraweeView ivLogo;
    @Bind(R.id.tv_title)
    public TextView tvTitle;
    @Bind(R.id.tv_lookAll)
    public TextView tvLookAll;
    public CollectionContentHolder(View itemView) {
        super(itemView);
    }
}
