package com.galrafen.beauty;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.beauty.model.bean.MultiType;
import com.galrafen.beauty.ui.RecyclerViewWithHeader;
import com.galrafen.beauty.ui.activity.AddToCartActivity;
import com.galrafen.beauty.ui.activity.CartActivity;
import com.galrafen.beauty.ui.activity.GoodsBuyActivity;
import com.galrafen.beauty.ui.activity.GoodsListActivity;
import com.galrafen.beauty.ui.activity.ShortContentActivity;
import com.galrafen.beauty.ui.adapter.MultiTypeAdapter;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Goods lists, choosing a SKU, add to cart and buy now, the cart. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest extends AppTestBase {

    /** The Seego tab's banner opens class 1's goods; the server sorts and filters them. */
    @Test
    public void goodsListOfAClassSortsAndFiltersOnTheServer() throws Exception {
        Activity list = openGoodsList();
        waitForText(list, "上衣");
        click(list.findViewById(R.id.tv_rank));
        click(row(waitForText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "价格从高到低")));
        waitFor(() -> names(list).equals(Arrays.asList("针织开衫", "亚麻白衬衫")));
        assertEquals("2", server.lastRequest("/seegoGoods/getGoodsList").params.get("rank_id"));

        click(list.findViewById(R.id.tv_filter));
        Dialog filter = ShadowDialog.getLatestDialog();
        click(row(waitForText(filter.getWindow().getDecorView(), "200以上")));
        click(filter.findViewById(R.id.btn_ok));
        waitFor(() -> names(list).equals(Arrays.asList("针织开衫")));
        assertTrue(server.lastRequest("/seegoGoods/getGoodsList").params.get("filter_info").contains("\"start\":\"200\""));
        assertEquals("价格: 200以上 ", ((TextView) list.findViewById(R.id.tv_filter)).getText().toString());

        // The ship-from group lists the goods' countries; one picked, the list holds its goods only.
        click(list.findViewById(R.id.tv_filter));
        click(filter.findViewById(R.id.btn_reset));
        click(waitForText(filter.getWindow().getDecorView(), "发货地"));
        click(row(waitForText(filter.getWindow().getDecorView(), "日本")));
        click(filter.findViewById(R.id.btn_ok));
        waitFor(() -> names(list).equals(Arrays.asList("亚麻白衬衫")));
        assertTrue(server.lastRequest("/seegoGoods/getGoodsList").params.get("filter_info").contains("\"start\":\"日本\""));
    }

    /** A content's goods go into the cart; the cart count rises on the server and on the content's cart button. */
    @Test
    public void addToCartFromAContentCountsUp() throws Exception {
        Activity detail = openContent("东京药妆店必买清单");
        click(detail.findViewById(R.id.tv_single_item));
        click(waitForText(detail, "购买"));
        Activity add = follow();
        assertEquals(AddToCartActivity.class, add.getClass());
        View size = waitForText(add, "120g");
        click(add.findViewById(R.id.btn_add_to_cart));
        assertEquals("请选择商品属性", toast());
        click(size);
        click(add.findViewById(R.id.goods_bugcount_add));
        Thread.sleep(1000); // the screen ignores a second click on its buttons within a second
        click(add.findViewById(R.id.btn_add_to_cart));
        waitFor(add::isFinishing);
        assertEquals("2", cartRow("1021").getString("num"));
        waitFor(() -> "3".contentEquals(((TextView) detail.findViewById(R.id.btn_cart)).getText()));
    }

    /**
     * The SKU rule: a value whose SKU with the chosen ones has no stock is disabled, price and
     * stock follow the chosen SKU; buy now leads into the order confirmation.
     */
    @Test
    public void skuChoiceFollowsStockAndPriceThenBuyNow() throws Exception {
        Activity list = openGoodsList();
        tap(row(findText(list.getWindow().getDecorView(), "亚麻白衬衫")));
        Activity buy = follow();
        assertEquals(GoodsBuyActivity.class, buy.getClass());
        click(waitForText(buy, "白色"));
        assertFalse(findText(buy.getWindow().getDecorView(), "L").isEnabled());
        click(findText(buy.getWindow().getDecorView(), "蓝色"));
        assertFalse(findText(buy.getWindow().getDecorView(), "L").isEnabled());
        click(findText(buy.getWindow().getDecorView(), "M"));
        waitForText(buy, "¥209");
        for (int i = 0; i < 3; i++) click(buy.findViewById(R.id.goods_bugcount_add));
        assertEquals("3", ((TextView) buy.findViewById(R.id.goods_bugcount)).getText().toString());
        click(buy.findViewById(R.id.tv_right));
        waitForText(buy, "订单确认");
        waitForText(buy, "x 3");
        String skus = server.lastRequest("/cart_pay/combinOrder").params.get("sku_list");
        assertTrue(skus, skus.contains("\"sku_id\":\"1013\"") && skus.contains("\"buy_num\":\"3\""));
    }

    /** The cart lists, selects, changes a count, deletes, totals the selection and settles it. */
    @Test
    public void cartSelectsChangesDeletesAndSettles() throws Exception {
        Activity detail = openContent("求推荐不油腻的防晒");
        click(detail.findViewById(R.id.btn_cart));
        Activity cart = follow();
        assertEquals(CartActivity.class, cart.getClass());
        waitForText(cart, "防晒乳");
        waitFor(() -> cart.findViewById(R.id.bottom_bar).isShown());
        CheckBox all = (CheckBox) cart.findViewById(R.id.cb_sel_all);
        if (!all.isChecked()) click(all);
        waitForText(cart, "517");
        click(row(findText(cart.getWindow().getDecorView(), "防晒乳")).findViewById(R.id.vs_left));
        waitForText(cart, "199");

        tap(row(findText(cart.getWindow().getDecorView(), "亚麻白衬衫")));
        Activity add = follow();
        waitForText(add, "颜色:已选 “白色”");
        click(add.findViewById(R.id.goods_bugcount_add));
        click(add.findViewById(R.id.btn_add_to_cart));
        waitFor(() -> "x 2".equals(count(cart, "亚麻白衬衫")));
        waitForText(cart, "398");
        assertEquals("1011", server.lastRequest("/shop_cart/addToShopCart").params.get("src_sku_id"));

        click(row(findText(cart.getWindow().getDecorView(), "防晒乳")).findViewById(R.id.btn_del));
        waitFor(() -> findText(cart.getWindow().getDecorView(), "防晒乳") == null && count(cart, "亚麻白衬衫") != null);
        assertEquals(null, cartRow("1061"));
        click(cart.findViewById(R.id.btn_checkout));
        waitForText(cart, "订单确认");
        waitForText(cart, "x 2");
        assertTrue(server.lastRequest("/cart_pay/combinOrder").params.get("sku_list").contains("\"sku_id\":\"1011\""));
    }

    /** Splash with Alice's stored login, the Seego tab, its "上衣专区" banner: the goods list of class 1. */
    private Activity openGoodsList() throws Exception {
        Activity main = main();
        tap(main.findViewById(R.id.id_indicator_two));
        View v = waitForText(main, "7折");
        while (!(v instanceof RecyclerViewWithHeader)) v = (View) v.getParent();
        RecyclerViewWithHeader rv = (RecyclerViewWithHeader) v;
        List<?> rows = ((MultiTypeAdapter) rv.getAdapterEx()).getDataList();
        for (int i = 0; i < rows.size(); i++) {
            MultiType m = (MultiType) rows.get(i);
            if (m.big_banner != null && m.big_banner.url.startsWith("see://goodsList"))
                click(rv.findViewHolderForAdapterPosition(i + rv.getHeaderViewsCount()).itemView);
        }
        Activity list = follow();
        assertEquals(GoodsListActivity.class, list.getClass());
        waitForText(list, "亚麻白衬衫");
        return list;
    }

    /** The home feed's item with the text, opened. */
    private Activity openContent(String text) throws Exception {
        Activity main = main();
        RecyclerView rv = (RecyclerView) waitForText(main, "求推荐不油腻的防晒").getRootView().findViewById(R.id.recyclerview);
        final int[] i = {0};
        waitFor(() -> {
            if (findText(main.getWindow().getDecorView(), text) != null) return true;
            rv.scrollToPosition(i[0]++ % rv.getAdapter().getItemCount());
            return false;
        });
        click(findText(main.getWindow().getDecorView(), text));
        Activity detail = follow();
        assertEquals(ShortContentActivity.class, detail.getClass());
        return detail;
    }

    /** The goods names the list shows, top to bottom. */
    private static List<String> names(Activity list) {
        List<String> t = texts(list.findViewById(R.id.recyclerview));
        t.retainAll(Arrays.asList("亚麻白衬衫", "针织开衫"));
        return t;
    }

    /** The list row that holds the view. */
    private static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The count a cart row shows for the goods, or null while it is not shown. */
    private static String count(Activity cart, String name) {
        View v = findText(cart.getWindow().getDecorView(), name);
        return v == null ? null : ((TextView) row(v).findViewById(R.id.tv_count)).getText().toString();
    }

    /** Alice's cart row of the SKU on the server, or null. */
    private static JSONObject cartRow(String sku) {
        synchronized (server.store()) {
            for (JSONObject r : server.store().rows("carts", "uid", "1"))
                if (sku.equals(r.getString("sku"))) return r;
            return null;
        }
    }
}
