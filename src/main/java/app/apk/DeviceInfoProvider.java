/*
 * Builds a JSON string describing the device from Build fields and the screen metrics of the
 * context's resources, and caches it in a static field for the no-argument getter.
 */
package app.apk;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's description (maker, model, system and screen), collected once and kept; before
 * the first collection there is none.
 */
final class DeviceInfoProvider {
    private static volatile String deviceInfo;

    private DeviceInfoProvider() {
    }

    /**
     * Returns null until the Context overload has run at least once.
     */
    static String getDeviceInfo() {
        return deviceInfo;
    }

    static String getDeviceInfo(Context context) throws JSONException {
        JSONObject info = new JSONObject();
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("sdk_int", Build.VERSION.SDK_INT);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        info.put("screen_width", metrics.widthPixels);
        info.put("screen_height", metrics.heightPixels);
        info.put("density_dpi", metrics.densityDpi);
        // Each call rebuilds and overwrites the cache, so the screen fields reflect the metrics at
        // the latest call.
        deviceInfo = info.toString();
        return deviceInfo;
    }
}
