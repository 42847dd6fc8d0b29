/*
 * Turns payment SDK results posted to this handler into a toast plus exactly one of three
 * callbacks.
 */
package com.galrafen.beauty.baseclass;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galrafen.beauty.model.alipay.PayResult;
import com.galrafen.beauty.util.Util_toast;

public abstract class PayHandler extends Handler {

    public static final int SDK_PAY_FLAG = 1;
    private Activity activity;

    /**
     * Private, so subclasses must call the Activity constructor.
     */
    private PayHandler() {
    }

    /**
     * Only messages whose what equals SDK_PAY_FLAG are handled, and obj must be the raw result
     * string that PayResult parses. Any status other than the two checked below, including null,
     * counts as a failure.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SDK_PAY_FLAG: {
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.getResult();

                String resultStatus = payResult.getResultStatus();
                // resultStatus 为“9000”代表支付成功，“8000”代表结果确认中
                if (TextUtils.equals(resultStatus, "9000")) {
                    Util_toast.toastCommon("支付成功");
                    onSuccess();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Util_toast.toastCommon("支付结果确认中");
                    onConfirming();
                } else {
                    Util_toast.toastCommon("支付失败");
                    onFail();
                }
                break;
            }
        }
    }

    public PayHandler(Activity activity) {
        this.activity = activity;
    }

    protected abstract void onSuccess();

    protected abstract void onFail();

    protected abstract void onConfirming();

}
