// Plain stand-in for a Testin agent internal: logs to logcat.
package com.testin.agent.base;

import android.util.Log;

public class AgentLog {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
