// Plain stand-in for the old WeChat SDK: no WeChat app or server; sendReq records the request and, as WeChat would, opens the app's wxapi entry activity, whose handleIntent answers "cancelled by the user" unless a test chose another errCode.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String KIND = "wx_stand_in_kind", ERR = "wx_stand_in_err_code";
    /** The last request given to sendReq, for tests to read. */
    public static volatile BaseReq lastRequest;
    private static volatile boolean appInstalled = true;
    private static volatile int nextErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    /** Test hook: whether WeChat counts as installed (default true: the stand-in plays the WeChat app). */
    public static void setWXAppInstalled(boolean installed) {
        appInstalled = installed;
    }

    /** Test hook: errCode of the answer to the next request only (e.g. ERR_OK for a paid WeChat Pay); later answers are cancelled again. */
    public static void setNextErrCode(int errCode) {
        nextErrCode = errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return appInstalled;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastRequest = req;
                int errCode = nextErrCode;
                nextErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                String kind = req instanceof PayReq ? "pay" : req instanceof SendAuth.Req ? "auth" : "share";
                Intent answer = new Intent().setClassName(context, context.getPackageName()
                        + (req instanceof PayReq ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"))
                        .putExtra(KIND, kind).putExtra(ERR, errCode).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(answer);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                String kind = intent == null ? null : intent.getStringExtra(KIND);
                if (kind == null) return false;
                BaseResp resp = "pay".equals(kind) ? new PayResp() : "auth".equals(kind) ? new SendAuth.Resp() : new SendMessageToWX.Resp();
                resp.errCode = intent.getIntExtra(ERR, BaseResp.ErrCode.ERR_USER_CANCEL);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
