/*
 * Builds and sends the user-account requests: phone and third-party account binding, profile and
 * password changes, following, favouring, answering, replying and publishing. Each method starts
 * from Util_args.getMyRequestParams with one of the URL constants, adds its fields as query-string
 * or body parameters, and hands the request with the caller's callback to xUtils, which runs it
 * asynchronously; no method returns a result. answer may upload an image first and post only once
 * that response is parsed, and publishTheme reads tag data from static fields of
 * SelectTagActivity, which must be filled beforehand.
 */
package com.galrafen.beauty.request;

import android.text.TextUtils;

import com.obdero.util.Util_str;
import com.galrafen.beauty.controller.activity.SelectTagActivity;
import com.galrafen.beauty.model.bean.Tags;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.model.callback.FavRquestCallback;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.util.Util_log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.galrafen.beauty.loader.network.RequestUrl_image;

/**
 * Unchecked warnings are suppressed for the whole class; followFind and unfollowFind pass raw
 * MyRequestCallBack values into the generic post call.
 */
@SuppressWarnings("unchecked")
public class RequestUrl_user {
    //绑定手机
    public final static String bindMobileSms = AppConstant.HOST_server + "/user/bindMobileSms";
    /**
     * Requests an SMS code for binding a phone; country and number go in the GET query string, the
     * number under the key u_mobile.
     */
    public static void bindMobileSms(String country, String u_mobile, Callback.CommonCallback<String> callBack){
        RequestParams params=Util_args.getMyRequestParams(bindMobileSms);
        params.addQueryStringParameter("country",country);
        params.addQueryStringParameter("u_mobile",u_mobile);
        x.http().get(params,callBack);
    }
    public final static String bindMobile = AppConstant.HOST_server + "/user/bindMobile";
    /**
     * Completes the binding with the received code; here the number is sent as the body field
     * mobile, not u_mobile as in bindMobileSms, so keep each key as it stands.
     */
    public static void bindMobile(String country,String u_mobile,String password,String code,Callback.CommonCallback<String> callBack){
        RequestParams params=Util_args.getMyRequestParams(bindMobile);
        params.addBodyParameter("country",country);
        params.addBodyParameter("mobile",u_mobile);
        params.addBodyParameter("password",password);
        params.addBodyParameter("code",code);
        x.http().post(params,callBack);
    }

    public final static String URL_user_oauthStatus = AppConstant.HOST_server + "/user/oauthStatus";
    /**
     * Fetches the account's third-party binding status with a GET that adds nothing beyond what
     * getMyRequestParams sets.
     */
    public static void user_oauthStatus(Callback.CommonCallback<String> callBack){
        RequestParams params=Util_args.getMyRequestParams(URL_user_oauthStatus);
        x.http().get(params,callBack);
    }

    public final static String URL_bindMeizuOauth = AppConstant.HOST_server + "/user/bindMeizuOauth";
    /**
     * Binds a third-party account by posting its access token as the single body field token.
     */
    public static void bindMeizuOauth(String token,Callback.CommonCallback<String> callBack){
        RequestParams params=Util_args.getMyRequestParams(URL_bindMeizuOauth);
        params.addBodyParameter("token",token);
        x.http().post(params,callBack);
    }

    public final static String URL_bindWeiboOauth = AppConstant.HOST_server + "/user/bindWeiboOauth";
    /**
     * Same request shape as bindMeizuOauth, sent to the other bind endpoint.
     */
    public static void bindWeiboOauth(String token,Callback.CommonCallback<String> callBack){
        RequestParams params=Util_args.getMyRequestParams(URL_bindWeiboOauth);
        params.addBodyParameter("token",token);
        x.http().post(params,callBack);
    }

    public final static String URL_bindWeixinOauth = AppConstant.HOST_server + "/user/bindWeixinOauth";
    /**
     * Unlike the two token-based binds, this one posts an authorisation code under the key code.
     */
    public static void bindWeixinOauth(String code,Callback.CommonCallback<String> callBack){
        RequestParams params=Util_args.getMyRequestParams(URL_bindWeixinOauth);
        params.addBodyParameter("code",code);
        x.http().post(params,callBack);
    }

    public final static String URL_userbatchFollowCircle = AppConstant.HOST_server + "/user/batchFollowCircle";

    public final static String URL_myFollowFeedAndroid = AppConstant.HOST_server + "/user/myFollowFeedAndroid";

    public final static String URL_delTheme = AppConstant.HOST_server + "/user/delTheme";

    public final static String URL_updatePassword = AppConstant.HOST_server + "/user/updatePassword";

    public final static String URL_getMessageCount = AppConstant.HOST_server+"/user/messageCount";
    public final static String URL_getMyMessage = AppConstant.HOST_server+"/user/getPush";
    public final static String URL_getProductMessage = AppConstant.HOST_server+"/user/productMessage";
    public static final String URL_bindWeixin =AppConstant.HOST_server+"/user/bindWeixin";
    public final static String URL_bindWeibo =AppConstant.HOST_server+"/user/bindWeibo";
    public final static String URL_bindMeizu =AppConstant.HOST_server+"/user/bindMeizu";
    public final static String URL_getUserInfo = AppConstant.HOST_server+"/user/getUserInfo";
    public final static String URL_anonymizeTheme = AppConstant.HOST_server+"/user/anonymizeTheme";
    public final static String URL_follow = AppConstant.HOST_server+"/user/follow";
    public final static String URL_unfollow = AppConstant.HOST_server+"/user/unfollow";
    public final static String URL_followCircle = AppConstant.HOST_server+"/user/followCircle";
    public final static String URL_unfollowCircle = AppConstant.HOST_server+"/user/unfollowCircle";
    public final static String URL_unfollowFind = AppConstant.HOST_server+"/user/unfollowFind";
    public final static String URL_followFind = AppConstant.HOST_server+"/user/followFind";
    public final static String URL_publishTheme = AppConstant.HOST_server+"/user/theme";
    public final static String URL_updateUserInfo = AppConstant.HOST_server+"/user/updateUserInfo";
    public final static String URL_answer = AppConstant.HOST_server+"/user/find";
    public final static String URL_delFind = AppConstant.HOST_server+"/user/delFind";
    public final static String URL_reply = AppConstant.HOST_server+"/user/reply";
    public final static String URL_setStyle = AppConstant.HOST_server+"/user/setStyle";
    public final static String URL_getStyle = AppConstant.HOST_server+"/user/getStyle";
    public final static String URL_isFavour = AppConstant.HOST_server+"/user/isFavour";
    public final static String URL_cancelFavour = AppConstant.HOST_server+"/user/cancelFavour";
    public final static String URL_favour = AppConstant.HOST_server+"/user/favour";
    public final static String URL_getUATest = AppConstant.HOST_server+"/static/ua.html";

    public final static String URL_myFollowFeedV2 = AppConstant.HOST_server+"/user/myFollowFeedV2";
    /**
     * Loads one page of the follow feed for u_id; the int is turned into text with p+"", so page 2
     * is sent as "2" in the GET query, and 0 or negative values are sent unchanged.
     */
    public static void myFollowFeedV2(String u_id,int p, Callback.CommonCallback<String> callBack){
        RequestParams params=Util_args.getMyRequestParams(URL_myFollowFeedV2);
        params.addQueryStringParameter("u_id",u_id);
        params.addQueryStringParameter("p",p+"");
        x.http().get(params,callBack);
    }



    /**
     * Passes a null item_id; TextUtils.isEmpty treats null as empty, so item_id is then left out
     * of the request.
     */
    public static void answer(BaseActivity activity, String theme_id, String content, String buyurl, String price, String from, String brand, String img_path, Callback.CommonCallback<String> callBack){
        answer(activity,theme_id,content,buyurl,price,from,brand,img_path,null,callBack);
    }

    /**
     * Posts an answer to a theme: t_id and comment are always sent, while each optional field is
     * added only when non-empty, so both null and "" leave it out.
     */
    public static void answer(BaseActivity activity, String theme_id, String content, String buyurl, String price, String from, String brand, String img_path, String item_id, Callback.CommonCallback<String> callBack){
        RequestParams params=Util_args.getMyRequestParams(URL_answer);
        params.addBodyParameter("t_id",theme_id);
        params.addBodyParameter("comment",content);
        if(!TextUtils.isEmpty(buyurl))params.addBodyParameter("buyurl",buyurl);
        if(!TextUtils.isEmpty(price))params.addBodyParameter("price",price);
        if(!TextUtils.isEmpty(from))params.addBodyParameter("from",from);
        if(!TextUtils.isEmpty(brand))params.addBodyParameter("brand",brand);
        if(!TextUtils.isEmpty(item_id))params.addBodyParameter("item_id",item_id);
        // With an image path, the image is uploaded first and the answer is posted from inside the
        // upload's parseData, so it goes out only after that response is parsed and carries its
        // URL; without a path it is posted straight away.
        if(!TextUtils.isEmpty(img_path)){
            RequestUrl_image.upload("1",img_path,new MyRequestCallBack<String>(activity) {
                @Override
                public void parseData(String result) throws Exception {
                    // new JSONObject throws on a response that is not a JSON object, leaving
                    // parseData before the post, so no answer is sent in that case.
                    JSONObject resultJson = new JSONObject(result);
                    // optString does not throw when image_url is missing; it falls back to an
                    // empty string and the answer is still posted.
                    String imgurl = resultJson.optString("image_url");
                    params.addBodyParameter("imgurl",imgurl);
                    x.http().post(params,callBack);
                }
            });
        }else {
            x.http().post(params,callBack);
        }
    }

    /**
     * Marks an item as a favourite; the id and its type are sent together as POST body fields.
     */
    public static void favour(String favour_id, String favour_type, FavRquestCallback callBack){
        RequestParams params=Util_args.getMyRequestParams(URL_favour);
        params.addBodyParameter("favour_id",favour_id);
        params.addBodyParameter("favour_type",favour_type);
        x.http().post(params,callBack);
    }

    /**
     * Mirror of favour against the cancel endpoint, with the same two body fields.
     */
    public static void cancelFavour(String favour_id, String favour_type, FavRquestCallback callBack){
        RequestParams params=Util_args.getMyRequestParams(URL_cancelFavour);
        params.addBodyParameter("favour_id",favour_id);
        params.addBodyParameter("favour_type",favour_type);
        x.http().post(params,callBack);
    }

    /**
     * Unlike favour and cancelFavour, the same two fields go in the query string of a GET here.
     */
    public static void isFavour(String favour_id, String favour_type, Callback.CommonCallback<String> callBack){
        RequestParams params=Util_args.getMyRequestParams(URL_isFavour);
        params.addQueryStringParameter("favour_id",favour_id);
        params.addQueryStringParameter("favour_type",favour_type);
        x.http().get(params,callBack);
    }

    /**
     * Posts the pair k and v as body fields of the same names; one call sends one pair, and no
     * check is made on either value.
     */
    public static void updateUserInfo(BaseActivity activity, String k, String v, Callback.CommonCallback<String> callBack){
        RequestParams params=Util_args.getMyRequestParams(URL_updateUserInfo);
        params.addBodyParameter("k",k);
        params.addBodyParameter("v",v);
        x.http().post(params,callBack);
    }

    /**
     * Reads the style with a POST that carries no extra fields.
     */
    public static void getStyle(Callback.CommonCallback<String> callBack){
        RequestParams params=Util_args.getMyRequestParams(URL_getStyle);
        x.http().post(params,callBack);
    }

    public static void getMessageCount(Callback.CommonCallback<String> callBack){
        RequestParams params_messageCount = Util_args.getMyRequestParams(URL_getMessageCount);
        x.http().get(params_messageCount,callBack);
    }

    /**
     * Posts t_id and status to the anonymise endpoint; status is passed through as given, so the
     * caller chooses its value.
     */
    public static void anonymizeTheme(String t_id, String status, Callback.CommonCallback<String> callBack){
        RequestParams params=Util_args.getMyRequestParams(URL_anonymizeTheme);
        params.addBodyParameter("t_id", t_id);
        params.addBodyParameter("status", status);
        x.http().post(params,callBack);
    }
    /**
     * Follows several circles in one request; cir_id_array is sent as a single body string, so the
     * caller must have joined or encoded the ids beforehand.
     */
    public static void userbatchFollowCircle(String cir_id_array, FavRquestCallback callBack){
        RequestParams params=Util_args.getMyRequestParams(URL_userbatchFollowCircle);
        params.addBodyParameter("cir_id_array",cir_id_array);
        x.http().post(params,callBack);
    }
    public static void setStyle(String style, Callback.CommonCallback<String> callBack){
        RequestParams params=Util_args.getMyRequestParams(URL_setStyle);
        params.addBodyParameter("style",style);
        x.http().post(params,callBack);
    }

    /**
     * Both passwords go in the POST body; no check that they are non-empty or differ is made here.
     */
    public static void updatePassword(String new_pass, String old_pass, Callback.CommonCallback<String> callBack) {
        RequestParams params=Util_args.getMyRequestParams(URL_updatePassword);
        params.addBodyParameter("new_pass",new_pass);
        params.addBodyParameter("old_pass",old_pass);
        x.http().post(params,callBack);
    }
    public static void followCircle(String cir_id, FavRquestCallback callBack) {
        RequestParams params=Util_args.getMyRequestParams(URL_followCircle);
        params.addBodyParameter("cir_id",cir_id);
        x.http().post(params,callBack);
        // This log runs after the post is handed to xUtils and prints the URI with query-string
        // parameters only; cir_id is a body field, so it does not appear in that string.
        Util_log.json(Util_str.getUriWithParamsStr(params.getUri(),params.getQueryStringParams()));
    }
    /**
     * Same shape as followCircle against the unfollow endpoint, with the same after-post log.
     */
    public static void unfollowCircle(String cir_id, FavRquestCallback callBack){
        RequestParams params=Util_args.getMyRequestParams(URL_unfollowCircle);
        params.addBodyParameter("cir_id",cir_id);
        x.http().post(params,callBack);
        Util_log.json(Util_str.getUriWithParamsStr(params.getUri(),params.getQueryStringParams()));

    }
    public static void delTheme(String theme_id,Callback.CommonCallback<String> callBack){
        RequestParams params1_delete = Util_args.getMyRequestParams(URL_delTheme);
        // The theme id is sent under the body key t_id, not theme_id.
        params1_delete.addBodyParameter("t_id",theme_id);
        x.http().post(params1_delete,callBack);
    }
    public static void delFind(String f_id, Callback.CommonCallback<String> callBack) {
        RequestParams params = Util_args.getMyRequestParams(URL_delFind);
        params.addBodyParameter("f_id",f_id);
        x.http().post(params,callBack);
    }

    /**
     * follow and unfollow send theme_id as a body field, whereas followFind and unfollowFind put
     * f_id in the query string of a POST.
     */
    public static void follow(String theme_id, FavRquestCallback callBack){
        RequestParams params=Util_args.getMyRequestParams(URL_follow);
        params.addBodyParameter("theme_id",theme_id);
        x.http().post(params,callBack);
    }
    public static void unfollow(String theme_id, FavRquestCallback callBack){
        RequestParams params=Util_args.getMyRequestParams(URL_unfollow);
        params.addBodyParameter("theme_id",theme_id);
        x.http().post(params,callBack);
    }
    public static void followFind(String f_id, MyRequestCallBack callBack){
        RequestParams params=Util_args.getMyRequestParams(URL_followFind);
        // f_id goes in the URL query string even though the request is a POST.
        params.addQueryStringParameter("f_id",f_id);
        x.http().post(params,callBack);
    }
    public static void unfollowFind(String f_id, MyRequestCallBack callBack){
        RequestParams params=Util_args.getMyRequestParams(URL_unfollowFind);
        params.addQueryStringParameter("f_id",f_id);
        x.http().post(params,callBack);
    }

    /**
     * All three fields are posted as given, with no empty check, unlike the optional fields in
     * answer.
     */
    public static void reply(String f_id, String reply_content, String reply_toid, Callback.CommonCallback<String> callBack){
        RequestParams params=Util_args.getMyRequestParams(URL_reply);
        params.addBodyParameter("f_id",f_id);
        params.addBodyParameter("reply_content",reply_content);
        params.addBodyParameter("reply_toid",reply_toid);
        x.http().post(params,callBack);
    }

    /**
     * Publishes a theme with title, price and image URL as body fields, then builds the wanted
     * field from SelectTagActivity's static tagimage and clothes_want, which must be set before
     * this call.
     */
    public static void publishTheme(String title,String price,String imgurl,JSONArray cir_array,Callback.CommonCallback<String> callBack){
        RequestParams params=Util_args.getMyRequestParams(URL_publishTheme);
        params.addBodyParameter("title",title);
        params.addBodyParameter("price",price);
        params.addBodyParameter("imgurl",imgurl);
        try {
            // The circle array is sent as one body string produced by JSONArray.toString.
            params.addBodyParameter("cir_array",cir_array.toString());
            // wanted is a one-element array holding a single object with the keys tags, usefor,
            // name and showimgurl.
            JSONArray wantedArray = new JSONArray();
            JSONObject wanted = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // With tags titled "top", "" and "shoes", the loop adds two objects, each carrying
            // mk_id, direction, x, y and title.
            for (int i = 0; i < SelectTagActivity.tagimage.tagList.size(); i++) {
                Tags tags = SelectTagActivity.tagimage.tagList.get(i);
                // Tags with an empty title are left out, and kept tags are packed together in
                // order.
                if (!TextUtils.isEmpty(tags.getTitle())) {
                    JSONObject tagJson = new JSONObject();
                    tagJson.put("mk_id", tags.getMk_id());
                    tagJson.put("direction", tags.getDirection());
                    tagJson.put("x", tags.getX());
                    tagJson.put("y", tags.getY());
                    tagJson.put("title", tags.getTitle());
                    jsonArray.put(tagJson);
                }
            }
            wanted.put("tags", jsonArray);
            // usefor is fixed to "0" and showimgurl to an empty string; only name comes from
            // outside state, through the static clothes_want.
            wanted.put("usefor", "0");
            wanted.put("name", SelectTagActivity.clothes_want);
            wanted.put("showimgurl","");
            wantedArray.put(wanted);
            params.addBodyParameter("wanted",wantedArray.toString());

            // The post sits inside the try, so a JSONException while building the tags stops the
            // request; it is only printed and the callback is never called.
            x.http().post(params,callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches a static HTML page from the same host with a GET and hands its text to the callback.
     */
    public static void getUATest(Callback.CommonCallback<String> callBack) {
        RequestParams params = Util_args.getMyRequestParams(URL_getUATest);
        x.http().get(params,callBack);
    }
}
