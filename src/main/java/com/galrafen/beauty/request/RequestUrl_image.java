/*
 * Uploads one local image file to the server as a multipart POST, with its category sent as the
 * type query parameter; the server's reply goes unchanged to the caller's callback.
 */
package com.galrafen.beauty.request;

import com.galrafen.beauty.util.AppConstant;
import com.galrafen.beauty.util.Util_args;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * <p/>
 * 图片上传接口
 */
public class RequestUrl_image {

    public final static String URL_upload = AppConstant.HOST_server + "/image/upload";

    /**
     * 上传图片
     */
    public static void upload(String type, String imgPath, Callback.CommonCallback<String> callBack){
        RequestParams params = Util_args.getMyRequestParams(URL_upload);
        params.addQueryStringParameter("type", type);
        // Multipart has to be on for the File to go out as a file part; the null content type
        // leaves the choice to xUtils.
        params.setMultipart(true);
        params.addBodyParameter("image",new File(imgPath),null);
        x.http().post(params, callBack);
    }
}
