/*
 * Holds call statistics as plain public fields that the producer fills in; nothing here computes
 * them. Counters, byte totals and bitrates start at 0. Round-trip time, loss rates and CPU and
 * memory figures start at -1, which sets an unfilled value apart from a measured zero.
 */
package com.ss.video.rtc.oner.stats;

/**
 * Call statistics of the whole engine or of one room, reported periodically and on leave.
 */
public class RtcStats {
    public int totalDuration = 0;
    public long txBytes = 0;
    public long rxBytes = 0;
    public int txKBitRate = 0;
    public int rxKBitRate = 0;
    public int txAudioKBitRate = 0;
    public int rxAudioKBitRate = 0;
    public int txVideoKBitRate = 0;
    public int rxVideoKBitRate = 0;
    public int users = 0;
    public int rtt = -1;
    public float txPacketLossRate = -1;
    public float rxPacketLossRate = -1;
    public double cpuTotalUsage = -1;
    public double cpuAppUsage = -1;
    public double cpuTotalUsageRatio = -1;
    public double cpuAppUsageRatio = -1;
    public double memoryAppUsageRatio = -1;
    public double memoryTotalUsageRatio = -1;
    public int memoryAppUsage = -1;

    @Override
    public String toString() {
        // The text covers only duration, byte totals, overall bitrates, users and rtt; the
        // per-media bitrates, loss rates and CPU and memory fields are left out.
        return "RtcStats{" +
                "totalDuration=" + totalDuration +
                ", txBytes=" + txBytes +
                ", rxBytes=" + rxBytes +
                ", txKBitRate=" + txKBitRate +
                ", rxKBitRate=" + rxKBitRate +
                ", users=" + users +
                ", rtt=" + rtt +
                '}';
    }
}
