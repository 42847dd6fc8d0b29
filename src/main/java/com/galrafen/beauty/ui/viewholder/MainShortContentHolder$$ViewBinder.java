/*
 * Fills each @Bind field of a MainShortContentHolder from the source view and clears them again on
 * unbind. bind looks up every id with findRequiredView, whose description string names the field
 * in the error raised for a missing view, and castView converts the result to the field's declared
 * type. unbind sets the same seventeen fields to null so the holder stops referencing its views.
 * The long and collection content binders call both methods first and then add their own fields.
 */
package com.galrafen.beauty.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.galrafen.beauty.R;

public class MainShortContentHolder$$ViewBinder <T extends MainShortContentHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;

        view = (View) finder.findRequiredView(source, R.id.img_head, "field 'imgHead'");
        // castView takes its target type from the field, so a layout view of another class fails
        // here at bind time rather than later at use.
        target.imgHead = finder.castView(view, R.id.img_head, "field 'imgHead'");
        view = (View) finder.findRequiredView(source, R.id.user_badge, "field 'userBadge'");
        target.userBadge = finder.castView(view, R.id.user_badge, "field 'userBadge'");
        view = (View) finder.findRequiredView(source, R.id.tv_u_name, "field 'tvUName'");
        target.tvUName = finder.castView(view, R.id.tv_u_name, "field 'tvUName'");
        view = (View) finder.findRequiredView(source, R.id.tv_u_desc, "field 'tvUDesc'");
        target.tvUDesc = finder.castView(view, R.id.tv_u_desc, "field 'tvUDesc'");
        view = (View) finder.findRequiredView(source, R.id.vs_attent, "field 'vsAttent'");
        target.vsAttent = finder.castView(view, R.id.vs_attent, "field 'vsAttent'");
        view = (View) finder.findRequiredView(source, R.id.img_big, "field 'imgBig'");
        target.imgBig = finder.castView(view, R.id.img_big, "field 'imgBig'");
        view = (View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
        view = (View) finder.findRequiredView(source, R.id.rv_tags, "field 'rvTags'");
        target.rvTags = finder.castView(view, R.id.rv_tags, "field 'rvTags'");
        view = (View) finder.findRequiredView(source, R.id.tv_recom_from, "field 'tvRecomFrom'");
        target.tvRecomFrom = finder.castView(view, R.id.tv_recom_from, "field 'tvRecomFrom'");
        view = (View) finder.findRequiredView(source, R.id.tv_fav, "field 'tvFav'");
        target.tvFav = finder.castView(view, R.id.tv_fav, "field 'tvFav'");
        view = (View) finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
        target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
        view = (View) finder.findRequiredView(source, R.id.tv_goods, "field 'tvGoods'");
        target.tvGoods = finder.castView(view, R.id.tv_goods, "field 'tvGoods'");
        view = (View) finder.findRequiredView(source, R.id.opt_bar, "field 'optBar'");
        target.optBar = finder.castView(view, R.id.opt_bar, "field 'optBar'");
        view = (View) finder.findRequiredView(source, R.id.rv_goods, "field 'rvGoods'");
        target.rvGoods = finder.castView(view, R.id.rv_goods, "field 'rvGoods'");
        view = (View) finder.findRequiredView(source, R.id.short_content_head, "field 'shortContentHead'");
        // shortContentHead is declared as a plain View, so the found view is assigned without
        // castView.
        target.shortContentHead = view;
        view = (View) finder.findRequiredView(source, R.id.icon_tran, "field 'iconTran'");
        target.iconTran = finder.castView(view, R.id.icon_tran, "field 'iconTran'");
        view = (View) finder.findRequiredView(source, R.id.div_bottom, "field 'divBottom'");
        target.divBottom = finder.castView(view, R.id.div_bottom, "field 'divBottom'");
    }

    @Override
    public void unbind(T target) {
        // Any field added to bind needs a matching null here, or the holder keeps that view after
        // unbind.
        target.imgHead = null;
        target.userBadge = null;
        target.tvUName = null;
        target.tvUDesc = null;
        target.vsAttent = null;
        target.imgBig = null;
        target.tvContent = null;
        target.rvTags = null;
        target.tvRecomFrom = null;
        target.tvFav = null;
        target.tvComment = null;
        target.tvGoods = null;
        target.optBar = null;
        target.rvGoods = null;
        target.shortContentHead = null;
        target.iconTran = null;
        target.divBottom = null;
    }
}
