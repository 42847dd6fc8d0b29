package com.galrafen.beauty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.galrafen.beauty.baseclass.PullRefreshFragment;
import com.galrafen.beauty.ui.activity.LogisticsDetailActivity;
import com.galrafen.beauty.ui.activity.OrderDetailActivity;
import com.galrafen.beauty.ui.activity.TaxPayActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Checkout, orders, coupons, consignee addresses. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderTest extends AppTestBase {

    /**
     * The cart settles into the confirmation, where the server's best coupon is chosen; the
     * user picks another address and coupon, pays with Alipay (unpaid), and the order waits for payment.
     */
    @Test
    public void checkoutWithAChosenCouponMakesAnOrderThatWaitsForPayment() throws Exception {
        Activity main = main();
        click(waitForText(main, "求推荐不油腻的防晒"));
        Activity detail = follow();
        click(detail.findViewById(R.id.btn_cart));
        Activity cart = follow();
        waitFor(() -> cart.findViewById(R.id.bottom_bar).isShown() && findText(cart.getWindow().getDecorView(), "防晒乳") != null);
        CheckBox all = (CheckBox) cart.findViewById(R.id.cb_sel_all);
        if (!all.isChecked()) click(all);
        waitForText(cart, "517");
        click(cart.findViewById(R.id.btn_checkout));
        View price = waitForText(cart, "实付款：￥457");
        click((View) waitForText(cart, "收件人：Alice  13800000001").getParent());
        pick(follow(), "Alice Wang  13800000011");
        waitForText(cart, "收件人：Alice Wang  13800000011");
        click(bottomRow(price).findViewById(R.id.tv_value));
        click(row(waitForText(cart, "满199减20")));
        waitForText(cart, "实付款：￥497");
        click(cart.findViewById(R.id.orderdetail_pay));
        Activity order = follow();
        assertEquals(OrderDetailActivity.class, order.getClass());
        waitForText(order, "待付款");
        JSONObject made = order("1006");
        assertEquals("10001", made.getString("status"));
        assertEquals("497", made.getString("fee"));
        assertEquals("Alice Wang", made.getJSONObject("addr").getString("name"));
        assertTrue(server.lastRequest("/cart_pay/aliCartPrePay").params.get("common_info").contains("\"coupon_id\":\"1\""));
        // Paid later from the order's page (the test's own paid answer), the page fetches the order again.
        PullRefreshFragment page = (PullRefreshFragment) order.getFragmentManager().findFragmentById(R.id.activity_fragment);
        waitFor(() -> ReflectionHelpers.callInstanceMethod(page, "canPullDownRefreshCurrently"));
        long fetched = detailFetches();
        PayTask.setNextResult("resultStatus={9000};memo={};result={}");
        click(order.findViewById(R.id.orderdetail_pay));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.pay_zhifubao));
        waitFor(() -> detailFetches() > fetched);
    }

    private long detailFetches() {
        return server.requests().stream().filter(r -> r.path.equals("/cart_pay/getOrderDetail")).count();
    }

    /**
     * Tax: an order owing tax pays it on its tax page with Alipay; unpaid, the tax stays owed.
     * Its one goods row opens the goods' buy page.
     */
    @Test
    public void taxOwedIsPaidFromTheOrder() throws Exception {
        Activity center = orders();
        tap(row(inPage(center, "针织开衫")));
        Activity detail = follow();
        waitForText(detail, "共计：￥35");
        click(detail.findViewById(R.id.orderdetail_pay));
        Activity tax = follow();
        assertEquals(TaxPayActivity.class, tax.getClass());
        waitForText(tax, "针织开衫");
        // The order's one goods row opens its buy page.
        click(tax.findViewById(R.id.rLayout_GoodsDetail));
        Intent buy = Shadows.shadowOf(tax).getNextStartedActivity();
        assertEquals("see://directBuy?item_id=104&isShowGoodsUrl=true", buy.getStringExtra("URL"));
        click(tax.findViewById(R.id.tv_pay));
        Activity after = follow();
        waitForText(after, "进行中-缴纳关税");
        assertEquals("1004", server.lastRequest("/cart_pay/aliCartOrderPay").params.get("out_trade_no"));
        assertTrue(PayTask.lastOrderInfo.contains("total_fee=35"));
    }

    /**
     * The order lists by state; a shipped order's logistics, its receipt delayed then confirmed, a
     * paid order's refund; the server changes each order and the lists follow.
     */
    @Test
    public void ordersAreTrackedReceivedAndRefunded() throws Exception {
        Activity center = orders();
        waitFor(() -> texts(page(center)).containsAll(Arrays.asList("香薰机", "针织开衫")));
        click(center.findViewById(R.id.text3));
        View shipped = row(inPage(center, "2件待收货"));
        click(shipped.findViewById(R.id.logistics));
        Activity track = follow();
        assertEquals(LogisticsDetailActivity.class, track.getClass());
        waitForText(track, "已到达上海，正在派送");
        waitForText(track, "运单号：EE123456789JP");
        click(shipped.findViewById(R.id.tv_delayRecieve));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_click2));
        waitFor(() -> order("1002").getIntValue("days") == 13);
        click(shipped.findViewById(R.id.confirm_recieve));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.mycommon_confirm));
        Activity detail = follow();
        RecyclerView packages = (RecyclerView) detail.findViewById(R.id.recyclerview);
        final int[] i = {0};
        // The package rows lie below the detail's header: scroll until one shows the status.
        waitFor(() -> {
            if (findText(detail.getWindow().getDecorView(), "交易完成") != null) return true;
            if (packages.getAdapter() != null && packages.getAdapter().getItemCount() > 0)
                packages.scrollToPosition(i[0]++ % packages.getAdapter().getItemCount());
            return false;
        });
        assertEquals("30001", order("1002").getString("status"));

        click(row(inPage(center, "洁面乳")).findViewById(R.id.tv_refund));
        Dialog reason = dialogWith("拍错了/多拍了");
        click(findText(reason.getWindow().getDecorView(), "拍错了/多拍了"));
        click(reason.findViewById(R.id.dialog_click2));
        waitFor(() -> "20010".equals(order("1003").getString("status")));
        assertEquals("拍错了/多拍了", order("1003").getString("refund"));
        waitFor(() -> findText(page(center), "洁面乳") == null && findText(page(center), "2件待收货") == null);
        click(center.findViewById(R.id.text5));
        waitFor(() -> texts(page(center)).containsAll(Arrays.asList("2件退款申请中", "1件退款成功")));
        click(center.findViewById(R.id.text4));
        waitFor(() -> texts(page(center)).containsAll(Arrays.asList("2件交易完成", "1件交易完成")));
    }

    /** The Me tab's coupons, unused, expired and used, each tab as the server sorts them. */
    @Test
    public void couponsAreListedByState() throws Exception {
        Activity coupons = fromMe(R.id.container_coupon);
        waitFor(() -> texts(page(coupons)).containsAll(Arrays.asList("满199减20", "无门槛5元", "满500减60")));
        assertFalse(texts(page(coupons)).contains("新人礼10元"));
        click(findText(coupons.getWindow().getDecorView(), "已过期"));
        waitFor(() -> texts(page(coupons)).contains("五一满100减15"));
        click(findText(coupons.getWindow().getDecorView(), "已使用"));
        waitFor(() -> texts(page(coupons)).contains("新人礼10元"));
        assertEquals("3", server.lastRequest("/couponv2/couponList").params.get("type"));
    }

    /**
     * Settings' addresses: a new one is refused for its ID card number with the form's own
     * message, then saved; it is edited and made the default; the old one is deleted.
     */
    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() throws Exception {
        Activity settings = fromMe(R.id.iv_left);
        click(settings.findViewById(R.id.setting_addressManage));
        Activity list = follow();
        waitForText(list, "Alice  13800000001");
        click(list.findViewById(R.id.addConsignee));
        type(list, R.id.consignee_name, "Bob");
        type(list, R.id.contact_way, "13900000009");
        type(list, R.id.address_details, "人民路8号");
        click(list.findViewById(R.id.address));
        Activity picker = follow();
        click(picker.findViewById(R.id.titlebar_right));
        Shadows.shadowOf(list).receiveResult(picker.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
        type(list, R.id.editaddress_PersonalIDNo, "110105194912310021");
        click(done(list));
        assertEquals("身份证号码的校验位错误", toast());
        assertNull(server.lastRequest("/pay/addAddrInfo"));
        type(list, R.id.editaddress_PersonalIDNo, "11010519491231002X");
        click(done(list));
        pick(list, "Bob  13900000009");
        type(list, R.id.address_details, "人民路9号");
        click(done(list));
        pick(list, "人民路9号");
        click(list.findViewById(R.id.editaddress_setDefaltAddress));
        waitFor(() -> address("3").getIntValue("default") == 1 && address("1").getIntValue("default") == 0);
        // The edit page goes back when the reply arrives, which may be after the server has changed.
        waitFor(() -> list.findViewById(R.id.editaddress_setDefaltAddress) == null);
        pick(list, "Alice  13800000001");
        click(list.findViewById(R.id.editaddress_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_click2));
        // The edit page goes back on the delete's reply; then the list drops the row.
        waitFor(() -> list.findViewById(R.id.editaddress_delete) == null);
        assertNull(address("1"));
        waitFor(() -> findText(list.getWindow().getDecorView(), "Alice  13800000001") == null);
        assertEquals("11010519491231002X", address("3").getString("idcard"));
    }

    /** Splash with Alice's stored login, the Me tab, and the screen its view opens. */
    private Activity fromMe(int id) throws Exception {
        Activity main = main();
        tap(main.findViewById(R.id.id_indicator_four));
        waitFor(() -> main.findViewById(id) != null && main.findViewById(id).isShown());
        click(main.findViewById(id));
        return follow();
    }

    private Activity orders() throws Exception {
        return fromMe(R.id.container_my_order);
    }

    /** The page a view pager of the activity shows. */
    private static View page(Activity a) {
        View v = a.findViewById(R.id.order_pager) != null ? a.findViewById(R.id.order_pager) : a.findViewById(R.id.pager);
        ViewPager vp = (ViewPager) v;
        View page = ((FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getView();
        return page == null ? vp : page;
    }

    /** Waits for the shown dialog with the text (the refund reasons open on the server's reply), and returns it. */
    private static Dialog dialogWith(String text) throws Exception {
        Dialog[] d = new Dialog[1];
        waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing()
                && findText(d[0].getWindow().getDecorView(), text) != null);
        return d[0];
    }

    /** The "done" title button of the address form on show. */
    private static View done(Activity a) {
        View v = a.findViewById(R.id.consignee_name);
        while (v.findViewById(R.id.titlebar_right) == null) v = (View) v.getParent();
        return v.findViewById(R.id.titlebar_right);
    }

    /** Scrolls the list on the activity's pager's page until it shows the text, and returns its view. */
    private static View inPage(Activity a, String text) throws Exception {
        final int[] i = {0};
        waitFor(() -> {
            if (findText(page(a), text) != null) return true;
            RecyclerView rv = (RecyclerView) page(a).findViewById(R.id.recyclerview);
            if (rv != null && rv.getAdapter().getItemCount() > 0) rv.scrollToPosition(i[0]++ % rv.getAdapter().getItemCount());
            return false;
        });
        return findText(page(a), text);
    }

    /** Clicks the row of the address list that shows the text. */
    private static void pick(Activity a, String text) throws Exception {
        ListView lv = (ListView) a.findViewById(R.id.lv_consigneeManage);
        View v = waitForText(lv, text);
        while (v.getParent() != lv) v = (View) v.getParent();
        lv.performItemClick(v, lv.getPositionForView(v), 0);
        waitFor(() -> true);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static JSONObject order(String id) {
        synchronized (server.store()) {
            return server.store().get("orders", id);
        }
    }

    private static JSONObject address(String id) {
        synchronized (server.store()) {
            return server.store().get("addresses", id);
        }
    }

    /** The last row (payment and coupon) of the confirmation that shows the view, scrolled into view. */
    private static View bottomRow(View v) throws Exception {
        while (v.findViewById(R.id.recyclerview) == null) v = (View) v.getParent();
        RecyclerView rv = (RecyclerView) v.findViewById(R.id.recyclerview);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitFor(() -> rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1) != null);
        return rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1).itemView;
    }

    /** The list row that holds the view. */
    private static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
