/*
 * Holds the fixed values for Weibo authorization: the application key, the callback page the
 * platform redirects to after the user grants access, and the permission scopes requested.
 */
package com.sina.weibo.sdk.openapi;

public interface Constants {

    // 该应用从新浪微博平台上申请的 App Key, 请替换！！！
    public static final String APP_KEY = "YOUR_APP_KEY";

    // 认证授权时的回调页，应用被用户授权后，微博会重定向到该页面，并携带 code 参数，开发者根据该 code 可获得 token，完成登录流程
    public static final String REDIRECT_URL = "http://callback.example/weibo.php";

    /**
     * Joined into one comma-separated string with no spaces. To add a scope, end the current last
     * piece with a comma before appending the new name.
     */
    public static final String SCOPE = "email," +
                                           "direct_messages_read," +
                                           "direct_messages_write," +
                                           "friendships_groups_read," +
                                           "friendships_groups_write," +
                                           "statuses_to_me_read," +
                                           "follow_app_official_microblog," +
                                           "invitation_write";
}
