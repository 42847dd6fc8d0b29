package com.galrafen.beauty.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.faradaj.blurbehind.BlurBehind;
import com.faradaj.blurbehind.OnBlurCompleteListener;
import com.obdero.util.Util_app;
import com.obdero.util.Util_bitmap;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.activity.AccountBindActivity;
import com.galrafen.beauty.ui.activity.AddToCartActivity;
import com.galrafen.beauty.ui.activity.CartActivity;
import com.galrafen.beauty.controller.activity.CircleAttentionListActivity;
import com.galrafen.beauty.controller.activity.CircleInfoActivity;
import com.galrafen.beauty.ui.activity.CollectionDetailActivity;
import com.galrafen.beauty.ui.activity.CollectionDetailNativeActivity;
import com.galrafen.beauty.ui.activity.CompilationsListActivity;
import com.galrafen.beauty.ui.activity.ConsigneeManageActivity;
import com.galrafen.beauty.ui.activity.DailySeeWebViewActivity;
import com.galrafen.beauty.controller.activity.FansActivity;
import com.galrafen.beauty.ui.activity.ImagePagerActivity;
import com.galrafen.beauty.ui.fragment.ImagePagerEditFragment;
import com.galrafen.beauty.ui.activity.LoginRegisterActivity;
import com.galrafen.beauty.ui.activity.LogisticsDetailActivity;
import com.galrafen.beauty.controller.activity.MoreTopicActivity;
import com.galrafen.beauty.ui.activity.OrderCenterActivity;
import com.galrafen.beauty.ui.activity.SearchAllActivity;
import com.galrafen.beauty.ui.activity.SearchMoreActivity;
import com.galrafen.beauty.ui.activity.SelectCountryActivity;
import com.galrafen.beauty.ui.activity.SelectShipCountryActivity;
import com.galrafen.beauty.controller.activity.SelectTagActivity;
import com.galrafen.beauty.ui.activity.TaxPayActivity;
import com.galrafen.beauty.ui.activity.TopicDetailActivity;
import com.galrafen.beauty.ui.activity.WebViewWithShareActivity;
import com.galrafen.beauty.controller.activity.circlenew.CircleListStructActivity;
import com.galrafen.beauty.ui.activity.circlenew.SelectCityActivity;
import com.galrafen.beauty.ui.fragment.OrderConfirmFragment;
import com.galrafen.beauty.controller.fragment.WishDetailFragment;
import com.galrafen.beauty.controller.service.StartupManager;
import com.galrafen.beauty.model.bean.Base_info;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.Collection_info;
import com.galrafen.beauty.model.bean.Daily;
import com.galrafen.beauty.model.bean.OrderGoods;
import com.galrafen.beauty.model.bean.OrderPackage;
import com.galrafen.beauty.model.bean.Summary_info;
import com.galrafen.beauty.model.bean.TopicInfo;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.request.RequestUrl_common;
import com.galrafen.beauty.loader.network.RequestUrl_itemMgr;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import com.galrafen.beauty.MyApplication;

/**
 * Holds only static methods; each call builds its own Intent, Bundle or URI, so the only shared
 * state is the static fields it sets on CircleInfoActivity and SelectTagActivity.
 */
public class Util_skipPage {
    protected static final String tag = Util_skipPage.class.getSimpleName();

    /**
     * Plain web page with sharing and the cart both off: it passes empty share strings,
     * forceShowShare false and show_cart false.
     */
    public static void toCommonWebView(Context context, String TITLE, String URL) {
        toWebViewShare(context, TITLE, URL, "", "", "", false, false);
    }

    /**
     * Defaults show_cart to true; through the seven-argument overload this also forces
     * forceShowShare to true.
     */
    public static void toWebView(Context context, String TITLE, String URL) {
        toWebView(context, TITLE, URL, true);
    }

    /**
     * Passes null for all three share fields, so the page opens with no share title, content or
     * image.
     */
    public static void toWebView(Context context, String TITLE, String URL, boolean show_cart) {
        toWebViewShare(context, TITLE, URL, null, null, null, show_cart);
    }

    /**
     * Share-enabled page with the cart shown by default.
     */
    public static void toWebViewShare(Context context, String TITLE, String URL, String shareTitle, String shareContent, String imgUrl) {
        toWebViewShare(context, TITLE, URL, shareTitle, shareContent, imgUrl, true);
    }

    /**
     * Always passes forceShowShare as true, so only toCommonWebView or a direct call to the
     * eight-argument form can turn forced sharing off.
     */
    public static void toWebViewShare(Context context, String TITLE, String URL, String shareTitle, String shareContent, String imgUrl, boolean show_cart) {
        toWebViewShare(context, TITLE, URL, shareTitle, shareContent, imgUrl, true, show_cart);
    }

    /**
     * All other web view helpers end here; every argument goes into the intent under its own name
     * as a flat extra.
     */
    public static void toWebViewShare(Context context, String TITLE, String URL, String shareTitle, String shareContent, String imgUrl, boolean forceShowShare, boolean show_cart) {
        // An empty or null URL opens nothing and only shows a toast, so the web activity can rely
        // on a non-empty URL.
        if (TextUtils.isEmpty(URL)) {
            Util_toast.toastCommon("链接失效");
        } else {
            Intent intent = Util_app.getRightIntent(context);
            intent.setClass(context, WebViewWithShareActivity.class);
            intent.putExtra("TITLE", TITLE);
            intent.putExtra("URL", URL);
            intent.putExtra("forceShowShare", forceShowShare);
            intent.putExtra("show_cart", show_cart);
            intent.putExtra("shareTitle", shareTitle);
            intent.putExtra("shareContent", shareContent);
            intent.putExtra("imgUrl", imgUrl);

            // Android refuses to start an activity from a non-Activity context, such as the
            // application or a service, unless FLAG_ACTIVITY_NEW_TASK is set, so the flag is added
            // only in that case.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        }
    }

    /**
     * 打开图片选择器
     *
     * @param fragment
     * @param selected_list
     * @param show_camera
     * @param max_select_count
     * @param requestCode
     */
    public static void toImageSelector(Fragment fragment, ArrayList<String> selected_list, boolean show_camera, int max_select_count, int requestCode) {
        // A count of zero or below returns at once and opens nothing, so callers get no result for
        // that requestCode.
        if (max_select_count > 0) {
            Intent intent = new Intent(fragment.getActivity(), MultiImageSelectorActivity.class);
            // A limit of one selects mode 0 with no max extra; any larger limit selects mode 1 and
            // passes the limit. For example, 9 sends mode 1 and max_select_count 9, while 1 sends
            // only mode 0.
            if (max_select_count == 1) {
                intent.putExtra("select_count_mode", 0);
            } else {
                intent.putExtra("select_count_mode", 1);
                intent.putExtra("max_select_count", max_select_count);
            }

            // Pre-selected paths are sent only when the list has at least one entry; null and
            // empty lists both leave default_list unset.
            if (selected_list != null && selected_list.size() > 0) {
                intent.putExtra("default_list", selected_list);
            }
            intent.putExtra("show_camera", show_camera);
            // Started from the fragment, so the selection comes back to that fragment's
            // onActivityResult with the same requestCode.
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 打开收藏列表
     *
     * @param context
     * @param oId
     */
    public static void toCollectionList(Context context, String oId) {
        Intent intent = Util_app.getRightIntent(context);
        intent.setClass(context, CompilationsListActivity.class);
        intent.putExtra("cir_id", oId);
        context.startActivity(intent);
    }

    /**
     * 跳转到订单列表
     *
     * @param context
     */
    public static void toOrderCenter(Context context) {
        Intent intent = Util_app.getRightIntent(context);
        intent.setClass(context, OrderCenterActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到选择城市
     *
     * @param act
     */
    public static void toSelectCity(final Activity act) {
        // The activity must be a BaseActivity or the cast throws. The city list is fetched first,
        // and the picker opens only once parseData runs with the response string.
        RequestUrl_common.cityListAndroid(new MyRequestCallBack<String>((BaseActivity) act, false) {
            @Override
            public void parseData(String data) throws Exception {
                Intent i = new Intent(act, SelectCityActivity.class);
                i.putExtra("key_data", data);
                i.putExtra("key_isNeedSort", false);
                // The raw response goes to the picker as key_data, and the result comes back to
                // the activity with request code 0.
                act.startActivityForResult(i, 0);
            }
        });
    }

    /**
     * 跳转到选择国家
     *
     * @param fragment
     * @param requestCode
     */
    public static void toSelectCountry(final Fragment fragment, int requestCode, final String title) {
        // Same fetch-then-open flow as toSelectCity, but the fragment's host activity must be a
        // BaseActivity and the result goes to the fragment under the caller's requestCode.
        RequestUrl_common.getCountries(new MyRequestCallBack<String>((BaseActivity) fragment.getActivity(), false) {
            @Override
            public void parseData(String data) throws Exception {
                Intent intent = new Intent(fragment.getActivity(), SelectCountryActivity.class);
                intent.putExtra("key_data", data);
                intent.putExtra("key_title", title);
                intent.putExtra("key_isNeedSort", false);
                fragment.startActivityForResult(intent, requestCode);
            }
        });
    }

    /**
     * 跳转到选择发货国家，列表需要排序
     *
     * @param fragment
     * @param requestCode
     * @param title
     */
    public static void toSelectShipCountry(final Fragment fragment, int requestCode, final String title) {
        // Works like toSelectCountry but uses the ship country endpoint and sets key_isNeedSort to
        // true, so this picker gets the sort flag that the city and country pickers leave false.
        RequestUrl_itemMgr.getShipCountryList(new MyRequestCallBack<String>((BaseActivity) fragment.getActivity(), false) {
            @Override
            public void parseData(String data) throws Exception {
                Intent intent = new Intent(fragment.getActivity(), SelectShipCountryActivity.class);
                intent.putExtra("key_data", data);
                intent.putExtra("key_title", title);
                intent.putExtra("key_isNeedSort", true);
                fragment.startActivityForResult(intent, requestCode);
            }
        });
    }

    /**
     * 圈子信息，背景为缩小的当前截屏
     *
     * @param context
     * @param userCircle
     * @param userInfo
     * @param interBuyList
     */
    public static void toCircleInfo(Activity context, Circle userCircle, UserInfo userInfo, List<Circle> interBuyList) {
        // The screenshot is taken from the calling activity before navigation, so it shows the
        // screen the user is leaving.
        Bitmap screenShot = Util_bitmap.getScreenShot(context);
        // This scales the whole screenshot down to one quarter of the width and height. For
        // example, a 1080x1920 screenshot yields a 270x480 bitmap. The result goes through a
        // static field, so it must be assigned before startActivity for CircleInfoActivity to
        // find it.
        CircleInfoActivity.bitmap = Bitmap.createScaledBitmap(screenShot, screenShot.getWidth() / 4, screenShot.getHeight() / 4, false);
        Intent i = new Intent(context, CircleInfoActivity.class);
        i.putExtra(Circle.class.getSimpleName(), userCircle);
        i.putExtra(UserInfo.class.getSimpleName(), userInfo);
        // The list is cast to ArrayList, so callers must pass an ArrayList of Parcelable circles
        // or the cast throws ClassCastException.
        i.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) interBuyList);
        // With FLAG_ACTIVITY_SINGLE_TOP, if CircleInfoActivity is already at the top of the task,
        // Android gives the intent to that instance through onNewIntent instead of creating a
        // second one.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(i);
    }

    /**
     * 重新登陆
     */
    public static void toLogin() {
        // Needs no caller context: it starts from the application instance, so it works from
        // network callbacks and other non-UI code. The action "reLogin" goes into the extras.
        Intent intent = new Intent(MyApplication.mInstance, LoginRegisterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("action", "reLogin");
        intent.putExtras(bundle);
        // Required because the application context is not an Activity; without it startActivity
        // throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.mInstance.startActivity(intent);
    }

    /**
     * 重新登陆，附带提示信息
     * @param info
     */
    public static void toLogin(String info) {
        // Same as toLogin() but also puts info in the bundle next to the reLogin action.
        Intent intent = new Intent(MyApplication.mInstance, LoginRegisterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("action", "reLogin");
        bundle.putString("info", info);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.mInstance.startActivity(intent);
    }

    /**
     * 图片浏览器
     *
     * @param activity
     * @param url
     */
    public static void toImgBrowse(Context activity, String url) {
        // Wraps one URL in a one-item list and opens it at index 0.
        ArrayList<String> urls = new ArrayList<String>();
        urls.add(url);
        toImgBrowse(activity, urls, 0);
    }

    /**
     * 图片浏览器
     *
     * @param activity
     * @param list
     * @param index
     */
    public static void toImgBrowse(Context activity, List<String> list, int index) {
        // The new-task flag is added only for non-Activity contexts, for the same reason as in
        // toWebViewShare.
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        Bundle bundle = new Bundle();
        // The list is cast to ArrayList, so callers must pass an ArrayList. The index is passed as
        // given; nothing here checks it against the list size.
        bundle.putStringArrayList("image_urls", (ArrayList<String>) list);
        bundle.putInt("image_index", index);
        // The browser reads its data from a nested Bundle under the key "Bundle", not from flat
        // intent extras.
        intent.putExtra(Bundle.class.getSimpleName(), bundle);
        activity.startActivity(intent);
    }

    /**
     * 图片浏览器
     *
     * @param fragment
     * @param list
     * @param index
     * @param requestCode
     */
    public static void toImgBrowse(Fragment fragment, List<String> list, int index, int requestCode) {
        // Fragment variant that expects a result, for example edits to the image list, returned to
        // the fragment under requestCode.
        Intent intent = new Intent(fragment.getActivity(), ImagePagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("image_urls", (ArrayList<String>) list);
        bundle.putInt("image_index", index);
        intent.putExtra(Bundle.class.getSimpleName(), bundle);
        // The action is the simple name of ImagePagerEditFragment; the two Context overloads never
        // set an action.
        intent.setAction(ImagePagerEditFragment.class.getSimpleName());
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 发布T银
     */
    public static void toPublishWish(final Context activity, final String path, final Circle oUserCircle) {
        // The default-category JSON is cached in shared preferences under
        // SP_jsonCache_DefaultCategory. When the cache is empty it is fetched and stored first,
        // then the screen opens; otherwise the screen opens at once.
        String jsonCache_DefaultCategory = Util_sp.getString("SP_jsonCache_DefaultCategory");
        if (TextUtils.isEmpty(jsonCache_DefaultCategory)) {
            // Once stored, the cache makes later calls take the else branch, so the network is
            // only hit on the first publish or after the value is cleared.
            RequestUrl_common.getDefaultCategory(new MyRequestCallBack<String>() {
                @Override
                public void parseData(String data) throws Exception {
                    Util_sp.putString("SP_jsonCache_DefaultCategory", data);
                    // Both images go to SelectTagActivity through static fields, so they must be
                    // set before startActivity.
                    SelectTagActivity.bitmap = BitmapFactory.decodeFile(path);
                    Log.e("toPublishWish", path);
                    try {
                        // A second, downsampled decode is blurred with radius 20 and becomes the
                        // blurred background.
                        SelectTagActivity.fastblur = Util_bitmap.fastblur(null, BitmapFactory.decodeFile(path, Util_bitmap.getFitOptions(path, 180)), 20);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If decoding or blurring throws, nothing opens and the failure is only
                        // printed. The full bitmap assigned just above stays in
                        // SelectTagActivity.bitmap.
                        return;
                    }
                    Intent i = new Intent(activity, SelectTagActivity.class);
                    Bundle b = new Bundle();
                    b.putString("KEY_wishImgPath", path);
                    if (oUserCircle != null) {
                        b.putParcelable(Circle.class.getSimpleName(), oUserCircle);
                    }
                    i.putExtra(Bundle.class.getSimpleName(), b);
                    if (!(activity instanceof Activity)) {
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    activity.startActivity(i);
                }
            });
        } else {
            // Same steps as the callback branch above, run at once because the default categories
            // are already cached.
            SelectTagActivity.bitmap = BitmapFactory.decodeFile(path);
            Log.e("toPublishWish", path);
            try {
                SelectTagActivity.fastblur = Util_bitmap.fastblur(null, BitmapFactory.decodeFile(path, Util_bitmap.getFitOptions(path, 180)), 20);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            Intent i = new Intent(activity, SelectTagActivity.class);
            Bundle b = new Bundle();
            b.putString("KEY_wishImgPath", path);
            if (oUserCircle != null) {
                b.putParcelable(Circle.class.getSimpleName(), oUserCircle);
            }
            i.putExtra(Bundle.class.getSimpleName(), b);
            if (!(activity instanceof Activity)) {
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(i);
        }
    }

    /**
     * 选择收件人
     *
     * @param context
     * @param consigneeId
     * @param item_location
     * @param need_idcard
     */
    public static void toEditConsignee(Context context, String consigneeId, String item_location, String need_idcard) {
        // Consignee id, item location and the need_idcard flag pass through as strings in the
        // nested "Bundle" extra; nothing here validates them.
        Intent intent = Util_app.getRightIntent(context);
        intent.setClass(context, ConsigneeManageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("consigneeId", consigneeId);
        bundle.putString("item_location", item_location);
        bundle.putString("need_idcard", need_idcard);
        intent.putExtra(Bundle.class.getSimpleName(), bundle);
        context.startActivity(intent);
    }

    /**
     * 纳税处理
     *
     * @param context
     * @param className
     */
    public static void toTaxPay(Context context, String className, String id) {
        // className and id travel in the nested "Bundle" extra for TaxPayActivity.
        Intent intent = Util_app.getRightIntent(context);
        intent.setClass(context, TaxPayActivity.class);
        Bundle b = new Bundle();
        b.putString("className", className);
        b.putString("id", id);
        intent.putExtra(Bundle.class.getSimpleName(), b);
        context.startActivity(intent);
    }

    /**
     * 关注的圈子列表
     *
     * @param context
     * @param u_id
     */
    public static void toCircleAttentionList(Context context, String u_id, String title) {
        // Opens the list of circles followed by u_id, with the caller's title as a flat extra.
        Intent intent = Util_app.getRightIntent(context);
        intent.setClass(context, CircleAttentionListActivity.class);
        intent.putExtra("u_id", u_id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 账号绑定
     *
     * @param context
     */
    public static void toAccountBind(Context context) {
        Intent intent = Util_app.getRightIntent(context);
        intent.setClass(context, AccountBindActivity.class);
        context.startActivity(intent);
    }

    /**
     * 订单确认
     *
     * @param context
     */
    public static void toOrderPayFragment(Activity context, Summary_info summary_info, ArrayList<OrderPackage> orderPackageList) {
        // Shows OrderConfirmFragment inside the given activity through Util_app.startFragment
        // instead of starting a new activity; the order summary and packages are its arguments.
        Bundle b = new Bundle();
        b.putParcelable("summary_info", summary_info);
        b.putParcelableArrayList("orderPackageList", orderPackageList);
        Util_app.startFragment(context, new OrderConfirmFragment(), b);
    }

    /**
     * 粉丝列表
     *
     * @param context
     */
    public static void toFans(Context context, String u_id) {
        // The user id is sent under the key cir_id.
        Intent intent = Util_app.getRightIntent(context);
        intent.setClass(context, FansActivity.class);
        intent.putExtra("cir_id", u_id);
        context.startActivity(intent);
    }

    /**
     * 弹出圈子列表
     *
     * @param context
     * @param class_id
     * @param class_name
     */
    public static void toCircleClassify(Context context, String class_id, String class_name) {
        try {
            // Only ids that parse as an int go further. "12" opens the list, while "abc", null or
            // "3000000000" (beyond int range) throw, so nothing opens.
            Integer.parseInt(class_id);//纯数字才能跳转
            Intent intent = Util_app.getRightIntent(context);
            intent.setClass(context, CircleListStructActivity.class);
            intent.putExtra("class_id", class_id);
            intent.putExtra("class_name", class_name);
            context.startActivity(intent);
        } catch (Exception e) {
            // The parse failure is caught and printed, so a bad class_id never reaches
            // CircleListStructActivity and the caller sees no error.
            e.printStackTrace();
        }
    }

    /**
     * 物流详情
     *
     * @param context
     */
    public static void toLogisticsDetails(Context context, Summary_info summary_info, List<OrderGoods> orderGoodsList, Base_info base_info) {
        // Opens logistics details with the order data already loaded by the caller, so no login
        // check is made here.
        Intent intent = Util_app.getRightIntent(context);
        intent.setClass(context, LogisticsDetailActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("summary_info", summary_info);
        b.putParcelable("base_info", base_info);
        // The goods list is cast to ArrayList, so callers must pass an ArrayList of Parcelable
        // items.
        b.putParcelableArrayList("orderGoodsList", (ArrayList<? extends Parcelable>) orderGoodsList);
        // putExtras merges the bundle keys straight into the intent, so LogisticsDetailActivity
        // reads flat extras, not the nested "Bundle" that the other helpers use.
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * 物流详情
     *
     * @param context
     */
    public static void toLogisticsDetails(Context context, String order_id) {
        // A signed-out user is sent to login instead of tracking; the login screen receives no
        // order id.
        if (Util_user.getUserInfo() == null) {
            toLogin();
        } else {
            Util_app.toCustomProtocol(context, Util_str.getUriWithParams("see://packageTrack", "order_id", order_id));
        }
    }

    /**
     * 跳转订单详情页
     *
     * @param context
     * @param order_id
     */
    public static void toDetailOrder(Context context, String order_id) {
        if (Util_user.getUserInfo() == null) {
            toLogin();
        } else {
            Util_app.toCustomProtocol(context, Util_str.getUriWithParams("see://orderDetail", "order_id", order_id));
        }
    }

    /**
     * 跳转到详情
     *
     * @param context
     * @param t_id
     */
    public static void toDetailWish(Context context, String t_id, int themeEvent, int themeFrom) {
        toDetailWish(context, t_id, themeEvent, themeFrom, null);
    }

    /**
     * Defaults showReply to false, which becomes "0" in the URI.
     */
    public static void toDetailWish(Context context, String t_id, int themeEvent, int themeFrom, String findId) {
        toDetailWish(context, t_id, themeEvent, themeFrom, findId, false);
    }

    /**
     * @param context
     * @param t_id
     * @param themeEvent
     * @param themeFrom
     * @param findId
     * @param showReply  是否定位到评论
     */
    public static void toDetailWish(Context context, String t_id, int themeEvent, int themeFrom, String findId, boolean showReply) {
        // Every value is sent as a string query parameter. For t_id "88", themeEvent 3, themeFrom
        // 5 and showReply true, the URI carries t_id=88, themeEvent=3, themeFrom=5 and
        // showReply=1, plus findId as given.
        Util_app.toCustomProtocol(context, Util_str.getUriWithParams("see://themeDetail", "t_id",
                t_id, "themeEvent", String.valueOf(themeEvent), "themeFrom", String.valueOf(themeFrom), "findId", findId, "showReply", String.valueOf(showReply ? 1 : 0)));
    }


    /**
     * Fragment form of toDetailWish: the same five values, encoded as the same strings, go into
     * the WishDetailFragment arguments.
     */
    public static void toDetailWishByFragment(Activity context, int fragmentId, String t_id, int themeEvent, int themeFrom, String findId, boolean showReply) {
        Bundle b = new Bundle();
        b.putString("t_id", t_id);
        b.putString("themeEvent", String.valueOf(themeEvent));
        b.putString("themeFrom", String.valueOf(themeFrom));
        b.putString("findId", findId);
        b.putString("showReply", String.valueOf(showReply ? 1 : 0));
        // fragmentId picks the container in the activity where WishDetailFragment is placed.
        Util_app.startFragment(context, new WishDetailFragment(), fragmentId, b);
    }

    /**
     * 跳转到详情
     *
     * @param context
     * @param cir_id
     * @param userId
     */
    public static void toDetailCircle(Context context, String cir_id, String userId, int fromCircleId, int ratio) {
        // Sends empty strings for the wish, find and collection source ids in the click log.
        toDetailCircle(context, cir_id, userId, fromCircleId, ratio, "", "", "");
    }

    public static void toDetailCircle(Context context, String cir_id, String userId, int fromCircleId, int ratio, String fromWishId, String fromFindId, String fromCollectionId) {
        // An empty or null circle id shows a toast and skips both navigation and logging.
        if (TextUtils.isEmpty(cir_id)) {
            Util_toast.toastCommon("圈子为空");
        } else {
            Util_app.toCustomProtocol(context, Util_str.getUriWithParams("see://circleDetail", "cir_id", cir_id));
            // The ids are turned into numbers by Util_str.parseInt for the log; the source ids are
            // passed through unchanged.
            SeeDLog.getInstance().circleFlow(EventDLog.Event_Id_Circle.Event_Id_Circle_Click,
                    Util_str.parseInt(cir_id),
                    Util_str.parseInt(userId),
                    fromCircleId,
                    ratio,
                    fromWishId,
                    fromFindId, fromCollectionId);
        }
    }

    /**
     * 跳转圈子分类列表
     *
     * @param context
     * @param class_id
     * @param class_name
     * @param class_name_en
     */
    public static void toCircleClass(Context context, String class_id, String class_name, String class_name_en) {
        Util_app.toCustomProtocol(context, Util_str.getUriWithParams("see://circleClass", "class_id", class_id, "class_name", class_name, "class_name_en", class_name_en));
    }

    /**
     * 发布T群
     *
     * @param context
     * @param fromCircleId
     * @param fromCircleName
     */
    public static void toPostTheme(Context context, String fromCircleId, String fromCircleName) {
        //检查是否登陆
        if (!Util_user.isLogin()) {
            // Uses Util_user.isLogin() as the login test, where most other helpers here test
            // getUserInfo() for null.
            toLogin();
        } else {
            //检查当前时间是否在屏蔽发T群的时间段内
            long[] timeSeg = StartupManager.getInstance().getBlockPublishThemeTimeSeg();
            // The block window is applied only when it has at least two entries and its start is
            // before its end; a missing, short or reversed window allows posting.
            if (timeSeg != null && timeSeg.length >= 2 && timeSeg[0] < timeSeg[1]) {
                // The window is compared in seconds, so the epoch milliseconds are divided by
                // 1000.
                long curTime = System.currentTimeMillis() / 1000;
                // Both bounds are inclusive. With a window of {1000, 2000}, a time of 1000, 1500
                // or 2000 shows the disabled dialog and returns; 2001 goes on to the post screen.
                if (curTime >= timeSeg[0] && curTime <= timeSeg[1]) {
                    Util_dialog.showPublishThemeDisabledDlg(context);
                    return;
                }
            }

            // Only reached when signed in and outside any valid block window.
            Util_app.toCustomProtocol(context, Util_str.getUriWithParams("see://postTheme", "fromCircleId", fromCircleId, "fromCircleName", fromCircleName));
        }
    }

    /**
     * 跳转用户个人主页
     *
     * @param context
     * @param cir_id
     */
    public static void toUserInfo(Context context, String cir_id) {
        // A null context or an empty id is ignored with no feedback. The id is sent as the u_id
        // parameter.
        if (context != null && !TextUtils.isEmpty(cir_id)) {
            Util_app.toCustomProtocol(context, Util_str.getUriWithParams("see://userCenter", "u_id", cir_id));
        }
    }

    /**
     * 跳转主页tab
     *
     * @param context
     * @param jumpurl
     * @param index
     */
    public static void toMain(Context context, String jumpurl, String index) {
        Util_app.toCustomProtocol(context, Util_str.getUriWithParams("see://tabIndex", "jumpurl", jumpurl, "index", index));
    }

    /**
     * 跳转登陆
     *
     * @param context
     * @param callback
     */
    public static void toLogin(Context context, String callback) {
        Intent intent = Util_app.getRightIntent(context);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Util_str.getUriWithParams("see://userLogin", "callback", callback));
        context.startActivity(intent);
    }

    /**
     * 加入购物车
     *
     * @param context
     * @param replce_sku_id
     */
    public static void toAddToCart(Context context, String replce_sku_id) {
        // Defaults the quantity to "1".
        toAddToCart(context, replce_sku_id, "1");
    }

    public static void toAddToCart(Context context, String replce_sku_id, String buy_num) {
        toAddToCart(context, replce_sku_id, buy_num, null, null);
    }

    /**
     * Both short overloads end here with null item_id and f_id; all four values go as strings in
     * the bundle.
     */
    public static void toAddToCart(Context context, String replce_sku_id, String buy_num, String item_id, String f_id) {
        Bundle b = new Bundle();
        b.putString("replce_sku_id", replce_sku_id);
        b.putString("buy_num", buy_num);
        b.putString("item_id", item_id);
        b.putString("f_id", f_id);

        // The bundle reaches AddToCartActivity only for a signed-in user; otherwise login opens
        // and the cart data is dropped.
        startNeedLoginActivity(context, AddToCartActivity.class, b);
    }

    /**
     * 立即购买，界面模糊后再跳转
     *
     * @param f_id
     * @param item_id
     * @param isShowGoodsUrl
     */
    public static void toBuyGoods(final Activity activity, final String f_id, final String item_id, final boolean isShowGoodsUrl, final int goodsEvent, int goodsFrom) {
        //检查是否登陆
        if (Util_user.getUserInfo() == null) {
            toLogin();
        } else {
            // The screen is blurred first and the buy page opens only in onBlurComplete, so the
            // blur captures the current screen before the transition.
            BlurBehind.getInstance().execute(activity, new OnBlurCompleteListener() {
                @Override
                public void onBlurComplete() {
                    String url = "see://directBuy?f_id=" + f_id + "&item_id=" + item_id + "&isShowGoodsUrl=" + isShowGoodsUrl;
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    // Must run right after startActivity so Android applies the slide-down
                    // animations to this transition.
                    activity.overridePendingTransition(R.anim.slide_down_in, R.anim.slide_down_out);
                }
            });
            // Logged right after the blur request is handed to BlurBehind, not from
            // onBlurComplete.
            SeeDLog.getInstance().goodsFlow(goodsEvent, Util_str.parseInt(item_id), goodsFrom);
        }
    }

    /**
     * 跳转到原生的美搭详情页
     *
     * @param context
     * @param collection
     */
    public static void toCollectionDetail(Context context, Collection_info collection, String coolectionTime, int collectionFrom) {
        // The collection must be non-null; its id, url, cir_id and image URL are unpacked for the
        // String overload.
        toCollectionDetail(context, collection.getId(), collection.url, collection.cir_id, collection.imgurl, coolectionTime, collectionFrom);
    }

    public static void toCollectionDetail(Context context, String _id, String collection_url, String cir_id, String imgUrl, String coolectionTime, int collectionFrom) {
        Intent intent = Util_app.getRightIntent(context);
        intent.setClass(context, CollectionDetailNativeActivity.class);
        // Only the collection id goes into the intent; the native detail screen has to load the
        // rest itself.
        intent.putExtra("collection_id", _id);
        context.startActivity(intent);
        // The click is logged after startActivity, with the id and time parsed to numbers and
        // cir_id passed as given.
        SeeDLog.getInstance().collectionFlow(EventDLog.Event_Id_Collection.Event_Id_Collection_Click,
                Util_str.parseInt(_id),
                Util_str.parseInt(coolectionTime),
                collectionFrom,
                "",
                cir_id,
                "",
                "");
    }

    /**
     * 跳转到每日一看
     *
     * @param context
     * @param daily
     */
    public static void toDailySeeDetail(Context context, Daily daily) {
        // Prefers daily_url and falls back to open only when daily_url is not a valid URL.
        // URLUtil.isValidUrl returns false for null or empty input.
        String url = daily.getDaily_url();
        if (!URLUtil.isValidUrl(url)) {
            url = daily.getOpen();
            // For example, an empty daily_url with a valid open URL opens the open URL, while two
            // invalid values only show a toast.
            if (!URLUtil.isValidUrl(url)) {
                Util_toast.toastCommon("链接失效");
                return;
            }
        }

        Intent intent = Util_app.getRightIntent(context);
        intent.setClass(context, DailySeeWebViewActivity.class);
        // The title is empty and the chosen URL and daily image URL travel as flat extras.
        intent.putExtra("TITLE", "");
        intent.putExtra("URL", url);
        intent.putExtra("imgUrl", daily.getDaily_imgurl());
        context.startActivity(intent);
    }

    /**
     * 跳转到网页美搭详情
     *
     * @param context
     * @param url
     */
    public static void toCollectionDetailH5Activity(Context context, String url) {
        Intent intent = Util_app.getRightIntent(context);
        intent.setClass(context, CollectionDetailActivity.class);
        intent.putExtra("URL", url);
        context.startActivity(intent);
    }

    /**
     * 跳转 搭配专题页 h5
     *
     * @param context
     * @param topicInfo
     */
    public static final void toTopicDetailActivity(Context context, TopicInfo topicInfo, int fromTopicId) {
        Intent intent = Util_app.getRightIntent(context);
        intent.setClass(context, TopicDetailActivity.class);
        intent.putExtra("TITLE", "");
        // The topic must be non-null; its URL, image, name and description become the page and
        // share extras.
        intent.putExtra("URL", topicInfo.url);
        intent.putExtra("imgUrl", topicInfo.imgurl);
        intent.putExtra("shareTitle", topicInfo.name);
        intent.putExtra("shareContent", topicInfo.desc);
        context.startActivity(intent);
        //跳转埋点：id,从哪里跳转过来
        SeeDLog.getInstance().topicFlow(EventDLog.Event_Id_Topic.Event_Id_Topic_Click, Util_str.parseInt(topicInfo.topic_id), 0, fromTopicId, "", "", "", "");

    }

    /**
     * 跳转到搭配专题列表
     *
     * @param context
     * @param oCircle
     */
    public static final void toTopicListActivity(Context context, String oCircle) {
        // The circle id goes under the key cir_id for the more-topics list.
        Intent intent = Util_app.getRightIntent(context);
        intent.setClass(context, MoreTopicActivity.class);
        intent.putExtra("cir_id", oCircle);
        context.startActivity(intent);
    }

    /**
     * 跳转到购物车
     *
     * @param context
     */
    public static final void toShoppingCart(Context context, int eventId) {
        // Only positive ids are logged, so 0 skips logging. Logging comes before the login check,
        // so a click is recorded even when the user ends up on login.
        if (eventId > 0) {
            SeeDLog.getInstance().customFlow(eventId);
        }
        // Passes a null bundle, so the cart opens with no extras.
        startNeedLoginActivity(context, CartActivity.class, null);
    }

    /**
     * 已登陆则跳转到cls，否则跳转登陆
     *
     * @param context
     * @param cls
     * @param b
     */
    public static final void startNeedLoginActivity(Context context, final Class cls, final Bundle b) {
        //检查是否登陆
        if (Util_user.getUserInfo() == null) {
            // A signed-out user gets the reLogin screen, and the target class and bundle are
            // dropped, not queued for after login.
            toLogin();
        } else {
            Util_app.startActivity(context, cls, b);
        }
    }

    /**
     * Needs an Activity because the result of cls comes back to that activity's onActivityResult
     * under requestCode; the login branch returns nothing under it.
     */
    public static final void startNeedLoginActivityForResult(Activity context, final Class cls, final Bundle b, int requestCode) {
        //检查是否登陆
        if (Util_user.getUserInfo() == null) {
            toLogin();
        } else {
            Util_app.startActivityForResult(context, cls, b, requestCode);
        }
    }

    /**
     * 搜索更多界面跳转
     *
     * @param keyword
     * @param type
     * @param typeName
     */
    public static final void toSearchMore(Context context, String keyword, int type, String typeName) {
        // Built with a plain Intent and no new-task flag, so it needs an Activity context to
        // start.
        Intent intent = new Intent(context, SearchMoreActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("type", type);
        intent.putExtra("typeName", typeName);
        context.startActivity(intent);
    }

    /**
     * 跳转搜索界面
     *
     * @param context
     */
    public static void toSearchActivity(Context context) {
        // Uses slide_right_in as the default enter animation.
        toSearchActivity(context, R.anim.slide_right_in);
    }

    /**
     * 跳转搜索界面
     *
     * @param context
     * @param animIn  进场动画
     */
    public static void toSearchActivity(Context context, int animIn) {
        // Like toSearchMore, this sets no new-task flag, so a non-Activity context cannot start
        // it.
        context.startActivity(new Intent(context, SearchAllActivity.class));
        // The transition can only be overridden on an Activity; 0 as the exit animation means the
        // leaving screen is not animated.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(animIn, 0);
        }
    }
}
