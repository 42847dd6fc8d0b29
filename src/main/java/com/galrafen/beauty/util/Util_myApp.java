/*
 * Static helpers for routing links, showing user avatars, checking for updates and starting
 * payments. skipByUrl sends http and https links to native collection, topic or web-view screens
 * using Util_h5 matchers, and passes other schemes to skipByAppUrl, which handles the see scheme
 * by redirecting to login when needed or firing an ACTION_VIEW intent. The isAppProtocol family
 * only tests scheme and host. Both payment helpers parse a server JSON order, compare its see_sign
 * with a locally computed MD5 digest, and proceed only on a match.
 */
package com.galrafen.beauty.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.dialog.NiftyDialog;
import com.obdero.util.Util_app;
import com.obdero.util.Util_encryptAnddecode;
import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.Controller_user;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.model.bean.TopicInfo;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.wxapi.WXPayCallback;
import com.galrafen.beauty.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class Util_myApp {

    protected static final String tag = Util_myApp.class.getSimpleName();



    public static boolean skipByAppUrl(Context context, String appUrl) {
        boolean isHandle = false;
        // The result is true for any URL starting with see, even when the user is sent to login or
        // startActivity fails; any other prefix returns false and does nothing. appUrl must be
        // non-null.
        if (appUrl.startsWith("see")) {
            isHandle = true;
            //需要登录但是没有登录,跳到登录界面
            // 登录/ tabIndex=2 / tabIndex=3 /土豪购 / 发主题（资料） /私信
            if (Interactor_user_local.getUserInfo() == null &&
                    ("1".equals(Uri.parse(appUrl).getQueryParameter("needLogin")) ||
                            appUrl.contains("see://tabIndex?index=2") ||
                            appUrl.contains("see://tabIndex?index=3") ||
                            appUrl.contains("see://directBuy") ||
                            appUrl.contains("see://postTheme") ||
                            appUrl.contains("see://privateChat"))) {
                Controller_skipPage.toLogin();
            } else if (appUrl.contains("userLogout")) {
                // contains is a substring test, so a see URL mentioning userLogout anywhere, host
                // or query, logs the user out.
                Controller_user.userLogout();
            } else {
                try {
                    Uri uri = Uri.parse(appUrl);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    if (!(context instanceof Activity)) {
                        // Starting an activity from a non-Activity context, such as the
                        // application, requires FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // getHost can be null for an odd URL, and switching on a null string throws
                    // NullPointerException; the catch below swallows that along with a failed
                    // startActivity.
                    switch (uri.getHost()) {
                        case "directBuy":
                            intent.setData(uri);
                            context.startActivity(intent);
                            // directBuy is the only host given the slide-down transition, and only
                            // when the context is an Activity.
                            if (context instanceof Activity) {
                                ((Activity) context).overridePendingTransition(R.anim.slide_down_in, R.anim.slide_down_out);
                            }
                            break;
                        default:
                            intent.setData(uri);
                            context.startActivity(intent);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return isHandle;
    }

    /**
     * AppConstant.host holds everything after the scheme, so the debug flag picks plain http and
     * otherwise https for the same host string.
     */
    public static String getHost() {
        if (AppConstant.isDebug) {
            return "http" + AppConstant.host;
        } else {
            return "https" + AppConstant.host;
        }
    }

    //检查版本更新
    public static void checkVersion(final Activity activity, final boolean isTip) {
        // Auto popup is off so the listener below can show the app's own dialog; this method only
        // registers the listener and does not itself start a check.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

            @Override
            public void onUpdateReturned(int updateStatus, final UpdateResponse updateInfo) {
                if (updateInfo != null) {
                    switch (updateStatus) {
                        case UpdateStatus.Yes: // has update
                            Log.e("version", updateInfo.version);
                            // The version string may carry #-separated markers; isForceUpdate
                            // decides whether the dialog is shown as forced, and only the confirm
                            // button gets a handler here.
                            boolean isForceUpdateVersion = isForceUpdate(updateInfo.version);
                            final NiftyDialog dialog = Util_dialog.showSeeDialog(activity, isForceUpdateVersion, "See新版发布", updateInfo.updateLog, "立即升级", "暂不升级");
                            dialog.findViewById(R.id.mycommon_confirm).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Starts the download with the application context, then
                                    // closes the dialog.
                                    UmengUpdateAgent.startDownload(activity.getApplication(), updateInfo);
                                    dialog.dismiss();
                                }
                            });
                            break;
                        case UpdateStatus.No: // has no update
                            // isTip marks a manual check, which reports up-to-date and timeout
                            // results by toast; a silent check shows nothing, and the no-wifi
                            // status is ignored either way.
                            if (isTip)
                                Util_toast.toastCommon(R.string.toast_tips_checkversion);
                            break;
                        case UpdateStatus.NoneWifi: // none wifi
                            break;
                        case UpdateStatus.Timeout: // time out
                            if (isTip) Util_toast.toastError("检查超时，请稍后再试");
                            break;
                    }
                }
            }
        });
    }

    /**
     * Matches by t_id, replaces only the first matching entry and refreshes the whole list; with
     * no match nothing changes. theme.getT_id() must not be null.
     */
    public static void reFreshThemeAdapter(BaseRecyclerAdapter<WishTheme> adapter, WishTheme theme) {
        for (int i = 0; i < adapter.getDataList().size(); i++) {
            if (theme.getT_id().equals(adapter.getDataList().get(i).getT_id())) {
                adapter.getDataList().set(i, theme);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public static void setAvatarInfo(final Activity activity, SimpleDraweeView iv_avatar, TextView tv_name, String u_headImg, final String u_name, final String u_id, ImageView iv_isdaren, String isdaren) {
        // Shorter overloads pass a null tag view and text, from and itemPosition 0 (so no click
        // event is logged) and no extra listener.
        setAvatarInfo(activity, iv_avatar, tv_name, u_headImg, u_name, u_id, iv_isdaren, isdaren, null, null, 0, 0);
    }

    public static void setAvatarInfo(final Activity activity, SimpleDraweeView iv_avatar, TextView tv_name, String u_headImg, final String u_name, final String u_id, ImageView iv_isdaren, String isdaren, int from, int itemPosition) {
        setAvatarInfo(activity, iv_avatar, tv_name, u_headImg, u_name, u_id, iv_isdaren, isdaren, null, null, from, itemPosition);
    }

    public static void setAvatarInfo(final Activity activity, SimpleDraweeView iv_avatar, TextView tv_name, String u_headImg, final String u_name, final String u_id, ImageView iv_isdaren, String isdaren, TextView tv_tag, String tagText, int from, int itemPosition) {
        setAvatarInfo(activity, iv_avatar, tv_name, u_headImg, u_name, u_id, iv_isdaren, isdaren, tv_tag, tagText, from, itemPosition, null);
    }

    public static void skipByUrl(Context context, String url) {
        // The cart flag is derived from Util_h5's collection and topic matchers before delegating.
        skipByUrl(context, url, Util_h5.isCollection(url) || Util_h5.isTopic(url));
    }

    //头像昵称、达人标识、标签公用设置
    public static void setAvatarInfo(final Activity activity, SimpleDraweeView iv_avatar, TextView tv_name, String u_headImg, final String u_name, final String u_id, ImageView iv_isdaren, String isdaren, TextView tv_tag, String tagText, final int from, final int itemPosition, final View.OnClickListener clickObserver) {
        // One listener serves both name and avatar: it logs a click event only when from is
        // positive, opens the user's profile, then calls the optional extra listener.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (from > 0) {
                    SeeDLog.getInstance().userFlow(EventDLog.Event_Id_User.Event_Id_User_Click, Util_str.parseInt(u_id), 0, from, itemPosition, null, null, null);
                }
                Controller_skipPage.toUserInfo(activity, u_id);
                if (clickObserver != null) {
                    clickObserver.onClick(v);
                }
            }
        };
        if (tv_name != null) {
            tv_name.setText(Util_str.optString(u_name));
            tv_name.setOnClickListener(onClickListener);
        }
        if (iv_avatar != null) {
            Util_fresco.setCicleImg(iv_avatar, Uri.parse(Util_str.optString(u_headImg)), iv_isdaren, isdaren);
            // Avatar taps are wired only for real ids, so "-1" and "0" get no avatar listener,
            // while the name view above gets one regardless of id.
            if (!"-1".equals(u_id) && !"0".equals(u_id) &&
                    iv_avatar != null) {
                iv_avatar.setOnClickListener(onClickListener);
            }
        }
        if (tv_tag != null) {
            // A null or empty tag hides the tag view; otherwise it is shown again, since a reused
            // view may have been hidden earlier.
            if (TextUtils.isEmpty(tagText)) {
                tv_tag.setVisibility(View.GONE);
            } else {
                tv_tag.setVisibility(View.VISIBLE);
                tv_tag.setText(tagText);
            }
        }
    }


    public static void skipByUrl(Context context, String url, boolean isShowCart) {
        // Null or empty URLs are ignored. Web links are tested in order collection list,
        // collection detail, topic, then plain web page, so a URL matching several Util_h5 tests
        // goes to the first.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Util_str.parseUri(url);
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                if (Util_h5.isCollectionList(url)) {
                    Controller_skipPage.toCollectionList(context, Util_str.optString(Util_str.getQueryParam(url, "cir_id"), "-1"));
                } else if (Util_h5.isCollection(url)) {
                    Controller_skipPage.toCollectionDetailH5Activity(context, url);
                } else if (Util_h5.isTopic(url)) {
                    TopicInfo topicInfo = new TopicInfo();
                    topicInfo.url = url;
                    Controller_skipPage.toTopicDetailActivity(context, topicInfo, 0);
                } else {
                    try {
                        Controller_skipPage.toWebView(context, "", url, isShowCart);
                    } catch (Exception e) {
                        // A failure opening the web view is reported as an invalid-URL toast
                        // rather than thrown.
                        Util_toast.toastError(R.string.toast_error_invalid_url);
                    }
                }
            } else {
                // The boolean from skipByAppUrl is discarded, so a scheme other than see is
                // dropped without feedback.
                skipByAppUrl(context, url);
            }
        }
    }

    //微信支付
    public static void wxapiSendReq(Activity activity, String msg, WXPayCallback wxPayCallback) throws JSONException {
        //解析json在调起接口
        JSONObject jsonObject = new JSONObject(msg);
        // The JSON is parsed first, so a malformed msg throws JSONException to the caller before
        // the API is created; missing keys become empty strings through optString.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        PayReq req = new PayReq();
        req.appId = jsonObject.optString("appid");
        // The app id is registered with the API before sendReq is used below.
        api.registerApp(req.appId);
        req.partnerId = jsonObject.optString("partnerid");
        req.prepayId = jsonObject.optString("prepayid");
        req.packageValue = jsonObject.optString("package");
        req.nonceStr = jsonObject.optString("noncestr");
        req.timeStamp = jsonObject.optString("timestamp");
        req.sign = jsonObject.optString("sign");
        String out_trade_no_ = jsonObject.optString("out_trade_no");
        // The digest input joins the request fields in a fixed order, appid, noncestr, package,
        // partnerid, prepayid, timestamp, sign, then the see_key constant and out_trade_no; any
        // change in order or spelling makes it differ from the server's see_sign.
        String see_key_ = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp +
                "&sign=" + req.sign + "&see_key=SEE_KEY_PLACEHOLDER&out_trade_no=" + jsonObject.optString("out_trade_no");

        Util_log.e("后台返回：","see_sign"+jsonObject.optString("see_sign")+"\n本地加密后："+Util_encryptAnddecode.getmd5Str(see_key_, "32"));
        // The request is sent only when see_sign equals the getmd5Str result, ignoring case; on a
        // mismatch nothing is sent and no callback is stored, so the caller hears nothing back.
        if (jsonObject.optString("see_sign").equalsIgnoreCase(Util_encryptAnddecode.getmd5Str(see_key_, "32"))) {
            api.sendReq(req);
            //接口调用完之后存储Callback对象，在WXPayEntryActivity中判断支付状态
            WXPayEntryActivity.wxPayCallback = wxPayCallback;
        }
    }

    public static void aliPay(final Activity activity, String msg, final Handler mHandler) {
        try {
            final JSONObject jsonObject = new JSONObject(msg);
            // This digest covers only out_trade_no, payInfo and the see_key constant, in that
            // order.
            String see_key_ = "out_trade_no=" + jsonObject.optString("out_trade_no") + "&payInfo=" + jsonObject.optString("payInfo") + "&see_key=SEE_KEY_PLACEHOLDER";
            Util_log.e("see_sign" + jsonObject.optString("see_sign"));
            Util_log.e("my_sign" + Util_encryptAnddecode.getmd5Str(see_key_, "32"));
            // On a mismatch, or when msg is not valid JSON, the method returns quietly and
            // mHandler gets no message.
            if (jsonObject.optString("see_sign").equalsIgnoreCase(Util_encryptAnddecode.getmd5Str(see_key_, "32"))) {
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Message msg = new Message();
                            // what is always 1; obj starts as an empty string and is replaced by
                            // the raw result string from pay, which the handler receives unparsed.
                            msg.what = 1;
                            msg.obj = "";
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(activity);
                            // 调用支付接口，获取支付结果
                            Util_log.e("activity:" + String.valueOf(activity));
                            if (jsonObject != null) {
                                String payInfo = jsonObject.optString("payInfo");
                                Util_log.e("payInfo:" + payInfo);
                                String result = alipay.pay(payInfo, true);
                                msg.obj = result;
                            }
                            // Delivered on the handler's own thread; if PayTask throws, no message
                            // is sent.
                            mHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops everything from the first # on, e.g. "2.3.1#force" becomes "2.3.1"; any exception
     * returns an empty string.
     */
    public static String getCommonVersionName(Context context) {
        String versionName = "";
        try {
            versionName = Util_app.getVersionName(context);
            if (versionName.contains("#"))
                versionName = versionName.split("#")[0];
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;
    }

    /**
     * Tokens after the first # decide: forced when any trimmed token is "force" in any case or
     * equals the installed versionCode. E.g. "2.4.0#57#60" is forced for versionCode 57 and not
     * for 58; "2.4.0" alone never forces. A null name or any exception gives false.
     */
    public static boolean isForceUpdate(String newVersionName) {
        boolean isForceUpdate = false;
        try {
            String[] newVersion_versionName = newVersionName.split("#");
            long versioinCode = Util_app.getVersionCode(MyApplication.mInstance);
            if (newVersion_versionName.length > 1) {
                for (int i = 1; i < newVersion_versionName.length; i++) {
                    if ("force".equalsIgnoreCase(newVersion_versionName[i].trim()) ||
                            newVersion_versionName[i].trim().equals(String.valueOf(versioinCode).trim())) {
                            isForceUpdate = true;
                        break;
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return isForceUpdate;
    }

    public static boolean isThemeProtocol(String url) {
        return isAppProtocol(url, "themeDetail");
    }

    public static boolean isCollectionProtocol(String url) {
        return isAppProtocol(url, "collectionDetail");
    }

    public static boolean isCircleProtocol(String url) {
        return isAppProtocol(url, "circleDetail");
    }

    public static boolean isGoodsBuyProtocol(String url) {
        return isAppProtocol(url, "directBuy");
    }

    public static boolean isUserCenterProtocol(String url) {
        return isAppProtocol(url, "userCenter");
    }

    public static boolean isTopicProtocol(String url) {
        return Util_h5.isTopic(url);
    }

    public static boolean isAppProtocol(String url) {
        return isAppProtocol(url, null);
    }


    public static boolean isAppProtocol(String url, String host) {
        boolean isThisProtocol = false;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            isThisProtocol = "see".equals(uri.getScheme());
            if (host != null && isThisProtocol) {
                isThisProtocol = host.equals(uri.getHost());
            }
        }
        return isThisProtocol;
    }

    /**
     * Stops at the first matching host; a null hosts array or an empty URL gives false. A null
     * element means no host filter, so any see URL matches it.
     */
    public static boolean isContainsAppProtocol(String url, String... hosts) {
        boolean isThisProtocol = false;
        if (!TextUtils.isEmpty(url) && hosts != null) {
            for (int i = 0; i < hosts.length; i++) {
                if (isAppProtocol(url, hosts[i])) {
                    isThisProtocol = true;
                    break;
                }
            }
        }
        return isThisProtocol;
    }
}
