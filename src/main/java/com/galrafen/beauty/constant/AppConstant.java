package com.galrafen.beauty.constant;

import android.os.Environment;

/**
 * App-wide constants. The server address is one setting: the system property "beauty.server"
 * ("host:port", default "localhost:8765"); host, HOST_server and HOST_servers all derive from it.
 */
public class AppConstant {

    /**
     * Picks the scheme in Util_myApp.getHost(): "http" when true. The server stand-in serves plain
     * HTTP, so it starts true.
     */
    public static boolean isDebug = true;

    /** Scheme-less server address, e.g. "://localhost:8765". */
    public static final String host = "://" + System.getProperty("beauty.server", "localhost:8765");
    public static final String HOST_server = "http" + host;
    public static final String HOST_servers = HOST_server;

    /** H5 share page of a theme; the theme id is appended. */
    public static final String URL_shareWish = HOST_server + "/detail/theme.html?t_id=";
    /** H5 share page of a circle; the circle id is appended. */
    public static final String URL_shareCircle = HOST_server + "/detail/circle.html?cir_id=";
    /** Order status messages (list, paged with p). */
    public static final String URL_getMessageOrdeStatus2 = HOST_server + "/user/getMessageOrdeStatus2";

    public static final String SP_isIntroduce = "SP_isIntroduce";
    /** User id stored for "nobody logged in". */
    public static final String USER_ID_NONE = "-1";

    public static final String APPDIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/beauty/";
    public static final String APPDIR_IMG = APPDIR_PATH + "img/";
}
