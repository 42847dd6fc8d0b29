package com.galrafen.beauty.constant.url;

import com.galrafen.beauty.constant.AppConstant;

/**
 * Endpoints of a user's public info: counts and the content, likes, fans and idol lists.
 */
public class Url_info {
    public static final String URL_userCount = AppConstant.HOST_server + "/info/userCount";
    public static final String URL_userTheme = AppConstant.HOST_server + "/info/userTheme";
    public static final String userContent = AppConstant.HOST_server + "/info/userContent";
    public static final String getFavours = AppConstant.HOST_server + "/info/getFavours";
    public static final String userFansList = AppConstant.HOST_server + "/info/userFansList";
    public static final String userIdolList = AppConstant.HOST_server + "/info/userIdolList";
}
