package com.galrafen.beauty.constant.url;

import com.galrafen.beauty.constant.AppConstant;

/**
 * Endpoint of the scheduled local pushes (see controller/task/LocalPushTask).
 */
public class Url_push {
    public static final String URL_getLocalPushList = AppConstant.HOST_server + "/push/getLocalPushList";
}
