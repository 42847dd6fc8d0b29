/*
 * Binds a TextLinkNormalHolder's image, name and link text: bind finds and casts each required id
 * into its field, and unbind clears them, so the fields are valid only between those calls.
 */
package com.galrafen.beauty.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galrafen.beauty.R;

public class TextLinkNormalHolder$$ViewBinder<T extends TextLinkNormalHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // imgItem is cast to ImageView, so any ImageView subclass in the layout is accepted, but a
        // view of another type makes castView throw.
        view = finder.findRequiredView(source, R.id.img_item, "field 'imgItem'");
        target.imgItem = finder.castView(view, R.id.img_item, "field 'imgItem'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_link, "field 'tvLink'");
        target.tvLink = finder.castView(view, R.id.tv_link, "field 'tvLink'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the holder's references to the views once the binding ends.
        target.imgItem = null;
        target.tvName = null;
        target.tvLink = null;
    }
}
