/*
 * Shows the launch screen, counts launches, starts push registration and config requests, and then
 * leaves for the next screen after a timed wait. setViews picks a channel-specific placeholder
 * image. It then either schedules the intro animation screen, or schedules the normal exit while
 * it fetches an optional banner. The banner is prefetched into the bitmap cache and shown no
 * earlier than the first-start wait, and each step of showing it pushes the exit back through
 * nextLogic. All delayed exits go through one Handler and one shared Runnable, so rescheduling
 * replaces the pending exit, and isFinished makes late callbacks return.
 */
package com.galrafen.beauty.ui.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obdero.util.Util_app;
import com.obdero.util.Util_bitmap;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.component.data.StaticData;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.service.AppConfigManager;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.loader.network.RequestUrl_device;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.util.Util_sp;
import com.tencent.android.tpush.XGPushManager;
import com.testin.agent.TestinAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    public static final String TAG = "SplashActivity";
    private SimpleDraweeView iv;

    /**
     * Minimum splash time in milliseconds before leaving, and also the earliest point after
     * startWaitTime at which a banner is swapped in.
     */
    public static final int PROCESS_FIRST_START_WAIT_TIME = 1500;
    /**
     * Milliseconds the exit is pushed back once a banner bitmap has arrived, and again once it has
     * been drawn.
     */
    public static final int BANNER_SHOW_TIME = 3000;

    /**
     * Read by every delayed callback, so a banner tap followed by a timer firing cannot start a
     * second screen.
     */
    private boolean isFinished = false; // 是否已调用 finish

    /**
     * Wall-clock start captured in initData; getWaitingTimeInterval measures elapsed splash time
     * from it.
     */
    private long startWaitTime = 0;

    @Override
    protected boolean isTintStatus() {
        return false;
    }

    @Override
    public void finish() {
        // Set before super.finish() so callbacks already queued on the handler or on the view see
        // the flag and return.
        isFinished = true;
        super.finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        //记录启动次数
        int count = Util_sp.getInt("SP_app_launch_count");
        count = count + 1;
        Util_sp.putInt("SP_app_launch_count", count);

        // 调试状态下才初始化 Testin
        if (AppConstant.isDebug) {
            TestinAgent.init(this, "YOUR_TESTIN_APP_KEY");
            TestinAgent.setLocalDebug(true);
        }

        startWaitTime = System.currentTimeMillis();

        if (Interactor_user_local.isLogin()) {
            Interactor_user_local.recordLoginCount();
        }
    }

    @Override
    protected void findViewsById() {

        Log.i(TAG, "findViewsById: ");

        setContentView(R.layout.activity_splash);
        iv = (SimpleDraweeView) findViewById(R.id.activity_splash_img);
    }

    /**
     * Creates the app directory and its image subdirectory when absent, including any missing
     * parents. setViews runs this on the shared executor, so the disk work stays off the UI
     * thread.
     */
    private void initAppdata() {
        File file = new File(AppConstant.APPDIR_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        File imgDir = new File(AppConstant.APPDIR_IMG);
        if (!imgDir.exists()) imgDir.mkdirs();
    }

    @Override
    protected void setViews() {

        //注册信鸽推送
        XGPushManager.registerPush(getApplicationContext());

        RequestUrl_device.newDevicePush();

        StaticData.EXECUTOR_SERVICE.submit(new Runnable() {
            @Override
            public void run() {
                initAppdata();
            }
        });

        // 更新配置
        AppConfigManager.getInstance().requestConfig();


        //更新邀请码配置
        AppConfigManager.getInstance().requestInvite();

        // Channel name read from the manifest meta-data; here it only chooses the placeholder
        // drawable.
        String imgres_str = Util_app.getMeta(getActivity(), "UMENG_CHANNEL");

        int img_id;
        {
            int bgId = R.drawable.bg_splash;
            // "uctianwang" and every unlisted channel keep bg_splash; only "baidu" switches to
            // bg_splash_baidu.
            switch (imgres_str) {
                case "uctianwang":
                    bgId = R.drawable.bg_splash;
                    break;
                case "baidu":
                    bgId = R.drawable.bg_splash_baidu; // 百度
                    break;
                case "360see":
                case "huawei":
                default:
                    break;
            }
            img_id = bgId;
        }


        // The channel image is the placeholder, fitted without distortion, until a banner
        // controller is attached; the banner itself is stretched with FIT_XY to fill the view.
        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setPlaceholderImage(getResources().getDrawable(img_id), ScalingUtils.ScaleType.FIT_CENTER).build();

        iv.setHierarchy(hierarchy);


        // Until the introduce flag is stored, the splash goes to LaunchAnimActivity after the wait
        // and no banner is requested.
        if (!Util_sp.getBoolean(AppConstant.SP_isIntroduce)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinished) return;
                    startActivity(new Intent(getActivity(), LaunchAnimActivity.class));
                    overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast);
                    finish();
                }
            }, PROCESS_FIRST_START_WAIT_TIME);
        } else {
            // Queues the default exit first; the banner path can then only delay it, or bring it
            // forward to now when the image URL is empty.
            nextLogic(PROCESS_FIRST_START_WAIT_TIME);
            // 显示banner
            reqAndShowBanner();
        }
    }

    /**
     * Milliseconds since startWaitTime; for example, a bitmap arriving 600 ms after the start gets
     * 600.
     */
    private long getWaitingTimeInterval() {
        return System.currentTimeMillis() - startWaitTime;
    }

    private void reqAndShowBanner() {
        RequestUrl_device.getPreImgUrl(new BaseCallback<String>() {
            @Override
            public String parse(Resp resp) {
                // If the response is not valid JSON, nothing is rescheduled and the exit already
                // queued from setViews still fires.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(resp.data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }

                String bannerUrl = jsonObject.optString("imgurl");
                // No banner is configured, so the splash exits on the next handler turn instead of
                // waiting out the rest of the first-start delay.
                if (TextUtils.isEmpty(bannerUrl)) {
                    nextLogic(0);
                    return null;
                }

                // Caps the decode size at 1080x1920: a 720x1280 screen keeps 720x1280, and a
                // 1440x2560 screen asks for 1080x1920. The same size goes into the compressed webp
                // URL and into the resize options.
                int bannerToWidth = Math.min(MyApplication.mScreenWidthPx, 1080);
                int bannerToHeight = Math.min(MyApplication.mScreenHeightPx, 1920);
                bannerUrl = Util_bitmap.getCompressUrl(bannerUrl, bannerToWidth, bannerToHeight, 0, "webp");

                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(bannerUrl)).setResizeOptions(new ResizeOptions(bannerToWidth, bannerToHeight)).build();

                ImagePipeline imagePipeline = Fresco.getImagePipeline();

                // Only fills the bitmap cache; the drawee controller built later uses this same
                // request object.
                DataSource dataSource = imagePipeline.prefetchToBitmapCache(request, null);

                String jumpurl = jsonObject.optString("jumpurl");

                Log.d(TAG, String.format("jumpurl=%s", jumpurl));
                // Callbacks run on AsyncTask's serial executor rather than the UI thread, which is
                // why the subscriber posts its view work through iv.
                dataSource.subscribe(new BannerSubscriber(request, jumpurl), AsyncTask.SERIAL_EXECUTOR);
                return null;
            }
        });
    }

    /**
     * Receives the prefetched banner bitmap. Its second field holds the "jumpurl" target, not the
     * image URL. A failure is only logged, so the exit queued from setViews stands.
     */
    class BannerSubscriber extends BaseBitmapDataSubscriber {
        private ImageRequest request;
        private String bannerUrl;

        public BannerSubscriber(ImageRequest request, String bannerUrl) {
            this.request = request;
            this.bannerUrl = bannerUrl;
        }

        @Override
        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            Log.i(TAG, String.format("onFailureImpl"));
        }

        @Override
        protected void onNewResultImpl(Bitmap bitmap) {
            Log.i(TAG, String.format("onNewResultImpl"));
            if (isFinished) return;
            // Display waits until the first-start delay has passed: at 600 ms elapsed the banner
            // appears 900 ms later, and at 1500 ms or more it appears at once. The nextLogic call
            // after this post replaces the 1500 ms exit, so at 600 ms the splash would leave at
            // 3600 ms.
            long waitingTime = getWaitingTimeInterval();
            iv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setImageRequest(request);
                    builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {

                            // Restarts the banner countdown from the moment the image is actually
                            // drawn, replacing the one set when the bitmap arrived.
                            nextLogic(BANNER_SHOW_TIME);

                            // The banner becomes tappable only when a jump target was supplied; a
                            // tap opens the main screen with that target.
                            if (!TextUtils.isEmpty(bannerUrl)) {
                                iv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        Controller_skipPage.toMain(getActivity(), bannerUrl, "");
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        finish();
                                    }
                                });
                            }
                        }
                    });

                    DraweeController controller = builder
                            .build();

                    iv.setController(controller);
                }
            }, Math.max(0, PROCESS_FIRST_START_WAIT_TIME - waitingTime));
            // 显示图片

            nextLogic(BANNER_SHOW_TIME);
        }
    }

    /**
     * A single Runnable instance, so removeCallbacks in nextLogic can find and drop the pending
     * exit.
     */
    Runnable nextLogicCallback = new Runnable() {
        @Override
        public void run() {
            nextLogicInternal();
        }
    };

    /**
     * Picks the next screen: MonkeyActivity during a monkey test run, MainActivity when local user
     * info exists, otherwise the login screen; then it finishes. It does nothing once finished.
     */
    private void nextLogicInternal(){
        if (!isFinished) {
            if (ActivityManager.isUserAMonkey()) {
                startActivity(new Intent(this, MonkeyActivity.class));
            } else if (Interactor_user_local.getUserInfo() != null) {
                startActivity(new Intent(getActivity(), MainActivity.class));
            } else {
                Controller_skipPage.toLogin(true, "");
            }
            finish();
        }
    }

    /**
     * Created with the activity on the main thread's looper, so nextLogic calls made from the
     * banner's executor thread still run the exit on the UI thread.
     */
    private final Handler handler = new Handler();

    /**
     * Cancels any pending exit before queuing a new one, so the last call wins: nextLogic(1500)
     * followed 600 ms later by nextLogic(3000) exits at 3600 ms. A delay of zero or less posts to
     * the next message-loop turn.
     */
    private void nextLogic(long delay) {
        handler.removeCallbacks(nextLogicCallback);
        if (delay > 0) {
            handler.postDelayed(nextLogicCallback, delay);
        } else {
            handler.post(nextLogicCallback);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
