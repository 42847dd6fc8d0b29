/*
 * Wires ContentReplyFragment's seven annotated view fields to views in its layout: bind looks up
 * each id as a required view and casts it to the field's declared type, and unbind sets the same
 * seven fields back to null.
 */
package com.galrafen.beauty.ui.fragment;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.galrafen.beauty.R;

public class ContentReplyFragment$$ViewBinder<T extends ContentReplyFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when an id is absent from the
        // source, so every one of these ids must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.titlebar_middle, "field 'titlebarMiddle'");
        target.titlebarMiddle = finder.castView(view, R.id.titlebar_middle, "field 'titlebarMiddle'");
        view = finder.findRequiredView(source, R.id.titlebar_right, "field 'titlebarRight'");
        target.titlebarRight = finder.castView(view, R.id.titlebar_right, "field 'titlebarRight'");
        view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
        target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
        view = finder.findRequiredView(source, R.id.add_goods, "field 'addGoods'");
        target.addGoods = finder.castView(view, R.id.add_goods, "field 'addGoods'");
        view = finder.findRequiredView(source, R.id.add_imgs, "field 'addImgs'");
        target.addImgs = finder.castView(view, R.id.add_imgs, "field 'addImgs'");
        view = finder.findRequiredView(source, R.id.vg_other_reply, "field 'vgOtherReply'");
        target.vgOtherReply = finder.castView(view, R.id.vg_other_reply, "field 'vgOtherReply'");
        view = finder.findRequiredView(source, R.id.vg_opt_bar, "field 'vgOptBar'");
        target.vgOptBar = finder.castView(view, R.id.vg_opt_bar, "field 'vgOptBar'");
    }

    @Override
    public void unbind(T target) {
        // Reached through ButterKnife.unbind in the fragment's onDestroyView, so the fragment
        // stops holding views of a layout that has been torn down.
        target.titlebarMiddle = null;
        target.titlebarRight = null;
        target.etContent = null;
        target.addGoods = null;
        target.addImgs = null;
        target.vgOtherReply = null;
        target.vgOptBar = null;
    }
}
