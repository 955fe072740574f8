package com.bytedance.common.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the maker's network utility (not served): the device's connection state read from
 * ConnectivityManager.
 */
public final class NetworkUtils {
    /** The kind of connection the device has now. */
    public enum NetworkType {
        NONE, UNKNOWN, MOBILE, MOBILE_2G, MOBILE_3G, MOBILE_4G, WIFI
    }

    private NetworkUtils() {
    }

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Whether the device has a usable connection. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isAvailable();
    }

    /** Whether the device is on Wi-Fi. */
    public static boolean a(Context context) {
        return getNetworkType(context) == NetworkType.WIFI;
    }

    /** {@link #isNetworkAvailable} under its short name. */
    public static boolean b(Context context) {
        return isNetworkAvailable(context);
    }

    /** {@link #isNetworkAvailable} under its other short name. */
    public static boolean h(Context context) {
        return isNetworkAvailable(context);
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isAvailable()) {
            return NetworkType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return NetworkType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return NetworkType.MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.MOBILE_4G;
            default:
                return NetworkType.MOBILE;
        }
    }

    /** {@link #getNetworkType} under its short name. */
    public static NetworkType e(Context context) {
        return getNetworkType(context);
    }

    /** The connection's name as reports carry it: "wifi", "2g", "3g", "4g", "mobile" or "none". */
    public static String d(Context context) {
        switch (getNetworkType(context)) {
            case WIFI:
                return "wifi";
            case MOBILE_2G:
                return "2g";
            case MOBILE_3G:
                return "3g";
            case MOBILE_4G:
                return "4g";
            case MOBILE:
                return "mobile";
            case NONE:
                return "none";
            default:
                return "unknown";
        }
    }
}
