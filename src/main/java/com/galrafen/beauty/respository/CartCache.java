/*
 * Keeps a static, process-wide cart: a list of goods that is either set directly or fetched from
 * the server, plus a set of selected-goods keys. syncCartData and syncCartDataFromServer replace
 * the list and post a CartSycnEvent on EventBus so that listeners refresh, and reqDoing allows
 * only one server request at a time. Goods are matched by a string key built from the item id and
 * the sku id. Only init clears the selection, so the selection survives resyncs.
 */
package com.galrafen.beauty.respository;

import com.alibaba.fastjson.JSONArray;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.event.CartSycnEvent;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.loader.network.RequestUrl_cart;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.CartGoods;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;

public class CartCache {
    /**
     * Holds keys from getCartGoodsIdentify for selected goods; as a TreeSet it collapses
     * duplicates and iterates in sorted order.
     */
    private static Set<String> selectedGoods = new TreeSet<String>();
    private static List<CartGoods> cartGoods = new ArrayList<>();
    /**
     * Set before a server request and cleared in onAfter, so calls made while it is true do
     * nothing.
     */
    private static boolean reqDoing = false;
    /**
     * Empties both the cart and the selection; no event is posted.
     */
    public static void init(){
        cartGoods.clear();
        selectedGoods.clear();
    }

    /**
     * Returns the cache list itself, so changes made by callers alter the cache.
     */
    public static List<CartGoods> getCartGoodsList(){
        return cartGoods;
    }

    public static int getCartSize()
    {
        return cartGoods.size();
    }

    /**
     * Replaces the cache contents with datas, which must be non-null, and posts the caller's list
     * in the event.
     */
    public static void syncCartData(List<CartGoods> datas)
    {
        CartCache.cartGoods.clear();
        CartCache.cartGoods.addAll(datas);

        EventBus.getDefault().post(new CartSycnEvent(datas));
    }

    /**
     * Does nothing while a request is pending. When logged out, it empties the cache and posts the
     * empty list without a request; otherwise it requests the cart, and parse refills the cache
     * before the event is posted.
     */
    public static void syncCartDataFromServer()
    {
        if(!reqDoing)
        {
            if(Interactor_user_local.isLogin())
            {
                reqDoing = true;
                BaseCallback<List<CartGoods>> callBack = new BaseCallback<List<CartGoods>>()
                {
                    @Override
                    public List<CartGoods> parse(Resp resp)
                    {
                        List<CartGoods> datas = null;
                        try
                        {
                            // If parsing throws, the cache is left untouched and null is returned.
                            // A null result is treated as an empty cart.
                            datas = JSONArray.parseArray(resp.data,CartGoods.class);
                            if(datas == null)
                            {
                                datas = new ArrayList<>();
                            }
                            cartGoods.clear();
                            cartGoods.addAll(datas);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        return datas;
                    }

                    // Posts only a non-null result, so a failed parse sends listeners no event.
                    @Override
                    public void onDataParsed(List<CartGoods> result)
                    {
                        super.onDataParsed(result);
                        if(result != null)
                        {
                            EventBus.getDefault().post(new CartSycnEvent(result));
                        }
                    }

                    // Clears reqDoing so that a later sync can start a new request.
                    @Override
                    public void onAfter(int id)
                    {
                        super.onAfter(id);
                        reqDoing = false;
                    }
                };
                RequestUrl_cart.getUserShopCart(callBack);
            }
            else
            {
                cartGoods.clear();
                // Posts the cache list itself, not a copy.
                EventBus.getDefault().post(new CartSycnEvent(cartGoods));
            }
        }
    }

    /**
     * Selection is keyed by item and sku id, so two goods objects with the same ids share one
     * selection state.
     */
    public static void setGoodsSelect(CartGoods goods,boolean select)
    {
        setGoodsSelect(getCartGoodsIdentify(goods),select);
    }

    public static boolean isSelectInCache(CartGoods goods)
    {
        return selectedGoods.contains(getCartGoodsIdentify(goods));
    }



    public  static void setGoodsSelect(String identify,boolean select)
    {
        if(select)
        {
            selectedGoods.add(identify);
        }
        else
        {
            selectedGoods.remove(identify);
        }
    }

    /**
     * Null goods map to an empty string instead of a key.
     */
    public static String getCartGoodsIdentify(CartGoods goods)
    {
        return goods != null?getCartGoodsIdentify(goods.item_id,goods.sku_id):"";
    }

    public static String getCartGoodsIdentify(String itemId,String skuId)
    {
        // Length of the item id, a colon, then item id and sku id, so "12"+"3" and "1"+"23" differ.
        // A null id contributes the text "null".
        return String.valueOf(itemId).length() + ":" + itemId + skuId;
    }

    /**
     * Null goods are never reported as contained.
     */
    public static boolean contains(CartGoods goods)
    {
        return goods == null ? false : contains(goods.item_id,goods.sku_id);
    }

    /**
     * Builds the key once and compares it with the key of each cached item; for example, item "12"
     * with sku "3" gives "2:123".
     */
    public static boolean contains(String itemId,String skuId)
    {
        String id = getCartGoodsIdentify(itemId,skuId);
        for(Object o:cartGoods)
        {
            if(o instanceof CartGoods && id.equals(getCartGoodsIdentify((CartGoods) o)))
            {
                return true;
            }
        }

        return false;
    }
}
