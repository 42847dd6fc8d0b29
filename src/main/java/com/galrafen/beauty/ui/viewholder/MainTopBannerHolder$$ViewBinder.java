/*
 * Binds and clears the single rvBanners field of a MainTopBannerHolder; bind fails in
 * findRequiredView if rv_banners is missing, and unbind drops the reference.
 */
package com.galrafen.beauty.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.galrafen.beauty.R;

public class MainTopBannerHolder$$ViewBinder <T extends MainTopBannerHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;

        view = (View) finder.findRequiredView(source, R.id.rv_banners, "field 'rvBanners'");
        target.rvBanners = finder.castView(view, R.id.rv_banners, "field 'rvBanners'");
    }

    @Override
    public void unbind(T target) {
        target.rvBanners = null;
    }
}
