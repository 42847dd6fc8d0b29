/*
 * Fills the seven view fields of a MentionGoodsPopupAdapter.ViewHolder from a view source and
 * clears them again. For each field, bind looks up the view by its resource id and then casts it
 * to the field's type, and unbind sets every one of those fields back to null.
 */
package com.galrafen.beauty.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class MentionGoodsPopupAdapter$ViewHolder$$ViewBinder<T extends MentionGoodsPopupAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Every field follows the same two steps: ButterKnife's findRequiredView throws when the id is
    // missing from the source, and castView converts the view to the field's declared type. The
    // quoted field name is used only in the error message.
    view = finder.findRequiredView(source, R.id.goods_imgbuy, "field 'goodsImgbuy'");
    target.goodsImgbuy = finder.castView(view, R.id.goods_imgbuy, "field 'goodsImgbuy'");
    view = finder.findRequiredView(source, R.id.goods_pricebuy, "field 'goodsPricebuy'");
    target.goodsPricebuy = finder.castView(view, R.id.goods_pricebuy, "field 'goodsPricebuy'");
    view = finder.findRequiredView(source, R.id.goods_original_price, "field 'goodsOriginalPrice'");
    target.goodsOriginalPrice = finder.castView(view, R.id.goods_original_price, "field 'goodsOriginalPrice'");
    view = finder.findRequiredView(source, R.id.goods_brandbuy, "field 'goodsBrandbuy'");
    target.goodsBrandbuy = finder.castView(view, R.id.goods_brandbuy, "field 'goodsBrandbuy'");
    view = finder.findRequiredView(source, R.id.seego_location, "field 'seegoLocation'");
    target.seegoLocation = finder.castView(view, R.id.seego_location, "field 'seegoLocation'");
    view = finder.findRequiredView(source, R.id.btn_buy, "field 'btnBuy'");
    target.btnBuy = finder.castView(view, R.id.btn_buy, "field 'btnBuy'");
    view = finder.findRequiredView(source, R.id.lLayout_info_buy, "field 'lLayoutInfoBuy'");
    target.lLayoutInfoBuy = finder.castView(view, R.id.lLayout_info_buy, "field 'lLayoutInfoBuy'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field means the holder stops referring to views it was bound to.
    target.goodsImgbuy = null;
    target.goodsPricebuy = null;
    target.goodsOriginalPrice = null;
    target.goodsBrandbuy = null;
    target.seegoLocation = null;
    target.btnBuy = null;
    target.lLayoutInfoBuy = null;
  }
}
