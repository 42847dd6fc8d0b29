/*
 * Builds and shows the app's dialogs: a top-anchored loading spinner, a share sheet, a payment
 * chooser, confirm-style message dialogs, a promotion dialog and a disabled-feature notice. Most
 * of them come from the showCommonDialog overload that takes width, height and layout. That
 * overload only constructs a NiftyDialog with an entry effect and a cancelable flag. The wrappers
 * then find views in the layout, fill in text, attach listeners and usually call show(). The text
 * overloads chain down: the title-and-content form goes to the six-argument form, which adds
 * scrollable content to the five-argument form, which sets the title and buttons on the
 * dialog_common layout. The loading dialog is held in a static field and reused while it is
 * showing.
 */
package com.galrafen.beauty.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.customeview.ClipLoading;
import com.obdero.dialog.NiftyDialog;
import com.obdero.util.Util_app;
import com.obdero.util.Util_device;
import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.PayHandler;
import com.galrafen.beauty.callback.ShareCallback;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.event.ShareEvent;
import com.galrafen.beauty.loader.network.RequestUrl_pay;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.CompanyActivity;
import com.galrafen.beauty.model.bean.Summary_info;
import com.galrafen.beauty.wxapi.WXPayCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * dialog工具类
 */
public class Util_dialog {

    /**
     * The last loading dialog created. It is kept so that repeated calls while it is showing
     * return it instead of stacking new ones. It keeps a reference to the activity it was built
     * with.
     */
    private static Dialog loadingDialog;

    /**
     * 展示转圈的loading
     */
    public static Dialog showLoadingCupDialog(Activity activity, boolean isCancel) {

        // A dialog that is showing is returned as is, even if activity or isCancel differ from the
        // earlier call.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return loadingDialog;
        }

        // The spinner view is the whole content, and its animation starts before the dialog is
        // shown.
        ClipLoading v = new ClipLoading(activity);
        v.startLoading();
        loadingDialog = new Dialog(activity, R.style.dialog_bgtransparent);
        loadingDialog.setContentView(v);
        loadingDialog.setCancelable(isCancel);

        Window dialogWindow = loadingDialog.getWindow();
        // With Gravity.TOP, lp.y is an offset in pixels from the top edge. The spinner therefore
        // sits 200 px below the top instead of in the centre.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP);
        lp.y = 200;
        dialogWindow.setAttributes(lp);

        loadingDialog.show();

        return loadingDialog;
    }

    public static Dialog showShareDialog(final Activity activity, final String shareTitle, final String shareContent,
                                         final String shareUrl, final String shareImageUrl) {
        // Shares without an action tag, so the ShareEvents are posted with a null action.
        return showShareDialog(activity, null, shareTitle, shareContent, shareUrl, shareImageUrl);
    }

    public static Dialog showShareDialog(final Activity activity, final String shareAction, final String shareTitle, final String shareContent,
                                         final String shareUrl, final String shareImageUrl) {
        // Built with a background shadow and set not cancelable, but the key listener below still
        // cancels it on back. The dialog is returned without show(), so the caller must show it.
        final NiftyDialog niftyDialog_share = showCommonDialog(activity, R.layout.dialog_share,
                true, false, NiftyDialog.Effectstype.SlideBottom);

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each platform button first posts a share-click ShareEvent and then starts the
                // share. The cancel button matches no case and only dismisses.
                switch (view.getId()) {
                    case R.id.tv0:
                        EventBus.getDefault().post(new ShareEvent(shareAction, Util_share.SharePlatform.WX, ShareEvent.TYPE_SHARE_CLICK));
                        Util_share.wxShare(activity, shareTitle, shareContent, shareUrl , shareImageUrl, new ShareCallback(activity));
                        break;
                    case R.id.tv1:
                        EventBus.getDefault().post(new ShareEvent(shareAction, Util_share.SharePlatform.WX_CIRCLE, ShareEvent.TYPE_SHARE_CLICK));
                        Util_share.wxCircleShare(activity, shareTitle, shareContent,  shareUrl, shareImageUrl, new ShareCallback(activity));
                        break;
                    case R.id.tv2:
                        EventBus.getDefault().post(new ShareEvent(shareAction, Util_share.SharePlatform.SINA_WEIBO, ShareEvent.TYPE_SHARE_CLICK));
                        // Weibo gets the title with a prefix string and the content with a suffix
                        // string, both from resources. The two WeChat targets get the text
                        // unchanged.
                        Util_share.weiBoShare(activity, MyApplication.mInstance.getResources().getString(R.string.share_prefix) + shareTitle,
                                shareContent + MyApplication.mInstance.getResources().getString(R.string.share_suffix),
                                shareUrl, shareImageUrl, new ShareCallback(activity));
                        break;
                }
                // Runs for every button, so the sheet closes as soon as a share starts, without
                // waiting for its ShareCallback.
                niftyDialog_share.dismiss();
            }
        };

        niftyDialog_share.findViewById(R.id.cancel).setOnClickListener(click);
        niftyDialog_share.findViewById(R.id.tv0).setOnClickListener(click);
        niftyDialog_share.findViewById(R.id.tv1).setOnClickListener(click);
        niftyDialog_share.findViewById(R.id.tv2).setOnClickListener(click);

        niftyDialog_share.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean b = false;
                // Back cancels the dialog and consumes the key. Any other key returns false, so
                // the dialog handles it as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    niftyDialog_share.cancel();
                    b = true;
                }
                return b;
            }
        });
        return niftyDialog_share;
    }

    /**
     * Shown here at full-screen size, and it cannot be cancelled by outside touch or back. Each
     * payment button asks the server for the pay parameters of the order id and hands resp.data to
     * the WeChat or Alipay wrapper on the UI thread.
     */
    public static NiftyDialog getPayDialog(final BaseActivity activity, final Summary_info order, final WXPayCallback wxPayCallback, final PayHandler aliPayHandler) {
        final NiftyDialog niftyDialog_pay = showCommonDialog(activity, MyApplication.mScreenWidthPx, MyApplication.mScreenHeightPx,
                R.layout.dialog_pay, true, false, NiftyDialog.Effectstype.SlideBottom);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.pay_wetchat: {
                        // The SDK call must run on the UI thread, so resp.data is captured and
                        // posted via runOnUiThread. A JSONException from wxapiSendReq is only
                        // printed, and nothing else reports it here.
                        RequestUrl_pay.wxOrderPay(order.getOrderId(), new BaseCallback<String>(activity) {
                            @Override
                            public String parse(Resp resp) {
                                final String data = resp.data;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Util_myApp.wxapiSendReq(activity, data, wxPayCallback);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                return null;
                            }
                        });
                        break;
                    }
                    case R.id.pay_zhifubao: {
                        // Same pattern for Alipay: resp.data is passed to aliPay on the UI thread
                        // together with the caller's PayHandler.
                        RequestUrl_pay.aliOrderPay(order.getOrderId(), new BaseCallback<String>(activity) {
                            @Override
                            public String parse(Resp resp) {

                                final String data = resp.data;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Util_myApp.aliPay(activity, data, aliPayHandler);
                                    }
                                });
                                return null;
                            }
                        });
                        break;
                    }
                }
                // Dismissed right after the request is started, before the server replies; the
                // callbacks hold the activity, not this dialog. pay_cancle matches no case and
                // only dismisses.
                niftyDialog_pay.dismiss();
            }
        };

        View payWechatView = niftyDialog_pay.findViewById(R.id.pay_wetchat);
        // The WeChat option is hidden, and gets no listener, when the WeChat package is not
        // installed.
        if (!Util_app.checkAppExistOrNot(activity, "com.tencent.mm")) {
            payWechatView.setVisibility(View.GONE);
        } else {
            payWechatView.setVisibility(View.VISIBLE);
            payWechatView.setOnClickListener(onClickListener);
        }
        niftyDialog_pay.findViewById(R.id.pay_zhifubao).setOnClickListener(onClickListener);
        niftyDialog_pay.findViewById(R.id.pay_cancle).setOnClickListener(onClickListener);

        niftyDialog_pay.show();
        return niftyDialog_pay;
    }

    /**
     * Passes no confirm listener, so tapping the confirm button does nothing.
     */
    public static NiftyDialog showSeeDialog(Activity activity, final boolean isCancelable, final String title, final String content,
                                       final String yesStr, final String cancleStr) {
        return showSeeDialog(activity, isCancelable, title, content, yesStr, cancleStr, null);
    }

    public static NiftyDialog showSeeDialog(Activity activity, final boolean isCancelable, final String title, final String content,
                                       final String yesStr, final String cancleStr, OnClickListener click) {
        // isCancelable controls both setCancelable and whether the close icon works. The
        // background shadow is always on.
        final NiftyDialog dialog = showCommonDialog(activity, R.layout.dialog_mycommon, true, isCancelable, NiftyDialog.Effectstype.Fall);

        final TextView tv_title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView tv_content = (TextView) dialog.findViewById(R.id.dialog_content);

        View tick = dialog.findViewById(R.id.dialog_close);
        // The close view is optional in the layout. When the dialog is not cancelable, the view is
        // made invisible and disabled, but it keeps its space.
        if (tick != null) {
            if (isCancelable) {
                tick.setVisibility(View.VISIBLE);
                tick.setEnabled(true);
                tick.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else {
                tick.setVisibility(View.INVISIBLE);
                tick.setOnClickListener(null);
                tick.setEnabled(false);
            }
        }

        tv_title.setText(title);
        tv_content.setText(content);
        // The confirm and cancel views are null-checked, so layouts without them still work.
        TextView tv_yes = (TextView) dialog.findViewById(R.id.mycommon_confirm);
        if (tv_yes != null) {
            tv_yes.setText(yesStr);
            // The confirm button never dismisses the dialog itself; the caller's listener must do
            // that if needed.
            tv_yes.setOnClickListener(click);
        }
        TextView tv_cancle = (TextView) dialog.findViewById(R.id.mycommon_cancle);
        if (tv_cancle != null) {
            // A null or empty cancel label hides the cancel button completely.
            if (TextUtils.isEmpty(cancleStr)) {
                tv_cancle.setVisibility(View.GONE);
            } else {
                tv_cancle.setText(cancleStr);
                tv_cancle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }

        dialog.show();
        return dialog;
    }

    /**
     * 展示活动内容dialog
     *
     * @param detailClick     详情按钮的响应
     */
    public static NiftyDialog showCompanyActivityDialog(Activity context, final CompanyActivity companyActivity, View.OnClickListener detailClick) {
        // Returns null if anything throws while the dialog is built, for example a missing view or
        // a null companyActivity, so callers must check. The dialog is not cancelable. Only the
        // close button ends it here; the detail listener belongs to the caller.
        final NiftyDialog dialog;
        try {
            dialog = Util_dialog.showCommonDialog(context, R.layout.dialog_activity, false, false, NiftyDialog.Effectstype.Fall);
            {
                final NiftyDialog niftyDialog = dialog;

                //详情按钮
                dialog.findViewById(R.id.activity_seeDetails).setOnClickListener(detailClick);

                //关闭按钮
                dialog.findViewById(R.id.activity_close).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the close button records SP_hasShowActivityDialog. Leaving through
                        // the detail button does not set it.
                        Util_sp.putBoolean("SP_hasShowActivityDialog", true);
                        niftyDialog.cancel();
                    }
                });

                TextView tv_title = (TextView) dialog.findViewById(R.id.dialog_title);
                TextView tv_info = (TextView) dialog.findViewById(R.id.activity_info);

                tv_title.setText(companyActivity.getActivity_title());
                tv_info.setText(companyActivity.getActivity_desc());

                SimpleDraweeView iv_img = (SimpleDraweeView) dialog.findViewById(R.id.activity_img);
                // The image is requested at 288x192 dp converted to pixels, a 3:2 box.
                Util_fresco.setDraweeImage(iv_img, companyActivity.getActivity_imgurl(),
                        Util_device.dp2px(MyApplication.mInstance, 288.0F), Util_device.dp2px(MyApplication.mInstance, 192.0F));
            }

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return dialog;
    }

    /**
     * Single-button notice: the title row is hidden when empty, long content scrolls, and the
     * button only dismisses. The dialog is not cancelable, so that button is the way to close it.
     */
    public static Dialog showNormalTipsDialog(Activity activity, String title, String content) {
        final NiftyDialog dialog = showCommonDialog(activity, R.layout.dialog_normal_tips, false, false, NiftyDialog.Effectstype.Fall);

        TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
        if (TextUtils.isEmpty(title)) {
            dialog_title.setVisibility(View.GONE);
        } else {
            dialog_title.setVisibility(View.VISIBLE);
            dialog_title.setText(title);
        }

        TextView dialog_content = (TextView) dialog.findViewById(R.id.dialog_content);
        dialog_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        dialog_content.setText(content);

        TextView tv_yes = (TextView) dialog.findViewById(R.id.dialog_click2);
        tv_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialog;
    }

    public static NiftyDialog showCommonDialog(Activity activity, String title, String content) {
        // Defaults to a shadowed background with the confirm and cancel labels 确定 and 取消.
        return showCommonDialog(activity, true, title, content, "确定", "取消");
    }

    public static NiftyDialog showCommonDialog(Activity activity, String title, SpannableString content) {
        // Same as the string form, but keeps the spans of content. The content is set after the
        // five-argument overload has already shown the dialog.
        final NiftyDialog dialog = showCommonDialog(activity, true, title, "确定", "取消");
        TextView dialog_content = (TextView) dialog.findViewById(R.id.dialog_content);
        dialog_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        dialog_content.setText(content);

        return dialog;
    }

    public static NiftyDialog showCommonDialog(Activity activity, final boolean isBgShadow, String title, String content, String yesStr, String cancleStr) {
        final NiftyDialog dialog = showCommonDialog(activity, isBgShadow, title, yesStr, cancleStr);
        TextView dialog_content = (TextView) dialog.findViewById(R.id.dialog_content);
        // The scrolling movement method lets the user scroll long content inside the TextView.
        dialog_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        dialog_content.setText(content);

        return dialog;
    }


    /**
     * Not cancelable by back or outside touch. With a cancel label, cancel dismisses and confirm
     * gets no listener here, so the caller must attach one. With an empty cancel label, cancel is
     * hidden and confirm dismisses.
     */
    public static NiftyDialog showCommonDialog(Activity activity, final boolean isBgShadow, String title, String yesStr, String cancleStr) {
        final NiftyDialog dialog = showCommonDialog(activity, R.layout.dialog_common, isBgShadow, false, NiftyDialog.Effectstype.Fall);

        TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
        if (TextUtils.isEmpty(title)) {
            dialog_title.setVisibility(View.GONE);
        } else {
            dialog_title.setVisibility(View.VISIBLE);
            dialog_title.setText(title);
        }

        TextView tv_yes = (TextView) dialog.findViewById(R.id.dialog_click2);
        tv_yes.setText(Util_str.optString(yesStr));

        TextView tv_cancel = (TextView) dialog.findViewById(R.id.dialog_click1);
        if (TextUtils.isEmpty(cancleStr)) {
            tv_cancel.setVisibility(View.GONE);
            tv_yes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
        } else {
            tv_cancel.setText(cancleStr);
            tv_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
        }

        dialog.show();
        return dialog;
    }

    public static NiftyDialog showCommonDialog(Activity activity, int layoutId, boolean isBgShadow, boolean isCancle, NiftyDialog.Effectstype effectstype) {
        // Sizes the dialog to the screen dimensions stored on MyApplication.
        return showCommonDialog(activity, MyApplication.mScreenWidthPx, MyApplication.mScreenHeightPx, layoutId, isBgShadow, isCancle, effectstype);
    }

    /**
     * Only constructs and configures the dialog and never calls show(), so each caller decides
     * when it appears.
     */
    public static NiftyDialog showCommonDialog(Activity activity, int width, int height, int layoutId, boolean isBgShadow, boolean isCancle, NiftyDialog.Effectstype effectstype) {
        NiftyDialog dialogWithTitle = new NiftyDialog(activity, layoutId, isBgShadow, width, height);
        dialogWithTitle.withEffect(effectstype);
        // With isCancle false, the platform dialog ignores back and outside touches; listeners can
        // still dismiss it.
        dialogWithTitle.setCancelable(isCancle);
        return dialogWithTitle;
    }

    /**
     * Takes any Context, not only an Activity. Both the OK button and a tap on the inflated root
     * view cancel the dialog.
     */
    public static Dialog showPublishThemeDisabledDlg(final Context context) {
        final Dialog dlg = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        View v = View.inflate(context, R.layout.layout_publish_theme_disabled_dlg, null);

        OnClickListener cancelClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        };
        v.findViewById(R.id.btn_ok).setOnClickListener(cancelClick);
        v.setOnClickListener(cancelClick);
        dlg.setContentView(v);
        dlg.show();
        return dlg;
    }
}
