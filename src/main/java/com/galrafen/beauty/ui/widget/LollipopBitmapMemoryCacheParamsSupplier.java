/*
 * Supplies the Fresco bitmap memory-cache limits. The size comes from the device's per-app memory
 * class and is divided by four again on API 21 and above.
 */
package com.galrafen.beauty.ui.widget;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * Provides memory cache parameters
 */
public class LollipopBitmapMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    public static final String TAG = LollipopBitmapMemoryCacheParamsSupplier.class.getSimpleName();
    private ActivityManager am;

    public LollipopBitmapMemoryCacheParamsSupplier(ActivityManager am) {
        this.am = am;
    }

    /**
     * 缓存大小取 getMaxCacheSize()，API>=21 时再除以 4
     */
    @Override
    public MemoryCacheParams get() {
        // 21 = Build.VERSION_CODES.LOLLIPOP
        int poolSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getMaxCacheSize() / 4 : getMaxCacheSize();
        // Only the cache size varies here. The entry count is capped at 256, and the other limits
        // are left at Integer.MAX_VALUE.
        return new MemoryCacheParams(poolSize, 256, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    private int getMaxCacheSize() {
        final int ONE_M = 1024 * 1024;
        int maxMemory = Math.min(am.getMemoryClass() * ONE_M, Integer.MAX_VALUE);
        // Example: a memory class of 128 gives 128 MB, which is not under 64 MB, so this returns
        // 32 MB and get cuts it to 8 MB on API 21 or higher. A memory class of 48 falls in the
        // middle tier and gets 6 MB.
        if (maxMemory < 32 * ONE_M) {
            return  4 * ONE_M;
        } else if (maxMemory < 64 * ONE_M) {
            return 6 * ONE_M;
        } else
            return Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD ? 8 * ONE_M : maxMemory / 4;
    }
}
