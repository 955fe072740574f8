/*
 * Holds one snapshot of call-level statistics as its own mutable copy. The constructor copies
 * traffic totals, bitrates, user count, round-trip time, packet loss, and CPU and memory figures
 * out of a RtcStats. The getters and setters then read or replace single values. No method here
 * combines fields, so each getter returns exactly what the constructor or the last matching setter
 * stored.
 */
package com.ss.video.rtc.oner.rtcvendor.agora;

import com.ss.video.rtc.oner.stats.RtcStats;

public class InternalAgoraRtcStats {

    /**
     * Every one of these initializers is overwritten by the single constructor, which assigns all
     * eighteen fields. An instance therefore never shows the 0 or -1 written here unless the
     * RtcStats it was built from carries those same values.
     */
    private int totalDuration = 0;
    private long txBytes = 0;
    private long rxBytes = 0;
    private int txKBitRate = 0;
    private int rxKBitRate = 0;
    private int txAudioKBitRate = 0;
    private int rxAudioKBitRate = 0;
    private int txVideoKBitRate = 0;
    private int rxVideoKBitRate = 0;
    private int users = 0;

    private int rtt = -1;
    /**
     * Both loss rates are held as double; the float setter overloads further down widen their
     * argument into these same fields.
     */
    private double txPacketLossRate = -1;
    private double rxPacketLossRate = -1;

    private double cpuTotalUsageRatio = -1;
    private double cpuAppUsageRatio = -1;
    private double memoryAppUsageRatio = -1;
    private double memoryTotalUsageRatio = -1;
    private double memoryAppUsage = -1;

    public double getCpuAppUsageRatio() {
        return cpuAppUsageRatio;
    }

    public double getCpuTotalUsageRatio() {
        return cpuTotalUsageRatio;
    }

    public double getMemoryAppUsage() {
        return memoryAppUsage;
    }

    public double getMemoryAppUsageRatio() {
        return memoryAppUsageRatio;
    }

    public double getMemoryTotalUsageRatio() {
        return memoryTotalUsageRatio;
    }

    public int getRtt() {
        return rtt;
    }

    public int getRxAudioKBitRate() {
        return rxAudioKBitRate;
    }

    public long getRxBytes() {
        return rxBytes;
    }

    public int getRxKBitRate() {
        return rxKBitRate;
    }

    public double getRxPacketLossRate() {
        return rxPacketLossRate;
    }

    public int getRxVideoKBitRate() {
        return rxVideoKBitRate;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public int getTxAudioKBitRate() {
        return txAudioKBitRate;
    }

    public long getTxBytes() {
        return txBytes;
    }

    public int getTxKBitRate() {
        return txKBitRate;
    }

    public double getTxPacketLossRate() {
        return txPacketLossRate;
    }

    public int getTxVideoKBitRate() {
        return txVideoKBitRate;
    }

    public int getUsers() {
        return users;
    }

    public void setCpuAppUsageRatio(double cpuAppUsageRatio) {
        this.cpuAppUsageRatio = cpuAppUsageRatio;
    }

    public void setCpuTotalUsageRatio(double cpuTotalUsageRatio) {
        this.cpuTotalUsageRatio = cpuTotalUsageRatio;
    }

    public void setMemoryAppUsage(double memoryAppUsage) {
        this.memoryAppUsage = memoryAppUsage;
    }

    public void setMemoryAppUsageRatio(double memoryAppUsageRatio) {
        this.memoryAppUsageRatio = memoryAppUsageRatio;
    }

    public void setMemoryTotalUsageRatio(double memoryTotalUsageRatio) {
        this.memoryTotalUsageRatio = memoryTotalUsageRatio;
    }

    public void setRtt(int rtt) {
        this.rtt = rtt;
    }

    public void setRxAudioKBitRate(int rxAudioKBitRate) {
        this.rxAudioKBitRate = rxAudioKBitRate;
    }

    public void setRxBytes(long rxBytes) {
        this.rxBytes = rxBytes;
    }

    public void setRxKBitRate(int rxKBitRate) {
        this.rxKBitRate = rxKBitRate;
    }

    public void setRxPacketLossRate(double rxPacketLossRate) {
        this.rxPacketLossRate = rxPacketLossRate;
    }

    public void setRxVideoKBitRate(int rxVideoKBitRate) {
        this.rxVideoKBitRate = rxVideoKBitRate;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setTxAudioKBitRate(int txAudioKBitRate) {
        this.txAudioKBitRate = txAudioKBitRate;
    }

    public void setTxBytes(long txBytes) {
        this.txBytes = txBytes;
    }

    public void setTxKBitRate(int txKBitRate) {
        this.txKBitRate = txKBitRate;
    }

    public void setTxPacketLossRate(double txPacketLossRate) {
        this.txPacketLossRate = txPacketLossRate;
    }

    public void setTxVideoKBitRate(int txVideoKBitRate) {
        this.txVideoKBitRate = txVideoKBitRate;
    }

    public void setUsers(int users) {
        this.users = users;
    }

    /**
     * Java picks this overload for a float argument and widens the value to double on assignment,
     * so 0.1f is stored as 0.10000000149011612 rather than 0.1. A double argument goes to the
     * double setter above and is stored unchanged.
     */
    public void setRxPacketLossRate(float lossRate) {
        this.rxPacketLossRate = lossRate;
    }

    /**
     * Applies the same float-to-double widening as the receive-side overload, here to the
     * send-side loss rate.
     */
    public void setTxPacketLossRate(float lossRate) {
        this.txPacketLossRate = lossRate;
    }

    /**
     * Copies values field by field in declaration order. All fields are primitives, so later
     * changes to rtcStats do not reach this object. A null rtcStats throws NullPointerException at
     * the first field read.
     */
    public InternalAgoraRtcStats(RtcStats rtcStats) {
        totalDuration = rtcStats.totalDuration;
        txBytes = rtcStats.txBytes;
        rxBytes = rtcStats.rxBytes;
        txKBitRate = rtcStats.txKBitRate;
        rxKBitRate = rtcStats.rxKBitRate;
        txAudioKBitRate = rtcStats.txAudioKBitRate;
        rxAudioKBitRate = rtcStats.rxAudioKBitRate;
        txVideoKBitRate = rtcStats.txVideoKBitRate;
        rxVideoKBitRate = rtcStats.rxVideoKBitRate;
        users = rtcStats.users;

        // Round-trip time and both loss rates are taken as given with no range check, so negative
        // values pass straight through to the getters.
        rtt = rtcStats.rtt;
        txPacketLossRate = rtcStats.txPacketLossRate;
        rxPacketLossRate = rtcStats.rxPacketLossRate;

        // Resource figures are copied without scaling or validation, so whatever unit and range
        // RtcStats uses is kept as is.
        cpuTotalUsageRatio = rtcStats.cpuTotalUsageRatio;
        cpuAppUsageRatio = rtcStats.cpuAppUsageRatio;
        memoryAppUsageRatio = rtcStats.memoryAppUsageRatio;
        memoryTotalUsageRatio = rtcStats.memoryTotalUsageRatio;
        memoryAppUsage = rtcStats.memoryAppUsage;
    }
}
