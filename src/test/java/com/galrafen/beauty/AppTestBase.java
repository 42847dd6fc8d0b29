package com.galrafen.beauty;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galrafen.beauty.component.network.CookieCompat;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.ui.activity.MainActivity;
import com.galrafen.beauty.ui.activity.SplashActivity;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.StubServer;

import static org.junit.Assert.assertEquals;

/**
 * Runs the app under Robolectric against the server stand-in, started on a free port and handed
 * to the app through the "beauty.server" setting. Each test gets the server's seed state anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static int port;
    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        if (port == 0) {
            server = StubServer.start(0);
            port = server.port();
            System.setProperty("beauty.server", "localhost:" + port);
        } else {
            server = StubServer.start(port);
        }
        Interactor_user_local.userInfo = null;
        CookieCompat.clear();
        // Util_toast forgets its last text when the toast's view runs a posted reset; a toast view
        // is never attached under Robolectric, so the reset is done here.
        for (String f : new String[]{"lastCommonToastStr", "lastErrorToastStr"}) {
            Field field = Util_toast.class.getDeclaredField(f);
            field.setAccessible(true);
            field.set(null, null);
        }
        clock = new Thread(() -> {
            try {
                while (!Thread.interrupted()) {
                    Thread.sleep(10);
                    ShadowSystemClock.advanceBy(Duration.ofMillis(10));
                }
            } catch (InterruptedException e) {
                // stopped
            }
        });
        clock.setDaemon(true);
        clock.start();
    }

    @After
    public void stopServer() {
        clock.interrupt();
        server.stop();
    }

    /**
     * Robolectric's clock stands still unless moved, and scrolling views (the pull-to-refresh
     * header) repost themselves until their scroller's time has passed: this moves it in real time.
     */
    private Thread clock;

    /** Runs the main looper until the condition holds: replies arrive on other threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a logged-in user the way a login leaves it, after the intro has been seen. */
    protected static void storeLogin(String phone, String password) throws Exception {
        Response r = new OkHttpClient().newCall(new Request.Builder()
                .url("http://localhost:" + port + "/authority/login")
                .post(new FormBody.Builder().add("u", phone).add("p", password).add("country", "86").build())
                .build()).execute();
        Interactor_user_local.saveLoginCookies(r.headers("Set-Cookie"));
        Interactor_user_local.saveUserInfo(JSON.parseObject(r.body().string()).getString("data"));
        Util_sp.putBoolean(AppConstant.SP_isIntroduce, true);
    }

    /** Starts the app at its launcher with the user's login stored; returns the screen it lands on. */
    protected static Activity startLoggedIn(String phone, String password) throws Exception {
        storeLogin(phone, password);
        start(SplashActivity.class);
        return follow();
    }

    /** Alice's start: the launcher leads to MainActivity. */
    protected static Activity main() throws Exception {
        Activity main = startLoggedIn("13800000001", "abc123");
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    protected static <T extends Activity> T start(Class<T> c) {
        ActivityController<T> ac = Robolectric.buildActivity(c).setup();
        return ac.get();
    }

    /**
     * Waits for the app to start an activity and starts it, as the system would: the manifest
     * resolves intents without a component (such as see:// links).
     */
    protected static Activity follow() throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Intent intent = next[0];
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    /** Waits until a visible view of the activity shows the text, and returns that view. */
    protected static View waitForText(Activity a, String text) throws Exception {
        return waitForText(a.getWindow().getDecorView(), text);
    }

    /** Waits until a visible view under the root (a dialog's, a list) shows the text, and returns that view. */
    protected static View waitForText(View root, String text) throws Exception {
        final View[] found = new View[1];
        waitFor(() -> (found[0] = findText(root, text)) != null);
        return found[0];
    }

    protected static View findText(View v, String text) {
        return findText(v, text, true);
    }

    /** As findText, but passes over input boxes: a text that the app shows, not one typed in. */
    protected static View findShownText(View v, String text) {
        return findText(v, text, false);
    }

    private static View findText(View v, String text, boolean inputs) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && (inputs || !(v instanceof EditText)) && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text, inputs);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the view with a touch down and up, for views that listen to touches, not clicks. */
    protected static void tap(View v) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> true);
    }

    /** Clicks the view and lets the app handle it. */
    protected static void click(View v) throws Exception {
        v.performClick();
        waitFor(() -> true);
    }

    /** The text of the latest toast, or null: the app's toasts carry their own view. */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : texts(t.getView()).get(0);
    }

    /** Waits for the shown view with the id (pages below the top one are hidden). */
    protected static View shown(Activity a, int id) throws Exception {
        View[] v = new View[1];
        waitFor(() -> (v[0] = shown(a.getWindow().getDecorView(), id)) != null);
        return v[0];
    }

    private static View shown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = shown(((ViewGroup) v).getChildAt(i), id);
            if (f != null) return f;
        }
        return null;
    }

    /** The texts of all visible TextViews under the view, in drawing order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
