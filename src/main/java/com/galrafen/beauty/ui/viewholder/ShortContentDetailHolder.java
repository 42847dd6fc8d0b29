/*
 * Adds a tag image, a large-image frame, a mention count and a share bar with three share targets
 * to the short-content holder; ShortContentDetailHolder$$ViewBinder assigns these fields from the
 * annotated ids.
 */
package com.galrafen.beauty.ui.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.galrafen.beauty.R;
import com.galrafen.beauty.ui.TagImageView;

public class ShortContentDetailHolder extends MainShortContentHolder {
    @Bind(R.id.tv_mention_count)
    public TextView tvMentionCount;
    /**
     * The binder casts the view at vg_tags to TagImageView, so the layout must declare that exact
     * type there.
     */
    @Bind(R.id.vg_tags)
    public TagImageView vgTags;
    @Bind(R.id.vg_img_big)
    public FrameLayout vgImgBig;
    @Bind(R.id.tv_share_wx)
    public TextView tvShareWx;
    @Bind(R.id.tv_share_wx_cir)
    public TextView tvShareWxCir;
    @Bind(R.id.tv_share_weibo)
    public TextView tvShareWeibo;
    @Bind(R.id.vg_share_bar)
    public LinearLayout vgShareBar;

    public ShortContentDetailHolder(View itemView) {
        super(itemView);
    }
}
