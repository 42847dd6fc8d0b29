// Plain stand-in for the XG push SDK: registering is accepted and does nothing (no push server).
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
    public static void registerPush(Context context) {
    }
}
