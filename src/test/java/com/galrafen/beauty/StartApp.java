package com.galrafen.beauty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galrafen.beauty.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): logs a seed user in as a stored login, starts the app from its
 * launcher against the server stand-in, follows it to the screen it lands on, then prints that
 * screen's texts and saves it as target/start-screen.png. Not one of the tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        storeLogin(System.getProperty("start.phone", "13800000001"), System.getProperty("start.password", "abc123"));
        Activity screen = start(SplashActivity.class);
        Intent next;
        final Activity[] current = {screen};
        while (true) {
            final Intent[] started = new Intent[1];
            try {
                waitFor(() -> (started[0] = Shadows.shadowOf(current[0]).getNextStartedActivity()) != null);
            } catch (AssertionError settled) {
                break;
            }
            next = started[0];
            current[0] = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        waitFor(() -> true);
        View root = current[0].getWindow().getDecorView();
        System.out.println("Screen: " + current[0].getClass().getSimpleName());
        for (String t : texts(root)) System.out.println("  " + t);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
