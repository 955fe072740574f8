/*
 * Reads the active network through ConnectivityManager's NetworkInfo, giving callers either a
 * connected flag or the connected network's type.
 */
package com.bytedance.flutter.dynamicart.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network, for download decisions and reports.
 */
public final class NetworkChecker {
    /**
     * What getNetworkType returns for a null context, no connectivity service, no active network,
     * or one that is not connected.
     */
    public static final int TYPE_NONE = -1;

    private NetworkChecker() {
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetwork(Context context) {
        // A null context or a missing service gives null, which both public methods treat as no
        // network.
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** The ConnectivityManager type of the connected network, or TYPE_NONE. */
    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() ? info.getType() : TYPE_NONE;
    }
}
