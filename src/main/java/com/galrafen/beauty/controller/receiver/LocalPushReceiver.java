package com.galrafen.beauty.controller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galrafen.beauty.util.Util_myApp;

/**
 * Receives the tap on a local push notification (controller/task/LocalPushTask) and opens the
 * push's link (extra "url"), or the app when the push has none.
 */
public class LocalPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
        } else {
            Util_myApp.skipByUrl(context, url);
        }
    }
}
