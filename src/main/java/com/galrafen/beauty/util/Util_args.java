package com.galrafen.beauty.util;

import android.os.Bundle;
import android.os.Parcelable;

import com.galrafen.beauty.request.MyRequestParams;

import java.io.Serializable;

/**
 * Builds argument bundles from key/value pairs.
 */
public class Util_args {

    /**
     * keyValues alternates keys and values, e.g. getArgs("t_id", "12", "is_lazy_load", true).
     * Values are put by type: Boolean, Integer, Long, Parcelable, Serializable; anything else
     * (null included) as its string form.
     */
    public static Bundle getArgs(Object... keyValues) {
        Bundle b = new Bundle();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            String key = String.valueOf(keyValues[i]);
            Object v = keyValues[i + 1];
            if (v instanceof Boolean) {
                b.putBoolean(key, (Boolean) v);
            } else if (v instanceof Integer) {
                b.putInt(key, (Integer) v);
            } else if (v instanceof Long) {
                b.putLong(key, (Long) v);
            } else if (v instanceof String || v == null) {
                b.putString(key, (String) v);
            } else if (v instanceof Parcelable) {
                b.putParcelable(key, (Parcelable) v);
            } else if (v instanceof Serializable) {
                b.putSerializable(key, (Serializable) v);
            } else {
                b.putString(key, v.toString());
            }
        }
        return b;
    }

    /**
     * xUtils request parameters for url, as the old-line request classes send them.
     */
    public static MyRequestParams getMyRequestParams(String url) {
        return new MyRequestParams(url);
    }
}
