/*
 * Shows cart rows as swipeable cells, each a CartGoodsCeil that pairs a CartGoods with a checked
 * flag. Expired goods (is_expire "1") show the second child of the left switcher and cannot be
 * selected. Other goods have a checkbox whose changes are written to CartCache and posted as
 * CartEvents on EventBus. The delete button sends the cart delete request and, on response,
 * removes the row and posts a remove event. The selection helpers read the same checked flags to
 * count valid rows, collect selected goods and total their price.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.daimajia.swipe.util.Attributes;
import com.obdero.adapter.OnTouchClickListener;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.CartEvent;
import com.galrafen.beauty.loader.network.RequestUrl_cart;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.CartGoods;
import com.galrafen.beauty.respository.CartCache;
import com.galrafen.beauty.ui.viewholder.CartHolder;
import com.galrafen.beauty.util.Util_view;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CartAdapter extends RecyclerSwipeAdapter {

    private final static String TAG = "CartAdapter";

    public CartAdapter(Activity act) {
        super(act);
        // Multiple mode lets several rows stay swiped open at once.
        setMode(Attributes.Mode.Multiple);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CartHolder(Util_view.inflate(parent.getContext(), R.layout.ceil_cart_goods, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CartGoodsCeil ceil = (CartGoodsCeil) getDataList().get(position);
        final CartGoods goods = ceil.goods;
        final CartHolder cartHolder = (CartHolder) holder;
        if ("1".equals(goods.is_expire)) {//失效商品
            cartHolder.vsLeft.setDisplayedChild(1);
            // A listener is still set because holders are reused: it replaces any toggle listener
            // that a valid row left on this switcher.
            cartHolder.vsLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //请勿处理点击事件
                }
            });
        } else {//有效商品
            cartHolder.vsLeft.setDisplayedChild(0);
            // The listener is cleared before setChecked, so restoring a recycled checkbox does not
            // fire the previous row's listener, write that state into CartCache or post an event.
            cartHolder.cbSel.setOnCheckedChangeListener(null);
            cartHolder.cbSel.setChecked(ceil.checked);
            cartHolder.cbSel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    CartCache.setGoodsSelect(goods, isChecked);
                    ceil.checked = isChecked;
                    CartEvent event = new CartEvent();
                    event.type = isChecked ? CartEvent.TYPE_SELECT : CartEvent.TYPE_CANCEL;
                    event.goods = goods;
                    EventBus.getDefault().post(event);
                }
            });
            cartHolder.vsLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setChecked fires the listener above when the state changes, so the cache
                    // update and the event happen there; the flag write here repeats what the
                    // listener already did.
                    boolean checked = !cartHolder.cbSel.isChecked();
                    cartHolder.cbSel.setChecked(checked);
                    ceil.checked = checked;
                }
            });
        }
        Util_fresco.setDraweeImage(cartHolder.imgGoods, goods.item_imgurl);
        cartHolder.imgGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception from opening the goods page is only printed, so a tap on bad
                    // data leaves the list unchanged.
                    Controller_skipPage.toWebViewShare(v.getContext(), goods.item_name, goods.buyurl, goods.item_name, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        cartHolder.tvGoodsName.setText(Util_str.optString(goods.item_name));
        cartHolder.tvGoodsBrand.setText(Util_str.optString(goods.brand));
        cartHolder.tvGoodsSku.setText(Util_str.optString(goods.attr_value));
        String price = goods.sku_price;
        // An empty price or count shows nothing rather than a bare prefix; for example, price 59
        // shows "¥ 59" and buy_num 2 shows "x 2".
        cartHolder.tvPrice.setText(TextUtils.isEmpty(price) ? "" : "¥ " + price);
        cartHolder.tvCount.setText(TextUtils.isEmpty(goods.buy_num) ? "" : "x " + Util_str.optString(goods.buy_num));
        cartHolder.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                RequestUrl_cart.delFromShopCart(goods.sku_id, new LoadingCallback<String>((BaseActivity) CartAdapter.this.getActivity()) {
                    @Override
                    public String parse(Resp resp) {
                        // parse gets the response, and the removal is posted to the button's view,
                        // so the list and the notifications change on the UI thread.
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                // The position is read now from the data list, not at bind time,
                                // since rows may have moved since then.
                                int pos = CartAdapter.this.getDataList().indexOf(ceil);
                                CartAdapter.this.getDataList().remove(ceil);
                                // A row already gone from the list gives -1, and then only the
                                // event is posted, with no swipe close or notify.
                                if (pos >= 0) {
                                    CartAdapter.this.mItemManger.closeItem(pos);
                                    CartAdapter.this.notifyItemRemoved(pos);
                                }
                                //通知
                                CartEvent event = new CartEvent();
                                event.type = CartEvent.TYPE_REMOVE;
                                event.goods = goods;
                                EventBus.getDefault().post(event);
                            }
                        });
                        return null;
                    }
                });
            }
        });

        cartHolder.itemView.setOnTouchListener(new OnTouchClickListener(cartHolder.itemView.getContext()) {
            @Override
            public void onClick(View v) {
                try {
                    // A tap on the row, as reported by OnTouchClickListener, opens the add-to-cart
                    // page with this row's sku_id, buy_num, item_id and f_id.
                    Controller_skipPage.toAddToCart(CartAdapter.this.getActivity(), goods.sku_id, goods.buy_num, goods.item_id, goods.f_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Hands the row to the swipe item manager by position once its content is bound.
        mItemManger.bindView(holder.itemView, position);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /**
     * Counts rows whose goods are not expired, selected or not; for example, three rows with one
     * expired gives 2.
     */
    public int getValidItemCount() {
        int i = 0;
        List datas = getDataList();
        if (datas != null) {
            for (Object obj : datas) {
                CartGoodsCeil ceil = (CartGoodsCeil) obj;
                if (!"1".equals(ceil.goods.is_expire))
                    i++;
            }
        }
        return i;
    }

    public List<CartGoods> getAllSelectGoods() {
        List<CartGoods> selGoods = new ArrayList<>();
        if (getDataList() != null) {
            for (Object obj : getDataList()) {
                CartGoodsCeil ceil = (CartGoodsCeil) obj;
                // A checked flag left on an expired row is ignored here.
                if (ceil.checked && !"1".equals(ceil.goods.is_expire)) {
                    selGoods.add(ceil.goods);
                }
            }
        }
        return selGoods;
    }

    public float getSelectPriceAmount() {
        float amount = 0;
        List<CartGoods> selGoods = getAllSelectGoods();
        for (CartGoods g : selGoods) {
            // Sums price times quantity over the selected valid goods; for example, 12.5 with
            // buy_num 2 plus 8 with buy_num 1 gives 33.0.
            amount += Util_str.parseFloat(g.sku_price, 0) * Util_str.parseInt(g.buy_num, 1);
        }
        return amount;
    }

    public void setSelectAll(boolean select) {
        List datas = getDataList();
        if (datas != null) {
            for (Object obj : datas) {
                CartGoodsCeil ceil = (CartGoodsCeil) obj;
                // The cache gets the requested state for every row, expired ones included, while
                // the cell flag stays false for expired goods.
                CartCache.setGoodsSelect(ceil.goods, select);
                CartEvent event = new CartEvent();
                // One event is posted per row, so selecting all in a cart of five rows posts five
                // events.
                if (select) {
                    ceil.checked = "1".equals(ceil.goods.is_expire) ? false : true;
                    event.type = CartEvent.TYPE_SELECT;
                } else {
                    ceil.checked = false;
                    event.type = CartEvent.TYPE_CANCEL;
                }
                event.goods = ceil.goods;
                EventBus.getDefault().post(event);
            }
            // Open swipes are closed and every row is redrawn so the checkboxes match the new
            // flags.
            mItemManger.closeAllItems();
            notifyDataSetChanged();
        }
    }

    /**
     * Row model: checked starts false, and the selection helpers read it.
     */
    public static class CartGoodsCeil {
        public boolean checked = false;
        public CartGoods goods;

        public CartGoodsCeil(CartGoods goods) {
            this.goods = goods;
        }
    }

    private UIDloger dloger = new UIDloger() {
        @Override
        public int getDlogPageId() {
            return 72;
        }

        @Override
        public int getDlogContentId() {
            return 0;
        }
    };
}
