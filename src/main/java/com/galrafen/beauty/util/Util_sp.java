/*
 * Reads and writes single values in the default shared preferences of the context held in
 * MyApplication.mInstance. Each call looks the preferences up again, so the class holds no state.
 * Puts are written with apply and return at once.
 */
package com.galrafen.beauty.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galrafen.beauty.MyApplication;

/**
 * The app's default shared preferences. Missing keys read as false, 0 or "".
 */
public class Util_sp {

    private static SharedPreferences sp() {
        // MyApplication.mInstance must be set before any of these helpers runs.
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * Returns whether the removal was written.
     */
    public static boolean remove(String key) {
        // Unlike the puts, this uses commit, which writes before returning, so the result can
        // report whether the removal reached storage.
        return sp().edit().remove(key).commit();
    }
}
