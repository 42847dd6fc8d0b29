/*
 * Shows whether WeChat and Weibo are bound to the account and binds the one that is not. setViews
 * wires both rows and asks the server for the status; the reply sets wechatBound and weiboBound
 * and shows them. Tapping an unbound row starts that platform's authorisation with a BindCallback.
 * On success, the callback sends the token to the matching bind request and, once it succeeds,
 * marks the account bound. Tapping a bound row does nothing, and this screen cannot unbind.
 */
package com.galrafen.beauty.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.callback.AuthCallback;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.interactor.Interactor_user_net;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.util.Util_thirdAuth;
import com.galrafen.beauty.util.Util_toast;

/**
 * Shows whether the WeChat and Weibo accounts are bound to the user (the oauthStatus reply
 * {"weixin": 0|1, "weibo": 0|1}) and binds an unbound one: the WeChat auth code or the Weibo
 * token goes to the server.
 */
public class BindAccountFragment extends BaseFragment {

    private TextView tv_wechat_state;
    private TextView tv_weibo_state;
    /**
     * Both flags start false and stay false until the status reply arrives, so a tap before then
     * starts authorisation.
     */
    private boolean wechatBound;
    private boolean weiboBound;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_account;
    }

    @Override
    protected void findViewsById(View view, Bundle savedInstanceState) {
        tv_wechat_state = (TextView) view.findViewById(R.id.tv_wechat_state);
        tv_weibo_state = (TextView) view.findViewById(R.id.tv_weibo_state);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void setViews(View view, Bundle savedInstanceState) {
        tvTitle.setText("账号绑定");
        view.findViewById(R.id.ll_bind_wechat).setOnClickListener(this);
        view.findViewById(R.id.ll_bind_weibo).setOnClickListener(this);
        Interactor_user_net.user_oauthStatus(new LoadingCallback<JSONObject>(getBaseActivity()) {
            @Override
            public JSONObject parse(Resp resp) {
                // resp.data is the status JSON object.
                return JSON.parseObject(resp.data);
            }

            @Override
            public void onDataParsed(JSONObject data) {
                super.onDataParsed(data);
                // A null reply leaves the flags as they were but still refreshes the labels.
                if (data != null) {
                    // fastjson's getBooleanValue reads 1 as true, and 0 or a missing key as false.
                    wechatBound = data.getBooleanValue("weixin");
                    weiboBound = data.getBooleanValue("weibo");
                }
                showStates();
            }
        });
    }

    private void showStates() {
        // The two labels are set together in findViewsById, so checking one covers both; the check
        // handles a reply that arrives when the views are not set.
        if (tv_wechat_state != null) {
            tv_wechat_state.setText(wechatBound ? "已绑定" : "未绑定");
            tv_weibo_state.setText(weiboBound ? "已绑定" : "未绑定");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick sets isMultipleClick, and the tap is ignored while it is true.
        if (isMultipleClick) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_bind_wechat:
                // A platform that is already bound ignores the tap.
                if (!wechatBound) {
                    Util_thirdAuth.wxAuth(getActivity(), new BindCallback(true));
                }
                break;
            case R.id.ll_bind_weibo:
                if (!weiboBound) {
                    Util_thirdAuth.weiboAuth(getActivity(), new BindCallback(false));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the auth result to the matching bind request and shows the account as bound.
     */
    private class BindCallback implements AuthCallback {
        /**
         * true means WeChat and false means Weibo; the flag picks both the bind request and the
         * state flag to set.
         */
        private final boolean weixin;

        BindCallback(boolean weixin) {
            this.weixin = weixin;
        }

        @Override
        public void onSuccess(String token, String id) {
            // If authorisation returns after the fragment has lost its activity, the result is
            // dropped and no bind request is sent.
            if (getActivity() == null) {
                return;
            }
            LoadingCallback<String> callback = new LoadingCallback<String>(getBaseActivity()) {
                @Override
                public String parse(Resp resp) {
                    // Only the fact that the request succeeded is used; the returned data is
                    // ignored.
                    return resp.data;
                }

                @Override
                public void onDataParsed(String data) {
                    super.onDataParsed(data);
                    if (weixin) {
                        wechatBound = true;
                    } else {
                        weiboBound = true;
                    }
                    showStates();
                    Util_toast.toastCommon("绑定成功");
                }
            };
            if (weixin) {
                Interactor_user_net.bindWeixinOauth(token, callback);
            } else {
                Interactor_user_net.bindWeiboOauth(token, callback);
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
