/*
 * Receives the intents the WeChat SDK sends back and forwards a payment result to a static
 * callback registered before the payment. onCreate and onNewIntent both give the intent to the
 * SDK, which then calls onReq or onResp. An intent the SDK does not handle closes the activity at
 * once, and onResp always finishes it.
 */
package com.galrafen.beauty.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Receives the WeChat Pay result, hands it to {@link #wxPayCallback} (set by
 * Util_myApp.wxapiSendReq when the payment was sent) and finishes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Gets the next pay result only: it is cleared once called.
     */
    public static WXPayCallback wxPayCallback;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created with a null app id. Here it is only used to hand incoming intents to this
        // handler.
        api = WXAPIFactory.createWXAPI(this, null);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the newest intent rather than the one that started the activity.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The callback is read into a local so the field can be cleared before it runs. A callback
        // that registers a new one for the next payment keeps it.
        WXPayCallback callback = wxPayCallback;
        // Responses that are not payments, or that arrive with no callback set, are dropped, but
        // the activity still finishes.
        if (resp instanceof PayResp && callback != null) {
            wxPayCallback = null;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    callback.onSuccess();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    callback.onCancel();
                    break;
                // Every code other than success or user cancel counts as a failure.
                default:
                    callback.onFailed();
                    break;
            }
        }
        finish();
    }
}
