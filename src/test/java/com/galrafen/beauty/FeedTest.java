package com.galrafen.beauty;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.beauty.baseclass.CommonFragmentActivity;
import com.galrafen.beauty.baseclass.PullRefreshFragment;
import com.galrafen.beauty.ui.activity.ShortContentActivity;
import com.galrafen.beauty.ui.activity.ThemeHotListActivity;
import com.galrafen.beauty.ui.fragment.Theme_sameCityListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed, the Seego tab, content detail and theme lists. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedTest extends AppTestBase {

    /** The home tab shows banners and a page of content, loads page 2 and refreshes on a pull. */
    @Test
    public void homeFeedPagesAndRefreshes() throws Exception {
        Activity main = main();
        waitForText(main, "初夏上新");
        RecyclerView rv = list(waitForText(main, "求推荐不油腻的防晒"));
        scrollTo(main, rv, "周末野餐穿搭");
        assertTrue(asked("/index/getRecommendV5", "p", "2"));
        // Bob, whom Alice follows, posts: a pull brings it to the top.
        synchronized (server.store()) {
            server.store().list("themes").add(JSONObject.parseObject("{\"id\":\"8\",\"uid\":\"2\",\"type\":\"2\",\"title\":\"新到的草帽\","
                    + "\"imgs\":[[\"/img/t8.jpg\",640,640]],\"tags\":[],\"items\":[],\"time\":\"2024-06-01 10:00:00\",\"likes\":[]}"));
        }
        rv.scrollToPosition(0);
        waitFor(() -> !rv.canScrollVertically(-1));
        pull(ReflectionHelpers.getField(main, "MainFragment"));
        waitForText(main, "新到的草帽");
        assertEquals("1", server.lastRequest("/index/getRecommendV5").params.get("p"));
    }

    /** The Seego tab counts down the discount's end in days and hours and pages its goods. */
    @Test
    public void seegoShowsDiscountCountdownAndPagesGoods() throws Exception {
        long end = System.currentTimeMillis() + ((2 * 24 + 3) * 60 + 30) * 60000L;
        synchronized (server.store()) {
            server.store().get("discounts", "1").put("end", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(end)));
        }
        Activity main = main();
        tap(main.findViewById(R.id.id_indicator_two));
        waitForText(main, "2天3小时");
        RecyclerView rv = list(waitForText(main, "7折"));
        scrollTo(main, rv, "防晒乳");
        assertTrue(asked("/index/seegoFeeds", "p", "2"));
    }

    /** A home feed item opens its detail; like, unlike, reply to an answer and answer it. */
    @Test
    public void contentDetailLikeReplyAnswer() throws Exception {
        Activity main = main();
        click(waitForText(main, "求推荐不油腻的防晒"));
        Activity detail = follow();
        assertEquals(ShortContentActivity.class, detail.getClass());
        RecyclerView rv = (RecyclerView) detail.findViewById(R.id.recyclerview);
        scrollTo(detail, rv, "Bob: 已下单");
        // Like, then unlike: the count follows the server's.
        rv.scrollToPosition(0);
        waitForLikes(detail, "1");
        click(detail.findViewById(R.id.tv_fav));
        waitForLikes(detail, "2");
        assertEquals("[\"3\",\"1\"]", server.store().get("themes", "7").getString("likes"));
        click(detail.findViewById(R.id.tv_fav));
        waitForLikes(detail, "1");
        assertEquals("[\"3\"]", server.store().get("themes", "7").getString("likes"));
        // Reply to Cathy's answer.
        scrollTo(detail, rv, "这款很清爽，不泛白");
        click(detail.findViewById(R.id.item_reply));
        waitFor(() -> detail.findViewById(R.id.item_reply_edittext) != null);
        ((EditText) detail.findViewById(R.id.item_reply_edittext)).setText("好用吗");
        click(detail.findViewById(R.id.item_reply_send));
        waitForText(detail, "Alice: 好用吗");
        assertEquals("3", server.lastRequest("/user/reply").params.get("f_id"));
        // Answer the wish from the bottom bar.
        click(detail.findViewById(R.id.tv_reply));
        waitFor(() -> detail.findViewById(R.id.et_content) != null);
        EditText et = (EditText) detail.findViewById(R.id.et_content);
        et.setText("我也在找");
        View page = et;
        while (page.findViewById(R.id.titlebar_right) == null) page = (View) page.getParent();
        click(page.findViewById(R.id.titlebar_right));
        waitFor(() -> detail.findViewById(R.id.et_content) == null);
        scrollTo(detail, rv, "我也在找");
        assertEquals("7", server.lastRequest("/user/find").params.get("t_id"));
    }

    /**
     * The home banner's see://hotThemes link opens the hot list of wishes (theme_id 1); no
     * screen links the same-city list, so it starts as its intent would, and a city is picked.
     */
    @Test
    public void themeListsFilterByTypeAndCity() throws Exception {
        Activity main = main();
        View banners = waitForText(main, "初夏上新");
        while (!(banners instanceof RecyclerView)) banners = (View) banners.getParent();
        View banner = scrollTo(main, (RecyclerView) banners, "热门心愿");
        while (!banner.hasOnClickListeners()) banner = (View) banner.getParent();
        click(banner);
        Activity hot = follow();
        assertEquals(ThemeHotListActivity.class, hot.getClass());
        waitForText(hot, "求同款！这只帆布包哪里买？");
        waitForText(hot, "想要一台安静的香薰机");
        assertNull(findText(hot.getWindow().getDecorView(), "周末野餐穿搭"));
        assertEquals("1", server.lastRequest("/index/getHot").params.get("theme_id"));

        Intent i = new Intent(hot, CommonFragmentActivity.class).putExtra("toClassName", Theme_sameCityListFragment.class.getName());
        Activity city = Robolectric.buildActivity(CommonFragmentActivity.class, i).setup().get();
        waitForText(city, "周末野餐穿搭");
        click(city.findViewById(R.id.titlebar_right));
        Activity select = follow();
        View shanghai = waitForText(select, "上海");
        while (!(shanghai.getParent() instanceof AdapterView)) shanghai = (View) shanghai.getParent();
        AdapterView<?> grid = (AdapterView<?>) shanghai.getParent();
        grid.performItemClick(shanghai, grid.getPositionForView(shanghai), 0);
        shadowOf(city).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        waitFor(() -> "上海".equals(server.lastRequest("/index/getCityTheme").params.get("city_name")));
        waitForText(city, "求推荐不油腻的防晒");
        waitFor(() -> findText(city.getWindow().getDecorView(), "周末野餐穿搭") == null);
        // The picker left without a choice keeps 上海 for the next pull.
        click(city.findViewById(R.id.titlebar_right));
        shadowOf(city).receiveResult(follow().getIntent(), Activity.RESULT_CANCELED, null);
        long loads = server.requests().stream().filter(r -> r.path.equals("/index/getCityTheme")).count();
        pull((PullRefreshFragment) city.getFragmentManager().findFragmentById(R.id.activity_fragment));
        waitFor(() -> server.requests().stream().filter(r -> r.path.equals("/index/getCityTheme")).count() > loads);
        assertEquals("上海", server.lastRequest("/index/getCityTheme").params.get("city_name"));
        // Without a class name the generic page has nothing to show and closes.
        assertTrue(Robolectric.buildActivity(CommonFragmentActivity.class).setup().get().isFinishing());
    }

    private static boolean asked(String path, String key, String value) {
        for (StubServer.Req r : server.requests())
            if (r.path.equals(path) && value.equals(r.params.get(key))) return true;
        return false;
    }

    private static void waitForLikes(Activity detail, String count) throws Exception {
        waitFor(() -> {
            TextView fav = (TextView) detail.findViewById(R.id.tv_fav);
            return fav != null && count.contentEquals(fav.getText());
        });
    }

    /** The list (id recyclerview) that shows the view. */
    private static RecyclerView list(View v) {
        while (!(v instanceof RecyclerView && v.getId() == R.id.recyclerview)) v = (View) v.getParent();
        return (RecyclerView) v;
    }

    /**
     * Scrolls the list to each row in turn (with a nudge, as the list loads more when a scroll
     * settles) until a view shows the text, and returns that view.
     */
    private static View scrollTo(Activity a, RecyclerView rv, String text) throws Exception {
        final View[] found = new View[1];
        final int[] i = {0};
        waitFor(() -> {
            if ((found[0] = findText(a.getWindow().getDecorView(), text)) != null) return true;
            rv.scrollToPosition(i[0]++ % rv.getAdapter().getItemCount());
            rv.smoothScrollBy(0, 1);
            return false;
        });
        return found[0];
    }

    /**
     * Drags the page's pull-to-refresh frame down by a finger and lets go, once the page takes a
     * pull: it refuses one within its interval since the last refresh, so a person waits.
     */
    private static void pull(PullRefreshFragment page) throws Exception {
        waitFor(() -> ReflectionHelpers.callInstanceMethod(page, "canPullDownRefreshCurrently"));
        View ptr = page.getPtrFrameLayout();
        long t = SystemClock.uptimeMillis();
        float x = ptr.getWidth() / 2f;
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 10; y <= 610; y += 30)
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 610, 0));
        waitFor(() -> true);
    }
}
