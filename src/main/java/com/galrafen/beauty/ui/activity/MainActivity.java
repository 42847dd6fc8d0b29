/*
 * Hosts the app's main screen: four bottom tabs, each backed by one fragment, plus a middle button
 * that opens theme posting. initData builds the fragment list and picks the starting tab from the
 * launch URI, findViewsById binds the tab views, and setViews wires each tab's gestures, builds
 * the badges and then calls setTabSelection, which hides the old fragment, shows or adds the new
 * one and records currentIndex. EventBus subscribers react to login and logout, unread counts,
 * cart additions and jump requests by toggling badges or switching tabs. Handler tasks show a
 * version-update dialog, an online-config startup dialog and a latest-activity dialog, and Util_sp
 * flags keep each guide or popup from repeating.
 */
package com.galrafen.beauty.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.obdero.customeview.BadgeView;
import com.obdero.dialog.NiftyDialog;
import com.obdero.util.Util_device;
import com.obdero.util.Util_drawableSelector;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.callback.network.StringCallback;
import com.galrafen.beauty.component.guide.GuideCompat;
import com.galrafen.beauty.component.guide.GuideObserver;
import com.galrafen.beauty.component.guide.SimpleGuideObserver;
import com.galrafen.beauty.component.guide.UserGuide;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.constant.url.Url_im;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.DataReportManager;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.controller.service.AppConfigManager;
import com.galrafen.beauty.controller.service.PollingService;
import com.galrafen.beauty.event.CartEvent;
import com.galrafen.beauty.event.MainJumpEvent;
import com.galrafen.beauty.event.NewMessageEvent;
import com.galrafen.beauty.event.RefreshNewMessageEvent;
import com.galrafen.beauty.event.RefreshUserInfoEvent;
import com.galrafen.beauty.interactor.Interactor_common_net;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.interactor.Interactor_user_net;
import com.galrafen.beauty.interactor.Manager_newMsg;
import com.galrafen.beauty.loader.network.RequestUrl_activity;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.CompanyActivity;
import com.galrafen.beauty.model.bean.StartupParams;
import com.galrafen.beauty.myinterface.IScrollable;
import com.galrafen.beauty.ui.fragment.MainFragment;
import com.galrafen.beauty.ui.fragment.MessageFragment;
import com.galrafen.beauty.ui.fragment.SeegoFragment;
import com.galrafen.beauty.ui.fragment.user.UserMyCenterFragment;
import com.galrafen.beauty.util.DataReportUtil;
import com.galrafen.beauty.util.Util_dialog;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_netRequest;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";
    /**
     * Key for a boolean in the launch bundle; when true, the "me" badge starts visible in
     * setViews. A missing key reads as false.
     */
    public static final String IS_firstLogin = "IS_firstLogin";
    /**
     * Time in milliseconds of the last back press that showed the exit toast; onBackPressed
     * compares the next press against it.
     */
    private long exitTime;
    private Intent intent_pollingService;
    private boolean isFirstLogin;
    /**
     * Built in setViews; the subscribers and setTabSelection dereference these, so they must exist
     * before either runs.
     */
    private BadgeView badgeview_news, badgeview_me, badgeview_cart;
    /**
     * Latest-activity dialog; once assigned it is never set back to null here, so showDialog opens
     * at most one per activity instance.
     */
    private NiftyDialog niftyDialog;
    /**
     * Last activity parsed by getLastActivity; onClick reads its URL when the dialog's image or
     * details button is tapped.
     */
    private CompanyActivity companyActivity;
    private Dialog seegoTipsDlg;

    /**
     * Tab indices; they must match the order of the fragments list, the tabs array and both
     * drawable arrays.
     */
    public static final int INDEX_MAIN = 0;
    public static final int INDEX_SEEGO = 1;
    public static final int INDEX_NEWS = 2;
    public static final int INDEX_ME = 3;

    //按钮绑定的fragment
    private int currentIndex = INDEX_MAIN;
    MainFragment MainFragment;
    SeegoFragment seegoFragment;
    UserMyCenterFragment meFragment;
    /**
     * Filled in initData in INDEX_ order, so a tab index is also the index of its fragment.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    private ImageView middle;
    /**
     * Static, so it outlives this instance; once set by checkVersion, every touch and back press
     * shows a toast and finishes the activity.
     */
    public static boolean isForceUpdateVersion;//是否强制更新了版本
    /**
     * Shared unread-count object from Manager_newMsg; setTabSelection reads it and clears
     * messageProductNum on it in place.
     */
    private NewMessageEvent eventData;
    /**
     * Created on the thread that builds the activity, so posted tasks run there; onDestroy drops
     * every pending one.
     */
    private Handler mHandler = new Handler();

    //setContentView之后才能使用
    private TextView tv_serverFlag;
    /**
     * The four bottom tab views, bound in findViewsById; index i pairs with
     * tabDrawableId_normal[i] and tabDrawableId_select[i].
     */
    private final TextView[] tabs = {null, null, null, null};
    private final int[] tabDrawableId_normal = {R.drawable.icon_tab_home, R.drawable.icon_seego, R.drawable.icon_news_normal, R.drawable.icon_user_normal};
    private final int[] tabDrawableId_select = {R.drawable.icon_tab_home_p, R.drawable.icon_seego_p, R.drawable.icon_news_p, R.drawable.icon_user_p};

    /**
     * Reports this screen to the logging layer with page id 1 and content id 0.
     */
    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 1;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };


    }

    /**
     * 注册在线参数，如启动弹框信息
     */
    private OnlineConfigAgent onlineConfigAgent;

    /**
     * Registers a listener, then asks for the online parameters. When data arrives, the
     * "startup_params" string is parsed into StartupParams and a dialog shows only when is_show is
     * "1"; its confirm button routes to the given url. Any exception is only printed, so a failure
     * means no dialog.
     */
    private void registOnlineParams() {
        try {
            onlineConfigAgent = OnlineConfigAgent.getInstance();
            onlineConfigAgent.setOnlineConfigListener(new UmengOnlineConfigureListener() {
                @Override
                public void onDataReceived(JSONObject data) {
                    if (data != null) {
                        String startupParamsStr = onlineConfigAgent.getConfigParams(getActivity(), "startup_params");
                        final StartupParams startupParams = JSON.parseObject(startupParamsStr, StartupParams.class);
                        // Comparing from the literal side keeps a null is_show from throwing; it
                        // simply skips the dialog.
                        if (startupParams != null && "1".equals(startupParams.is_show)) {
                            Util_dialog.showSeeDialog(getActivity(), true, startupParams.title, startupParams.content, startupParams.btn_text, "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Util_myApp.skipByUrl(getActivity(), startupParams.url);
                                }
                            });
                        }
                    }
                }
            });
            // Starts the fetch; the result reaches the listener set above.
            onlineConfigAgent.updateOnlineConfig(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG, "onRestart: ");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a forced update is pending, the event is consumed here, so no view below ever
        // receives it and the screen closes on first touch.
        if (isForceUpdateVersion) {
            Toast.makeText(MyApplication.mInstance, R.string.toast_tips_updateVersion, Toast.LENGTH_SHORT).show();
            MainActivity.this.finish();
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With a bundle present, the first-login flag is read; without one it keeps its default of
        // false.
        if (bundle != null) {
            isFirstLogin = bundle.getBoolean(IS_firstLogin);
        }
        eventData = Manager_newMsg.getNewMessageEvent();

        //启动时打点
        DataReportUtil.channelDlog(1);

        // Clearing first keeps the list at exactly four entries in INDEX_ order even if this runs
        // again.
        fragments.clear();
        fragments.add(MainFragment = new MainFragment());
        fragments.add(seegoFragment = new SeegoFragment());
        fragments.add(new MessageFragment());
        fragments.add(meFragment = new UserMyCenterFragment());
        //app内部intent scheme跳转处理
        Uri data = getIntent().getData();
        // An in-app scheme link whose host is "seego" (any case) starts on the Seego tab instead
        // of the home tab.
        if (null != data && "seego".equalsIgnoreCase(data.getHost())) {
            currentIndex = INDEX_SEEGO;
        }
        EventBus.getDefault().register(this);
        // Only on a fresh start, not on recreation: online parameters, the version check 20
        // seconds later, and the three theme lists are fetched once.
        if (null == savedInstanceState) {
            // 友盟在线参数注册
            registOnlineParams();
            //检测app版本更新
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // isTip is false, so "no update" and "timeout" stay silent; only an available
                    // update shows a dialog.
                    checkVersion(getActivity(), false);
                }
            }, 20000L);

            // Each of the three callbacks stores the raw response data under its own key
            // ("brandList", "typeList", "countryList") before handing parsing back to
            // StringCallback.
            Interactor_common_net.getThemeBrand(new StringCallback() {
                @Override
                public String parse(Resp response) {
                    Util_sp.putString("brandList", response.data);
                    return super.parse(response);
                }
            });
            Interactor_common_net.getThemeClass(new StringCallback() {
                @Override
                public String parse(Resp response) {
                    Util_sp.putString("typeList", response.data);
                    return super.parse(response);
                }
            });
            Interactor_common_net.getThemeCountries(new StringCallback() {
                @Override
                public String parse(Resp response) {
                    Util_sp.putString("countryList", response.data);
                    return super.parse(response);
                }
            });

        }

        //push消息处理
        String dataString = getIntent().getDataString();
        // Push links carry two optional query parameters: jumpurl is opened right away, and index
        // picks the starting tab. A non-numeric index throws and is caught, leaving the tab
        // unchanged.
        try {
            if (!TextUtils.isEmpty(dataString)) {
                Uri uri = Uri.parse(dataString);
                String jumpurl = uri.getQueryParameter("jumpurl");
                String index = uri.getQueryParameter("index");
                if (!TextUtils.isEmpty(jumpurl)) {
                    Util_myApp.skipByUrl(getActivity(), jumpurl);
                }
                if (!TextUtils.isEmpty(index)) {
                    // setViews selects it once the tabs and badges exist.
                    int i = Integer.parseInt(index);
                    // For example "2" selects the news tab, while "7" or "-1" is ignored and the
                    // earlier choice stays.
                    if (i >= 0 && i < fragments.size()) {
                        currentIndex = i;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        startService(new Intent(this, PollingService.class));//启动轮询订单时间业务
    }


    /**
     * 获取最新的活动，如果有显示弹框
     */
    private void getLastActivity() {
        // Waits 5 seconds, requests the latest activity, and if it has a URL decides on the UI
        // thread whether to show its dialog by comparing the URL with the cached one.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RequestUrl_activity.getLastActivity(new BaseCallback<String>() {
                    @Override
                    public String parse(Resp resp) {
                        String response = resp.data;
                        if (!TextUtils.isEmpty(response)) {
                            companyActivity = JSON.parseObject(response, CompanyActivity.class);//获取最新活动
                            if (null != companyActivity && !TextUtils.isEmpty(companyActivity.getActivity_url())) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //与缓存数据做对比，看是否需要弹该活动弹框
                                        String lastActivity = Util_sp.getString("SP_jsonCache_lastActivity");
                                        // Three cases: cached URL equals the new one, so show only
                                        // if the shown flag is false; cached URL differs, so cache
                                        // the new URL, reset the flag and show; nothing cached, so
                                        // cache and show. Every show also needs activity_ispopup
                                        // to be "1".
                                        if (!TextUtils.isEmpty(lastActivity)) {//有缓存
                                            // Example: cached "A", new "A", flag false, popup "1"
                                            // gives a dialog; with the flag true it stays hidden.
                                            if (lastActivity.equals(companyActivity.getActivity_url())) {//是上次活动
                                                if (!Util_sp.getBoolean("SP_hasShowActivityDialog")) {//未弹过框
                                                    if ("1".equals(companyActivity.getActivity_ispopup())) {//活动属性中设置了弹窗
                                                        showDialog(companyActivity);
                                                    }
                                                }
                                            } else {//活动更新了 需要弹框
                                                Util_sp.putString("SP_jsonCache_lastActivity", companyActivity.getActivity_url());
                                                Util_sp.putBoolean("SP_hasShowActivityDialog", false);
                                                if ("1".equals(companyActivity.getActivity_ispopup())) {
                                                    showDialog(companyActivity);
                                                }
                                            }
                                        } else {//没有缓存 也需要弹框
                                            // Unlike the changed-URL branch, the shown flag is
                                            // left as it is here.
                                            Util_sp.putString("SP_jsonCache_lastActivity", companyActivity.getActivity_url());
                                            if ("1".equals(companyActivity.getActivity_ispopup())) {
                                                showDialog(companyActivity);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                        // The callback's result is not used; all work is done as side effects
                        // above.
                        return null;
                    }

                    private void showDialog(CompanyActivity companyActivity) {
                        // The null check blocks a second dialog when this callback fires again,
                        // such as on a later login.
                        if (niftyDialog == null) {
                            niftyDialog = Util_dialog.showCompanyActivityDialog(getActivity(), companyActivity, MainActivity.this);
                            if (niftyDialog != null) {
                                // Routes the image tap to onClick's activity_img case, which opens
                                // the activity URL and marks it shown.
                                niftyDialog.findViewById(R.id.activity_img).setOnClickListener(MainActivity.this);
                            }
                        }
                    }
                });
            }
        }, 5000);//延时5s时间请求

    }


    /**
     * 检测app版本更新
     */
    private void checkVersion(final Activity activity, final boolean isTip) {
        // Turns off the library's own popup so the dialog built in the listener is the only one
        // shown.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, final UpdateResponse updateInfo) {
                try {
                    if (null != updateInfo) {
                        switch (updateStatus) {
                            case UpdateStatus.Yes: {
                                Log.e("version", updateInfo.version);
                                // Util_myApp.isForceUpdate decides from the version string; when
                                // it is true the cancel text is empty, and the static flag makes
                                // touches and back presses close the screen.
                                isForceUpdateVersion = Util_myApp.isForceUpdate(updateInfo.version);
                                final NiftyDialog dialog = Util_dialog.showSeeDialog(activity, false, "See新版发布", updateInfo.updateLog, "立即升级", isForceUpdateVersion ? "" : "暂不升级");
                                // Confirm starts the download through the application context,
                                // then dismisses; a dismiss failure is only printed.
                                dialog.findViewById(R.id.mycommon_confirm).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        UmengUpdateAgent.startDownload(activity.getApplication(), updateInfo);
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                            break;
                            // The "no update" and "timeout" toasts only appear for a
                            // user-requested check (isTip true).
                            case UpdateStatus.No: {
                                if (isTip)
                                    Util_toast.toastCommon(R.string.toast_tips_checkversion);
                            }
                            break;
                            case UpdateStatus.Timeout: {
                                if (isTip)
                                    Util_toast.toastError("检查超时，请稍后再试");
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Triggers the check; its outcome arrives in the listener set above.
        UmengUpdateAgent.update(MyApplication.mInstance);
    }

    /**
     * Login fetches the latest activity for a possible dialog; logout returns to the home tab.
     */
    @Subscribe
    public void onEventMainThread(RefreshUserInfoEvent event) {

        switch (event.getType()) {
            case RefreshUserInfoEvent.TYPE_login:
                getLastActivity();
                break;
            case RefreshUserInfoEvent.TYPE_logout: {
                setTabSelection(INDEX_MAIN);
            }
            break;
        }
    }

    @Subscribe
    public void onEventMainThread(final RefreshNewMessageEvent event) {
        // Posting to the handler updates the badges on its thread. The news badge shows if any of
        // system, order, chat or product counts is above zero; the me badge shows for follows or
        // orders.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                NewMessageEvent eventData = event.eventData;
                if (eventData.systemNum > 0 || eventData.orderNum > 0 || eventData.chatNum > 0 || eventData.messageProductNum > 0) {
                    badgeview_news.setVisibility(View.VISIBLE);
                } else {
                    badgeview_news.setVisibility(View.INVISIBLE);
                }
                if (eventData.user_follow > 0 || eventData.orderNum > 0) {
                    badgeview_me.setVisibility(View.VISIBLE);
                } else {
                    badgeview_me.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(final CartEvent event) {
        // On the Seego tab the cart badge stays hidden, since that tab already shows the cart.
        if (INDEX_SEEGO == currentIndex) {
            return;
        }
        if (CartEvent.TYPE_ADD == event.type) {//增加到购物车
            int times = Util_sp.getInt("SP_add_to_cart_times");
            // The badge appears only when the stored add count equals 1; at any other count
            // nothing changes here.
            if (1 == times) {
                badgeview_cart.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(final MainJumpEvent event) {
        if (null != event) {
            // A post-theme request simulates a tap on the middle button, which runs onClick and
            // opens the post page.
            if ("action_post_theme".equals(event.action)) {
                middle.performClick();
                return;
            }
            if (null != event.jumpIndex && event.jumpIndex.length > 0) {//根据传过来的index跳转
                // Only the first index is used, clamped into range: -3 becomes 0 and 9 becomes 3.
                int index = event.jumpIndex[0];
                if (index < 0) {
                    index = INDEX_MAIN;
                } else if (index >= fragments.size()) {
                    index = fragments.size() - 1;
                }
                setTabSelection(index);
            }
        }
    }

    //启动完成标志
    public static boolean isFiterManagerInit = false;

    @Override
    public void onDestroy() {
        // Resets the static startup flag so a new instance starts from false.
        isFiterManagerInit = false;
        // Removes pending delayed tasks such as the version check and activity fetch so none runs
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        // Clears the static update listener, which holds this activity through its inner class.
        UmengUpdateAgent.setUpdateListener(null);
        Util_fresco.clearMemoryCaches();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            Uri data = intent.getData();
            // A repeat launch with host "seego" (exact case here) switches to Seego; otherwise the
            // "index" string extra picks the tab.
            if (null != data && "seego".equals(data.getHost())) {
                setTabSelection(INDEX_SEEGO);
                return;
            }
            String index = intent.getStringExtra("index");
            if (!TextUtils.isEmpty(index)) {
                // A non-numeric extra throws and is caught. An out-of-range number returns early
                // in setTabSelection once the current fragment is added.
                setTabSelection(Integer.parseInt(index));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findViewsById() {
        // Must come first; every findViewById below reads from this layout.
        setContentView(R.layout.activity_main);
        tv_serverFlag = (TextView) findViewById(R.id.tv_serverFlag);
        tabs[0] = (TextView) findViewById(R.id.id_indicator_one);
        tabs[1] = (TextView) findViewById(R.id.id_indicator_two);
        tabs[2] = (TextView) findViewById(R.id.id_indicator_three);
        tabs[3] = (TextView) findViewById(R.id.id_indicator_four);
        middle = (ImageView) findViewById(R.id.id_indicator_middle);
        // Replaces the middle icon with a tinted copy of the take-photo drawable.
        middle.setImageDrawable(Util_drawableSelector.tintColorfulImg(getActivity(), getResources().getDrawable(R.drawable.navicon_takephoto)));
    }

    /**
     * Loaded from Util_sp in onResume and saved in onPause, so the Seego guide shows once across
     * launches.
     */
    private boolean hasSeegoGuideShown;

    /**
     * Returns null once the guide has been shown. Otherwise it builds an overlay over the content
     * view, marks it shown when it appears, and dismisses it on any tap on the overlay.
     */
    private UserGuide getSeegoGuide() {
        UserGuide userGuide = null;
        if (!hasSeegoGuideShown) {
            final View contentView = View.inflate(getActivity(), R.layout.layout_seego_guide, null);
            userGuide = GuideCompat.createUserGuide(getContentView(), contentView, new SimpleGuideObserver() {
                @Override
                public void onShow() {
                    super.onShow();
                    hasSeegoGuideShown = true;
                }
            }, false);
            final UserGuide guide = userGuide;
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guide.dismiss();
                }
            };
            contentView.setOnClickListener(click);

        }
        return userGuide;
    }

    @Override
    protected void setViews() {
        // Each tab gets its own GestureDetector; taps are read through onSingleTapUp rather than
        // click listeners.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setCompoundDrawablesWithIntrinsicBounds(0, tabDrawableId_normal[i], 0, 0);

            final int finalI = i;
            TabGestureListener tabGestureListener = new TabGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {

                    // Tapping the tab already selected scrolls its fragment to the top when it
                    // implements IScrollable; nothing else happens.
                    if (currentIndex == finalI) {
                        Fragment fragment = fragments.get(finalI);
                        if (fragment instanceof IScrollable) {
                            ((IScrollable) fragment).scrollToPosition(0);
                        }
                    } else {
                        switch (finalI) {
                            case INDEX_MAIN:
                                setTabSelection(finalI);
                                break;
                            case INDEX_SEEGO:
                                setTabSelection(finalI);
                                // After switching, the Seego guide and then the cart guide run in
                                // order, and dismissing the sequence may show the Seego tips
                                // popup.
                                GuideCompat.showSequentially(new SimpleGuideObserver() {
                                    @Override
                                    public void onDismiss() {
                                        super.onDismiss();
                                        //seego会员弹框
                                        handleSeegoTipsPopup();
                                    }
                                }, getSeegoGuide(), getCartGuide());
                                break;
                            case INDEX_NEWS:
                                // News and Me switch only when Interactor_user_local.isLogin(true)
                                // returns true; otherwise the tab stays as it is.
                                if (Interactor_user_local.isLogin(true)) {
                                    setTabSelection(finalI);
                                }
                                break;
                            case INDEX_ME:
                                if (Interactor_user_local.isLogin(true)) {
                                    if (currentIndex != finalI) {//没在个人中心
                                        // Counts entries into Me; from the second entry on, the
                                        // complete-info guide becomes eligible.
                                        int count = Util_sp.getInt("SP_guide_enter_me_count");
                                        Util_sp.putInt("SP_guide_enter_me_count", ++count);
                                    }
                                    setTabSelection(finalI);
                                    // Requests fresh unread counts so the badges match once Me is
                                    // shown.
                                    reFreshRedBadge();
                                }
                                //完善个人资料引导
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs 200 ms later, whatever the login result;
                                        // getCompleteInfoGuide yields a guide only when its
                                        // conditions hold.
                                        GuideCompat.showSequentially(getCompleteInfoGuide());
                                    }
                                }, 200);
                                break;
                        }
                    }
                    // Consuming the tap keeps the event from being handled again.
                    return true;
                }

            };
            final GestureDetector gestureDetector = new GestureDetector(getActivity(), tabGestureListener);
            tabs[i].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The touch listener returns the detector's result; onDown returning true
                    // keeps the gesture alive until the tap-up.
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }

        // Debug builds label the server as "publish" when the host contains that word, else "dev";
        // release builds show nothing.
        tv_serverFlag.setText(AppConstant.isDebug ? AppConstant.host.contains("publish") ? "publish" : "dev" : "");
        middle.setOnClickListener(this);
        //消息模块未读消息气泡
        badgeview_news = new BadgeView(this);
        badgeview_news.setTargetView(tabs[2]);
        badgeview_news.setRedPoint(0, 15);
        badgeview_news.setVisibility(View.INVISIBLE);

        //个人资料完善等气泡
        badgeview_me = new BadgeView(this);
        badgeview_me.setTargetView(tabs[3]);
        badgeview_me.setRedPoint(0, 15);
        // A first login starts the me badge visible; other launches start it hidden until counts
        // arrive.
        badgeview_me.setVisibility(isFirstLogin ? View.VISIBLE : View.INVISIBLE);

        //购物车显示气泡
        badgeview_cart = new BadgeView(this);
        badgeview_cart.setTargetView(tabs[1]);
        badgeview_cart.setRedPoint(0, 15);
        badgeview_cart.setVisibility(View.INVISIBLE);
        // After the badges: selecting a tab sets them.
        setTabSelection(currentIndex);
    }

    @Override
    public void onClick(View v) {
        // Handles the middle button (logs event 30, opens theme posting) and the activity dialog's
        // image and details buttons.
        switch (v.getId()) {
            case R.id.id_indicator_middle: {
                dlog(30);
                Controller_skipPage.toPostTheme(getActivity(), "", "");
            }
            break;
            case R.id.activity_img:
            case R.id.activity_seeDetails: {
                if (null != companyActivity) {
                    String url = companyActivity.getActivity_url();
                    if (null != url) {
                        try {
                            // Dismiss failures are only printed so navigation below still happens.
                            niftyDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // "http" also matches "https"; web links open in the share web view, while
                        // anything else goes through Util_myApp.skipByUrl.
                        if (url.startsWith("http")) {
                            Controller_skipPage.toWebViewShare(getActivity(), companyActivity.getActivity_title(), url,
                                    companyActivity.getActivity_title(), companyActivity.getActivity_desc(), companyActivity.getActivity_imgurl());
                        } else {
                            Util_myApp.skipByUrl(getActivity(), url);
                        }
                    }
                }
                // Set even when companyActivity is null, so a tap always stops the dialog from
                // returning for the same URL.
                Util_sp.putBoolean("SP_hasShowActivityDialog", true);//弹过框，不再弹窗
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the Seego guide flag, then offers the cart guide, which appears only when
        // shouldShowCartGuide holds.
        hasSeegoGuideShown = Util_sp.getBoolean("SP_seego_guide_has_shown");
        GuideCompat.showSequentially(getCartGuide());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving here pairs with the read in onResume so the flag survives leaving the screen.
        Util_sp.putBoolean("SP_seego_guide_has_shown", hasSeegoGuideShown);
    }

    /**
     * 购物车气泡提示
     *
     * @return
     */
    private boolean shouldShowCartGuide() {
        // True only on the Seego tab with at least one stored add and the cart guide not yet
        // shown; for example an add count of 0 gives false.
        if (INDEX_SEEGO == currentIndex) {
            int addTimes = Util_sp.getInt("SP_add_to_cart_times");
            if (addTimes < 1
                    || Util_sp.getBoolean("SP_seego_guide_cart_shown"))
                return false;
            else return true;
        }
        return false;
    }

    private UserGuide getCartGuide() {
        UserGuide userGuide = null;
        if (shouldShowCartGuide()) {
            final View contentView = View.inflate(getActivity(), R.layout.layout_cart_guide, null);
            // The guide is built over the activity's content view rather than the tab itself.
            View actView = getWindow().getDecorView().findViewById(android.R.id.content);
            userGuide = GuideCompat.createUserGuide("购物车在这里哦~", "知道了", actView, contentView,
                    new SimpleGuideObserver() {
                        @Override
                        public void onShow() {
                            super.onShow();
                            // Marked on show, so a guide built but never shown can appear later.
                            Util_sp.putBoolean("SP_seego_guide_cart_shown", true);
                        }
                    });
        }

        return userGuide;
    }

    /**
     * Asks the server only for counts that are still zero: chat unread when chatNum is 0, and
     * product, system and order counts when all three are 0. Results are written into the shared
     * event, then a RefreshNewMessageEvent is posted so the subscriber updates the badges.
     */
    public void reFreshRedBadge() {
        final NewMessageEvent newMessageEvent = Manager_newMsg.getNewMessageEvent();
        if (newMessageEvent.chatNum == 0)//im的消息接口
            Util_netRequest.post(Url_im.URL_getUnReadCount, null, new BaseCallback<String>() {
                @Override
                public String parse(Resp response_) {
                    com.alibaba.fastjson.JSONObject response = JSON.parseObject(response_.data);
                    // fastjson's getIntValue gives 0 for a missing key, so a missing field leaves
                    // no badge.
                    newMessageEvent.chatNum = response.getIntValue("unread");
                    if (newMessageEvent.chatNum > 0)
                        EventBus.getDefault().post(new RefreshNewMessageEvent(newMessageEvent, RefreshNewMessageEvent.TYPE_chat));
                    return null;
                }
            });
        if (newMessageEvent.orderNum == 0 && newMessageEvent.systemNum == 0 && newMessageEvent.messageProductNum == 0) {
            Interactor_user_net.getMessageCount(new BaseCallback<String>() {
                @Override
                public String parse(Resp resp) {
                    try {
                        JSONObject data = new JSONObject(resp.data);
                        // Only a non-empty "product" field updates counts. systemNum adds "system"
                        // and "theme": "2" and "3" give 5. A non-numeric field throws, is caught,
                        // and keeps any fields set before it.
                        if (!TextUtils.isEmpty(data.optString("product"))) {
                            // 商品降价
                            newMessageEvent.messageProductNum = Integer.parseInt(data.optString("product"));
                            newMessageEvent.systemNum = Integer.parseInt(data.optString("system")) + Integer.parseInt(data.optString("theme"));
                            newMessageEvent.orderNum = Integer.parseInt(data.optString("order"));
                            if (newMessageEvent.orderNum > 0 || newMessageEvent.systemNum > 0 || newMessageEvent.messageProductNum > 0) {
                                // Posts from the UI thread so subscribers receive it there.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventBus.getDefault().post(new RefreshNewMessageEvent(newMessageEvent, RefreshNewMessageEvent.TYPE_all));
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            });
        }
    }

    /**
     * seego会员提醒弹框处理
     */
    private void handleSeegoTipsPopup() {
        // Shows the Seego tips dialog once per user. The ids that have seen it are kept as a JSON
        // array in Util_sp, with AppConstant.USER_ID_NONE for a logged-out user. Example: list
        // ["42"] and user 42 gives no dialog; user 7 is appended to make ["42","7"] and the dialog
        // shows.
        AppConfigManager startupManager = AppConfigManager.getInstance();
        final CompanyActivity seegoTips = startupManager.getSeegoTips();
        if (seegoTips != null && !TextUtils.isEmpty(seegoTips.getActivity_id())) {
            String curUId = Interactor_user_local.getUserId();
            if (TextUtils.isEmpty(curUId)) {
                curUId = AppConstant.USER_ID_NONE;
            }
            JSONArray readUserList = null;
            try {
                // A stored string that fails to parse is caught and treated as an empty list.
                readUserList = JSON.parseArray(Util_sp.getString("SP_seego_popup_tips_read_users_list"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean needToShow = true;
            if (readUserList != null && readUserList.size() > 0) {
                if (readUserList.contains(curUId)) {
                    needToShow = false;
                }
            }
            if (needToShow) {
                if (readUserList == null) {
                    readUserList = new JSONArray();
                }
                // The id is recorded before the dialog shows, so a dialog that fails to appear
                // still counts as seen.
                readUserList.add(curUId);
                Util_sp.putString("SP_seego_popup_tips_read_users_list", readUserList.toJSONString());
            } else {
                return;
            }

            // Closes any earlier tips dialog so only one is open at a time.
            if (seegoTipsDlg != null) {
                try {
                    seegoTipsDlg.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            seegoTipsDlg = Util_dialog.showCompanyActivityDialog(getActivity(), seegoTips, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button opens the tips URL, then closes the dialog.
                    Util_myApp.skipByUrl(getActivity(), seegoTips.getActivity_url());
                    try {
                        seegoTipsDlg.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 是否应该显示完善资料引导
     *
     * @return
     */
    private boolean shouldCompleteInfoGuideShow() {
        // True from the second entry into Me until the guide has been shown once.
        return Util_sp.getInt("SP_guide_enter_me_count") >= 2
                && !Util_sp.getBoolean("SP_guide_change_head_shown");
    }

    private UserGuide getCompleteInfoGuide() {
        UserGuide userGuide = null;
        if (shouldCompleteInfoGuideShow()) {
            final View blurFrom = getContentView();
            final View contentView = View.inflate(getActivity(), R.layout.guide_complete_info, null);
            // On show, marks the guide shown, sizes the circle to the head image in the me
            // fragment, and pads the overlay so the arrow lines up with it.
            userGuide = GuideCompat.createUserGuide("完善个人资料有更贴心的服务哦~", "知道了", blurFrom, contentView, new GuideObserver() {
                @Override
                public void onShow() {
                    Util_sp.putBoolean("SP_guide_change_head_shown", true);
                    View circle = contentView.findViewById(R.id.circle);
                    ViewGroup.LayoutParams lp = circle.getLayoutParams();
                    // meFragment must be laid out by then, or the size and location it returns
                    // will not match the head image.
                    int[] imgHeadSize = meFragment.getHeadImgSize();
                    lp.width = imgHeadSize[0];
                    lp.height = imgHeadSize[1];
                    View jiantou = contentView.findViewById(R.id.jiantou);
                    //调整位置
                    int[] loc = meFragment.getHeadImgLocationOnScreen();
                    // Left padding is the head image x minus the arrow's left margin, and top
                    // padding is its y minus the status bar height: x 300, margin 40 and y 500,
                    // bar 60 give 260 and 440.
                    contentView.setPadding(loc[0] - ((LinearLayout.LayoutParams)jiantou.getLayoutParams()).leftMargin,loc[1] - Util_device.getStatusBarHeight(getActivity()), 0, 0);
                    contentView.requestLayout();
                }

                @Override
                public void onDismiss() {

                }
            });
        }

        return userGuide;
    }

    /**
     * 选中index对应的tab,并选中对应的Fragment
     *
     * @param index
     */
    private void setTabSelection(int index) {
        // The fragment now on screen; on the very first call it equals the target.
        Fragment from = fragments.get(currentIndex);
        // Once the current fragment is added, an out-of-range index returns without changing
        // anything.
        if (from.isAdded() && (index < 0 || index >= fragments.size())) {
            return;
        }


        Resources res = getResources();
        // Resets every tab to its normal icon and color before highlighting the chosen one.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setCompoundDrawablesWithIntrinsicBounds(0, tabDrawableId_normal[i], 0, 0);
            tabs[i].setTextColor(res.getColor(R.color.text_common_black3));
        }
        //把选中的tab改变状态
        tabs[index].setCompoundDrawablesWithIntrinsicBounds(0, tabDrawableId_select[index], 0, 0);
        tabs[index].setTextColor(res.getColor(R.color.text_common_black2));
        //根据index取得相应的Fragment
        Fragment to = fragments.get(index);

        switch (index) {
            case INDEX_SEEGO:
                // Entering Seego hides the cart badge with GONE, not INVISIBLE.
                badgeview_cart.setVisibility(View.GONE);
                break;
            case INDEX_NEWS:
                // When product notices are the only unread kind, entering News clears that count
                // and hides the badge; any other unread count keeps it.
                if (eventData.systemNum == 0 && eventData.orderNum == 0 && eventData.chatNum == 0 && eventData.messageProductNum > 0) {
                    eventData.messageProductNum = 0;
                    badgeview_news.setVisibility(View.INVISIBLE);
                }
                break;
            case INDEX_ME:
                // Recomputed from the shared counts rather than just hidden, so pending orders or
                // follows keep it visible.
                badgeview_me.setVisibility(View.INVISIBLE);
                if (eventData.orderNum > 0 || eventData.user_follow > 0) {
                    badgeview_me.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }


        FragmentTransaction transaction = null;
        try {
            transaction = getFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                // 如果to中的fragment没有被添加,则允许添加
                if (from == to) {
                    // 首次显示时from与to相同，只需添加
                    transaction.add(R.id.activity_fragment, to);
                } else {
                    transaction.hide(from).add(R.id.activity_fragment, to);
                }
            } else {
                transaction.hide(from).show(to);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != transaction) {
                // Committing while state loss is allowed and then running pending transactions
                // applies the change now, so isAdded is current on the next call.
                transaction.commitAllowingStateLoss();
                getFragmentManager().executePendingTransactions();
            }
        }

        // Updated last so the next call hides the fragment shown now.
        currentIndex = index;
    }


    /**
     * Empty body without a super call, so outState receives nothing from this activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onBackPressed() {
        //开启强制升级
        if (isForceUpdateVersion) {
            // With a forced update pending, back closes the screen instead of using the two-press
            // exit.
            Toast.makeText(MyApplication.mInstance, R.string.toast_tips_updateVersion, Toast.LENGTH_SHORT).show();
            MainActivity.this.finish();
            return;
        }
        // Two presses within 2000 ms exit: presses at t and t+1500 finish, while a press at t+2500
        // shows the toast again and resets the timer.
        if (System.currentTimeMillis() - exitTime > 2 * 1000) {
            exitTime = System.currentTimeMillis();
            Util_toast.toastCommon(R.string.toast_tips_exitapp);
        } else {
            finish();
        }
    }

    @Override
    protected void appBackgroundDlog() {
        // 真正退出App才保存Dlog
        if (isFinishing()) {
            // Only a real exit logs channel event 2 and sends the queued reports right away; other
            // background moves use the base handling.
            DataReportUtil.channelDlog(2);
            DataReportManager.getInstance().reportAtOnce();
        } else {
            super.appBackgroundDlog();
        }
    }

    /**
     * onDown must return true, or the detector drops the gesture before onSingleTapUp fires.
     */
    class TabGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }

}
