// Plain stand-in for a Testin agent internal: network facts; state 1 means "store reports locally" since there is no report server.
package com.testin.agent.util;

import android.content.Context;

public class DeviceInfoUtils {
    public static int getNetworkType(Context context) {
        return 0;
    }

    public static int getNetworkState(Context context) {
        return 1;
    }
}
