/*
 * Binds the logo, title and look-all views of a CollectionContentHolder on top of the
 * short-content views that the parent binder fills.
 */
package com.galrafen.beauty.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.galrafen.beauty.R;

public class CollectionContentHolder$$ViewBinder <T extends CollectionContentHolder> extends MainShortContentHolder$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The parent binder runs first, so the inherited fields are filled before these three.
        super.bind(finder, target, source);
        View view;

        view = (View) finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
        target.ivLogo = finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = (View) finder.findRequiredView(source, R.id.tv_lookAll, "field 'tvLookAll'");
        target.tvLookAll = finder.castView(view, R.id.tv_lookAll, "field 'tvLookAll'");

    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // unbind also chains to the parent, so both inherited and own fields are cleared.
        target.ivLogo = null;
        target.tvTitle = null;
        target.tvLookAll = null;
    }
}
