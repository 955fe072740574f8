/*
 * Keeps the latest TNC config string in static fields and extracts the downloader section from
 * such a config.
 */
package com.ss.android.socialbase.tnc;

import me.ele.lancet.base.a_2;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTNCConfigManager {

    public static volatile String sTncConfig = "";
    public static volatile boolean sIsTncConfigChanged = false;

    public synchronized void handleConfigUpdate(String config) {
        // The flag is set before the string is stored, and a_2.a() is called afterwards.
        sIsTncConfigChanged = true;
        sTncConfig = config;
        a_2.a();
    }

    public static JSONObject parseTNCConfig(String jsonConfig) throws JSONException {
        JSONObject source = new JSONObject(jsonConfig);
        // For {"data":{"android_downloader":{...}}} this returns the inner object; a missing
        // section gives null, and invalid JSON throws.
        if (source.has("data") && source.optJSONObject("data") != null && source.optJSONObject("data").has("android_downloader")) {
            return source.optJSONObject("data").optJSONObject("android_downloader");
        }
        return null;
    }

}
