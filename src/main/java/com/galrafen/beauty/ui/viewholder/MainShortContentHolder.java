/*
 * Declares the views of a short content card in the main feed: an author header with avatar,
 * badge, name, description and the vsAttent switcher, a big image, text, tag and goods lists, the
 * recommendation source, fav, comment and goods labels, an option bar and a bottom divider.
 */
package com.galrafen.beauty.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class MainShortContentHolder extends BaseViewHolder {
    @Bind(R.id.img_head)
    public SimpleDraweeView imgHead;
    @Bind(R.id.user_badge)
    public ImageView userBadge;
    @Bind(R.id.tv_u_name)
    public TextView tvUName;
    @Bind(R.id.tv_u_desc)
    public TextView tvUDesc;
    @Bind(R.id.vs_attent)
    public ViewSwitcher vsAttent;
    @Bind(R.id.img_big)
    public SimpleDraweeView imgBig;
    @Bind(R.id.tv_content)
    public TextView tvContent;
    @Bind(R.id.rv_tags)
    public RecyclerView rvTags;
    @Bind(R.id.tv_recom_from)
    public TextView tvRecomFrom;
    @Bind(R.id.tv_fav)
    public TextView tvFav;
    @Bind(R.id.tv_comment)
    public TextView tvComment;
    @Bind(R.id.tv_goods)
    public TextView tvGoods;
    @Bind(R.id.opt_bar)
    public LinearLayout optBar;
    @Bind(R.id.rv_goods)
    public RecyclerView rvGoods;
    @Bind(R.id.short_content_head)
    public View shortContentHead;
    @Bind(R.id.icon_tran)
    public ImageView iconTran;
    @Bind(R.id.div_bottom)
    public FrameLayout divBottom;
    /**
     * The constructor assigns no fields itself; MainShortContentHolder$$ViewBinder.bind fills
     * them.
     */
    public MainShortContentHolder(View itemView) {
        super(itemView);
    }
}
