package com.galrafen.beauty;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galrafen.beauty.ui.activity.LaunchAnimActivity;
import com.galrafen.beauty.ui.activity.MainActivity;
import com.galrafen.beauty.ui.activity.SplashActivity;

import org.junit.Test;
import server.StubServer;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

/** J00: start-up. */
public class StartTest extends AppTestBase {

    @Test
    public void storedUserLandsOnMain() throws Exception {
        storeLogin("13800000001", "abc123");
        SplashActivity splash = start(SplashActivity.class);
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = Shadows.shadowOf(splash).getNextStartedActivity()) != null);
        System.out.println("next=" + next[0]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        waitFor(() -> texts(main.getWindow().getDecorView()).size() > 10);
        Thread.sleep(2000);
        waitFor(() -> true);
        System.out.println(texts(main.getWindow().getDecorView()));
        for (StubServer.Req r : server.requests()) System.out.println(r);
    }
}
