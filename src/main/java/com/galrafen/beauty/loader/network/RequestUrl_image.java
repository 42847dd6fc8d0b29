/*
 * Forwards an upload of a local file path, tagged with a type string, straight to
 * Util_netRequest.upload.
 */
package com.galrafen.beauty.loader.network;

import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.util.Util_netRequest;

public class RequestUrl_image {

    public static void upload(String type, String path, BaseCallback callBack) {
        Util_netRequest.upload(type, path, callBack);
    }
}
