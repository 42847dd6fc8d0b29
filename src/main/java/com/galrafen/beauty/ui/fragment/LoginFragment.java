/*
 * Entry page of the login flow. initData reads the arguments, and setViews sends taps on all five
 * options to onClick. From there, phone login and registration open as new fragments, WeChat and
 * Weibo start third-party authorisation, and "随便看看" sets isCasualLook and finishes the activity.
 * Only phone login and the third-party path carry isToMain forward. On a successful authorisation,
 * ThirdLoginCallback sends the token to the server's auth request and passes the reply data, with
 * isToMain, to Controller_user.loginNext.
 */
package com.galrafen.beauty.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obdero.util.Util_skipPage;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.callback.AuthCallback;
import com.galrafen.beauty.callback.network.LoginCallback;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.Controller_user;
import com.galrafen.beauty.loader.network.RequestUrl_authority;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.util.Util_thirdLogin;
import com.galrafen.beauty.util.Util_toast;

/**
 * Entry page of LoginRegisterActivity: phone log-in ({@link LoginAccountFragment}) and register
 * ({@link RegisterPhoneFragment}) open over it, WeChat and Weibo sign in at once, and "随便看看"
 * leaves without an account. Arguments: "is_to_main" (go to the main screen after logging in)
 * and "tips" (shown once as a toast).
 */
public class LoginFragment extends BaseFragment {

    /**
     * True while the user browses without logging in; logging in sets it back to false.
     */
    public static boolean isCasualLook = false;

    /**
     * Read from the "is_to_main" argument. It is passed on to phone login and loginNext, and it
     * decides whether browsing without an account opens the main screen.
     */
    private boolean isToMain;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void findViewsById(View view, Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // A missing argument reads as false.
            isToMain = args.getBoolean("is_to_main");
            String tips = args.getString("tips");
            // A null or empty tip shows no toast.
            if (!TextUtils.isEmpty(tips)) {
                Util_toast.toastCommon(tips);
            }
        }
    }

    @Override
    protected void setViews(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.tv_login_phone).setOnClickListener(this);
        view.findViewById(R.id.tv_register).setOnClickListener(this);
        view.findViewById(R.id.tv_login_wechat).setOnClickListener(this);
        view.findViewById(R.id.tv_login_weibo).setOnClickListener(this);
        view.findViewById(R.id.tv_casual_look).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (isMultipleClick) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_login_phone:
                Bundle args = new Bundle();
                // Only phone login receives is_to_main; registration is started without arguments.
                args.putBoolean("is_to_main", isToMain);
                Util_skipPage.startFragment(getActivity(), new LoginAccountFragment(), args);
                break;
            case R.id.tv_register:
                Util_skipPage.startFragment(getActivity(), new RegisterPhoneFragment());
                break;
            case R.id.tv_login_wechat:
                Util_thirdLogin.wxLogin(getActivity(), new ThirdLoginCallback(true));
                break;
            case R.id.tv_login_weibo:
                Util_thirdLogin.weiboLogin(getActivity(), new ThirdLoginCallback(false));
                break;
            case R.id.tv_casual_look:
                // The field is static, so the flag outlives this fragment and can be read anywhere
                // in the app.
                isCasualLook = true;
                // With isToMain the main screen is started before the activity finishes; otherwise
                // finishing returns to whatever screen was underneath.
                if (isToMain) {
                    Controller_skipPage.toMain(getActivity());
                }
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * Hands the WeChat auth code or the Weibo token to the server, which logs the user in.
     */
    private class ThirdLoginCallback implements AuthCallback {
        /**
         * true means WeChat and false means Weibo, which selects the server auth request.
         */
        private final boolean weixin;

        ThirdLoginCallback(boolean weixin) {
            this.weixin = weixin;
        }

        @Override
        public void onSuccess(String token, String id) {
            // An authorisation that completes after the fragment has lost its activity is dropped,
            // and no login request is made.
            if (getActivity() == null) {
                return;
            }
            LoginCallback<String> callback = new LoginCallback<String>(getBaseActivity()) {
                @Override
                public String parse(Resp resp) {
                    // The reply data is passed on unparsed as a string.
                    return resp.data;
                }

                @Override
                public void onDataParsed(String data) {
                    super.onDataParsed(data);
                    // Login completion, including the choice to open the main screen, is left to
                    // Controller_user.loginNext.
                    Controller_user.loginNext(getActivity(), data, true, isToMain);
                }
            };
            if (weixin) {
                RequestUrl_authority.authWeixin(token, callback);
            } else {
                RequestUrl_authority.authWeibo(token, callback);
            }
        }

        @Override
        public void onFailed(int errorCode, String msg) {
            // A failure without a message shows the generic "授权失败" text.
            Util_toast.toastError(TextUtils.isEmpty(msg) ? "授权失败" : msg);
        }

        @Override
        public void onCancel() {
            Util_toast.toastCommon("已取消授权");
        }
    }
}
