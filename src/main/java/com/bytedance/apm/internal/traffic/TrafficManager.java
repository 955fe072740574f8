package com.bytedance.apm.internal.traffic;

import com.bytedance.apm.traffic.stats.SystemTrafficStats;
import com.bytedance.apm.traffic.stats.TrafficStats2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for part of the maker's APM SDK, which is not served: counts the app's traffic through the system's network statistics and reports the figures
 * as a "traffic" event of the APM agent.
 */
public final class TrafficManager {
    private static final TrafficManager INSTANCE = new TrafficManager();
    private final TrafficStats2 stats = new SystemTrafficStats();
    private boolean started;

    private TrafficManager() {
    }

    public static TrafficManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (!started) {
            started = true;
            stats.start();
        }
    }

    /** Tells the counter that the app went to the background (true) or the foreground. */
    public void setBackground(boolean background) {
        stats.setForeground(background);
    }

    /** Reports the bytes counted since start. */
    public void collect() {
        JSONObject metric = new JSONObject();
        try {
            metric.put("wifi_bytes", stats.getWifiBytes());
            metric.put("mobile_bytes", stats.getMobileBytes());
            metric.put("foreground_bytes", stats.getForegroundBytes());
            metric.put("background_bytes", stats.getBackgroundBytes());
            metric.put("total_bytes", stats.getTotalBytes());
        } catch (JSONException ignored) {
            // only numbers are put
        }
        com.bytedance.apm.ApmMonitor.a("traffic", new JSONObject(), metric, null);
    }
}
