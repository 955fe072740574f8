/*
 * A plain holder for room-level call statistics: total duration, sent and received byte counts and
 * bitrates (overall, audio and video), user count, round-trip time, packet loss rates, and CPU and
 * memory usage. Values come in through the full constructor or the private create factory, and
 * afterwards any code can read or change the public fields directly.
 */
package com.ss.video.rtc.oner;

public class InternalRoomRtcStats {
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
    /**
     * Round-trip time, loss rates and the CPU and memory fields start at -1 rather than 0. The
     * counters and bitrates above start at 0.
     */
    public int rtt = -1;
    public float txPacketLossRate = -1;
    public float rxPacketLossRate = -1;
    public double cpuTotalUsageRatio = -1;
    public double cpuAppUsageRatio = -1;
    public double memoryAppUsageRatio = -1;
    public double memoryTotalUsageRatio = -1;
    public int memoryAppUsage = -1;


    @Override
    public String toString() {
        // The printed text covers duration, bytes, bitrates, users, loss rates and CPU ratios. It
        // leaves out rtt and the memory fields.
        return "InternalOnerRtcStats{" +
                "totalDuration=" + totalDuration +
                ", txBytes=" + txBytes +
                ", rxBytes=" + rxBytes +
                ", txKBitRate=" + txKBitRate +
                ", rxKBitRate=" + rxKBitRate +
                ", txAudioKBitRate=" + txAudioKBitRate +
                ", rxAudioKBitRate=" + rxAudioKBitRate +
                ", txVideoKBitRate=" + txVideoKBitRate +
                ", rxVideoKBitRate=" + rxVideoKBitRate +
                ", users=" + users +
                ", txPacketLossRate=" + txPacketLossRate +
                ", rxPacketLossRate=" + rxPacketLossRate +
                ", cpuAppUsageRatio=" + cpuAppUsageRatio +
                ", cpuTotalUsageRatio=" + cpuTotalUsageRatio +
                '}';
    }

    /**
     * Private static factory that passes every argument unchanged, in the same order, to the
     * constructor.
     */
    private static InternalRoomRtcStats create(int totalDuration, int txBytes, int rxBytes, int txKBitRate,
                                    int rxKBitRate, int txAudioKBitRate, int rxAudioKBitRate,
                                    int txVideoKBitRate, int rxVideoKBitRate, int users, int rtt,
                                    float txPacketLossRate, float rxPacketLossRate, double cpuAppUsageRatio,
                                    double cpuTotalUsageRatio, double memoryAppUsageRatio, double memoryTotalUsageRatio,
                                    int memoryAppUsage
                                    ) {
        return new InternalRoomRtcStats(totalDuration, txBytes, rxBytes, txKBitRate, rxKBitRate, txAudioKBitRate, rxAudioKBitRate,
                txVideoKBitRate, rxVideoKBitRate, users, rtt, txPacketLossRate, rxPacketLossRate, cpuAppUsageRatio,
                cpuTotalUsageRatio, memoryAppUsageRatio, memoryTotalUsageRatio, memoryAppUsage);
    }

    /**
     * Parameter order differs from field declaration order: cpuAppUsageRatio comes before
     * cpuTotalUsageRatio here, so callers must follow this signature and not the field list. The
     * body assigns every field, so each initial value above is replaced.
     */
    public InternalRoomRtcStats(int totalDuration, int txBytes, int rxBytes, int txKBitRate, int rxKBitRate,
                                int txAudioKBitRate, int rxAudioKBitRate,
                                int txVideoKBitRate, int rxVideoKBitRate, int users, int rtt,
                                float txPacketLossRate, float rxPacketLossRate, double cpuAppUsageRatio,
                                double cpuTotalUsageRatio, double memoryAppUsageRatio, double memoryTotalUsageRatio,
                                int memoryAppUsage) {
        this.totalDuration = totalDuration;
        // The byte counts arrive as int and widen to the long fields, so 1500 becomes 1500L.
        // Through this constructor they cannot exceed the int range, but the public fields can be
        // set to larger values directly.
        this.txBytes = txBytes;
        this.rxBytes = rxBytes;
        this.txKBitRate = txKBitRate;
        this.rxKBitRate = rxKBitRate;
        this.txAudioKBitRate = txAudioKBitRate;
        this.rxAudioKBitRate = rxAudioKBitRate;
        this.txVideoKBitRate = txVideoKBitRate;
        this.rxVideoKBitRate = rxVideoKBitRate;
        this.users = users;
        this.rtt = rtt;
        this.txPacketLossRate = txPacketLossRate;
        this.rxPacketLossRate = rxPacketLossRate;
        this.cpuAppUsageRatio = cpuAppUsageRatio;
        this.cpuTotalUsageRatio = cpuTotalUsageRatio;
        this.memoryAppUsageRatio = memoryAppUsageRatio;
        this.memoryTotalUsageRatio = memoryTotalUsageRatio;
        this.memoryAppUsage = memoryAppUsage;
    }
}
