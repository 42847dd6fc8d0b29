// Stand-in for TuSDK's TuSdkSize: a size in pixels.
package org.lasque.tusdk.core.struct;

import android.content.Context;

public class TuSdkSize {
    public int width;
    public int height;

    public TuSdkSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A size given in dp, converted to pixels. */
    public static TuSdkSize createDP(Context context, int widthDp, int heightDp) {
        float d = context.getResources().getDisplayMetrics().density;
        return new TuSdkSize(Math.round(widthDp * d), Math.round(heightDp * d));
    }
}
