package com.galrafen.beauty;

import android.app.ActivityManager;
import android.app.Application;
import android.util.DisplayMetrics;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.galrafen.beauty.component.network.CookieCompat;
import com.galrafen.beauty.ui.widget.LollipopBitmapMemoryCacheParamsSupplier;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.xutils.x;

/**
 * The application: keeps the instance and the screen size for static use and sets up Fresco (with
 * the app's bitmap cache limits), the HTTP client (with the login cookie jar) and xUtils.
 */
public class MyApplication extends Application {

    public static MyApplication mInstance;
    public static int mScreenWidthPx;
    public static int mScreenHeightPx;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidthPx = dm.widthPixels;
        mScreenHeightPx = dm.heightPixels;

        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setBitmapMemoryCacheParamsSupplier(new LollipopBitmapMemoryCacheParamsSupplier(am))
                .setDownsampleEnabled(true)
                .build());

        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .cookieJar(new CookieCompat())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build());

        x.Ext.init(this);
    }
}
