package com.galrafen.beauty;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galrafen.beauty.controller.activity.CircleDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Old line: a home banner's see://circleDetail link opens the circle, which Bob follows. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OldLineTest extends AppTestBase {

    @Test
    public void homeBannerOpensCircleAndFollowsIt() throws Exception {
        Activity main = startLoggedIn("13800000002", "bob123");
        // The home banners are a horizontal list; the circle's banner is the third.
        View first = waitForText(main, "初夏上新");
        while (!(first instanceof RecyclerView)) first = (View) first.getParent();
        ((RecyclerView) first).scrollToPosition(2);
        View banner = waitForText(main, "加入药妆研究所");
        while (!banner.hasOnClickListeners()) banner = (View) banner.getParent();
        click(banner);
        Activity circle = follow();
        assertEquals(CircleDetailActivity.class, circle.getClass());
        waitForText(circle, "药妆研究所");
        waitForText(circle, "关注  2");
        click(circle.findViewById(R.id.tv_attention));
        waitForText(circle, "关注  3");
        assertEquals("702", server.lastRequest("/user/followCircle").params.get("cir_id"));
        assertTrue(server.store().get("circles", "702").getJSONArray("members").contains("2"));
        // The wishes counter scrolls the grid to the circle's themes.
        click(waitForText(circle, "心愿  2"));
        waitForText(circle, "求推荐不油腻的防晒");
    }
}
