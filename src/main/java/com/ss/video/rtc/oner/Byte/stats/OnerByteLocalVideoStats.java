/*
 * Copies the engine's local video stats into an Oner LocalVideoStats, passing seven fields
 * positionally; a null argument throws NullPointerException on the first field read.
 */
package com.ss.video.rtc.oner.Byte.stats;

import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;
import com.ss.video.rtc.oner.stats.LocalVideoStats;

public class OnerByteLocalVideoStats {
    public static LocalVideoStats getLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats raw){
        return  new LocalVideoStats(raw.sentKBitrate, raw.sentFrameRate, raw.encoderOutputFrameRate, raw.rendererOutputFrameRate,
                raw.targetKBitrate, raw.targetFrameRate, raw.statsInterval);
    }
}
