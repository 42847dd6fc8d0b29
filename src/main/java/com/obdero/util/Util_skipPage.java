package com.obdero.util;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.obdero.R;

/**
 * Page navigation: starting activities, stacking fragments inside the current activity and
 * going back.
 */
public class Util_skipPage {

    /**
     * An empty intent that can be started from this context; a context that is not an Activity
     * gets FLAG_ACTIVITY_NEW_TASK.
     */
    public static Intent getRightIntent(Context context) {
        Intent intent = new Intent();
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void startActivity(Context context, Class cls) {
        startActivity(context, cls, null);
    }

    /**
     * Starts cls with the extras in b (b may be null).
     */
    public static void startActivity(Context context, Class cls, Bundle b) {
        Intent intent = getRightIntent(context);
        intent.setClass(context, cls);
        if (b != null) intent.putExtras(b);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class cls, Bundle b, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (b != null) intent.putExtras(b);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens an in-app link such as see://orderDetail?order_id=1 with ACTION_VIEW; the activity
     * whose intent filter takes the scheme and host answers it.
     */
    public static void toCustomProtocolActivity(Context context, Uri uri) {
        Intent intent = getRightIntent(context);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static void startFragment(Activity activity, Fragment fragment) {
        startFragment(activity, fragment, null);
    }

    public static void startFragment(Activity activity, Fragment fragment, Bundle args) {
        startFragment(activity, fragment, 0, args);
    }

    /**
     * Shows fragment in the container containerId (0: the activity's activity_fragment, or its
     * content view when it has none) on the back stack, sliding in from the right.
     */
    public static void startFragment(Activity activity, Fragment fragment, int containerId, Bundle args) {
        show(activity, fragment, containerId, args, R.animator.push_right_in, R.animator.fade_out);
    }

    /**
     * As startFragment, with the given enter and exit animators (0 for none).
     */
    public static void startFragment(Activity activity, Fragment fragment, Bundle args, int enterAnim, int exitAnim) {
        show(activity, fragment, 0, args, enterAnim, exitAnim);
    }

    public static void startFragmentNoAnim(Activity activity, Fragment fragment, Bundle args) {
        show(activity, fragment, 0, args, 0, 0);
    }

    /**
     * Adds the fragment over the one now in the container and records the change on the back
     * stack, so fragmentBack restores the page below. A page below a DialogFragment stays shown,
     * since the dialog lies over it; other pages hide it.
     */
    private static void show(Activity activity, Fragment fragment, int containerId, Bundle args, int enterAnim, int exitAnim) {
        // A fragment that is already showing stays as it is.
        if (activity == null || fragment == null || activity.isFinishing() || fragment.isAdded()) return;
        if (containerId == 0) {
            containerId = activity.findViewById(R.id.activity_fragment) != null ? R.id.activity_fragment : android.R.id.content;
        }
        if (args != null) fragment.setArguments(args);
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(enterAnim, exitAnim, exitAnim == 0 ? 0 : R.animator.fade_in, exitAnim);
        Fragment current = fm.findFragmentById(containerId);
        if (current != null && current != fragment && !(fragment instanceof DialogFragment)) ft.hide(current);
        ft.add(containerId, fragment);
        ft.addToBackStack(fragment.getClass().getName());
        ft.commitAllowingStateLoss();
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            // Called while the manager runs other transactions: this one runs right after them.
        }
    }

    /**
     * Goes back one fragment; with no fragment on the back stack the activity finishes.
     */
    public static void fragmentBack(Activity activity) {
        if (activity == null) return;
        FragmentManager fm = activity.getFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            activity.finish();
        }
    }

    /**
     * Goes back in the web view's history, or finishes the activity when there is none.
     */
    public static void webViewBack(Activity activity, WebView webView) {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (activity != null) {
            activity.finish();
        }
    }
}
