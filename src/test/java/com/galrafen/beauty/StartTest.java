/*
 * Starts the app in Robolectric and checks where each kind of launch leads. Each test opens
 * SplashActivity through the base class's start and uses follow to reach the screen that start-up
 * opened. With no login stored by the test, the flow goes from splash to the intro and then to
 * login. With a login stored first, it lands on MainActivity, and each tab is then checked for
 * text from its data on the test server.
 */
package com.galrafen.beauty;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrafen.beauty.ui.activity.LaunchAnimActivity;
import com.galrafen.beauty.ui.activity.LoginRegisterActivity;
import com.galrafen.beauty.ui.activity.MainActivity;
import com.galrafen.beauty.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Start-up, the intro on first launch, and the main screen's tabs. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    /**
     * The flow without a stored login: splash, then LaunchAnimActivity, then LoginRegisterActivity
     * once the intro's enter image is clicked.
     */
    @Test
    public void firstLaunchPlaysTheIntroThenOpensLogin() throws Exception {
        start(SplashActivity.class);
        Activity intro = follow();
        assertEquals(LaunchAnimActivity.class, intro.getClass());
        // The intro ends on its enter button.
        final View[] enter = new View[1];
        // A lambda cannot assign a local variable, so the condition stores the image it finds in
        // the one-element array, which carries it out to the click.
        waitFor(() -> (enter[0] = clickableImage(intro.getWindow().getDecorView())) != null);
        click(enter[0]);
        assertEquals(LoginRegisterActivity.class, follow().getClass());
    }

    /** Back on the first launch's splash leaves the app: the intro does not open after it. */
    @Test
    public void backOnTheFirstLaunchSplashOpensNothing() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        // Back goes straight to the splash. The main looper then runs three seconds of posted
        // work, so a delayed start of the intro would already have been recorded when the check
        // runs.
        splash.onBackPressed();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void storedUserLandsOnMainWithEachTabsData() throws Exception {
        // storeLogin runs before start, so the splash finds a login and opens MainActivity rather
        // than the intro.
        storeLogin("13800000001", "abc123");
        start(SplashActivity.class);
        Activity main = follow();
        assertEquals(MainActivity.class, main.getClass());
        waitForText(main, "求推荐不油腻的防晒");
        tap(main.findViewById(R.id.id_indicator_two));
        waitForText(main, "7折");
        tap(main.findViewById(R.id.id_indicator_three));
        waitForText(main, "官网也能买到");
        tap(main.findViewById(R.id.id_indicator_four));
        waitForText(main, "我的内容");
        // The test fails unless a request to the feed path was recorded while the tabs loaded.
        assertEquals("/index/seegoFeeds", server.lastRequest("/index/seegoFeeds").path);
    }

    /**
     * Searches depth-first in child order and returns the first ImageView that has a click
     * listener and is itself VISIBLE, or null if there is none; the visibility of its parents is
     * not checked.
     */
    private static View clickableImage(View v) {
        if (v instanceof ImageView && v.hasOnClickListeners() && v.getVisibility() == View.VISIBLE) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = clickableImage(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }
}
