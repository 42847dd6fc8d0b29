/*
 * Fetches profile data for one user: the counts of follows, topics and circles, and paged lists of
 * followed users and liked posts. Every method issues an asynchronous GET with u_id in the query
 * string and returns the raw response through the caller's callback. The paged lists take a page
 * number p, which is sent as decimal text.
 */
package com.galrafen.beauty.request;

import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.util.Util_args;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * <p/>
 * 个人信息接口
 */
public class RequestUrl_info {
    /**
     * Only userCount, userFollow and userFavour have a sending method in this class; the other
     * three URLs are only declared.
     */
    public final static String URL_userTheme = AppConstant.HOST_server + "/info/userTheme";
    public final static String URL_userFollow = AppConstant.HOST_server + "/info/userFollow";
    public final static String URL_userFind = AppConstant.HOST_server + "/info/userFind";
    public final static String URL_userCount = AppConstant.HOST_server + "/info/userCount";
    public final static String URL_userFollowCircle = AppConstant.HOST_server + "/info/userFollowCircle";
    public final static String URL_userFavour = AppConstant.HOST_server + "/info/userFavour";





    /**
     * 获取用户关注数量，话题数量，圈子数量
     */
    public static void userCount(String u_id, Callback.CommonCallback<String> callBack) {
        RequestParams params = Util_args.getMyRequestParams(URL_userCount);
        params.addQueryStringParameter("u_id", u_id);
        x.http().get(params, callBack);
    }

    /**
     * 我关注的人
     */
    public static void userFollow(String u_id, int p, Callback.CommonCallback<String> callBack) {
        RequestParams params_focusHistory = Util_args.getMyRequestParams(URL_userFollow);
        params_focusHistory.addQueryStringParameter("u_id", u_id);
        // The page is turned into text with p + "", so p = 2 is sent as "2"; the value is not
        // range-checked here.
        params_focusHistory.addQueryStringParameter("p", p + "");
        x.http().get(params_focusHistory, callBack);

    }

    /**
     * 我喜欢的帖子
     */
    public static void userFavour(String u_id, int p, Callback.CommonCallback<String> callBack) {
        // This request has the same query layout as userFollow; only the endpoint differs.
        RequestParams params_focusHistory = Util_args.getMyRequestParams(URL_userFavour);
        params_focusHistory.addQueryStringParameter("u_id", u_id);
        params_focusHistory.addQueryStringParameter("p", p + "");
        x.http().get(params_focusHistory, callBack);

    }
}
