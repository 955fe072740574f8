package com.ss.android.common.applog;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.bdinstall.Level;
import com.ss.android.common.a_2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the maker's analytics SDK (not served): the common parameters the app adds to its
 * requests. Level L0 gives all of them; L1 (tourist mode) leaves out the device's ids.
 */
public final class TeaAgentHelper {
    private TeaAgentHelper() {
    }

    /** The url with each common parameter it lacks appended to its query. */
    public static String addNetCommonParamsWithLevel(String url, boolean appendPublic, Level level) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Map<String, String> params = new LinkedHashMap<>();
        putCommonParamsWithLevel(params, appendPublic, level);
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (uri.getQueryParameter(param.getKey()) == null) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.build().toString();
    }

    /** Puts the common parameters into params (appendPublic adds the device's model and OS). */
    public static void putCommonParamsWithLevel(Map<String, String> params, boolean appendPublic, Level level) {
        TeaConfig config = AppLog.config();
        if (params == null || config == null) {
            return;
        }
        a_2 app = config.appContext;
        if (app != null) {
            params.put("aid", String.valueOf(app.i()));
            params.put("app_name", app.b());
            params.put("version_code", String.valueOf(app.f()));
            params.put("version_name", app.e());
            params.put("update_version_code", String.valueOf(app.k()));
            params.put("channel", app.d());
        }
        params.put("device_platform", "android");
        if (level != Level.L1) {
            putIfSet(params, "device_id", AppLog.getServerDeviceId());
            putIfSet(params, "iid", AppLog.getInstallId());
        }
        if (appendPublic) {
            params.put("device_type", Build.MODEL);
            params.put("device_brand", Build.BRAND);
            params.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
            params.put("os_version", Build.VERSION.RELEASE);
        }
    }

    private static void putIfSet(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
