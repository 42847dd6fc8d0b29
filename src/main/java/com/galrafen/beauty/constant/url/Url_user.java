/*
 * Each endpoint is AppConstant.HOST_server plus a /user path, fixed when the class loads. Most
 * fields carry a URL_ prefix, but bindMobileSms, bindMobile and followSwitcher do not. Several
 * field names differ from their paths, so check the path string, not the name, to see which server
 * action a field reaches.
 */
package com.galrafen.beauty.constant.url;

import com.galrafen.beauty.constant.AppConstant;

/**
 * Endpoints of the logged-in user: profile, binding, follow, favour, messages and publishing.
 */
public class Url_user {
    /**
     * Two separate profile endpoints with near-identical names: /user/updateInfo and
     * /user/updateUserInfo.
     */
    public static final String URL_updateInfo = AppConstant.HOST_server + "/user/updateInfo";
    public static final String URL_updateUserInfo = AppConstant.HOST_server + "/user/updateUserInfo";
    public static final String URL_updatePassword = AppConstant.HOST_server + "/user/updatePassword";
    public static final String bindMobileSms = AppConstant.HOST_server + "/user/bindMobileSms";
    public static final String bindMobile = AppConstant.HOST_server + "/user/bindMobile";
    /**
     * One oauth status endpoint, then one bind endpoint for each login provider.
     */
    public static final String URL_user_oauthStatus = AppConstant.HOST_server + "/user/oauthStatus";
    public static final String URL_bindMeizuOauth = AppConstant.HOST_server + "/user/bindMeizuOauth";
    public static final String URL_bindWeiboOauth = AppConstant.HOST_server + "/user/bindWeiboOauth";
    public static final String URL_bindWeixinOauth = AppConstant.HOST_server + "/user/bindWeixinOauth";
    /**
     * The batch circle follow uses the path /user/batchFollowCircle, although the field name reads
     * userbatch.
     */
    public static final String URL_userbatchFollowCircle = AppConstant.HOST_server + "/user/batchFollowCircle";
    /**
     * Circle, user and find follows each come as a pair: a follow path and its unfollow path.
     */
    public static final String URL_followCircle = AppConstant.HOST_server + "/user/followCircle";
    public static final String URL_unfollowCircle = AppConstant.HOST_server + "/user/unfollowCircle";
    public static final String URL_follow = AppConstant.HOST_server + "/user/follow";
    public static final String URL_unfollow = AppConstant.HOST_server + "/user/unfollow";
    public static final String URL_followFind = AppConstant.HOST_server + "/user/followFind";
    public static final String URL_unfollowFind = AppConstant.HOST_server + "/user/unfollowFind";
    public static final String followSwitcher = AppConstant.HOST_server + "/user/followSwitcher";
    /**
     * Favour actions are a set of three: add, cancel and a status check.
     */
    public static final String URL_favour = AppConstant.HOST_server + "/user/favour";
    public static final String URL_cancelFavour = AppConstant.HOST_server + "/user/cancelFavour";
    public static final String URL_isFavour = AppConstant.HOST_server + "/user/isFavour";
    /**
     * These paths differ from their names: URL_getMessageCount reaches /user/messageCount and
     * URL_getMyMessage reaches /user/getPush.
     */
    public static final String URL_getMessageCount = AppConstant.HOST_server + "/user/messageCount";
    public static final String URL_getMyMessage = AppConstant.HOST_server + "/user/getPush";
    public static final String URL_getProductMessage = AppConstant.HOST_server + "/user/productMessage";
    /**
     * URL_publishTheme reaches /user/theme and URL_answer reaches /user/find; the server sees only
     * the path, not the field name.
     */
    public static final String URL_publishTheme = AppConstant.HOST_server + "/user/theme";
    public static final String URL_anonymizeTheme = AppConstant.HOST_server + "/user/anonymizeTheme";
    public static final String URL_delTheme = AppConstant.HOST_server + "/user/delTheme";
    public static final String URL_answer = AppConstant.HOST_server + "/user/find";
    public static final String URL_delFind = AppConstant.HOST_server + "/user/delFind";
    public static final String URL_reply = AppConstant.HOST_server + "/user/reply";
}
