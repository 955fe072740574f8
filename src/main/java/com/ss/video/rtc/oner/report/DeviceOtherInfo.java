package com.ss.video.rtc.oner.report;

/**
 * Device figures sent with each stream statistics report.
 */
public class DeviceOtherInfo {
    public int memory = 0;
    public float cpuAppUsage = 0f;
    public float cpuTotalUsage = 0f;
    public int totalVolume = 0;
}
