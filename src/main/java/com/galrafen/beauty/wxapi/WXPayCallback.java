/*
 * Callback for a payment outcome: success, failure or user cancellation.
 */
package com.galrafen.beauty.wxapi;

public interface WXPayCallback {

        void onSuccess();

        void onFailed();

        void onCancel();
}
