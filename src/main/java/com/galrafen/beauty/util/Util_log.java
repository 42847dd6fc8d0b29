/*
 * Thin wrappers over the Logger library that forward a message only while AppConstant.isDebug is
 * true; when the flag is false every call does nothing. Overloads taking a tag route through
 * Logger.t(tag) so only that one call carries the tag.
 */
package com.galrafen.beauty.util;

import com.orhanobut.logger.Logger;
import com.galrafen.beauty.constant.AppConstant;

public class Util_log {

    public static void json(String msg) {
        if (AppConstant.isDebug) {
            Logger.json(msg);
        }
    }

    public static void xml(String msg) {
        if (AppConstant.isDebug) {
            Logger.xml(msg);
        }
    }

    public static void e(String msg) {
        if (AppConstant.isDebug) {
            Logger.e(msg);
        }
    }

    public static void e(String tag, String msg) {
        if (AppConstant.isDebug) {
            // Logger.t applies the tag to this single call; the next untagged call goes back to
            // the default tag.
            Logger.t(tag).e(msg);
        }
    }

    public static void w(String msg) {
        if (AppConstant.isDebug) {
            Logger.w(msg);
        }
    }

    public static void w(String tag, String msg) {
        if (AppConstant.isDebug) {
            Logger.t(tag).w(msg);
        }
    }

    public static void i(String msg) {
        if (AppConstant.isDebug) {
            Logger.i(msg);
        }
    }

    public static void d(String msg) {
        if (AppConstant.isDebug) {
            Logger.d(msg);
        }
    }

    public static void d(String tag, String msg) {
        if (AppConstant.isDebug) {
            Logger.t(tag).d(msg);
        }
    }

    public static void v(String msg) {
        if (AppConstant.isDebug) {
            Logger.v(msg);
        }
    }
}
