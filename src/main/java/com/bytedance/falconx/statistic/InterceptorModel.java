/*
 * Timing record of one intercepted request, filled in by callers and turned into JSON for the
 * event listener.
 */
package com.bytedance.falconx.statistic;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One intercepted request: its url, what it answered and how long the interceptor took.
 */
public class InterceptorModel {
    public String url;
    public String mimeType;
    public long startTime;
    public long endTime;
    public boolean success;

    /**
     * startTime must also come from SystemClock.uptimeMillis, or the duration mixes clocks; for
     * example, start 1000 and finish at 1250 gives a duration of 250.
     */
    public void loadFinish(boolean success) {
        this.success = success;
        this.endTime = SystemClock.uptimeMillis();
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("url", url)
                .put("mime_type", mimeType)
                .put("success", success)
                .put("duration", endTime - startTime);
    }
}
