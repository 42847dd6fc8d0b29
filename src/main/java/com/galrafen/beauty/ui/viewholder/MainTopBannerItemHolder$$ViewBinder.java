/*
 * Connects a MainTopBannerItemHolder to its views: bind finds each required id in the source and
 * casts it into the matching field, and unbind clears those fields, so the fields hold views only
 * between the two calls.
 */
package com.galrafen.beauty.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class MainTopBannerItemHolder$$ViewBinder<T extends MainTopBannerItemHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img, "field 'img'");
        target.img = finder.castView(view, R.id.img, "field 'img'");
        view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
        target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    }

    @Override
    public void unbind(T target) {
        // After unbind, the holder no longer references the views; reading img or tv then gives
        // null.
        target.img = null;
        target.tv = null;
    }
}
