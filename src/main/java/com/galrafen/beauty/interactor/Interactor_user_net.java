/*
 * Static request builders for user actions: profile and password updates, phone and third-party
 * account binding, favourites, follows, replies, answers and theme publishing. Each method packs
 * its arguments into a parameter map under the server's field names and hands it to
 * Util_netRequest with the caller's BaseCallback, which receives the response. Nothing is stored
 * between calls. The two answer overloads are the only two-step flows: when an image path is
 * given, they upload the image first and send the answer from inside the upload callback, using
 * the returned image_url. The switch helpers choose between paired endpoints from a flag or from
 * the item's current state.
 */
package com.galrafen.beauty.interactor;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.constant.url.Url_info;
import com.galrafen.beauty.constant.url.Url_user;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.loader.network.RequestUrl_image;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.model.Favorable;
import com.galrafen.beauty.model.req.ContentReply;
import com.galrafen.beauty.util.Util_netRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Interactor_user_net {

    /**
     * Uses GET, as do the SMS, oauth status, favour check and message count requests; the other
     * requests use POST.
     */
    public static void userCount(String u_id, BaseCallback callBack) {
        ArrayMap<String, String> aRequestParams = new ArrayMap<>();
        aRequestParams.put("u_id", u_id);
        Util_netRequest.get(Url_info.URL_userCount, aRequestParams, callBack);
    }

    /**
     * 更新用户信息
     */
    public static void updateInfo(HashMap<String, String> requestParams, BaseCallback callBack) {
        // The caller's map is sent as it is, so its keys must already be the server's field names.
        Util_netRequest.post(Url_user.URL_updateInfo, requestParams, callBack);
    }

    /**
     * 绑定手机-发送短信验证码
     */
    public static void bindMobileSms(String country, String u_mobile,BaseCallback callBack){
        // The phone number goes under "u_mobile" here, while bindMobile sends it as "mobile".
        Map<String, String> requestParams = new ArrayMap<>();
        requestParams.put("country",country);
        requestParams.put("u_mobile", u_mobile);
        Util_netRequest.get(Url_user.bindMobileSms, requestParams, callBack);
    }

    /**
     * 提交绑定手机-验证码-新密码
     */
    public static void bindMobile(String country,String u_mobile,String password,String sms_code,BaseCallback callBack){
        // The SMS code goes under "code" and is sent together with the new password in one POST.
        Map<String, String> requestParams = new ArrayMap<>();
        requestParams.put("country",country);
        requestParams.put("mobile", u_mobile);
        requestParams.put("password", password);
        requestParams.put("code", sms_code);
        Util_netRequest.post(Url_user.bindMobile, requestParams, callBack);
    }

    /**
     * 查询用户是否已绑定三方登录
     */
    public static void user_oauthStatus(BaseCallback callBack){
        Util_netRequest.get(Url_user.URL_user_oauthStatus,null,callBack);
    }

    /**
     * 绑定魅族账号
     */
    public static void bindMeizuOauth(String token,BaseCallback callBack){
        // This binding and bindWeiboOauth send a token under "token"; bindWeixinOauth sends a code
        // under "code" instead.
        Map<String,String> map=new ArrayMap<>();
        map.put("token",token);
        Util_netRequest.post(Url_user.URL_bindMeizuOauth,map,callBack);
    }

    /**
     * 绑定微博账号
     */
    public static void bindWeiboOauth(String token,BaseCallback callBack){
        Map<String,String> map=new ArrayMap<>();
        map.put("token",token);
        Util_netRequest.post(Url_user.URL_bindWeiboOauth,map,callBack);
    }

    /**
     * 绑定微信账号
     */
    public static void bindWeixinOauth(String code,BaseCallback callBack){
        Map<String,String> map=new ArrayMap<>();
        map.put("code",code);
        Util_netRequest.post(Url_user.URL_bindWeixinOauth,map,callBack);
    }

    /**
     * reply must not be null, because reply.content is read first. Optional fields are added only
     * when non-empty, so this method never sends an empty buyurl or item_id.
     */
    public static void answer(final BaseActivity activity, String t_id, final ContentReply reply, final BaseCallback callBack) {
        // Final so that the upload callback can add imgurl to this same map after the upload
        // responds.
        final ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("t_id", t_id);
        requestParams.put("comment", reply.content);
        if (!TextUtils.isEmpty(reply.url)) {
            requestParams.put("buyurl", reply.url);
        }
        if (!TextUtils.isEmpty(reply.itemId)) {
            requestParams.put("item_id", reply.itemId);
        }
        if (!TextUtils.isEmpty(reply.imgPath)) {
            // 先上传图片, 拿到图片地址后再提交回答
            RequestUrl_image.upload("1", reply.imgPath, new BaseCallback(activity) {
                @Override
                public Object parse(Resp resp) {
                    // If the response body is not valid JSON, img_url stays null and the answer is
                    // still posted with a null imgurl. A missing image_url key gives an empty
                    // string through optString.
                    String img_url = null;
                    try {
                        JSONObject data = new JSONObject(resp.data);
                        img_url = data.optString("image_url");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    requestParams.put("imgurl", img_url);
                    // The answer is posted from inside parse, so callBack receives only the answer
                    // response, never the upload result.
                    Util_netRequest.post(Url_user.URL_answer, requestParams, callBack);
                    // Returns null because the upload result is not used beyond the image address.
                    return null;
                }
            });

        } else {
            Util_netRequest.post(Url_user.URL_answer, requestParams, callBack);
        }
    }

    /**
     * Same flow as the ContentReply overload, with price, from and brand as extra optional fields.
     * comment is always put into the map, even when empty.
     */
    public static void answer(final BaseActivity activity, String t_id, String comment, String buyurl,
                              String price, String from, String brand, String imgPath, String itemId,
                              final BaseCallback callBack) {
        final ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("t_id", t_id);
        requestParams.put("comment", comment);
        if (!TextUtils.isEmpty(buyurl)) {
            requestParams.put("buyurl", buyurl);
        }
        if (!TextUtils.isEmpty(price)) {
            requestParams.put("price", price);
        }
        if (!TextUtils.isEmpty(from)) {
            requestParams.put("from", from);
        }
        if (!TextUtils.isEmpty(brand)) {
            requestParams.put("brand", brand);
        }
        if (!TextUtils.isEmpty(itemId)) {
            requestParams.put("item_id", itemId);
        }
        if (!TextUtils.isEmpty(imgPath)) {
            // Same upload-then-post sequence as the overload above. A parse failure leaves imgurl
            // null, and the answer is still sent.
            RequestUrl_image.upload("1", imgPath, new BaseCallback(activity) {
                @Override
                public Object parse(Resp resp) {
                    String img_url = null;
                    try {
                        JSONObject data = new JSONObject(resp.data);
                        img_url = data.optString("image_url");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    requestParams.put("imgurl", img_url);
                    Util_netRequest.post(Url_user.URL_answer, requestParams, callBack);
                    return null;
                }
            });

        } else {
            Util_netRequest.post(Url_user.URL_answer, requestParams, callBack);
        }
    }

    /**
     * 收藏
     *
     * @param favour_type 收藏类型
     * @param favour_id   收藏对象id
     */
    public static void favour(int favour_type, String favour_id, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("favour_id", favour_id);
        // favour_type is sent as a decimal string, so 3 becomes "3".
        requestParams.put("favour_type", favour_type + "");
        Util_netRequest.post(Url_user.URL_favour, requestParams, callBack);
    }

    /**
     * 取消收藏
     *
     * @param favour_type 收藏类型
     * @param favour_id   收藏对象id
     */
    public static void cancelFavour(int favour_type, String favour_id, BaseCallback callBack) {
        // Same parameters as favour; only the endpoint differs.
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("favour_id", favour_id);
        requestParams.put("favour_type", favour_type + "");
        Util_netRequest.post(Url_user.URL_cancelFavour, requestParams, callBack);
    }


    /**
     * 切换收藏
     *
     * @param type 分类
     * @param id   id
     * @param opt  收藏 1, 其他取消
     */
    public static void switchFavour(int type, String id, int opt, BaseCallback callback) {
        // Only opt 1 favours; 0, 2 or any other value cancels.
        if (1 == opt) {
            favour(type, id, callback);
        } else {
            cancelFavour(type, id, callback);
        }
    }

    /**
     * 是否收藏
     */
    public static void isFavour(int favour_type, String favour_id, BaseCallback callBack) {
        // A GET request with the same two parameters as favour.
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("favour_id", favour_id);
        requestParams.put("favour_type", favour_type + "");
        Util_netRequest.get(Url_user.URL_isFavour, requestParams, callBack);
    }

    /**
     * 更新用户个人信息
     */
    public static void updateUserInfo(String key, String value, BaseCallback callBack) {
        // Updates one field per call: the key goes under "k" and the value under "v".
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("k", key);
        requestParams.put("v", value);
        Util_netRequest.post(Url_user.URL_updateUserInfo, requestParams, callBack);
    }

    /**
     * 获取信息数量统计
     */
    public static void getMessageCount(BaseCallback callBack) {
        Util_netRequest.get(Url_user.URL_getMessageCount, null, callBack);
    }

    /**
     * 设置帖子匿名回复
     */
    public static void anonymizeTheme(String t_id, String status, BaseCallback callBack) {
        // status is sent unchanged alongside t_id.
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("t_id", t_id);
        requestParams.put("status", status);
        Util_netRequest.post(Url_user.URL_anonymizeTheme, requestParams, callBack);
    }

    /**
     * 用户一次性关注多个圈子
     */
    public static void userbatchFollowCircle(String cir_id_array, BaseCallback callBack) {
        // cir_id_array is one string that the caller has already built, sent unchanged under a
        // single key.
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("cir_id_array", cir_id_array);
        Util_netRequest.post(Url_user.URL_userbatchFollowCircle, requestParams, callBack);
    }

    /**
     * 修改用户密码
     */
    public static void updatePassword(String new_pass,String old_pass,BaseCallback callBack) {
        // The new and old passwords travel in one request, under new_pass and old_pass.
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("new_pass", new_pass);
        requestParams.put("old_pass", old_pass);
        Util_netRequest.post(Url_user.URL_updatePassword, requestParams, callBack);
    }

    /**
     * 关注圈子
     */
    public static void followCircle(String cir_id, BaseCallback callBack) {
        // Paired with unfollowCircle; both send only cir_id.
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("cir_id", cir_id);
        Util_netRequest.post(Url_user.URL_followCircle, requestParams, callBack);
    }

    /**
     * 取消关注圈子
     */
    public static void unfollowCircle(String cir_id, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("cir_id", cir_id);
        Util_netRequest.post(Url_user.URL_unfollowCircle, requestParams, callBack);
    }

    /**
     * 删除帖子
     */
    public static void delTheme(String t_id, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("t_id", t_id);
        Util_netRequest.post(Url_user.URL_delTheme, requestParams, callBack);
    }

    /**
     * 删除动态
     */
    public static void delFind(String f_id, BaseCallback callBack) {
        // Uses the "f_id" key, as do followFind, unfollowFind and reply.
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("f_id", f_id);
        Util_netRequest.post(Url_user.URL_delFind, requestParams, callBack);
    }

    /**
     * follow
     */
    public static void follow(String themeId, BaseCallback callBack) {
        // Sends the theme id under "theme_id"; unfollow sends the same key to its own endpoint.
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("theme_id", themeId);
        Util_netRequest.post(Url_user.URL_follow, requestParams, callBack);
    }

    /**
     * unfollow
     */
    public static void unfollow(String themeId, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("theme_id", themeId);
        Util_netRequest.post(Url_user.URL_unfollow, requestParams, callBack);
    }

    /**
     * A user who is not logged in is sent to login and no request is made. Otherwise the current
     * isFav state picks the opposite action; for example, isFav true calls unfollow. A null
     * favorable with a logged-in user does nothing. In both no-request cases, callback is never
     * invoked.
     */
    public static void switchThemeFollow(Favorable favorable, BaseCallback callback) {
        if (!Interactor_user_local.isLogin()) {
            Controller_skipPage.toLogin();
        } else if (favorable != null) {
            if (favorable.isFav()) {
                unfollow(favorable.getFavId(), callback);
            } else {
                follow(favorable.getFavId(), callback);
            }
        }
    }
    /**
     * followFind
     */
    public static void followFind(String familyId, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("f_id", familyId);
        Util_netRequest.post(Url_user.URL_followFind, requestParams, callBack);
    }

    /**
     * unfollowFind
     */
    public static void unfollowFind(String familyId, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("f_id", familyId);
        Util_netRequest.post(Url_user.URL_unfollowFind, requestParams, callBack);
    }

    /**
     * Fixes the type to 1. For example, uid "42" with opt 1 posts opt_type=1, follow_id=42 and
     * opt=1.
     */
    public static void switchAttentUser(String uid, int opt, BaseCallback callback) {
        switchAttention(1, uid, opt, callback);
    }

    /**
     * type and opt are sent as decimal strings, and id is sent as given, all to the single
     * followSwitcher endpoint.
     */
    public static void switchAttention(int type, String id, int opt, BaseCallback callback) {
        Map<String, String> requestParams = new ArrayMap<>();
        requestParams.put("opt_type", String.valueOf(type));
        requestParams.put("follow_id", id);
        requestParams.put("opt", String.valueOf(opt));
        Util_netRequest.post(Url_user.followSwitcher, requestParams, callback);
    }

    /**
     * 回复动态
     */
    public static void reply(String familyId, String content, String toUserId, BaseCallback callBack) {
        // reply_toid carries toUserId as given, together with the reply text and the f_id.
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("f_id", familyId);
        requestParams.put("reply_content", content);
        requestParams.put("reply_toid", toUserId);
        Util_netRequest.post(Url_user.URL_reply, requestParams, callBack);
    }

    /**
     * 发布主题
     */
    public static void publishTheme(
            String title, String themeId, String imgPath, JSONArray tagJson, JSONArray tags, BaseCallback callBack) {
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        requestParams.put("title", title);
        requestParams.put("t_type", themeId);
        // imgurl here is the imgPath argument as given; unlike answer, this method does no upload.
        requestParams.put("imgurl", imgPath);
        // The post sits inside the try, so if a JSONException is thrown while building the
        // parameters, it is logged and no request is sent.
        try {
            // t_tag_json is left out when tagJson is null.
            if (tagJson != null) {
                requestParams.put("t_tag_json", tagJson.toString());
            }

            // tags is wrapped as a one-element array and sent as the "wanted" string. For example,
            // tags ["a","b"] gives [{"tags":["a","b"]}]. Null tags give [{}], because org.json
            // drops a key whose value is null.
            JSONArray wantedArray = new JSONArray();
            JSONObject wanted = new JSONObject();
            wanted.put("tags", tags);
            wantedArray.put(wanted);
            requestParams.put("wanted", wantedArray.toString());
            Util_netRequest.post(Url_user.URL_publishTheme, requestParams, callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
