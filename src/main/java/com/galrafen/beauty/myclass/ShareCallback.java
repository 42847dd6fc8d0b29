/*
 * Reacts to a share result: code 0 only logs a cancel, 1 shows a success toast and any other code
 * shows a failure toast, all on the given activity.
 */
package com.galrafen.beauty.myclass;

import android.app.Activity;
import android.widget.Toast;

import com.galrafen.beauty.util.Util_log;

public class ShareCallback {

    private Activity activity;
    public ShareCallback(Activity activity) {
        this.activity = activity;
    }
    /**
     * Nothing happens when a share starts.
     */
    public void onStart() {

    }

    public void onComplete(int resultCode) {
        switch(resultCode){
            case 0:
                Util_log.d("SeeShare","share cancel");
                break;
            case 1:
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
