/*
 * Shows the settings screen. A header carries the user's avatar, name and mobile number, and each
 * row opens a page, clears the cache, or logs out. The user data comes from the launching intent's
 * UserInfo extra and can later be replaced by a RefreshUserInfoEvent from the event bus. Every
 * clickable view routes to the single onClick switch, and most branches log a custom analytics
 * event before acting. The goods-management row is shown only to sellers, and the host-switch row
 * is wired but hidden.
 */
package com.galrafen.beauty.controller.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.customeview.UIItem;
import com.obdero.dialog.NiftyDialog;
import com.obdero.util.Util_app;
import com.obdero.util.Util_dataClean;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.myclass.BaseEventBusActivity;
import com.galrafen.beauty.event.RefreshUserInfoEvent;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_user;
import com.galrafen.beauty.util.Util_view;
import com.umeng.fb.FeedbackAgent;
import com.galrafen.beauty.ui.activity.FeedbackActivity;
import com.galrafen.beauty.ui.activity.GoodsRepositoryActivity;
import com.galrafen.beauty.component.image.Util_fresco;

/**
 * 设置界面
 */
public class SettingActivity extends BaseEventBusActivity {

    private static final String tag = SettingActivity.class.getSimpleName();
    private FeedbackAgent agent;

    private RelativeLayout item_me;
    private UIItem setting_forgetpassword;
    private UIItem item_account;
    private UIItem setting_help;
    private UIItem item_clearCache;
    private UIItem item_complain;
    private UIItem item_about;
    private UIItem item_switchHost;
    private UIItem item_manageAddress;
    private UIItem setting_goodsManage;
    private UIItem setting_contactService;
    private UIItem setting_acountBind;
    private TextView tv_logout;

    private SimpleDraweeView iv_avatar;
    private ImageView iv_badge;
    private TextView tv_userName;

    private UserInfo userInfo;
    /**
     * Recomputed on each tap of the clear-cache row, so the dialog title shows the size at that
     * moment.
     */
    private String cacheSize;

    @Override
    protected void initData(Bundle savedInstanceState) {
        agent = new FeedbackAgent(this);
        // May be null if the extra is absent. setViews and the event handler fill the header only
        // when it is present.
        userInfo = getIntent().getParcelableExtra(UserInfo.class.getSimpleName());
    }

    public void onEventMainThread(RefreshUserInfoEvent event) {
        // The field is replaced before the null check. A null payload clears it, the header keeps
        // its old values, and the edit-profile page then receives null.
        userInfo = event.getUserInfo();
        if (userInfo != null) {
            setUserInfo(userInfo);
        }
    }

    @Override
    protected void setViews() {
        tvTitle.setText("设置");
        if (userInfo != null) {
            setUserInfo(userInfo);
        }

        // Seller status is checked once, here. The row does not change if that status changes
        // later while the screen is open.
        if (Util_user.isSeller()) {
            setting_goodsManage.setVisibility(View.VISIBLE);
            setting_goodsManage.setOnClickListener(this);
        } else {
            setting_goodsManage.setVisibility(View.GONE);
        }

        item_me.setOnClickListener(this);
        item_about.setOnClickListener(this);
        item_account.setOnClickListener(this);
        setting_help.setOnClickListener(this);
        item_clearCache.setOnClickListener(this);
        item_complain.setOnClickListener(this);
        setting_forgetpassword.setOnClickListener(this);
        item_switchHost.setOnClickListener(this);
        item_manageAddress.setOnClickListener(this);
        setting_contactService.setOnClickListener(this);
        setting_acountBind.setOnClickListener(this);

        // The host-switch row keeps its listener but is hidden, so its branch in onClick cannot be
        // reached from the screen.
        item_switchHost.setVisibility(View.GONE);

        tv_logout.setOnClickListener(this);
    }

    private void setUserInfo(UserInfo userInfo) {
        // The avatar loads only for a non-empty URL, so an empty one leaves the previous image.
        // The badge view and the daren flag go with it to the circle-image helper.
        if (!TextUtils.isEmpty(userInfo.getU_headimg())) {
            Util_fresco.setCicleImg(iv_avatar, Uri.parse(userInfo.getU_headimg()), iv_badge, userInfo.getU_isdaren());
        }
        tv_userName.setText(userInfo.getU_username());
        // The mobile number is shown as the account row's right-hand text.
        item_account.setRightText(userInfo.getU_mobile());
    }

    @Override
    protected void findViewsById() {
        setContentView(R.layout.activity_setting);
        item_me = (RelativeLayout) findViewById(R.id.setting_me);
        setting_forgetpassword = (UIItem) findViewById(R.id.setting_forgetpassword);
        item_account = (UIItem) findViewById(R.id.setting_account);
        item_clearCache = (UIItem) findViewById(R.id.setting_clearCache);
        item_complain = (UIItem) findViewById(R.id.setting_complain);
        item_about = (UIItem) findViewById(R.id.setting_about);
        setting_help = (UIItem) findViewById(R.id.setting_help);
        item_switchHost = (UIItem) findViewById(R.id.setting_switchHost);
        item_manageAddress = (UIItem) findViewById(R.id.setting_addressManage);
        setting_goodsManage = (UIItem) findViewById(R.id.setting_goodsManage);
        setting_contactService = (UIItem) findViewById(R.id.setting_contactService);
        setting_acountBind = (UIItem) findViewById(R.id.setting_acountBind);

        iv_avatar = (SimpleDraweeView) findViewById(R.id.setting_avatar);
        iv_badge = (ImageView) findViewById(R.id.user_badge);
        tv_userName = (TextView) findViewById(R.id.setting_name);
        tv_logout = (TextView) findViewById(R.id.setting_logout);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left:
                finish();
                break;
            case R.id.setting_me:
                // Each logged row sends its event with a count of 1. The contact-service branch
                // calls customFlow without a count.
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Settings_Click_EditFile, 1);
                {
                    Intent intent = new Intent(getActivity(), EditMyInfoActivity.class);
                    // Passes the current userInfo, which may have been updated by a
                    // RefreshUserInfoEvent since launch.
                    intent.putExtra(UserInfo.class.getSimpleName(), userInfo);
                    startActivity(intent);
                }
                break;
            case R.id.setting_forgetpassword:
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Settings_Click_ClearEditPwd, 1);
                startActivity(new Intent(getActivity(), ManagePasswordActivity.class));
                break;
            case R.id.setting_addressManage:
                Util_skipPage.toEditConsignee(getActivity(),"","0","");
                break;
            case R.id.setting_goodsManage:
                // The goods repository opens through the login-gated helper, with no extras.
                Util_skipPage.startNeedLoginActivity(getActivity(), GoodsRepositoryActivity.class, null);
                break;
            case R.id.setting_acountBind:
                Util_skipPage.toAccountBind(getActivity());

                break;
            case R.id.setting_clearCache:
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Settings_Click_ClearCache, 1);
            {
                // The size is computed on the main thread at tap time. The cache is cleared only
                // if the dialog_click2 button is pressed.
                cacheSize = Util_dataClean.getTotalCacheSize(getApplication());
                final NiftyDialog dialog = Util_app.showCommonDialog(getActivity(), false, "缓存 " + cacheSize, "你确定要清理吗？", "清理", "取消");
                dialog.findViewById(R.id.dialog_click2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Util_dataClean.clearAllCache(getApplication());
                        // The success toast appears once clearAllCache returns.
                        Util_toast.toastCommon(R.string.toast_success_clearchache);
                    }
                });
            }
            break;
            case R.id.setting_account:
                // The account row opens the same page as the forget-password row.
                startActivity(new Intent(getActivity(), ManagePasswordActivity.class));
                break;
            case R.id.setting_about:
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Settings_Click_About, 1);
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.setting_help:
                // Opens the help page in the shared web-view page, with a fixed title.
                Util_skipPage.toCommonWebView(getActivity(), "帮助中心", "http://m.app.example/static/help/help.html");
                break;
            case R.id.setting_complain:
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Settings_Click_Feedback, 1);
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.setting_contactService:
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Settings_Click_IM_HELP);
                // Builds a private-chat app URI carrying the service user id from shared
                // preferences and a chat title, then hands it to the app's URL router.
                Util_myApp.skipByAppUrl(getActivity(), Util_str.getUriWithParams("see://privateChat",
                        "u_id", Util_sp.getString("SP_service_uid"),
                        "title", "Seego小助手").toString());
                break;
            case R.id.setting_switchHost:
                // Flips the global isDebug flag; the expression is the same as !isDebug. The toast
                // then reports the environment it was switched to.
                AppConstant.isDebug = !AppConstant.isDebug ? true : false;
                Util_toast.toastCommon(AppConstant.isDebug ? "已切换到测试环境" : "已切换到正式环境");
                break;
            case R.id.setting_logout:
                // Logs the user out first, then closes settings.
                Util_user.userLogout();
                finish();
                break;
        }
    }
}
