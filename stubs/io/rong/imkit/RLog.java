// Plain stand-in for the RongCloud IMKit log: writes to logcat.
package io.rong.imkit;

import android.util.Log;

public class RLog {
    public static void d(Object obj, String tag, String msg) {
        Log.d(tag, msg);
    }
}
