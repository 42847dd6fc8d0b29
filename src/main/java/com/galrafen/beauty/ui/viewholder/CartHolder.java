/*
 * Caches the views of one cart goods row, inflated from ceil_cart_goods, so an adapter can bind
 * selection, image, name, brand, SKU, price, count and delete without repeated lookups.
 */
package com.galrafen.beauty.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class CartHolder extends RecyclerView.ViewHolder {

    public ViewSwitcher vsLeft;
    public CheckBox cbSel;
    public SimpleDraweeView imgGoods;
    public TextView tvGoodsName;
    public TextView tvGoodsBrand;
    public TextView tvGoodsSku;
    public TextView tvPrice;
    public TextView tvCount;
    public Button btnDel;
    public View goodsInfo;


    /**
     * Inflates with attachToRoot false so the RecyclerView attaches the row itself, while parent
     * supplies only the layout params.
     */
    public CartHolder(LayoutInflater inflater, ViewGroup parent) {
        this(inflater.inflate(R.layout.ceil_cart_goods, parent, false));
    }
    public CartHolder(View itemView) {
        super(itemView);

        vsLeft = (ViewSwitcher) itemView.findViewById(R.id.vs_left);
        // The checkbox is searched inside vsLeft, so it must be a descendant of that switcher, and
        // vsLeft must be looked up first.
        cbSel = (CheckBox) vsLeft.findViewById(R.id.cb_sel);
        imgGoods = (SimpleDraweeView) itemView.findViewById(R.id.img_goods);
        tvGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
        tvGoodsBrand = (TextView) itemView.findViewById(R.id.tv_goods_brand);
        tvGoodsSku = (TextView) itemView.findViewById(R.id.tv_goods_sku);
        tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        tvCount = (TextView) itemView.findViewById(R.id.tv_count);
        btnDel = (Button) itemView.findViewById(R.id.btn_del);
        goodsInfo = itemView.findViewById(R.id.goods_info);
    }
}
