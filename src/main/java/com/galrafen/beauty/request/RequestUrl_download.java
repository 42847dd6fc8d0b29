/*
 * Downloads an image URL to a local file through xUtils and reports the outcome to the given
 * DownloadCallBack.
 */
package com.galrafen.beauty.request;

import com.galrafen.beauty.myclass.DownloadCallBack;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * <p/>
 * 下载Bitmap接口
 */
public class RequestUrl_download {

    /**
     * 下载图片文件
     * @param imgurl
     * @param downloadCallBack
     */
    public static void downloadImg(String imgurl, DownloadCallBack downloadCallBack) {
        // The options come from an empty builder, so this class sets no size or cache choices.
        ImageOptions imageOptions = new ImageOptions.Builder().build();
        x.image().loadFile(imgurl, imageOptions, downloadCallBack);
    }
}
