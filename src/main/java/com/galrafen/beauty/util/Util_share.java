/*
 * Sends share messages to WeChat, as a chat or moments scene, and to Weibo. For either, a
 * thumbnail given as a URL is fetched first, copied, and the share re-enters through the Bitmap
 * overload; an invalid URL or failed fetch shares without an image. WeChat shares go straight
 * through the IWXAPI built by Util_third, with the ShareCallback parked in WXEntryActivity for the
 * result. Weibo shares need a stored access token, obtained through WBShareActivity if absent,
 * then try to shorten the page URL and send a text message whose result is routed through
 * WBShareActivity.
 */
package com.galrafen.beauty.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galrafen.beauty.WBShareActivity;
import com.galrafen.beauty.callback.ShareCallback;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.component.share.AccessTokenKeeper;
import com.galrafen.beauty.component.share.openapi.DefaultWeiboAuthListener;
import com.galrafen.beauty.component.share.openapi.ShortUrlAPI;
import com.galrafen.beauty.loader.network.RequestUrl_download;
import com.galrafen.beauty.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class Util_share {

    public static final String TAG = "SeeShare";

    public static void wxShare(Context context,
                               String title, String description,
                               String pageUrl, Bitmap thumb, ShareCallback shareCallback){
        // Chat shares pass scene 0 and wxCircleShare passes 1; the value goes unchanged into
        // SendMessageToWX.Req.scene.
        wxShareCommonHandle(context, title, description, pageUrl, thumb, shareCallback, 0);
    }

    public static void wxShare(Context context,
                               String title, String description, String pageUrl, String thumbUrl, ShareCallback shareCallback){
        wxShareCommonHandle(context, title, description, pageUrl, thumbUrl, shareCallback, 0);
    }

    public static void wxCircleShare(Context context,
                               String title, String description,
                               String pageUrl, Bitmap thumb, ShareCallback shareCallback){
        wxShareCommonHandle(context, title, description, pageUrl, thumb, shareCallback, 1);
    }

    public static void wxCircleShare(Context context,
                               String title, String description, String pageUrl, String thumbUrl, ShareCallback shareCallback){
        wxShareCommonHandle(context, title, description, pageUrl, thumbUrl, shareCallback, 1);
    }

    private static void wxShareCommonHandle(final Context context,
                                            final String title, final String description, final String pageUrl, String thumbUrl, final ShareCallback shareCallback, final int scene){
        // A null or empty URL fails isValidUrl, so the fetch is skipped and the share goes out
        // without a thumbnail.
        if(URLUtil.isValidUrl(thumbUrl)) {
            ImageRequest request = Util_fresco.newImageRequest(Uri.parse(thumbUrl), null);
            DataSource ds = Fresco.getImagePipeline().fetchDecodedImage(request, null);
            // Delivery runs on AsyncTask.SERIAL_EXECUTOR, a background thread, which is why the
            // share is posted back to the UI thread.
            ds.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(Bitmap result) {
                    // The decoded bitmap belongs to Fresco and may be released once this callback
                    // returns, so a copy is made for the later UI-thread share; a null result
                    // stays null.
                    final Bitmap bitmap = result == null ? null : result.copy(Bitmap.Config.ARGB_8888, false);
                    // With a non-Activity context nothing is posted and the share does not
                    // continue.
                    if (context instanceof Activity) {
                        Activity act = (Activity) context;
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                wxShareCommonHandle(context, title, description, pageUrl, bitmap, shareCallback, scene);
                            }
                        });
                    }
                }

                // A failed thumbnail load shares without a thumbnail, as the Weibo path does.
                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    onNewResultImpl((Bitmap) null);
                }
            }, AsyncTask.SERIAL_EXECUTOR);
        }else{
            wxShareCommonHandle(context, title, description, pageUrl, (Bitmap)null, shareCallback, scene);
        }
    }
    private static void wxShareCommonHandle(Context context,
                                            String title, String description,
                                            String pageUrl, Bitmap thumb, ShareCallback shareCallback, int scene){
        // createWXApi returns null when WeChat is not installed; the whole share is then skipped
        // and the callback is never called.
        IWXAPI api=Util_third.createWXApi(context);

        Util_log.d(TAG, String.format("wxShareCommonHandle api=%s", api));

        if(api!=null) {
            WXMediaMessage msg = new WXMediaMessage();
            msg.title=title;
            msg.description=description;

            // With a page URL a webpage message is sent and the thumbnail is optional; without
            // one, the bitmap itself is the shared image, so an image-only share needs a non-null
            // thumb.
            if(!TextUtils.isEmpty(pageUrl)) {
                WXWebpageObject mediaObject = new WXWebpageObject(pageUrl);
                msg.mediaObject = mediaObject;
                if(thumb!=null) {
                    // The thumbnail goes through BitmapUtil.compressImgSize with the same 32768
                    // argument used by the Weibo paths.
                    msg.setThumbImage(BitmapUtil.compressImgSize(thumb, 32768));
                }
            }else{
                WXImageObject mediaObject = new WXImageObject(thumb);
                msg.mediaObject = mediaObject;
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = scene;

            // The callback is registered with WXEntryActivity before sendReq, so the response
            // delivered to that activity can find it.
            if (shareCallback != null) {
                shareCallback.onStart();
                WXEntryActivity.addCallback(shareCallback);
            }

            boolean bResult = api.sendReq(req);
            // The sendReq result is only logged; a false result reaches no callback.
            Util_log.d(TAG, String.format("wxShareCommonHandle sendReq result=%s", "" + bResult));
        }
    }

    public static void weiBoShare(final Context context,
                               final String title, final String description, final String pageUrl, final String thumb, final ShareCallback shareCallback){
        // Without the Weibo client a toast is shown and the callback is never called.
        if(!Util_third.isWeiBoAppInstalled(context)){
            Util_toast.toastCommon("\u8bf7\u5b89\u88c5\u65b0\u6d6a\u5fae\u535a\u5ba2\u6237\u7aef");
            return;
        }
        if(URLUtil.isValidUrl(thumb)) {
            // The bitmap is copied for the same reason as in the WeChat path, so it outlives the
            // subscriber callback; a failed download shares without an image.
            RequestUrl_download.downloadImg(thumb, new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    weiBoShare(context, title, description, pageUrl, bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false), shareCallback);
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    weiBoShare(context, title, description, pageUrl, (Bitmap)null, shareCallback);
                }
            });
        }else{
            weiBoShare(context, title, description, pageUrl, (Bitmap)null, shareCallback);
        }
    }
    public static void weiBoShare(Context context,
                               String title, String description, String pageUrl, Bitmap image, ShareCallback shareCallback){
        // readAccessToken must return a non-null token object here, since getToken is called on it
        // at once.
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(context);
        final String token = accessToken.getToken();

        Util_log.d(TAG, String.format("weiBoShare: hasToken=%s", "" + !TextUtils.isEmpty(token)));

        // No stored token: the login runs first through WBShareActivity with ssoAuth set, and the
        // share resumes from the listener's onComplete.
        if(TextUtils.isEmpty(token)){
            if(shareCallback != null){
                // onStart is called here and again in shareSingleMsgToWeiBo, so on this path a
                // callback sees it twice.
                shareCallback.onStart();
            }

            // The listener is registered before the activity starts so it is in place when the
            // login result arrives; the token is read back from AccessTokenKeeper after
            // super.onComplete rather than parsed from the bundle.
            WBShareActivity.addWeiboAuthListener(new DefaultWeiboAuthListener(context){
                @Override
                public void onComplete(Bundle bundle) {
                    super.onComplete(bundle);
                    Oauth2AccessToken accessToken1 = AccessTokenKeeper.readAccessToken(context);
                    shareToWeiBoWithShortUrl(context, accessToken1, title, description, pageUrl, image, shareCallback);
                }
            });
            Intent intent = new Intent(context, WBShareActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("ssoAuth", true);
            context.startActivity(intent);
        }else{
            shareToWeiBoWithShortUrl(context, accessToken, title, description, pageUrl, image, shareCallback);
        }
    }

    private static void shareToWeiBoWithShortUrl(final Context context, final Oauth2AccessToken accessToken,
                                          final String title, final String description, final String pageUrl, final Bitmap image, final ShareCallback shareCallback){
        // The page URL is shortened before sharing; every outcome of that call still leads to
        // shareToWeiBo.
        ShortUrlAPI shortUrlAPI = new ShortUrlAPI(context, "YOUR_WEIBO_APP_KEY", accessToken);
        shortUrlAPI.shorten(new String[]{pageUrl},
                new RequestListener() {
                    @Override
                    public void onComplete(String s) {
                        Util_log.d(TAG, String.format("shorten onComplete: result=%s", s));
                        try{
                            // Expects a body like {"urls":[{"url_short":"s"}]} and shares with
                            // "s". A missing array, a parse error or an empty url_short falls back
                            // to the original pageUrl.
                            JSONObject result = JSONObject.parseObject(s);
                            JSONArray urls = result.getJSONArray("urls");
                            JSONObject object = urls.getJSONObject(0);
                            String url_short = object.getString("url_short");
                            if(!TextUtils.isEmpty(url_short)){
                                shareToWeiBo(context, accessToken.getToken(), title, description, url_short, image, shareCallback);
                            }else{
                                shareToWeiBo(context, accessToken.getToken(), title, description, pageUrl, image, shareCallback);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                            shareToWeiBo(context, accessToken.getToken(), title, description, pageUrl, image, shareCallback);
                        }
                    }

                    @Override
                    public void onWeiboException(WeiboException e) {
                        Util_log.d(TAG, String.format("shorten onWeiboException: url=%s", pageUrl));
                        // An API error also falls back to sharing the original pageUrl.
                        shareToWeiBo(context, accessToken.getToken(), title, description, pageUrl, image, shareCallback);
                    }
                });
    }

    private static void shareToWeiBo(Context context, String token, String title, String description, String pageUrl, Bitmap image, ShareCallback shareCallback){
        // Only the single-message path is used from here.
        shareSingleMsgToWeiBo(context, token, title, description, pageUrl, image, shareCallback);
    }

    private static void shareSingleMsgToWeiBo(final Context context, final String token, final String title,
                                              final String description, final String pageUrl, final Bitmap image, ShareCallback shareCallback){
        IWeiboShareAPI api = Util_third.createWeiboApi(context);

        // 初始化微博的分享消息
        TextObject textObject = new TextObject();
        String pageTitle = title;
        // Example: title "A", description "B", url "u" gives "A B u"; a null title or description
        // appears as "null" through string concatenation.
        textObject.text = pageTitle + " " + description + " "+pageUrl;
        textObject.actionUrl=pageUrl;
        // The thumbnail is optional; without an image a plain text message is sent.
        if(image!=null) {
            textObject.setThumbImage(BitmapUtil.compressImgSize(image, 32768));
        }
        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = textObject;

        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        Util_log.d(TAG, String.format("shareToWeiBo: hasToken=%s", "" + !TextUtils.isEmpty(token)));

        //这里使用的是 DefaultWeiboAuthListener 在回调里面处理 token 的变化
        final AuthInfo authInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "http://share-app.example/weibo.php", "all");
        // context is cast to Activity, so it must be one or a ClassCastException is thrown. If the
        // SDK reports a fresh login through this listener, the share is repeated with the token
        // parsed from its bundle.
        api.sendRequest((Activity) context, request, authInfo, token, new DefaultWeiboAuthListener(context) {
            @Override
            public void onComplete(Bundle bundle) {
                super.onComplete(bundle);
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                //再次调用分享，使用返回的新的 token
                shareToWeiBo(context, newToken.getToken(), title, description, pageUrl, image, shareCallback);
            }
        });

        // onStart is called after sendRequest, and the callback is registered with WBShareActivity
        // last, including when it is null.
        if(shareCallback != null){
            shareCallback.onStart();
        }

        WBShareActivity.addCallback(shareCallback);
    }

    /**
     * Builds a multi-part message instead: title and description go into separate TextObject
     * fields, the image into an optional ImageObject, and pageUrl into a WebpageObject. Unlike the
     * single-message path, it does not call onStart.
     */
    private static void shareMultiMsgToWeiBo(final Context context, final String token, final String title,
                                              final String description, final String pageUrl, final Bitmap image, ShareCallback shareCallback){
        IWeiboShareAPI api = Util_third.createWeiboApi(context);
        api.registerApp();

        //初始化微博的分享消息
        TextObject textObject = new TextObject();
        textObject.title = title;
        textObject.text = description;

        ImageObject imageObject = null;
        if(image!=null){
            imageObject = new ImageObject();
            imageObject.setImageObject(BitmapUtil.compressImgSize(image, 32768));
        }

        WebpageObject webpageObject = new WebpageObject();
        webpageObject.actionUrl = pageUrl;
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = textObject;
        weiboMessage.imageObject = imageObject;
        weiboMessage.mediaObject = webpageObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;


        Util_log.d(TAG, String.format("shareToWeiBo: hasToken=%s", "" + !TextUtils.isEmpty(token)));

        //这里使用的是 DefaultWeiboAuthListener 在回调里面处理 token 的变化
        final AuthInfo authInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "http://share-app.example/weibo.php", "all");
        // The sendRequest result is only logged.
        boolean result = api.sendRequest((Activity)context, request, authInfo, token, new DefaultWeiboAuthListener(context) {
            @Override
            public void onComplete(Bundle bundle) {
                super.onComplete(bundle);
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                //再次调用分享，使用返回的新的 token
                shareToWeiBo(context, newToken.getToken(), title, description, pageUrl, image, shareCallback);
            }
        });

        WBShareActivity.addCallback(shareCallback);
        Util_log.d(TAG, "shareMultiMsgToWeiBo result=" + result);
    }

    /**
     * Distinct integer ids for the three share targets.
     */
    public static class SharePlatform {
        public static final int WX = 1;
        public static final int WX_CIRCLE = 2;
        public static final int SINA_WEIBO = 3;
    }

}
