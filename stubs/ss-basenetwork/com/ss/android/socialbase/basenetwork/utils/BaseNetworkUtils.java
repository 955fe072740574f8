package com.ss.android.socialbase.basenetwork.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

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

    /** True when the device has a connected network. */
    public static boolean c(Context context) {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
