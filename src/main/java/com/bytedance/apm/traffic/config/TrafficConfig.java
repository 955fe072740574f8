/*
 * Mutable holder of traffic-monitoring settings whose defaults leave monitoring, debugging and
 * reporting off, with per-network byte limits, thresholds, a count cap and a delay.
 */
package com.bytedance.apm.traffic.config;

import com.bytedance.apm6.util.SizeUnit;

import org.json.JSONObject;

public class TrafficConfig {
    public JSONObject extra = null;
    /**
     * 总开关
     */
    public boolean enabled = false;
    public long wifiLimit = 500 * SizeUnit.MB.getBytes();
    public long mobileLimit = 500 * SizeUnit.MB.getBytes();
    public int maxCount = 200;
    /**
     * The thresholds are stored as doubles but are computed from whole byte counts of SizeUnit.
     */
    public double mobileThreshold = 10 * SizeUnit.MB.getBytes();
    public double wifiThreshold = 100 * SizeUnit.KB.getBytes();
    public long delay = 0;
    public boolean debugEnabled = false;
    public boolean reportEnabled = false;
}
