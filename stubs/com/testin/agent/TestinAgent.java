// Plain stand-in for the Testin crash agent: calls are accepted and do nothing (no crash-report server).
package com.testin.agent;

import android.content.Context;

public class TestinAgent {
    public static void init(Context context, String appKey) {
    }

    public static void setLocalDebug(boolean localDebug) {
    }
}
