package com.galrafen.beauty.controller;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.faradaj.blurbehind.BlurBehind;
import com.faradaj.blurbehind.OnBlurCompleteListener;
import com.obdero.util.Util_skipPage;
import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.CommonFragmentActivity;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.controller.service.AppConfigManager;
import com.galrafen.beauty.interactor.Interactor_common_net;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.loader.network.RequestUrl_itemMgr;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.Base_info;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.Collection_info;
import com.galrafen.beauty.model.bean.Daily;
import com.galrafen.beauty.model.bean.OrderGoods;
import com.galrafen.beauty.model.bean.OrderPackage;
import com.galrafen.beauty.model.bean.Summary_info;
import com.galrafen.beauty.model.bean.TopicInfo;
import com.galrafen.beauty.ui.activity.AddToCartActivity;
import com.galrafen.beauty.ui.activity.CartActivity;
import com.galrafen.beauty.ui.activity.CollectionDetailActivity;
import com.galrafen.beauty.ui.activity.CollectionDetailNativeActivity;
import com.galrafen.beauty.ui.activity.CompilationsListActivity;
import com.galrafen.beauty.ui.activity.DailySeeWebViewActivity;
import com.galrafen.beauty.ui.activity.ImagePagerActivity;
import com.galrafen.beauty.ui.activity.LoginRegisterActivity;
import com.galrafen.beauty.ui.activity.LogisticsDetailActivity;
import com.galrafen.beauty.ui.activity.MainActivity;
import com.galrafen.beauty.ui.activity.SearchAllActivity;
import com.galrafen.beauty.ui.activity.SearchMoreActivity;
import com.galrafen.beauty.ui.activity.SelectCountryActivity;
import com.galrafen.beauty.ui.activity.SelectShipCountryActivity;
import com.galrafen.beauty.ui.activity.ShortContentActivity;
import com.galrafen.beauty.ui.activity.TaxPayActivity;
import com.galrafen.beauty.ui.activity.TopicDetailActivity;
import com.galrafen.beauty.ui.activity.VideoLiveActivity;
import com.galrafen.beauty.ui.activity.WebViewWithShareActivity;
import com.galrafen.beauty.ui.activity.circlenew.SelectCityActivity;
import com.galrafen.beauty.ui.activity.im.ChatActivity;
import com.galrafen.beauty.ui.fragment.ConsigneeEditFragment;
import com.galrafen.beauty.ui.fragment.ConsigneeManageFragment;
import com.galrafen.beauty.ui.fragment.ConsigneeSelectFragment;
import com.galrafen.beauty.ui.fragment.ImagePagerEditFragment;
import com.galrafen.beauty.ui.fragment.MoreTopicFragment;
import com.galrafen.beauty.ui.fragment.OrderConfirmFragment;
import com.galrafen.beauty.ui.fragment.publish.PublishEntryFragment;
import com.galrafen.beauty.ui.fragment.user.UserContentFragment;
import com.galrafen.beauty.ui.fragment.user.UserFansFragment;
import com.galrafen.beauty.ui.fragment.user.UserIdolFragment;
import com.galrafen.beauty.util.Util_dialog;
import com.galrafen.beauty.util.Util_h5;
import com.galrafen.beauty.util.Util_toast;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 管理APP页面跳转
 *
 */
public class Controller_skipPage {

    protected static final String tag = Controller_skipPage.class.getSimpleName();

    //专辑、专题、商品详情页面显示购物车
    private static boolean isShowCart(String url) {
        // True when the link matches any of the three Util_h5 checks. toCommonWebView and the
        // six-argument toWebViewShare use it to decide whether the web page shows a cart button.
        return Util_h5.isCollection(url) || Util_h5.isTopic(url) || Util_h5.isGoodsDetail(url);
    }

    /**
     * 跳转WebViewWithShareActivity
     */
    public static void toCommonWebView(Context activity, String title, String link) {
        // Passes empty strings for the share fields and forceShowShare false, so the cart button
        // depends only on the kind of link.
        toWebViewShare(activity, title, link, "", "", "", false, isShowCart(link));
    }

    /**
     * 跳转WebViewWithShareActivity, 不带分享内容
     */
    public static void toWebView(Context parentActivity, String title, String url) {
        // Unlike toCommonWebView, this overload shows the cart for every URL instead of deriving
        // it from the link.
        toWebView(parentActivity, title, url, true);
    }
   /**
    * 跳转WebViewWithShareActivity, 不带分享内容
    */
    public static void toWebView(Context parentActivity, String title, String url, boolean showCart) {
        // Passes null for the share fields, where toCommonWebView passes empty strings.
        toWebViewShare(parentActivity, title, url, null, null, null, showCart);
    }

    /**
     * 进入可分享的webview
     */
    public static void toWebViewShare(Context parentActivity, String title, String url, String shareTitle, String shareDesc, String shareImgUrl) {
        // The cart flag is derived from the URL, so a goods-detail link gets the cart button and
        // an ordinary page does not.
        toWebViewShare(parentActivity, title, url, shareTitle, shareDesc, shareImgUrl, isShowCart(url));
    }

    /**
     * 进入可分享的webview
     */
    public static void toWebViewShare(Context parentActivity, String title, String url, String shareTitle, String shareDesc, String shareImgUrl, boolean showCart) {
        // Does not force the share button; only the eight-argument overload lets callers set that
        // flag.
        toWebViewShare(parentActivity, title, url, shareTitle, shareDesc, shareImgUrl, false, showCart);
    }

    /**
     * 进入可分享的webview
     *
     * @param forceShowShare 强制显示分享按钮
     * @param showCart       是否显示购物车
     */
    public static void toWebViewShare(Context parentActivity, String title, String url, String shareTitle, String shareDesc, String shareImgUrl, boolean forceShowShare, boolean showCart) {
        // Every web view overload ends here, so a null or empty URL always shows the toast and
        // starts nothing.
        if (TextUtils.isEmpty(url)) {
            Util_toast.toastCommon("链接失效");
            return;
        }
        // The Intent comes from Util_skipPage.getRightIntent for this context, and the target
        // class is then set explicitly on it.
        Intent toActivity = Util_skipPage.getRightIntent(parentActivity);
        toActivity.setClass(parentActivity, WebViewWithShareActivity.class);
        toActivity.putExtra("TITLE", title);
        toActivity.putExtra("URL", url);
        // The extra keys are the contract with the web screen. shareDesc is stored as
        // "shareContent" and shareImgUrl as "imgUrl", the same keys toTopicDetailActivity uses.
        toActivity.putExtra("forceShowShare", forceShowShare);
        toActivity.putExtra("show_cart", showCart);
        toActivity.putExtra("shareTitle", shareTitle);
        toActivity.putExtra("shareContent", shareDesc);
        toActivity.putExtra("imgUrl", shareImgUrl);
        parentActivity.startActivity(toActivity);
    }

    public static void toImageSelector(Fragment fragment, ArrayList<String> defaultImgPath, boolean isShowCamera, int multiNum, int requestCode) {
        // A count of zero or less returns silently and opens no picker.
        if (multiNum <= 0) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), MultiImageSelectorActivity.class);
        // A count of 1 selects mode 0 and sets no maximum. Any larger count selects mode 1 with
        // that maximum, so multiNum 9 gives mode 1 and max_select_count 9.
        if (multiNum == 1) {// 单选
            intent.putExtra("select_count_mode", 0);
        } else {//多选
            intent.putExtra("select_count_mode", 1);
            intent.putExtra("max_select_count", multiNum);
        }
        // A null or empty preselection list is left out of the Intent entirely.
        if (defaultImgPath != null && defaultImgPath.size() > 0) {
            intent.putExtra("default_list", defaultImgPath);
        }
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", isShowCamera);
        // Starting from the fragment sends the result back to that fragment's onActivityResult
        // with requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转专辑列表
     */
    public static void toCollectionList(Context parentActivity, String cate_id) {
        Intent intent = Util_skipPage.getRightIntent(parentActivity);
        intent.setClass(parentActivity, CompilationsListActivity.class);
        // The category id is sent under the key "cir_id", the same key toTopicListActivity uses.
        intent.putExtra("cir_id", cate_id);
        parentActivity.startActivity(intent);
    }

    /**
     * 跳转直播
     */
    public static void toLive(Activity parentActivity, String wishImgPath) {
        Class<VideoLiveActivity> cls = VideoLiveActivity.class;
        Bundle b = new Bundle();
        // Delegates to Util_skipPage.startActivity with an empty Bundle.
        Util_skipPage.startActivity(parentActivity, cls, b);
    }

    /**
     * 选择城市
     */
    public static void toSelectCity(final Activity activity) {
        // The activity must be a BaseActivity, because the cast throws ClassCastException for any
        // other type.
        Interactor_common_net.cityListAndroid(new LoadingCallback<String>((BaseActivity) activity) {
            @Override
            public String parse(Resp resp) {
                // The response data is passed on as a raw JSON string and is not parsed here.
                final String countryListJson = resp.data;
                // The start is posted with runOnUiThread, so it runs on the main thread whichever
                // thread calls parse.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, SelectCityActivity.class);
                        intent.putExtra("key_data", countryListJson);
                        intent.putExtra("key_isNeedSort", false);
                        // Uses the fixed request code 0, and the result goes to the activity
                        // itself.
                        activity.startActivityForResult(intent, 0);
                    }
                });
                // The callback returns null; its only work is the side effect of starting the
                // picker.
                return null;
            }
        });
    }

    /**
     * 选择国家列表
     */
    public static void toSelectCountry(final Fragment fragment, final int reqCode, final String title) {
        // As in toSelectCity, the fragment's host activity must be a BaseActivity for this cast to
        // succeed.
        Interactor_common_net.getCountries(new LoadingCallback<String>((BaseActivity) fragment.getActivity()) {
            @Override
            public String parse(Resp resp) {
                final String countryListJson = resp.data;
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(fragment.getActivity(), SelectCountryActivity.class);
                        intent.putExtra("key_data", countryListJson);
                        intent.putExtra("key_title", title);
                        intent.putExtra("key_isNeedSort", false);
                        // The result returns to the fragment under the caller's reqCode. Sorting
                        // is off here, as in toSelectCity.
                        fragment.startActivityForResult(intent, reqCode);
                    }
                });
                return null;
            }
        });
    }

    /**
     * 选择海淘发货国家列表
     */
    public static void toSelectShipCountry(final Fragment fragment, final int reqCode, final String title) {
        RequestUrl_itemMgr.getShipCountryList(new LoadingCallback<String>((BaseActivity) fragment.getActivity()) {
            @Override
            public String parse(Resp resp) {
                final String dataJson = resp.data;
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(fragment.getActivity(), SelectShipCountryActivity.class);
                        intent.putExtra("key_data", dataJson);
                        intent.putExtra("key_title", title);
                        // This is the only picker that asks for sorting (key_isNeedSort true).
                        intent.putExtra("key_isNeedSort", true);
                        fragment.startActivityForResult(intent, reqCode);
                    }
                });
                return null;
            }
        });
    }

    /**
     * 前往登录首页
     * bIs_toMain:  登录成功后是否直接跳转首页
     */
    public static void toLogin(boolean bIs_toMain, String tips) {
        // Built on the application instance, so it can be called without an Activity. Android
        // requires FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context.
        Intent intent = new Intent(MyApplication.mInstance, LoginRegisterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_to_main", bIs_toMain);
        bundle.putString("tips", tips);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.mInstance.startActivity(intent);
    }
    public static void toLogin() {
        // Defaults: no jump to the main screen after login and empty tips.
        toLogin(false, "");
    }

    /**
     * 进入查看大图页面
     */
    public static void toImgBrowse(Context context, String url) {
        // Wraps the single URL in a one-item list, which opens at index 0.
        ArrayList<String> list = new ArrayList<>();
        list.add(url);
        toImgBrowse(context, list);
    }

    /**
     * 进入查看大图页面
     */
    public static void toImgBrowse(Context parentActivity, List<String> urls) {
        toImgBrowse(parentActivity, urls, 0);
    }

    /**
     * 进入查看大图页面
     */
    public static void toImgBrowse(Context context, List<String> urls, int pos) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        // The cast needs urls to be an ArrayList or null. Any other List implementation throws
        // ClassCastException.
        bundle.putStringArrayList("image_urls", (ArrayList<String>) urls);
        bundle.putInt("image_index", pos);
        // The data is nested in a Bundle stored under the key "Bundle", the simple class name, not
        // placed directly in the Intent's extras.
        intent.putExtra(Bundle.class.getSimpleName(), bundle);

        context.startActivity(intent);
    }

    /**
     * 进入可编辑的查看大图页面
     */
    public static void toImgBrowse(Fragment fragment, List<String> urls, int pos, final int requestCode) {
        // Packs the same nested bundle as the view-only overload. It differs only in the action
        // string set below and in returning a result to the fragment.
        Intent intent = new Intent(fragment.getActivity(), ImagePagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("image_urls", (ArrayList<String>) urls);
        bundle.putInt("image_index", pos);
        intent.putExtra(Bundle.class.getSimpleName(), bundle);

        // The action is set to the simple name of ImagePagerEditFragment.
        intent.setAction(ImagePagerEditFragment.class.getSimpleName());
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 进入发布页面
     */
    public static void toPublish(Context context, String wishImgPath, Circle defCircle) {
        Bundle extras = new Bundle();
        // The wish image path is always stored. The circle is stored under the key "Circle" only
        // when it is non-null.
        extras.putString("KEY_wishImgPath", wishImgPath);
        if (defCircle != null) {
            extras.putParcelable(Circle.class.getSimpleName(), defCircle);
        }
        // Opens PublishEntryFragment inside the common host activity, with no title.
        startCommonFragmentActivity(context, extras, PublishEntryFragment.class.getName());
    }

    /**
     * 进入收货人信息编辑页
     */
    public static void toEditConsignee(Context context, String consigneeId, String countryId, String need_idcard) {
        String toFragmentClassName;
        // Chooses the fragment from the id. Null or empty opens the manage list, "0" opens the
        // edit form, and any other id, such as "12", opens the select screen.
        if (TextUtils.isEmpty(consigneeId)) {
            toFragmentClassName = ConsigneeManageFragment.class.getName();
        } else {
            switch (consigneeId) {
                case "0":
                    toFragmentClassName = ConsigneeEditFragment.class.getName();
                    break;
                default:
                    toFragmentClassName = ConsigneeSelectFragment.class.getName();
            }
        }

        Bundle bundle = new Bundle();
        // The same three keys are sent for every branch, so consigneeId may be null or empty.
        // countryId travels under the key "item_location".
        bundle.putString("consigneeId", consigneeId);
        bundle.putString("item_location", countryId);
        bundle.putString("need_idcard", need_idcard);
        startCommonFragmentActivity(context, bundle, toFragmentClassName);
    }

    /**
     * 关税支付页面, beforeSkipClassName : 原页面类名
     */
    public static void toTaxPay(Context context, String beforeSkipClassName, String id) {
        Intent intent = Util_skipPage.getRightIntent(context);
        intent.setClass(context, TaxPayActivity.class);
        Bundle bundle = new Bundle();
        // The caller's class name and id go in a nested Bundle stored under the key "Bundle", the
        // same layout toImgBrowse uses.
        bundle.putString("className", beforeSkipClassName);
        bundle.putString("id", id);
        intent.putExtra(Bundle.class.getSimpleName(), bundle);
        context.startActivity(intent);
    }

    public static void toMain(Context context) {
        // Defaults to not a first login.
        toMain(context, false);
    }

    /**
     * 进入首页
     */
    public static void toMain(Context context, boolean isFirstLogin) {
        Intent intent = Util_skipPage.getRightIntent(context);
        intent.setClass(context, MainActivity.class);
        Bundle b = new Bundle();
        // The flag travels in the extras under the key "IS_firstLogin".
        b.putBoolean("IS_firstLogin", isFirstLogin);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * @param bundle 传入页面的数据
     * @param title  页内名称
     * @param cls    宿主Activity Class对象
     */
    public static void startCommonFragmentActivity(Context context, Bundle bundle, String title, Class cls, String toFragmentClassName) {
        // A null or empty fragment name shows a toast and starts nothing, so every
        // startCommonFragmentActivity overload depends on this check.
        if (TextUtils.isEmpty(toFragmentClassName)) {
            Util_toast.toastCommon("请指定跳转页面");
            return;
        }
        // A null context falls back to the application instance.
        context = context != null ? context : MyApplication.mInstance;
        Intent intent = Util_skipPage.getRightIntent(context);
        intent.setClass(context, cls);
        // A caller-supplied bundle is not copied. The title and toClassName keys are written into
        // the caller's own Bundle object.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // An empty title adds no "title" key, which is why the overloads that pass "" leave it
        // out.
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("title", title);
        }
        // toClassName is always written and replaces any value the caller already put under that
        // key.
        bundle.putString("toClassName", toFragmentClassName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startCommonFragmentActivity(Context context, Bundle bundle, String title, String toFragmentClassName) {
        // CommonFragmentActivity is the default host when no host class is given.
        startCommonFragmentActivity(context, bundle, title, CommonFragmentActivity.class, toFragmentClassName);
    }

    public static void startCommonFragmentActivity(Context context, String title, String toFragmentClassName) {
        // The chain continues with a null bundle, which the full method replaces with a new one.
        startCommonFragmentActivity(context, null, title, toFragmentClassName);
    }

    public static void startCommonFragmentActivity(Context context, Bundle bundle, String toFragmentClassName) {
        // Passes an empty title, so no title key is added.
        startCommonFragmentActivity(context, bundle, "", toFragmentClassName);
    }

    public static void startCommonFragmentActivity(Context context, String toFragmentClassName) {
        // Passes neither a bundle nor a title.
        startCommonFragmentActivity(context, "", toFragmentClassName);
    }

    /**
     * 立即购买申请跳转道订单确认页
     */
    public static void toOrderPayFragment(Activity parentActivity, Summary_info summary_info, ArrayList<OrderPackage> orderPackageList) {
        OrderConfirmFragment fragment = new OrderConfirmFragment();
        Bundle args = new Bundle();
        args.putParcelable("summary_info", summary_info);
        args.putParcelableArrayList("orderPackageList", orderPackageList);
        // Unlike the other fragment screens, this fragment is built here and handed to
        // Util_skipPage.startFragment with its arguments.
        Util_skipPage.startFragment(parentActivity, fragment, args);
    }

    public static void toContentList(Context context, String u_id) {
        Bundle bundle = new Bundle();
        // The user id is the only argument. The title "内容" is shown by the host.
        bundle.putString("u_id", u_id);
        startCommonFragmentActivity(context, bundle, "内容", UserContentFragment.class.getName());
    }

    public static void toFansList(Context context, String u_id) {
        Bundle bundle = new Bundle();
        bundle.putString("u_id", u_id);
        startCommonFragmentActivity(context, bundle, "粉丝列表", UserFansFragment.class.getName());
    }

    public static void toAttentionsList(Context context, String u_id, boolean canSwipe) {
        Bundle bundle = new Bundle();
        bundle.putString("u_id", u_id);
        // The swipe flag is stored under the key held by UserIdolFragment.tag.
        bundle.putBoolean(UserIdolFragment.tag, canSwipe);

        startCommonFragmentActivity(context, bundle, "关注的人", UserIdolFragment.class.getName());
    }

    /**
     * 物流详情
     */
    public static void toLogisticsDetails(Context context, Summary_info summary_info, List<OrderGoods> orderGoodsList, Base_info base_info) {
        Intent intent = Util_skipPage.getRightIntent(context);
        intent.setClass(context, LogisticsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("summary_info", summary_info);
        bundle.putParcelable("base_info", base_info);
        // orderGoodsList must be an ArrayList or null, because the cast throws ClassCastException
        // for any other List.
        bundle.putParcelableArrayList("orderGoodsList", (ArrayList<? extends Parcelable>) orderGoodsList);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 物流详情
     */
    public static void toLogisticsDetails(Context context, String order_id) {
        // A null user info counts as not logged in; the login screen opens instead and nothing
        // else happens.
        if (Interactor_user_local.getUserInfo() == null) {
            toLogin();
            return;
        }

        Uri uri = Util_str.getUriWithParams("see://packageTrack", "order_id", order_id);
        Util_skipPage.toCustomProtocolActivity(context, uri);
    }

    /**
     * 订单详情
     */
    public static void toDetailOrder(Context context, String order_id) {
        if (Interactor_user_local.getUserInfo() == null) {
            toLogin();
            return;
        }
        Uri uri = Util_str.getUriWithParams("see://orderDetail", "order_id", order_id);
        Util_skipPage.toCustomProtocolActivity(context, uri);
    }

    /**
     * 心愿详情
     */
    public static void toDetailWish(Context context, String wish_id) {
        // Defaults to no floor id.
        toDetailWish(context, wish_id, null);
    }

    public static void toDetailWish(Context context, String wish_id, String fId) {
        // Defaults to not opening the reply view.
        toDetailWish(context, wish_id, fId, false);
    }

    /**
     * 心愿详情
     */
    public static void toDetailWish(Context context, String wish_id, String fId, boolean showReply) {
        // showReply is sent as the text "1" or "0", so true gives showReply=1. A null fId is
        // passed to Util_str.getUriWithParams as it is.
        Uri uri = Util_str.getUriWithParams("see://themeDetail", "t_id", wish_id, "f_id", fId, "showReply", showReply ? "1" : "0");
        // Logs the decoded URI under the tag "lkf" before navigating.
        Log.i("lkf", Uri.decode(uri.toString()));
        Util_skipPage.toCustomProtocolActivity(context, uri);
    }

    /**
     * 短文详情
     */
    public static void toShortContentDetail(Context context, String wish_id) {
        Intent intent = Util_skipPage.getRightIntent(context);
        intent.setClass(context, ShortContentActivity.class);
        // Sends only the content id, with no showReply extra.
        intent.putExtra("t_id", wish_id);
        context.startActivity(intent);
    }

    /**
     * 短文详情
     */
    public static void toShortContentDetail(Context context, String wish_id, boolean showReply) {
        Intent intent = Util_skipPage.getRightIntent(context);
        intent.setClass(context, ShortContentActivity.class);
        intent.putExtra("t_id", wish_id);
        // Here showReply is an int extra, 1 or 0, whereas toDetailWish sends it as a URI string.
        intent.putExtra("showReply", showReply ? 1 : 0);
        context.startActivity(intent);
    }

    /**
     * 进入发表心愿界面
     */
    public static void toPostTheme(Context context, String fromCircleId, String fromCircleName) {
        // Checks login with isLogin, whereas most other methods test getUserInfo for null.
        if (Interactor_user_local.isLogin()) {
            // The blocked window is a start and end in seconds. A null array, one with fewer than
            // two values, or one whose start is not before its end imposes no block.
            long[] timeSeg = AppConfigManager.getInstance().getPublishThemeTimeInterval();
            if (timeSeg != null && timeSeg.length >= 2 && timeSeg[0] < timeSeg[1]) {
                // Milliseconds are divided by 1000 so the current time matches the window's
                // seconds.
                long curTimeSeconds = System.currentTimeMillis() / 1000;
                // The bounds are inclusive. With the window {1000, 2000}, a current time of 1500
                // or exactly 2000 shows the dialog and stops.
                if (curTimeSeconds >= timeSeg[0] && curTimeSeconds <= timeSeg[1]) {
                    Util_dialog.showPublishThemeDisabledDlg(context);
                    return;
                }
            }

            Uri dest = Util_str.getUriWithParams("see://postTheme", "fromCircleId", fromCircleId, "fromCircleName", fromCircleName);
            Util_skipPage.toCustomProtocolActivity(context, dest);
        } else {
            toLogin();
        }
    }

    /**
     * 进入用户界面
     */
    public static void toUserInfo(Context context, String u_id) {
        // A null context or empty user id returns silently, with no toast.
        if (context == null || TextUtils.isEmpty(u_id)) {
            return;
        }
        Uri uri = Util_str.getUriWithParams("see://userCenter", "u_id", u_id);
        Util_skipPage.toCustomProtocolActivity(context, uri);
    }

    /**
     * 进入首页
     */
    public static void toMain(Context context, String jumpurl, String index) {
        Uri uri = Util_str.getUriWithParams("see://tabIndex", "jumpurl", jumpurl, "index", index);
        Util_skipPage.toCustomProtocolActivity(context, uri);
    }

    /**
     * 进入登录界面
     */
    public static void toLogin(Context context, String callback) {
        Intent intent = Util_skipPage.getRightIntent(context);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Util_str.getUriWithParams("see://userLogin", "callback", callback));
        context.startActivity(intent);
    }


    /**
     * 进入商品添加购物车界面
     */
    public static void toAddToCart(Context context, String replce_sku_id) {
        // Defaults the quantity to the string "1".
        toAddToCart(context, replce_sku_id, "1");
    }

    /**
     * 进入商品添加购物车界面
     */
    public static void toAddToCart(Context context, String replce_sku_id, String default_count) {
        // Defaults item id and floor id to null.
        toAddToCart(context, replce_sku_id, default_count, null, null);
    }

    /**
     * 进入商品添加购物车界面
     */
    public static void toAddToCart(Context context, String replce_sku_id, String default_count, String itemId, String fid) {
        Bundle bundle = new Bundle();
        bundle.putString("replce_sku_id", replce_sku_id);
        bundle.putString("buy_num", default_count);
        bundle.putString("item_id", itemId);
        bundle.putString("f_id", fid);
        // Goes through startNeedLoginActivity, so a user who is not logged in is sent to login
        // instead.
        startNeedLoginActivity(context, AddToCartActivity.class, bundle);
    }

    /**
     * 跳转立即购买页面
     */
    public static void toBuyGoods(final Activity activity, final String f_id, final String item_id, final boolean isShowGoodsUrl, int uiEvent, int dataEvent) {
        // Delegates to the four-argument overload.
        toBuyGoods(activity, f_id, item_id, isShowGoodsUrl);
    }

    public static void toBuyGoods(final Activity activity, final String f_id, final String item_id, final boolean isShowGoodsUrl) {
        // The login gate runs before any blur work starts.
        if (Interactor_user_local.getUserInfo() == null) {
            toLogin();
            return;
        }

        // Navigation happens only inside onBlurComplete, after BlurBehind has finished with this
        // activity.
        BlurBehind.getInstance().execute(activity, new OnBlurCompleteListener() {
            @Override
            public void onBlurComplete() {
                String url = "see://directBuy?f_id=" + f_id + "&item_id=" + item_id + "&isShowGoodsUrl=" + isShowGoodsUrl;
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                // overridePendingTransition must come right after startActivity to apply the
                // slide-down animation to this transition.
                activity.overridePendingTransition(R.anim.slide_down_in, R.anim.slide_down_out);
            }
        });
    }

    /**
     * 跳转专辑详情页面(原生)
     */
    public static void toCollectionDetail(Context context, Collection_info collection_info) {
        // collection_info must be non-null; only its id is used.
        toCollectionDetail(context, collection_info.getId());
    }

    public static void toCollectionDetail(Context context, String collection_id) {
        Intent intent = Util_skipPage.getRightIntent(context);
        intent.setClass(context, CollectionDetailNativeActivity.class);
        intent.putExtra("collection_id", collection_id);
        context.startActivity(intent);
    }

    /**
     * 跳转日推
     */
    public static void toDailySeeDetail(Context context, Daily daily) {
        // Tries daily_url first and falls back to open. If daily_url is empty and open is a valid
        // http URL, open is loaded; if neither passes URLUtil.isValidUrl, the toast is shown and
        // nothing starts.
        String url = daily.getDaily_url();
        if (!URLUtil.isValidUrl(url)) {
            url = daily.getOpen();
            if (!URLUtil.isValidUrl(url)) {
                Util_toast.toastCommon("链接失效");
                return;
            }
        }
        Intent intent = Util_skipPage.getRightIntent(context);
        intent.setClass(context, DailySeeWebViewActivity.class);
        // The title is always empty, and the daily image URL goes under "imgUrl".
        intent.putExtra("TITLE", "");
        intent.putExtra("URL", url);
        intent.putExtra("imgUrl", daily.getDaily_imgurl());
        context.startActivity(intent);
    }

    /**
     * 专辑详情
     */
    public static void toCollectionDetailH5Activity(Context context, String url) {
        Intent intent = Util_skipPage.getRightIntent(context);
        intent.setClass(context, CollectionDetailActivity.class);
        intent.putExtra("URL", url);
        context.startActivity(intent);
    }

    /**
     * 专题详情
     */
    public static final void toTopicDetailActivity(Context activity, TopicInfo topicInfo, int eventId) {
        Intent intent = Util_skipPage.getRightIntent(activity);
        intent.setClass(activity, TopicDetailActivity.class);
        // Maps the topic's url, image, name and description onto the same extra keys the share web
        // view uses.
        intent.putExtra("TITLE", "");
        intent.putExtra("URL", topicInfo.url);
        intent.putExtra("imgUrl", topicInfo.imgurl);
        intent.putExtra("shareTitle", topicInfo.name);
        intent.putExtra("shareContent", topicInfo.desc);
        activity.startActivity(intent);

        // 添加专题点击统计
        SeeDLog.getInstance().topicFlow(EventDLog.Event_Id_Topic.Event_Id_Topic_Click, Util_str.parseInt(topicInfo.topic_id), 0, eventId, "", "", "", "");
    }

    /**
     * 列表更多专题
     */
    public static final void toTopicListActivity(Context context, String cir_id) {
        Bundle bundle = new Bundle();
        bundle.putString("cir_id", cir_id);
        // The empty title means the host adds no title key.
        startCommonFragmentActivity(context, bundle, "", MoreTopicFragment.class.getName());
    }

    public static final void toShoppingCart(Context context, int uiEID) {
        //购物车事件
        if (uiEID > 0) {
            SeeDLog.getInstance().customFlow(uiEID);
        }
        // No extras are passed, and a logged-out user is sent to login instead.
        startNeedLoginActivity(context, CartActivity.class, null);
    }

    /**
     * 统一的验证是否已登录的方法
     */
    public static final void startNeedLoginActivity(Context context, Class className, Bundle extras) {
        // Shared login gate: a null user info opens the login screen and the requested screen is
        // not started.
        if (Interactor_user_local.getUserInfo() == null) {
            toLogin();
            return;
        }
        Util_skipPage.startActivity(context, className, extras);
    }

    public static final void startNeedLoginActivityForResult(Activity activity, Class className, Bundle extras, int requestCode) {
        if (Interactor_user_local.getUserInfo() == null) {
            toLogin();
            return;
        }
        // Same gate, but the target returns its result to the activity under requestCode.
        Util_skipPage.startActivityForResult(activity, className, extras, requestCode);
    }

    public static final void toSearchMore(Context context, String key, int requestType, String title) {
        // Uses a plain explicit Intent rather than Util_skipPage.getRightIntent, and adds no task
        // flags.
        Intent intent = new Intent(context, SearchMoreActivity.class);
        intent.putExtra("keyword", key);
        intent.putExtra("type", requestType);
        intent.putExtra("typeName", title);
        context.startActivity(intent);
    }

    public static void toSearchActivity(Context fromActivity) {
        // Defaults the keyword to null.
        toSearchActivity(fromActivity, null);
    }

    public static void toSearchActivity(Context fromActivity, String keyword) {
        // Defaults for_item to 0.
        toSearchActivity(fromActivity, keyword, 0);
    }

    public static void toSearchActivity(Context fromActivity, String keyword, int for_item) {
        Intent intent = Util_skipPage.getRightIntent(fromActivity);
        intent.setClass(fromActivity, SearchAllActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("for_item", for_item);
        fromActivity.startActivity(intent);
    }

    /**
     * 跳转聊天
     */
    public static void toChatActivity(Context context, String u_id) {
        toChatActivity(context, u_id, null);
    }

    public static void toChatActivity(Context context, String u_id, String item_id) {
        // Defaults the title to null.
        toChatActivity(context, u_id, item_id, null);
    }

    public static void toChatActivity(Context context, String u_id, String item_id, String title) {
        // Defaults to not showing the keyboard.
        toChatActivity(context, u_id, item_id, title, false);
    }

    public static void toChatActivity(Context context, String u_id, String item_id, String title, boolean isShowKeyboard) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("u_id", u_id);
        // item_id and title are added only when Util_str.isNull rejects them as null, so absent
        // values leave no key in the Intent.
        if (!Util_str.isNull(item_id)) {
            intent.putExtra("item_id", item_id);
        }
        if (!Util_str.isNull(title)) {
            intent.putExtra("title", title);
        }
        intent.putExtra("isShowKeyboard", isShowKeyboard);
        // From an Activity, the chat starts for a result with request code 1. Any other context
        // gets FLAG_ACTIVITY_NEW_TASK and no result. setFlags replaces all existing flags rather
        // than adding to them.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
