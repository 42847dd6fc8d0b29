/*
 * Declares two private static fields, a Context and an account string, with no members that read
 * or set them.
 */
package com.galrafen.beauty.respository;

import android.content.Context;

public class DemoCache {
    private static Context context;
    private static String account;
}
