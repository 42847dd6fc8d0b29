/*
 * Binds MentionGoodsPopupFragment's rvGoods and vgPopup fields to the rv_goods and vg_popup views
 * found in source; findRequiredView throws if either view is absent. unbind sets both fields back
 * to null.
 */
package com.galrafen.beauty.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.galrafen.beauty.R;

public class MentionGoodsPopupFragment$$ViewBinder<T extends MentionGoodsPopupFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_goods, "field 'rvGoods'");
    target.rvGoods = finder.castView(view, R.id.rv_goods, "field 'rvGoods'");
    view = finder.findRequiredView(source, R.id.vg_popup, "field 'vgPopup'");
    target.vgPopup = finder.castView(view, R.id.vg_popup, "field 'vgPopup'");
  }

  @Override
  public void unbind(T target) {
    target.rvGoods = null;
    target.vgPopup = null;
  }
}
