/*
 * Hosts the main screen: four fragments kept in a fixed list are shown one at a time through
 * hide/show fragment transactions, driven by a bottom row of four tab labels plus a middle button
 * that opens the posting page. On first creation it starts a polling service and requests startup
 * config. Two seconds later it checks for updates through Umeng and may pop a campaign dialog
 * fetched from the server, while Umeng online config can pop a separate startup dialog. Deep-link
 * URIs, intent extras and EventBus events choose the visible tab, toggle the unread red point and
 * trigger a one-time guide. Preference flags stop one-time guides and campaign dialogs from
 * reappearing, and a static force-update flag turns tab clicks and back presses into finish().
 */
package com.galrafen.beauty.controller.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.customeview.BadgeView;
import com.obdero.dialog.NiftyDialog;
import com.obdero.util.PollingUtils;
import com.obdero.util.Util_app;
import com.obdero.util.Util_device;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.fragment.DiscoveryFragment;
import com.galrafen.beauty.controller.fragment.HomeFragment;
import com.galrafen.beauty.controller.fragment.LoginFragment;
import com.galrafen.beauty.controller.fragment.MessageFragment;
import com.galrafen.beauty.controller.fragment.UserMeFragment;
import com.galrafen.beauty.controller.service.PollingService;
import com.galrafen.beauty.controller.service.StartupManager;
import com.galrafen.beauty.model.bean.CompanyActivity;
import com.galrafen.beauty.model.bean.StartupParams;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.myevent.MainJumpEvent;
import com.galrafen.beauty.myevent.NewMessageEvent;
import com.galrafen.beauty.myevent.RefreshNewMessageEvent;
import com.galrafen.beauty.myevent.RefreshUserInfoEvent;
import com.galrafen.beauty.myevent.ShowSeegoEvent;
import com.galrafen.beauty.request.RequestUrl_activity;
import com.galrafen.beauty.sdk.SeeDLog;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_user;
import com.galrafen.beauty.util.Util_view;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 主UI的Activity
 *
 */
public class MainActivity extends BaseActivity implements OnClickListener {
    private static final String TAG = "MainActivity";
    //=================================variables================================
    private int currentIndex = 0;
    /**
     * Rebuilt in initData in fixed order home, discovery, message, user, so list positions 0..3
     * line up with tabs[0..3].
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Filled by findViewsById from indicator one..four; setViews and setTabSelection dereference
     * all four, so they need it to run first.
     */
    private final TextView[] tabs = {null, null, null, null};
    private ImageView middle;
    /**
     * Red point attached to id_layout_badge_point in setViews; RefreshNewMessageEvent toggles it
     * between VISIBLE and INVISIBLE.
     */
    private BadgeView badgeView_point = null;

    private TextView id_layout_badge_point;
    /**
     * Time of the last back press that showed the exit toast, in System.currentTimeMillis()
     * milliseconds; 0 until the first press.
     */
    private long exitTime;
    /**
     * Campaign dialog, built lazily once and reused; onClick dismisses it for the campaign
     * buttons.
     */
    private NiftyDialog niftyDialog;
    /**
     * Last campaign parsed by getLastActivity; onClick reads its url, title, description and image
     * when the campaign dialog is tapped.
     */
    private CompanyActivity companyActivity;

    private OnlineConfigAgent onlineConfigAgent;
    private final Handler mHandler = new Handler();

    /**
     * Static, so the value is shared by every instance; onDestroy sets it back to false.
     */
    public static boolean isFiterManagerInit;
    /**
     * Set from the update check; while true, onClick and onBackPressed show a toast and finish
     * instead of acting. Reset to false in onDestroy.
     */
    public static boolean isForceUpdateVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so events posted while the base class runs its own
        // setup already reach this activity; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        registOnlineParams();
        super.onCreate(savedInstanceState);
        if (Util_user.isLogin()) {
            // Counts creations of this activity while logged in. Example: a stored 2 becomes 3,
            // and with a guide threshold of 3 showTakePhotoGuide then shows the guide unless it
            // has been shown before.
            int loginCount = Util_sp.getInt("SP_user_login_count");
            Log.d(TAG, String.format("MainAct oncreate isLogin loginCount=%d", loginCount));
            Util_sp.putInt("SP_user_login_count", ++loginCount);
            showTakePhotoGuide();
        }
    }

    private void registOnlineParams() {
        try {
            onlineConfigAgent = OnlineConfigAgent.getInstance();
            // The listener fires once Umeng delivers online params; it parses the "startup_params"
            // value as JSON into StartupParams and opens a dialog only when is_show is exactly
            // "1".
            onlineConfigAgent.setOnlineConfigListener(new UmengOnlineConfigureListener() {
                @Override
                public void onDataReceived(JSONObject jsonObject) {
                    if (jsonObject != null) {
                        Util_log.d(TAG, String.format("onlineParamsGet:\n%s", jsonObject.toString()));
                        String startupParamsStr = onlineConfigAgent.getConfigParams(getActivity(), "startup_params");
                        Util_log.d(TAG, String.format("startupParams:\n%s", startupParamsStr + ""));
                        final StartupParams startupParams = JSON.parseObject(startupParamsStr, StartupParams.class);
                        if (startupParams != null && "1".equals(startupParams.is_show)) {
                            Util_view.showSeeDialog(getActivity(),
                                    true,
                                    startupParams.title,
                                    startupParams.content,
                                    startupParams.btn_text,
                                    "取消",
                                    new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The dialog's confirm button routes the configured
                                            // url through the app's URL dispatcher.
                                            Util_myApp.skipByUrl(getActivity(), startupParams.url);
                                        }
                                    });
                        }
                    }
                }
            });
            // Starts the fetch that later calls onDataReceived; any exception during setup is only
            // printed, so startup goes on without the dialog.
            onlineConfigAgent.updateOnlineConfig(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAppConfig() {
        StartupManager.getInstance().requestConfig();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Cleared first so a repeated call does not append a second set and shift positions away
        // from the tab indices.
        fragments.clear();
        HomeFragment hFragment = new HomeFragment();
        //SEEgo跳转
        Uri data = getIntent().getData();
        // A deep link with host "seego" (compared ignoring case) opens the home fragment on its
        // inner tab 1 through its arguments.
        if (data != null && "seego".equalsIgnoreCase(data.getHost())) {
            hFragment.setArguments(Util_args.getArgs("defaultTab", 1));
        }
        fragments.add(hFragment);
        fragments.add(new DiscoveryFragment());
        fragments.add(new MessageFragment());
        Bundle b = new Bundle();
        b.putString("u_id", Util_user.getUserId());
        fragments.add(Util_app.getFragmentWithArgs(new UserMeFragment(), b));
        // The one-time startup work (polling, delayed checks, config request) runs only on a fresh
        // creation, not when the activity is restored.
        if (savedInstanceState == null) {
            // Casual-look (guest) sessions skip polling; a later login event restarts it in
            // onEventMainThread(RefreshUserInfoEvent). The interval argument is 3 * 60 = 180.
            if (!LoginFragment.isCasualLook) {
                //开启app request polling
                PollingUtils.startPollingService(getActivity(), 3 * 60, PollingService.class,
                        "com.galrafen.beauty.controller.service.PollingService");
            }
            // Delays by 2000 ms; mHandler's pending callbacks are removed in onDestroy, so this
            // does not run after the activity is gone.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The campaign is fetched here only when the take-photo guide flag is already
                    // set; the guide's close button also calls getLastActivity.
                    if (Util_sp.getBoolean("SP_guide_take_photo_has_shown")) {
                        getLastActivity();
                    }
                    // isTip is false, so "no update" and timeout results stay silent and only an
                    // available update shows a dialog.
                    checkVersion(getActivity(), false);
                }
            }, 2000);
            initAppConfig();
        }
        // Deep-link query parameters: jumpurl is routed through the app's URL dispatcher, and
        // index selects a bottom tab. A non-numeric index throws and is only printed.
        String dataString = this.getIntent().getDataString();
        try {
            if (!TextUtils.isEmpty(dataString)) {
                Uri uri = Uri.parse(dataString);
                String jumpurl = uri.getQueryParameter("jumpurl");
                String index = uri.getQueryParameter("index");
                if (!TextUtils.isEmpty(jumpurl))
                    Util_myApp.skipByUrl(getActivity(), jumpurl);
                if (!TextUtils.isEmpty(index)) {
                    setTabSelection(Integer.parseInt(index));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getLastActivity() {
        // Fetches the current campaign and shows it at most once per campaign URL. An unseen URL
        // is saved and its "shown" flag cleared. A repeat of the saved URL shows again only if it
        // was never dismissed. Either way activity_ispopup must equal "1".
        RequestUrl_activity.getLastActivity(new MyRequestCallBack<String>(false, getActivity()) {
            @Override
            public void parseData(String data) throws Exception {
                if (!TextUtils.isEmpty(data)) {
                    companyActivity = JSON.parseObject(data, CompanyActivity.class);
                    //【activity_url】+【activity_title】+【activity_ispopup】【activity_desc】【activity_imgurl】
                    if (companyActivity != null && !TextUtils.isEmpty(companyActivity.getActivity_url())) {
                        //当前  上次
                        String lastActivity = Util_sp.getString("SP_jsonCache_lastActivity");
                        // Example: saved URL A and server URL A shows only if
                        // SP_hasShowActivityDialog is false; saved A and server B saves B, resets
                        // the flag and shows; nothing saved stores the URL and shows.
                        if (!TextUtils.isEmpty(lastActivity)) {
                            if (lastActivity.equals(companyActivity.getActivity_url())) {
                                if (!Util_sp.getBoolean("SP_hasShowActivityDialog") && "1".equals(companyActivity.getActivity_ispopup())) {
                                    showDialog(companyActivity);
                                }
                            } else {
                                Util_sp.putString("SP_jsonCache_lastActivity", companyActivity.getActivity_url());
                                Util_sp.putBoolean("SP_hasShowActivityDialog", false);
                                if ("1".equals(companyActivity.getActivity_ispopup())) {
                                    showDialog(companyActivity);
                                }
                            }
                        } else {
                            Util_sp.putString("SP_jsonCache_lastActivity", companyActivity.getActivity_url());
                            if ("1".equals(companyActivity.getActivity_ispopup())) {
                                showDialog(companyActivity);
                            }
                        }
                    }
                }
            }

            private void showDialog(CompanyActivity companyActivity) {
                try {
                    // Created only once; the three buttons route to this activity's onClick, and
                    // later calls just refresh the title, text and image on the same dialog.
                    if (niftyDialog == null) {
                        niftyDialog = new NiftyDialog(MainActivity.this.getActivity(), R.layout.dialog_activity, false, MyApplication.mScreenWidthPx, MyApplication.mScreenHeightPx);
                        niftyDialog.withEffect(NiftyDialog.Effectstype.Fall);
                        //设置监听
                        niftyDialog.findViewById(R.id.activity_seeDetails).setOnClickListener(MainActivity.this);
                        niftyDialog.findViewById(R.id.activity_close).setOnClickListener(MainActivity.this);
                        niftyDialog.findViewById(R.id.activity_img).setOnClickListener(MainActivity.this);
                    }
                    TextView tv_title = (TextView) niftyDialog.findViewById(R.id.activity_title);
                    TextView tv_info = (TextView) niftyDialog.findViewById(R.id.activity_info);
                    tv_title.setText(companyActivity.getActivity_title());
                    tv_info.setText(companyActivity.getActivity_desc());
                    SimpleDraweeView iv_img = (SimpleDraweeView) niftyDialog.findViewById(R.id.activity_img);
                    // Loads the campaign image at 288 x 192 dp converted to pixels.
                    Util_view.setDraweeImage(iv_img, companyActivity.getActivity_imgurl(), dp2Px(288), dp2Px(192));
                    niftyDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void checkVersion(final Activity activity, final boolean isTip) {
        // Auto popup is turned off so that only the listener below decides whether and how a
        // dialog is shown.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus,
                                         final UpdateResponse updateInfo) {
                // A null response is ignored for every status, including the "no update" and
                // timeout toasts.
                if (updateInfo != null)
                    switch (updateStatus) {
                        case UpdateStatus.Yes:
                            Log.e("version", updateInfo.version);
                            // A forced update passes false as the second argument and an empty
                            // label for the second button, so the dialog offers only the upgrade
                            // button.
                            isForceUpdateVersion = Util_myApp.isForceUpdate(updateInfo.version);
                            final NiftyDialog dialog = Util_view.showSeeDialog(activity, !isForceUpdateVersion, "See新版发布", updateInfo.updateLog, "立即升级", isForceUpdateVersion ? "" : "暂不升级");
                            dialog.findViewById(R.id.mycommon_confirm).setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    // Downloads through the application context, so the download
                                    // does not depend on this activity staying alive; a failure to
                                    // dismiss is ignored.
                                    UmengUpdateAgent.startDownload(activity.getApplication(), updateInfo);
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                            break;
                        case UpdateStatus.No:
                            if (isTip)
                                Util_toast.toastCommon(R.string.toast_tips_checkversion);
                            break;
                        case UpdateStatus.Timeout:
                            if (isTip)
                                Util_toast.toastError("检查超时，请稍后再试");
                            break;
                        default:
                            break;
                    }
            }
        });
        // Runs the check against the application instance; the result arrives through the listener
        // set above, which onDestroy clears.
        UmengUpdateAgent.update(MyApplication.mInstance);
    }

    /**
     * 用户信息刷新通知：按类型重启轮询服务
     */
    public void onEventMainThread(RefreshUserInfoEvent event) {
        // Only a login event acts: it restarts polling with the same 180 interval argument and
        // service class as initData, which covers sessions that began as casual look.
        switch (event.getType()) {

            case RefreshUserInfoEvent.TYPE_login:
                PollingUtils.startPollingService(getActivity(), 3 * 60, PollingService.class,
                        "com.galrafen.beauty.controller.service.PollingService");
                break;

            default:
                break;
        }
    }

    /**
     * EventBus's plain onEvent runs on the posting thread. jumpIndex[0] is the bottom tab; when it
     * is 0 and a second value exists, that value picks the home fragment's inner tab first.
     * Example: {0, 1} shows home on inner tab 1, and {2} shows the message tab.
     */
    public void onEvent(MainJumpEvent event) {
        if (event == null || event.jumpIndex == null) return;
        int len = event.jumpIndex.length;
        if (len < 1) return;
        int tabIdx = event.jumpIndex[0];
        if (tabIdx == 0 && len >= 2) {
            HomeFragment fragment = (HomeFragment) fragments.get(0);
            fragment.setTabSelection(event.jumpIndex[1]);
        }
        setTabSelection(tabIdx);
    }

    public void onEvent(ShowSeegoEvent event) {
        showSeegoGuide();
    }

    private void showSeegoGuide() {
        // Shown at most once: the flag is set just before the guide is shown.
        if (Util_sp.getBoolean("SP_seego_guide_has_shown")) return;
        // Posted on the middle button with a 1000 ms delay, so it runs on the UI thread even when
        // the event comes from another thread.
        middle.postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeFragment homeFragment = (HomeFragment) fragments.get(0);
                if (homeFragment != null) {
                    Util_sp.putBoolean("SP_seego_guide_has_shown", true);
                    homeFragment.showSeegoGuide();
                }
            }
        }, 1000);
    }

    //消息有无
    public void onEventMainThread(RefreshNewMessageEvent event) {
        NewMessageEvent eventData = event.eventData;
        // The red point appears when any of the four counts is positive and hides when all are
        // zero or negative; it depends on setViews having created badgeView_point.
        if (eventData.systemNum <= 0 && eventData.orderNum <= 0 && eventData.chatNum <= 0 && eventData.messageProductNum <= 0) {
            badgeView_point.setVisibility(View.INVISIBLE);
        } else {
            badgeView_point.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Resets the static flags so a later instance does not inherit a pending forced update.
        isFiterManagerInit = false;
        isForceUpdateVersion = false;
        Util_user.setUserInfoNull();
        EventBus.getDefault().unregister(this);
        UmengUpdateAgent.setUpdateListener(null);
        // Drops the delayed version and campaign check if it has not yet run.
        mHandler.removeCallbacksAndMessages(null);
        PollingUtils.stopPollingService(getActivity(), PollingService.class,
                "com.galrafen.beauty.controller.service.PollingService");
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            Uri data = intent.getData();
            // An intent delivered to a running instance: host "seego" (case-sensitive here) shows
            // home on its inner tab 1; otherwise an "index" string extra, not a URI parameter,
            // picks the tab.
            if (data != null && "seego".equals(data.getHost())) {
                setTabSelection(0);
                HomeFragment fragment = (HomeFragment) fragments.get(0);
                fragment.setTabSelection(1);
            } else {
                String index = intent.getStringExtra("index");
                if (!TextUtils.isEmpty(index)) {
                    setTabSelection(Integer.parseInt(index));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findViewsById() {
        // The content view is set here before any lookups, because every findViewById below
        // depends on it.
        setContentView(R.layout.activity_main);
        tabs[0] = (TextView) findViewById(R.id.id_indicator_one);
        tabs[1] = (TextView) findViewById(R.id.id_indicator_two);
        tabs[2] = (TextView) findViewById(R.id.id_indicator_three);
        tabs[3] = (TextView) findViewById(R.id.id_indicator_four);
        //中间的按钮
        middle = (ImageView) findViewById(R.id.id_indicator_middle);
        id_layout_badge_point = (TextView) findViewById(R.id.id_layout_badge_point);
    }

    private void showTakePhotoGuide() {
        // The guide shows when its flag is unset and the stored login count has reached the
        // threshold supplied by StartupManager.
        int showAfterLoginCount = StartupManager.getInstance().getCountTakePhotoGuideAfterLogin();
        if (!Util_sp.getBoolean("SP_guide_take_photo_has_shown")
                && Util_sp.getInt("SP_user_login_count") >= showAfterLoginCount) {
            final Dialog niftyDialog = new Dialog(getActivity(), android.R.style.Theme_NoTitleBar_Fullscreen);
            niftyDialog.setContentView(R.layout.dialog_tips_publishwish);
            ImageView dialog_takephoto = (ImageView) niftyDialog.findViewById(R.id.dialog_takephoto);
            View dialog_close_tips = niftyDialog.findViewById(R.id.dialog_close_tips);

            // The close hint bobs 10 dp up and down, 1000 ms each way, reversing and repeating
            // until the dialog is dismissed, which cancels the animator.
            final ObjectAnimator anim = ObjectAnimator
                    .ofFloat(dialog_close_tips, "translationY", 0, Util_device.dp2px(getActivity(), 10))
                    .setDuration(1000);
            anim.setRepeatMode(ValueAnimator.REVERSE);
            anim.setRepeatCount(Integer.MAX_VALUE);
            anim.start();
            niftyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    anim.cancel();
                }
            });
            TextView close = (TextView) niftyDialog.findViewById(R.id.dialog_close);
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        niftyDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Closing the guide fetches the campaign, so it can follow right after the
                    // guide.
                    getLastActivity();
                }
            });

            ImageView dialog_tipImg = (ImageView) niftyDialog.findViewById(R.id.dialog_tipImg);
            // An empty listener still makes the image clickable, so taps on it do nothing.
            dialog_tipImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            dialog_takephoto.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    try {
                        niftyDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Goes to the posting page with empty arguments, the same as the middle
                    // button.
                    Util_skipPage.toPostTheme(MainActivity.this.getActivity(), "", "");
                }
            });
            try {
                niftyDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set even when show() throws, so the guide is attempted only once.
            Util_sp.putBoolean("SP_guide_take_photo_has_shown", true);
        }
    }

    @Override
    protected void setViews() {
        tabs[0].setOnClickListener(this);
        tabs[1].setOnClickListener(this);
        tabs[2].setOnClickListener(this);
        tabs[3].setOnClickListener(this);
        middle.setOnClickListener(this);
        badgeView_point = new BadgeView(this);// 初始化小红点
        badgeView_point.setTargetView(id_layout_badge_point);
        badgeView_point.setRedPoint();
        badgeView_point.setVisibility(View.INVISIBLE);
        // Starts on the home tab; with currentIndex 0 and no fragment added yet, setTabSelection
        // takes its add-only path.
        setTabSelection(0);
    }

    @Override
    public void onClick(View v) {

        // While an update is forced, any click shows a toast and finishes the activity instead of
        // acting.
        if (isForceUpdateVersion) {
            Toast.makeText(MyApplication.mInstance, R.string.toast_tips_updateVersion, Toast.LENGTH_SHORT).show();
            finish();
        } else {

            switch (v.getId()) {
                case R.id.id_indicator_one:
                    setTabSelection(0);
                    break;
                case R.id.id_indicator_two:
                    MobclickAgent.onEvent(getActivity(), "MOB_TAB_CLICKED_CIRCLE");
                    setTabSelection(1);
                    break;
                case R.id.id_indicator_middle:
                    Util_skipPage.toPostTheme(getActivity(), "", "");
                    break;
                case R.id.id_indicator_three:
                    // The message and user tabs require login; without it the click goes to the
                    // login page and the current tab stays.
                    if (!Util_user.isLogin()) {
                        Util_skipPage.toLogin();
                    } else {
                        setTabSelection(2);
                    }
                    break;
                case R.id.id_indicator_four:
                    if (!Util_user.isLogin()) {
                        Util_skipPage.toLogin();
                    } else {
                        setTabSelection(3);
                    }
                    break;

                case R.id.activity_img:
                case R.id.activity_seeDetails:
                    if (companyActivity != null) {
                        String url = companyActivity.getActivity_url();
                        if (url != null) {
                            // URLs starting with "http" open in the web view with share data;
                            // anything else goes to the app's URL dispatcher.
                            if (url.startsWith("http"))
                                Util_skipPage.toWebViewShare(getActivity(),
                                        companyActivity.getActivity_title(),
                                        url,
                                        companyActivity.getActivity_title(),
                                        companyActivity.getActivity_desc(),
                                        companyActivity.getActivity_imgurl());
                            else
                                Util_myApp.skipByUrl(getActivity(), url);
                        }
                    }
                    // Either campaign button marks the campaign as handled, so getLastActivity
                    // will not show the same URL again.
                    Util_sp.putBoolean("SP_hasShowActivityDialog", true);
                    try {
                        niftyDialog.dismiss();
                    } catch (Exception ex) {
                    }
                    break;
                case R.id.activity_close:
                    Util_sp.putBoolean("SP_hasShowActivityDialog", true);
                    try {
                        niftyDialog.dismiss();
                    } catch (Exception ex) {
                    }
                    break;
            }
        }
    }

    private void setTabSelection(final int index) {
        // Reads the outgoing fragment before the range check; an index outside 0..3 returns early
        // only when that fragment is already added.
        final Fragment from = fragments.get(currentIndex);
        if (from.isAdded() && (index < 0 || index >= fragments.size()))
            return;
        // All four tabs are reset to their normal icon and gray text, then the chosen one gets its
        // selected icon and black text.
        tabs[0].setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_feed_normal), null, null);
        tabs[1].setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_news_normal), null, null);
        tabs[2].setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_message_normal), null, null);
        tabs[3].setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_user_normal), null, null);

        tabs[0].setTextColor(getResources().getColor(R.color.gray5));
        tabs[1].setTextColor(getResources().getColor(R.color.gray5));
        tabs[2].setTextColor(getResources().getColor(R.color.gray5));
        tabs[3].setTextColor(getResources().getColor(R.color.gray5));
        switch (index) {
            case 0:
                tabs[0].setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_feed_selected), null, null);
                tabs[0].setTextColor(getResources().getColor(R.color.black7));
                break;
            case 1:
                tabs[1].setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_news_selected), null, null);
                tabs[1].setTextColor(getResources().getColor(R.color.black7));
                break;
            case 2:
                tabs[2].setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_message_selected), null, null);
                tabs[2].setTextColor(getResources().getColor(R.color.black7));
                break;
            case 3:
                tabs[3].setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_user_selected), null, null);
                tabs[3].setTextColor(getResources().getColor(R.color.black7));
                break;
        }
        // 各标签对应的打点事件ID
        int eventId = 0;
        // Tracking IDs per tab: 0 gives 101, 1 gives 106, and 2 and 3 both give 102; any other
        // index leaves 0 and logs nothing.
        switch (index) {
            case 0:
                eventId = 101;
                break;
            case 1:
                eventId = 106;
                break;
            case 2:
                eventId = 102;
                break;
            case 3:
                eventId = 102;
                break;
            default:
                break;
        }
        if (eventId > 0)
            SeeDLog.getInstance().customFlow(eventId, 1);
        //Fragment切换
        final Fragment to = fragments.get(index);
        FragmentTransaction transaction = null;
        try {
            // Flushing pending transactions first makes isAdded() reflect the real state before
            // deciding between add and show.
            getFragmentManager().executePendingTransactions();
            transaction = getFragmentManager().beginTransaction();//事务
            if (!to.isAdded()) {
                // 隐藏当前的fragment，add下一个到Activity中
                if (from == to) {
                    transaction.add(R.id.main_center_fragment, to);
                } else
                    transaction.hide(from).add(R.id.main_center_fragment, to);
            } else {
                // 隐藏当前的fragment，显示下一个
                transaction.hide(from).show(to);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (transaction != null) {
                // Committed even after a partial build error; commitAllowingStateLoss avoids the
                // exception a plain commit throws after state saving, and the second flush applies
                // the switch at once.
                transaction.commitAllowingStateLoss();
                getFragmentManager().executePendingTransactions();
            }
        }
        // Updated only after the transaction, so the next call hides the fragment just shown.
        currentIndex = index;
    }

    @Override
    public void onBackPressed() {
        if (isForceUpdateVersion) {
            Toast.makeText(MyApplication.mInstance, R.string.toast_tips_updateVersion, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Exit needs two presses within 2000 ms. Example: a press at t=10000 with exitTime 0
            // records the time and shows the toast; a press at 11500 differs by 1500 and finishes.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                exitTime = System.currentTimeMillis();
                Util_toast.toastCommon(R.string.toast_tips_exitapp);
            } else {
                finish();
            }
        }
    }

    /**
     * super is not called, so this activity stores no view or fragment state in outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不主动记住状态
    }

}
