package com.ss.android.common.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;

/**
 * Stand-in for the maker's common utilities (not served): network state, process and phone
 * helpers.
 */
public final class ConnectivityUtils {

    private ConnectivityUtils() {
    }

    /** True when the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** True in the process named after the package, the one without a ":suffix". */
    public static boolean isMainProcess(Context context) {
        String name = null;
        if (Build.VERSION.SDK_INT >= 28) {
            name = Application.getProcessName();
        } else {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null && manager.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                    }
                }
            }
        }
        return name == null || name.equals(context.getPackageName());
    }

    /** True on a Huawei (or Honor) device, by the build's manufacturer. */
    public static boolean isHuawei() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return maker.contains("huawei") || maker.contains("honor");
    }

    /** The launcher intent of the package, or null when it has none. */
    public static Intent getLaunchIntent(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /** Opens the dialer with the number filled in. */
    public static void dialPhone(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Same as dialPhone: the app holds no permission to place the call itself. */
    public static void callPhone(Context context, String number) {
        if (context != null) {
            dialPhone(context, number);
        }
    }

    /** The stand-in has no vendor permission system of its own. */
    public static boolean useCustomPermissionCheck() {
        return false;
    }

    /** OAID is never skipped. */
    public static boolean shouldSkipOaid() {
        return false;
    }
}
