// Plain stand-in for the Alipay SDK's PayTask: no Alipay app or server is reached; pay() answers unpaid (6001, cancelled by the user) unless a test's own call set the next result.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String UNPAID = "resultStatus={6001};memo={payment cancelled};result={}";
    /** The last order string given to pay(), for tests to read. */
    public static volatile String lastOrderInfo;
    private static volatile String nextResult;

    public PayTask(Activity activity) {
    }

    /** Test hook: the result string of the next pay() only, e.g. "resultStatus={9000};memo={};result={...}"; later calls are unpaid again. */
    public static void setNextResult(String result) {
        nextResult = result;
    }

    public synchronized String pay(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        String result = nextResult;
        nextResult = null;
        return result != null ? result : UNPAID;
    }
}
