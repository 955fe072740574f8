package com.ss.android.socialbase.basenetwork.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's network utilities (not served).
 */
public final class BaseNetworkUtils {
    private BaseNetworkUtils() {
    }

    /** The pairs as a query string, name=value joined by '&', each part encoded in the charset. */
    public static String a(List<Pair<String, String>> params, String charset) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Pair<String, String> param : params) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(param.first, charset)).append('=')
                        .append(param.second == null ? "" : URLEncoder.encode(param.second, charset));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        return builder.toString();
    }

    /** The URL with the pairs added to its query (UTF-8). */
    public static String appendParams(String url, List<Pair<String, String>> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? '?' : '&') + a(params, "UTF-8");
    }

    /** The URL parsed, or null when it is no URI. */
    public static URI parseUri(String url) {
        try {
            return new URI(url);
        } catch (Exception e) {
            return null;
        }
    }

    /** The map's entries as a query string, as {@link #a(List, String)} writes pairs. */
    public static String encodeParams(Map<String, String> params, String charset) {
        List<Pair<String, String>> pairs = new ArrayList<>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            pairs.add(new Pair<>(param.getKey(), param.getValue()));
        }
        return a(pairs, charset);
    }

    /** True when the device has a connected network. */
    public static boolean c(Context context) {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The kind of network the device is on. */
    public enum NetworkType {
        UNKNOWN, NONE, MOBILE, MOBILE_2G, MOBILE_3G, WIFI, MOBILE_4G;

        /** The type's number as the app hands it on: -1 unknown, 0 none, then in declaration order. */
        public int getValue() {
            return ordinal() - 1;
        }
    }

    /** True when the active network is Wi-Fi. */
    public static boolean a(Context context) {
        return getNetworkType(context) == NetworkType.WIFI;
    }

    /** True when the active network is a mobile one, of any generation. */
    public static boolean b(Context context) {
        NetworkType type = getNetworkType(context);
        return type != NetworkType.WIFI && type != NetworkType.NONE && type != NetworkType.UNKNOWN;
    }

    /** The active network's kind (getNetworkType under its short name). */
    public static NetworkType d(Context context) {
        return getNetworkType(context);
    }

    /** The active network's kind: NONE when none is connected, mobile ones by generation. */
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            return NetworkType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.MOBILE;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NetworkType.MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.MOBILE_4G;
            default:
                return NetworkType.MOBILE;
        }
    }
}
