/*
 * Binds a ShortContentGoodsHolder's image, name and two price views: bind finds each id and casts
 * it into the field named in the quoted description, and unbind sets the same four fields back to
 * null.
 */
package com.galrafen.beauty.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class ShortContentGoodsHolder$$ViewBinder<T extends ShortContentGoodsHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text appears in the exception raised when the id is missing, which points to
        // the field that could not be bound.
        view = finder.findRequiredView(source, R.id.img_goods, "field 'imgGoods'");
        target.imgGoods = finder.castView(view, R.id.img_goods, "field 'imgGoods'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        // tv_ori_price is a required view like the others, so a layout without it fails at bind
        // time instead of later when the text is set.
        view = finder.findRequiredView(source, R.id.tv_ori_price, "field 'tvOriPrice'");
        target.tvOriPrice = finder.castView(view, R.id.tv_ori_price, "field 'tvOriPrice'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields set in bind are cleared, so unbind leaves the holder as it was before
        // binding.
        target.imgGoods = null;
        target.tvName = null;
        target.tvPrice = null;
        target.tvOriPrice = null;
    }
}
