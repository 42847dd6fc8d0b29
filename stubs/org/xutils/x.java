// Stand-in for xUtils3 (org.xutils): only what the app calls; x.http() really performs HTTP, x.image() really loads images.
package org.xutils;

import android.app.Application;

import org.xutils.http.HttpManager;
import org.xutils.image.ImageManager;

public final class x {
    private static final HttpManager HTTP = new HttpManager();
    private static final ImageManager IMAGE = new ImageManager();
    private static volatile Application app;
    private static volatile boolean debug;

    private x() {
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static ImageManager image() {
        return IMAGE;
    }

    /** The application given to Ext.init, or null before it. */
    public static Application app() {
        return app;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }

        public static void setDebug(boolean isDebug) {
            debug = isDebug;
        }
    }
}
