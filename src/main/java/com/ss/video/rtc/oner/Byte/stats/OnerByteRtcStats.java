/*
 * Translates the engine's call-wide RtcStats into the Oner RtcStats by creating an empty result
 * and copying twelve counters field by field.
 */
package com.ss.video.rtc.oner.Byte.stats;

import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;
import com.ss.video.rtc.oner.stats.RtcStats;

public class OnerByteRtcStats {
    public static RtcStats getRtcStats(IRtcEngineEventHandler.RtcStats subStats) {
        RtcStats rtcStats = new RtcStats();
        // A null input is tolerated: the caller gets a freshly constructed RtcStats with whatever
        // defaults its constructor sets, instead of null.
        if(subStats != null) {
            rtcStats.users = subStats.users;
            rtcStats.totalDuration = subStats.totalDuration;
            rtcStats.txBytes = subStats.txBytes;
            rtcStats.rxBytes = subStats.rxBytes;
            rtcStats.txKBitRate = subStats.txKBitRate;
            rtcStats.rxKBitRate = subStats.rxKBitRate;
            rtcStats.txAudioKBitRate = subStats.txAudioKBitRate;
            rtcStats.rxAudioKBitRate = subStats.rxAudioKBitRate;
            rtcStats.txVideoKBitRate = subStats.txVideoKBitRate;
            rtcStats.rxVideoKBitRate = subStats.rxVideoKBitRate;
            rtcStats.cpuTotalUsage = subStats.cpuTotalUsage;
            rtcStats.cpuAppUsage = subStats.cpuAppUsage;
        }
        return rtcStats;
    }
}
