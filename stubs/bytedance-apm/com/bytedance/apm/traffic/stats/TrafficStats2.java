package com.bytedance.apm.traffic.stats;

/** Stand-in for part of the maker's APM SDK, which is not served: the app's traffic counted since start, split by network and by foreground. */
public interface TrafficStats2 {
    void start();

    long getForegroundMobileBytes();

    long getBackgroundMobileBytes();

    long getForegroundWifiBytes();

    long getBackgroundWifiBytes();

    long getMobileBytes();

    long getWifiBytes();

    long getBackgroundBytes();

    long getForegroundBytes();

    long getTotalBytes();

    void setForeground(boolean foreground);
}
