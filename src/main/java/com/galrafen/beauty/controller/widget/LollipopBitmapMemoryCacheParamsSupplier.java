/*
 * Supplies bitmap memory cache limits for the image pipeline, sized from the app's memory class.
 * getMaxCacheSize picks a size tier, and get quarters it on Lollipop and later before building the
 * params.
 */
package com.galrafen.beauty.controller.widget;

import android.app.ActivityManager;
import android.os.Build;
import android.util.Log;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * 提供自定义的MemoryCacheParams（对应[bitmap cache max size]），按设备内存限制bitmap缓存大小
 */
public class LollipopBitmapMemoryCacheParamsSupplier
        implements Supplier<MemoryCacheParams>
{
    public static final String TAG = "LollipopBitmapMemoryCacheParamsSupplier";

    private ActivityManager activityManager;

    public LollipopBitmapMemoryCacheParamsSupplier(ActivityManager activityManager)
    {
        this.activityManager = activityManager;
    }

    @Override
    public MemoryCacheParams get()
    {
        int maxCacheSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            maxCacheSize = getMaxCacheSize() / 4;
        else
            maxCacheSize = getMaxCacheSize();

        Log.d(TAG, String.format("maxCacheSize=%dMB", maxCacheSize / 1024 / 1024));
        // Only the total size and a 256-entry cap are limited. The eviction queue and per-entry
        // limits are left at Integer.MAX_VALUE.
        return new MemoryCacheParams(maxCacheSize, 256, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    private int getMaxCacheSize()
    {
        // Memory class is given in megabytes; multiplying by ByteConstants.MB turns it into bytes.
        final int maxMemory = Math.min(activityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);
        Log.d(TAG, String.format("maxMemory=%dMB", maxMemory / 1024 / 1024));

        if (maxMemory < 32 * ByteConstants.MB)
        {
            return 4 * ByteConstants.MB;
        }
        else if (maxMemory < 64 * ByteConstants.MB)
        {
            return 6 * ByteConstants.MB;
        }
        else
        {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD)
            {
                return 8 * ByteConstants.MB;
            }
            else
            {
                // For example, a 256 MB memory class gives 64 MB here, which get turns into 16 MB
                // on Lollipop or later.
                return maxMemory / 4;
            }
        }
    }
}
