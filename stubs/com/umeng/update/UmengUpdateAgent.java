// Plain stand-in for the Umeng update SDK: there is no update server, so every check answers UpdateStatus.No on the main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static UmengUpdateListener listener;

    /** Ignored: the stand-in never has an update to show. */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        final UmengUpdateListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onUpdateReturned(UpdateStatus.No, new UpdateResponse());
            }
        });
    }

    public static void forceUpdate(Context context) {
        update(context);
    }

    /** Never reached in practice: no check answers Yes, so there is nothing to download. */
    public static void startDownload(Context context, UpdateResponse response) {
    }
}
