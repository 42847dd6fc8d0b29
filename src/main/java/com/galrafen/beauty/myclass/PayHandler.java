/*
 * Turns a payment result message (what equal to SDK_PAY_FLAG, obj the raw result string) into a
 * toast. It then calls exactly one of the subclass's onSuccess, onConfirming or onFail, chosen by
 * resultStatus.
 */
package com.galrafen.beauty.myclass;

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
     * Private, so every instance is built with an activity.
     */
    private PayHandler() {
    }

    public PayHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SDK_PAY_FLAG: {
                // msg.obj must be a String; any other type fails this cast.
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Util_toast.toastCommon("支付成功");
                    onSuccess();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    // “8000” 代表支付结果还在等待确认
                    Util_toast.toastCommon("支付结果确认中");
                    onConfirming();
                } else {
                    // 支付失败
                    Util_toast.toastCommon("支付失败");
                    onFail();
                }
                break;
            }
            // Messages with other what values are ignored.
            default:
                break;
        }
    }

    protected abstract void onSuccess();

    protected abstract void onFail();

    protected abstract void onConfirming();

}
