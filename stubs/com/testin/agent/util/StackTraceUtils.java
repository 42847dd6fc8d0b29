// Plain stand-in for a Testin agent internal: stack-trace text.
package com.testin.agent.util;

import android.util.Log;

public class StackTraceUtils {
    public static void updateTime(Object unused) {
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
