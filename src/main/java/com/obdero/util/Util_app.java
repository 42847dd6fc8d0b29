/*
 * Static helpers with no state of their own. The package-manager lookups turn
 * NameNotFoundException into a default ("", 0, false or null), and both process queries read the
 * same running-process list from ActivityManager. The navigation methods hand their arguments
 * unchanged to Util_skipPage. showCommonDialog builds, fills and shows a NiftyDialog and returns
 * it so the caller can wire the confirm button.
 */
package com.obdero.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdero.R;
import com.obdero.dialog.NiftyDialog;

import java.util.List;

/**
 * Facts about the installed app (version, channel meta-data, process, foreground) and the older
 * navigation entry points, which now go through {@link Util_skipPage}.
 */
public class Util_app {

    /**
     * A meta-data value of the application's manifest entry, or "" when absent.
     */
    public static String getMeta(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest entry has no meta-data at all.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // String.valueOf turns number or boolean meta-data into text, e.g. an integer 123
            // comes back as "123".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A package can have no versionName, which also gives "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Zero when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Whether an app with this package name is installed.
     */
    public static boolean checkAppExistOrNot(Context context, String packageName) {
        try {
            // Flags of zero ask only whether the package exists, without extra details.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether this app's main process is the one the user sees.
     */
    public static boolean isAppForeground(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processes = runningProcesses(context);
        for (int i = 0; processes != null && i < processes.size(); i++) {
            ActivityManager.RunningAppProcessInfo p = processes.get(i);
            // Only the process whose name equals the package name, the app's default process, is
            // checked; other processes of the app are ignored.
            if (context.getPackageName().equals(p.processName)) {
                // Only IMPORTANCE_FOREGROUND counts, so a visible but not focused app gives false.
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // Also reached when the process list is null or the process is not in it.
        return false;
    }

    /**
     * The name of the process this code runs in, or null when the system does not list it.
     */
    public static String getCurProcessName(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processes = runningProcesses(context);
        for (int i = 0; processes != null && i < processes.size(); i++) {
            // Matched by process id, so this works in any of the app's processes.
            if (processes.get(i).pid == Process.myPid()) return processes.get(i).processName;
        }
        return null;
    }

    private static List<ActivityManager.RunningAppProcessInfo> runningProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null ActivityManager gives null, which both callers treat as an empty list.
        return am == null ? null : am.getRunningAppProcesses();
    }

    /**
     * Sets args on the fragment and returns it.
     */
    public static <T extends Fragment> T getFragmentWithArgs(T fragment, Bundle args) {
        fragment.setArguments(args);
        return fragment;
    }

    public static Intent getRightIntent(Context context) {
        return Util_skipPage.getRightIntent(context);
    }

    public static void startActivity(Context context, Class cls) {
        // Without a Bundle, null is passed on as the extras.
        Util_skipPage.startActivity(context, cls, null);
    }

    public static void startActivity(Context context, Class cls, Bundle b) {
        Util_skipPage.startActivity(context, cls, b);
    }

    public static void startActivityForResult(Activity activity, Class cls, Bundle b, int requestCode) {
        Util_skipPage.startActivityForResult(activity, cls, b, requestCode);
    }

    public static void toCustomProtocol(Context context, Uri uri) {
        Util_skipPage.toCustomProtocolActivity(context, uri);
    }

    public static void startFragment(Activity activity, Fragment fragment, Bundle args) {
        Util_skipPage.startFragment(activity, fragment, args);
    }

    public static void startFragment(Activity activity, Fragment fragment, int containerId, Bundle args) {
        Util_skipPage.startFragment(activity, fragment, containerId, args);
    }

    public static void fragmentBack(Activity activity) {
        Util_skipPage.fragmentBack(activity);
    }

    public static void webViewBack(Activity activity, WebView webView) {
        Util_skipPage.webViewBack(activity, webView);
    }

    /**
     * Shows the dialog_common layout with a title, a message, a confirm button (dialog_click2,
     * its click is the caller's) and a cancel button (dialog_click1, closes the dialog).
     */
    public static NiftyDialog showCommonDialog(Activity activity, boolean cancelable, String title, String content,
                                               String confirm, String cancel) {
        // Width is the screen width less 40 dp, e.g. 1080 px at density 3 gives 1080 - 120 = 960
        // px; the height is the full screen height.
        final NiftyDialog dialog = new NiftyDialog(activity, R.layout.dialog_common, true,
                activity.getResources().getDisplayMetrics().widthPixels - Util_device.dp2px(activity, 40),
                activity.getResources().getDisplayMetrics().heightPixels);
        // Fall makes the layout shrink from double size while fading in.
        dialog.withEffect(NiftyDialog.Effectstype.Fall);
        dialog.setCancelable(cancelable);
        // The layout was set in the NiftyDialog constructor, so its views can be found before
        // show.
        setText(dialog.findViewById(R.id.dialog_title), title);
        setText(dialog.findViewById(R.id.dialog_content), content);
        // Only the label is set here; the caller finds dialog_click2 on the returned dialog and
        // sets its click.
        setText(dialog.findViewById(R.id.dialog_click2), confirm);
        // Any of the four views may be absent from the layout; setText and the null check below
        // just skip it.
        View cancelView = dialog.findViewById(R.id.dialog_click1);
        setText(cancelView, cancel);
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only dismisses; nothing is reported to the caller.
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
        return dialog;
    }

    private static void setText(View view, String text) {
        // A missing view or one that is not a TextView is left untouched.
        if (view instanceof TextView) ((TextView) view).setText(text);
    }
}
