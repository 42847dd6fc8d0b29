/*
 * Fetches remote images through Fresco's pipeline. One overload decodes the image, writes it as a
 * PNG under AppConstant.APPDIR_IMG and reports the saved File to a DownloadCallBack. It brackets
 * that work with onBefore and onAfter. The other overload only starts the fetch and leaves the
 * decoded bitmap to the caller's own subscriber. Both deliver results on
 * AsyncTask.SERIAL_EXECUTOR, so callbacks run off the calling thread, one at a time with other
 * tasks on that executor.
 */
package com.galrafen.beauty.loader.network;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.obdero.util.Util_bitmap;
import com.galrafen.beauty.callback.DownloadCallBack;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.constant.AppConstant;

import java.io.File;

public class RequestUrl_download {

    /**
     * 下载图片
     * @param imgurl
     * @param downloadCallBack
     */
    public static void downloadImg(String imgurl, final DownloadCallBack<File> downloadCallBack){
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Without a pipeline nothing can be fetched, so the else branch reports failure straight
        // away.
        if (imagePipeline != null) {
            ImageRequest imageRequest = ImageRequest.fromUri(imgurl);
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, null);

            if (dataSource != null) {
                if(downloadCallBack!=null){
                    // onBefore runs on the caller's thread before subscribing; the later callbacks
                    // come from the executor thread.
                    downloadCallBack.onBefore();
                }
                dataSource.subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        if(downloadCallBack!=null){
                            // The name is built from the current time in milliseconds, so a
                            // download at 1700000000000 ms is saved as APPDIR_IMG +
                            // "1700000000000.png".
                            String pathName=AppConstant.APPDIR_IMG+System.currentTimeMillis()+".png";
                            Util_bitmap.saveBitmap(bitmap,pathName);
                            // The bitmap is written first, and only then does onSuccess get the
                            // File, so the file already holds the saved image when the callback
                            // sees it.
                            downloadCallBack.onSuccess(new File(pathName));
                            downloadCallBack.onAfter();

                        }
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        if(downloadCallBack!=null){
                            // After a failure onAfter still runs, so the caller's cleanup step
                            // happens whatever the result.
                            downloadCallBack.onFailed();
                            downloadCallBack.onAfter();
                        }
                    }
                }, AsyncTask.SERIAL_EXECUTOR);
            }
        } else {
            if(downloadCallBack!=null){
                downloadCallBack.onFailed();
                downloadCallBack.onAfter();
            }
        }
    }

    public static void downloadImg(String imgUrl, BaseBitmapDataSubscriber subscriber) {
        // Unlike the callback overload, this one builds its request through Util_fresco from a
        // parsed Uri, not with ImageRequest.fromUri.
        ImageRequest imageRequest = Util_fresco.newImageRequest(Uri.parse(imgUrl), null);
        // This overload calls Fresco.getImagePipeline() directly; the decoded bitmap goes to the
        // caller's subscriber.
        DataSource dataSource
                = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);
        dataSource.subscribe(subscriber, AsyncTask.SERIAL_EXECUTOR);
    }
}
