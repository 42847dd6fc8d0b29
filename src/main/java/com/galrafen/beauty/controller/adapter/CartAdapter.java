/*
 * Shows cart goods as swipeable rows in which several rows can be open at once, each wrapping a
 * CartGoods in a CartGoodsCeil that carries a local checked flag. Binding wires the checkbox, the
 * left-area tap, the image, the delete button and the row tap. Every selection change is written
 * to CartCache and posted as a CartEvent on EventBus, so other screen parts such as select-all can
 * follow it. Goods whose is_expire is "1" show another left child, cannot be checked through the
 * row, and are left out of the valid count, the selection and the price total. A row is removed
 * only after the server confirms the delete.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.daimajia.swipe.util.Attributes;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.viewholder.CartHolder;
import com.galrafen.beauty.model.bean.CartGoods;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.myevent.CartEvent;
import com.galrafen.beauty.request.RequestUrl_cart;
import com.galrafen.beauty.util.CartCache;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_view;
import com.galrafen.beauty.view.OnTouchClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车列表
 */
public class CartAdapter extends RecyclerSwipeAdapter {

    private static final String TAG = "CartAdapter";


    public CartAdapter(Activity activity) {
        super(activity);
        // Multiple mode lets several rows stay swiped open at the same time, instead of one
        // opening closing the others.
        setMode(Attributes.Mode.Multiple); //多开
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CartHolder(Util_view.inflate(parent.getContext(), R.layout.ceil_cart_goods, parent));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // The data list must hold CartGoodsCeil objects; any other element type fails this cast.
        final CartGoodsCeil ceil = (CartGoodsCeil) getDataList().get(position);
        final CartGoods goods = ceil.goods;
        final CartHolder cartHolder = (CartHolder) viewHolder;


        //当前商品是否已过期
        if ("1".equals(goods.is_expire)) {
            // Expired goods show child 1, and the empty listener replaces one left by a recycled
            // binding, so tapping does nothing.
            cartHolder.vsLeft.setDisplayedChild(1);
            cartHolder.vsLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            cartHolder.vsLeft.setDisplayedChild(0);
            //checkbox事件
            cartHolder.cbSel.setOnCheckedChangeListener(null);
            // The listener was removed first so that restoring the stored state does not write to
            // CartCache or post an event.
            cartHolder.cbSel.setChecked(ceil.checked);
            cartHolder.cbSel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A user toggle updates the cache, then the row flag, then posts TYPE_SELECT
                    // or TYPE_CANCEL with the goods so that select-all listeners can recount.
                    CartCache.setGoodsSelect(goods, isChecked);
                    ceil.checked = isChecked;
                    //数据关联到全选
                    CartEvent event = new CartEvent();
                    event.type = isChecked ? CartEvent.TYPE_SELECT : CartEvent.TYPE_CANCEL;
                    event.goods = goods;
                    EventBus.getDefault().post(event);
                }
            });

            // Tapping the left area flips the checkbox. setChecked fires the listener above when
            // the state changes, so the cache write and the event happen there.
            cartHolder.vsLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final boolean isCheck = !cartHolder.cbSel.isChecked();
                    cartHolder.cbSel.setChecked(isCheck);
                    ceil.checked = isCheck;
                }
            });
        }

        //图片
        Util_view.setDraweeImage(cartHolder.imgGoods, goods.item_imgurl);
        // The image opens a share web page for the goods' buyurl and uses the item name as both
        // title and share text.
        cartHolder.imgGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_skipPage.toWebViewShare(v.getContext(), goods.item_name, goods.buyurl, goods.item_name, null, null);
            }
        });
        //名称
        cartHolder.tvGoodsName.setText(Util_str.optString(goods.item_name));
        //品牌
        cartHolder.tvGoodsBrand.setText(Util_str.optString(goods.brand));
        //规格属性
        cartHolder.tvGoodsSku.setText(Util_str.optString(goods.attr_value));
        //价格
        String price = goods.sku_price;
        // The currency prefix is added only to a non-empty price. For example, "59.9" shows as "¥
        // 59.9", while null or "" shows nothing.
        cartHolder.tvPrice.setText(TextUtils.isEmpty(price) ? "" : "¥ " + price);
        //数量
        cartHolder.tvCount.setText(TextUtils.isEmpty(goods.buy_num) ? "" : "x " + Util_str.optString(goods.buy_num));


        //删除
        cartHolder.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //从购物车删除该商品
                RequestUrl_cart.delFromShopCart(goods.sku_id, new MyRequestCallBack<String>((BaseActivity) v.getContext(), true, true) {
                    @Override
                    public void parseData(String data) throws Exception {
                        // The position is looked up in the data when the response arrives, because
                        // rows may have shifted or this holder may be recycled. The swipe state is
                        // closed before the removal is announced.
                        int layoutPos = getDataList().indexOf(ceil);
                        // The row is looked up again when the response arrives, because its index
                        // may have changed. If it is already gone, nothing is removed, but the
                        // remove event is still posted.
                        if (layoutPos >= 0) {
                            getDataList().remove(layoutPos);
                            mItemManger.closeItem(layoutPos);
                            notifyItemRemoved(layoutPos);
                        }
                        //数据关联到全选
                        CartEvent event = new CartEvent();
                        // The remove event is posted whether or not the row was found, so
                        // listeners can drop the goods from their totals.
                        event.type = CartEvent.TYPE_REMOVE;
                        event.goods = goods;
                        EventBus.getDefault().post(event);
                    }
                });
            }
        });
        //点击,有其他监听时，需要优先使用OnTouchClickListener
        cartHolder.itemView.setOnTouchListener(new OnTouchClickListener(cartHolder.itemView.getContext()) {
            @Override
            public void onClick(View v) {
                // Tapping the row opens the add-to-cart page with the goods' sku, count, item id
                // and f_id.
                Util_skipPage.toAddToCart(getActivity(), goods.sku_id, goods.buy_num, goods.item_id, goods.f_id);
            }
        });

        // Registers this view with the swipe manager for this position, so the row's open or
        // closed state follows its position across recycling.
        mItemManger.bindView(viewHolder.itemView, position);
    }

    /**
     * Counts rows that are not expired. A null list gives 0, and three rows with one expired give
     * 2.
     */
    public int getValidItemCount() {
        int ret =0;
        List<CartGoodsCeil> dataList = getDataList();
        if (dataList != null) {
            for(CartGoodsCeil cartGoodsCeil:dataList) {
                if(!"1".equals(cartGoodsCeil.goods.is_expire)) {
                    ret++;
                }
            }
        }

        return ret;
    }

    /**
     * A row is selected only if it is checked and not expired, so an expired row never reaches the
     * result.
     */
    public List<CartGoods> getAllSelectGoods() {
        List<CartGoods> selGoods = new ArrayList<>();
        if (getDataList() != null) {
            for (CartGoodsCeil cartGoodsCeil : (List<CartGoodsCeil>) getDataList()) {
                if (cartGoodsCeil.checked && !"1".equals(cartGoodsCeil.goods.is_expire)) {
                    selGoods.add(cartGoodsCeil.goods);
                }
            }
        }

        return selGoods;
    }

    /**
     * Sums price times quantity over the selected goods, passing 0 and 1 as fallbacks. For
     * example, "10.5" x "2" adds 21.0, and float rounding can show in larger totals.
     */
    public float getSelectPriceAmount() {
        float amount = 0;
        List<CartGoods> selGoods = getAllSelectGoods();
        for (CartGoods cartGoods : selGoods) {
            amount += Util_str.parseFloat(cartGoods.sku_price, 0) * Util_str.parseInt(cartGoods.buy_num, 1);
        }

        return amount;
    }

    /**
     * 全选
     */
    public void setSelectAll(boolean selectAll) {
        List<CartGoodsCeil> dataList = getDataList();
        if (dataList != null) {
            for (CartGoodsCeil cartGoodsCeil : dataList) {
                CartCache.setGoodsSelect(cartGoodsCeil.goods, selectAll);
                CartEvent event = new CartEvent();
                if (selectAll) {
                    cartGoodsCeil.checked = !"1".equals(cartGoodsCeil.goods.is_expire);
                    event.type = CartEvent.TYPE_SELECT;
                } else {
                    event.type = CartEvent.TYPE_CANCEL;
                    cartGoodsCeil.checked = false;
                }
                event.goods = cartGoodsCeil.goods;
                EventBus.getDefault().post(event);
            }
            mItemManger.closeAllItems();
            notifyDataSetChanged();
        }
    }
    /**
     * Id of the swipe layout inside each row that the swipe manager drives.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /**
     * Pairs goods with a checked flag kept only in this adapter; the flag starts false and is
     * updated by binding, select-all and user taps.
     */
    public static class CartGoodsCeil {
        public boolean checked;
        public CartGoods goods;
        public CartGoodsCeil(CartGoods goods) {
            this.checked = false;
            this.goods = goods;
        }
    }

}
