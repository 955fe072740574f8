/*
 * Accumulates traffic reported by MonitorJni into foreground and background counters, all of it
 * reported as Wi-Fi bytes while every mobile getter returns 0. start, getWifiBytes and
 * setForeground fetch new traffic and add it to the counter for the current state. The other
 * getters return the counters without fetching.
 */
package com.bytedance.apm.traffic.stats;

import com.bytedance.monitor.collector.CollectorSupport;
import com.bytedance.monitor.collector.MonitorJni;
import com.bytedance.services.apm.api.EnsureManager;

public class MonitorTrafficStats implements TrafficStats2 {
    private long foregroundBytes = 0;
    private long backgroundBytes = 0;
    /**
     * Starts false, so traffic fetched before the first setForeground(true) is counted as
     * background.
     */
    private boolean isForeground = false;

    @Override
    public void start() {
        updateTraffic();
    }

    @Override
    public long getForegroundMobileBytes() {
        return 0;
    }

    @Override
    public long getBackgroundMobileBytes() {
        return 0;
    }

    @Override
    public long getForegroundWifiBytes() {
        return foregroundBytes;
    }

    @Override
    public long getBackgroundWifiBytes() {
        return backgroundBytes;
    }

    @Override
    public long getMobileBytes() {
        return 0;
    }

    @Override
    public long getWifiBytes() {
        updateTraffic();
        return backgroundBytes + foregroundBytes;
    }


    @Override
    public long getBackgroundBytes() {
        return backgroundBytes;
    }

    @Override
    public long getForegroundBytes() {
        return foregroundBytes;
    }

    @Override
    public long getTotalBytes() {
        // Mobile is always 0, so this equals getWifiBytes and likewise triggers a fetch.
        return getMobileBytes() + getWifiBytes();
    }

    private void updateTraffic() {
        // When the collector is unavailable nothing is fetched and both counters keep their
        // values.
        if (CollectorSupport.isAvailable()) {
            try {
                // Each result is added to a running total, so it is treated as the bytes since the
                // previous fetch.
                long traffic = MonitorJni.fetchTrafficStats(true);
                if (isForeground) {
                    foregroundBytes += traffic;
                } else {
                    backgroundBytes += traffic;
                }
            } catch (Exception e) {
                // A failed fetch is reported and adds nothing.
                EnsureManager.ensureNotReachHere(e, "apm_traffic");
            }
        }
    }

    @Override
    public void setForeground(boolean isForeground) {
        // Fetch before setting the flag, so traffic since the last fetch is credited to the old
        // state.
        updateTraffic();
        this.isForeground = isForeground;
    }
}
