/*
 * Turns an enable flag and a JSON array of at most nine entries into an enabled state and one
 * string in which each entry ends with "#".
 */
package com.bytedance.crash.asan;

import android.util.Log;

import org.json.JSONArray;

public class GwpAsanConfig {

    private String entries;

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public String getEntries() {
        return entries;
    }

    /**
     * With enable false, enabled stays false and entries stays null. A null array or one of ten or
     * more elements also leaves it disabled. Example: ["a","b"] gives entries "a#b#".
     */
    public GwpAsanConfig(boolean enable, JSONArray jsonArray) {
        if (enable) {
            if (jsonArray == null || jsonArray.length() >= 10) {
                this.enabled = false;
                Log.e("NPTH_XASAN", "GwpAsanConfig fail");
                return;
            }

            StringBuffer buffer = new StringBuffer("");
            "1".equals(jsonArray.optString(0));
            for (int i = 0; i < jsonArray.length(); i++) {
                buffer.append(jsonArray.optString(i) + "#");
            }
            entries = buffer.toString();
            this.enabled = enable;
            Log.d("NPTH_XASAN", "Config Init");
        }
    }

}
