package com.bytedance.crash.upload;

import android.net.Uri;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.config.UrlConfig;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/** Stand-in for part of the maker's crash SDK (npth): adds query parameters to an upload URL. */
public final class UploadUrlBuilder {
    private UploadUrlBuilder() {
    }

    /** The collector's URL for a crash type, with the header's values as parameters. */
    public static String buildUrl(CrashType type, JSONObject header) {
        Uri.Builder builder = Uri.parse(UrlConfig.getJavaCrashUploadUrl()).buildUpon()
                .appendQueryParameter("crash_type", type.getName());
        if (header != null) {
            for (Iterator<String> keys = header.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = header.opt(key);
                if (!(value instanceof JSONObject)) {
                    builder.appendQueryParameter(key, String.valueOf(value));
                }
            }
        }
        return builder.build().toString();
    }

    public static String build(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }
}
