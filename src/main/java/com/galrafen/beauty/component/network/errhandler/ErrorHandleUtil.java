package com.galrafen.beauty.component.network.errhandler;

import android.content.Context;

import com.galrafen.beauty.R;
import com.galrafen.beauty.util.Util_toast;

/**
 * Default reactions of the request callbacks to failures. Network and parse errors are shown only
 * when the callback has a context (a screen); server messages always.
 */
public class ErrorHandleUtil {

    public static void defaultNetErrorHandle(Context context) {
        if (context != null) {
            Util_toast.toastError(R.string.exception_net);
        }
    }

    public static void defaultParseErrorHandle(Context context) {
        if (context != null) {
            Util_toast.toastError("数据解析出错");
        }
    }

    public static void defaultResponseErrorHandle(Context context, String msg) {
        Util_toast.toastError(msg);
    }
}
