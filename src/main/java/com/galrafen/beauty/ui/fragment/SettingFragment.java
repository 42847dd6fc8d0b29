/*
 * Settings screen that shows the signed-in user's avatar and name and routes each settings row to
 * its page or action. initData reads the locally stored UserInfo, and findViewsById binds the rows
 * into fields. setViews then fills the header and registers this fragment as the click listener
 * for the rows, so it must run after findViewsById. onClick dispatches on the clicked view id,
 * logging analytics for some rows first. A RefreshUserInfoEvent from the event bus replaces the
 * stored user info and redraws the header.
 */
package com.galrafen.beauty.ui.fragment;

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
import com.obdero.util.Util_dataClean;
import com.obdero.util.Util_skipPage;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.Controller_user;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.controller.service.AppConfigManager;
import com.galrafen.beauty.event.RefreshUserInfoEvent;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.ui.activity.FeedbackActivity;
import com.galrafen.beauty.ui.activity.GoodsRepositoryActivity;
import com.galrafen.beauty.util.DataReportUtil;
import com.galrafen.beauty.util.Util_dialog;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;

import org.greenrobot.eventbus.Subscribe;

/**
 * 设置页面fragment
 */
public class SettingFragment extends BaseFragment
{
    private static final String tag = SettingFragment.class.getSimpleName();
    /**
     * All of these are found in findViewsById. setting_goodsManage is only wired up for sellers.
     */
    private UIItem item_clearCache, item_about, item_switchHost, item_complain, item_manageAddress, setting_forgetpassword, setting_help, setting_contactService,
            setting_acountBind, setting_goodsManage;
    private TextView tv_logout;
    private TextView tv_userName;
    private SimpleDraweeView iv_avatar;
    private RelativeLayout item_me;
    private ImageView iv_badge;

    private UserInfo userInfo;
    /**
     * 缓存大小
     **/
    private String cacheSize;

    @Override
    public boolean isRegisterEventBus()
    {
        return true;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.titlebar_left:
                onBackPressed();
                break;
            case R.id.setting_me:// 编辑我的信息
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Settings_Click_EditFile, 1);
                Util_skipPage.startFragment(getActivity(), new EditMyInfoFragment());
                break;

            case R.id.setting_forgetpassword:// 修改密码
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Settings_Click_ClearEditPwd, 1);
                Util_skipPage.startFragment(getActivity(), new EditPasswordFragment());
                break;
            case R.id.setting_addressManage:// 管理收货人地址
                Controller_skipPage.toEditConsignee(getActivity(), "", "0", "");
                break;
            case R.id.setting_goodsManage:// 管理发布的商品
                Controller_skipPage.startNeedLoginActivity(getActivity(), GoodsRepositoryActivity.class, null);
                break;
            case R.id.setting_acountBind:
                Util_skipPage.startFragment(getActivity(), new BindAccountFragment());
                break;
            case R.id.setting_clearCache:// 清除缓存
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Settings_Click_ClearCache, 1);
                // The size is read at click time, so the dialog reflects the current cache rather
                // than a value from when the screen opened.
                cacheSize = Util_dataClean.getTotalCacheSize(getActivity());
                final NiftyDialog dialog = Util_dialog.showCommonDialog(getActivity(), "你确定要清理吗？", "缓存 " + cacheSize);
                // Only the confirm button gets a listener here. The dialog's other buttons keep
                // whatever Util_dialog gave them.
                dialog.findViewById(R.id.dialog_click2).setOnClickListener(new View.OnClickListener()
                {// 确定
                    @Override
                    public void onClick(View v)
                    {
                        try
                        {
                            // The dialog is dismissed before clearing. An exception from either
                            // call is printed, and the success toast follows either way.
                            dialog.dismiss();
                            Util_dataClean.clearAllCache(getActivity());
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        Util_toast.toastCommon(R.string.toast_success_clearchache);
                    }
                });
                break;
            case R.id.setting_about:// 关于
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Settings_Click_About, 1);
                Controller_skipPage.startCommonFragmentActivity(getActivity(), AboutFragment.class.getName());
                break;

            case R.id.setting_help:// 帮助中心
                // Reports the page view with fixed ids before opening the help page in the shared
                // web view.
                DataReportUtil.pageDlog(101, 69);
                Controller_skipPage.toCommonWebView(getActivity(), "帮助中心", "http://m.shopapp.example/static/help.html");
                break;

            case R.id.setting_complain:// 投诉与建议
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Settings_Click_Feedback, 1);
                DataReportUtil.pageDlog(101, 70);
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.setting_contactService:// 与客服取得联系
                // Builds a private-chat URI whose u_id comes from the SP_service_uid preference,
                // and hands it to the config manager with a null last argument.
                AppConfigManager.getInstance().contactSeegoService(getActivity(),
                        Util_str.getUriWithParams("see://privateChat", "u_id", Util_sp.getString("SP_service_uid"), "title", "Seego小助手"), null);
                break;
            case R.id.setting_switchHost:// 切换测试/正式环境
                // Flips the global static flag for the whole process and toasts the new
                // environment. The row is hidden in setViews.
                AppConstant.isDebug = !AppConstant.isDebug;
                Util_toast.toastCommon(AppConstant.isDebug ? "已切换到测试环境" : "已切换到正式环境");
                break;
            case R.id.setting_logout:// 退出
                // Logs the user out first, then leaves the screen.
                Controller_user.userLogout();
                onBackPressed();
                break;

        }
    }

    @Override
    protected UIDloger initDloger()
    {
        return new UIDloger()
        {
            @Override
            public int getDlogPageId()
            {
                return 54;
            }

            @Override
            public int getDlogContentId()
            {
                // The content id is the stored user id converted to an int by Util_str.parseInt.
                return Util_str.parseInt(Interactor_user_local.getUserId());
            }
        };
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        // Only the locally cached copy is read here. setViews shows it if present, and later
        // updates arrive through the event handler.
        userInfo = Interactor_user_local.getUserInfo();
    }

    @Subscribe
    public void onEventMainThread(RefreshUserInfoEvent event)
    {
        // The field is replaced even when the event carries null, but the header is only redrawn
        // for a non-null user.
        userInfo = event.getUserInfo();
        if (userInfo != null)
            setUserInfo(userInfo);
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState)
    {
        tvTitle.setText("设置");
        if (userInfo != null)
            setUserInfo(userInfo);
        // Non-sellers get the goods row hidden and no click listener on it.
        if (Interactor_user_local.isSeller())
        {
            setting_goodsManage.setVisibility(View.VISIBLE);
            setting_goodsManage.setOnClickListener(this);
        }
        else
            setting_goodsManage.setVisibility(View.GONE);

        item_me.setOnClickListener(this);
        item_about.setOnClickListener(this);
        setting_help.setOnClickListener(this);
        item_clearCache.setOnClickListener(this);
        item_complain.setOnClickListener(this);
        setting_forgetpassword.setOnClickListener(this);
        item_switchHost.setOnClickListener(this);
        item_manageAddress.setOnClickListener(this);
        setting_contactService.setOnClickListener(this);
        setting_acountBind.setOnClickListener(this);
        // The environment-switch row gets a listener above but is hidden, so users cannot reach
        // that branch of onClick.
        item_switchHost.setVisibility(View.GONE);
        tv_logout.setOnClickListener(this);
    }

    private void setUserInfo(UserInfo userInfo)
    {
        // With an empty head-image URL the avatar is left as it was. The name is always set.
        if (!TextUtils.isEmpty(userInfo.getU_headimg()))
            Util_fresco.setCicleImg(iv_avatar, Uri.parse(userInfo.getU_headimg()), iv_badge, userInfo.getU_isdaren());
        tv_userName.setText(userInfo.getU_username());
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_setting;
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState)
    {
        // item_me is the header RelativeLayout, while the plain rows are all cast to UIItem.
        item_me = (RelativeLayout) parentView.findViewById(R.id.setting_me);// 我
        setting_forgetpassword = (UIItem) parentView.findViewById(R.id.setting_forgetpassword);// 修改密码
        item_clearCache = (UIItem) parentView.findViewById(R.id.setting_clearCache);// 清除缓存
        item_complain = (UIItem) parentView.findViewById(R.id.setting_complain);// 投诉与建议
        item_about = (UIItem) parentView.findViewById(R.id.setting_about);// 关于
        setting_help = (UIItem) parentView.findViewById(R.id.setting_help);// 帮助中心
        item_switchHost = (UIItem) parentView.findViewById(R.id.setting_switchHost);// 切换环境
        item_manageAddress = (UIItem) parentView.findViewById(R.id.setting_addressManage);// 管理收货地址
        setting_goodsManage = (UIItem) parentView.findViewById(R.id.setting_goodsManage);// 商品仓库
        setting_contactService = (UIItem) parentView.findViewById(R.id.setting_contactService);// 与客服取得联系
        setting_acountBind = (UIItem) parentView.findViewById(R.id.setting_acountBind);// 账号绑定
        // Of the views found from here on, only iv_avatar, iv_badge and tv_userName are touched
        // again, by setUserInfo. tv_logout only gets a click listener.
        iv_avatar = (SimpleDraweeView) parentView.findViewById(R.id.setting_avatar);
        iv_badge = (ImageView) parentView.findViewById(R.id.user_badge);
        tv_userName = (TextView) parentView.findViewById(R.id.setting_name);
        tv_logout = (TextView) parentView.findViewById(R.id.setting_logout);
    }
}
