/*
 * Extends the parent holder's binder with the detail-only views: bind lets the parent assign the
 * inherited fields first, then looks up the mention count, tag image, large-image frame, three
 * share texts and share bar, and unbind clears them the same way. A ShortContentDetailHolder is
 * therefore bound in a single call that covers both levels.
 */
package com.galrafen.beauty.ui.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galrafen.beauty.R;
import com.galrafen.beauty.ui.TagImageView;

public class ShortContentDetailHolder$$ViewBinder<T extends ShortContentDetailHolder> extends MainShortContentHolder$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Calling the parent first means a missing inherited view fails before any of this class's
        // fields are touched.
        super.bind(finder, target, source);
        View view;
        // Each findRequiredView throws, naming the quoted field, if the id is absent; castView
        // throws if the view is not the field's declared type, such as a non-TagImageView at
        // vg_tags.
        view = finder.findRequiredView(source, R.id.tv_mention_count, "field 'tvMentionCount'");
        target.tvMentionCount = finder.castView(view, R.id.tv_mention_count, "field 'tvMentionCount'");
        view = finder.findRequiredView(source, R.id.vg_tags, "field 'vgTags'");
        target.vgTags = finder.castView(view, R.id.vg_tags, "field 'vgTags'");
        view = finder.findRequiredView(source, R.id.vg_img_big, "field 'vgImgBig'");
        target.vgImgBig = finder.castView(view, R.id.vg_img_big, "field 'vgImgBig'");
        view = finder.findRequiredView(source, R.id.tv_share_wx, "field 'tvShareWx'");
        target.tvShareWx = finder.castView(view, R.id.tv_share_wx, "field 'tvShareWx'");
        view = finder.findRequiredView(source, R.id.tv_share_wx_cir, "field 'tvShareWxCir'");
        target.tvShareWxCir = finder.castView(view, R.id.tv_share_wx_cir, "field 'tvShareWxCir'");
        view = finder.findRequiredView(source, R.id.tv_share_weibo, "field 'tvShareWeibo'");
        target.tvShareWeibo = finder.castView(view, R.id.tv_share_weibo, "field 'tvShareWeibo'");
        view = finder.findRequiredView(source, R.id.vg_share_bar, "field 'vgShareBar'");
        target.vgShareBar = finder.castView(view, R.id.vg_share_bar, "field 'vgShareBar'");
    }

    @Override
    public void unbind(T target) {
        // Clears the inherited fields through the parent binder, then the seven fields declared
        // here.
        super.unbind(target);
        target.tvMentionCount = null;
        target.vgTags = null;
        target.vgImgBig = null;
        target.tvShareWx = null;
        target.tvShareWxCir = null;
        target.tvShareWeibo = null;
        target.vgShareBar = null;
    }
}
