/*
 * Converts log levels between the Oner enum and the engine enum in both directions, matching
 * constants by name so the five shared levels survive a round trip.
 */
package com.ss.video.rtc.oner.Byte.utils;

import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;
import com.ss.video.rtc.oner.OnerDefines;

public class ByteRtcLogLevelUtils {
    public static IRtcEngineEventHandler.RtcLogLevel getByteLogLevel(OnerDefines.OnerRtcLogLevel level) {
        // Switching on a null level throws NullPointerException; any constant outside the five
        // cases falls through to the INFO fallback.
        switch (level) {
            case RTC_LOG_LEVEL_TRACE:
                return IRtcEngineEventHandler.RtcLogLevel.RTC_LOG_LEVEL_TRACE;
            case RTC_LOG_LEVEL_DEBUG:
                return IRtcEngineEventHandler.RtcLogLevel.RTC_LOG_LEVEL_DEBUG;

            case RTC_LOG_LEVEL_INFO:
                return IRtcEngineEventHandler.RtcLogLevel.RTC_LOG_LEVEL_INFO;

            case RTC_LOG_LEVEL_WARNING:
                return IRtcEngineEventHandler.RtcLogLevel.RTC_LOG_LEVEL_WARNING;

            case RTC_LOG_LEVEL_ERROR:
                return IRtcEngineEventHandler.RtcLogLevel.RTC_LOG_LEVEL_ERROR;
        }
        // Fallback when no case returns, so the engine receives a usable level rather than null.
        return IRtcEngineEventHandler.RtcLogLevel.RTC_LOG_LEVEL_INFO;
    }

    public static OnerDefines.OnerRtcLogLevel getOnerLogLevel(IRtcEngineEventHandler.RtcLogLevel level) {
        switch (level) {
            case RTC_LOG_LEVEL_TRACE:
                return OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_TRACE;
            case RTC_LOG_LEVEL_DEBUG:
                return OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_DEBUG;

            case RTC_LOG_LEVEL_INFO:
                return OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_INFO;

            case RTC_LOG_LEVEL_WARNING:
                return OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_WARNING;

            case RTC_LOG_LEVEL_ERROR:
                return OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_ERROR;
        }
        // Mirror of the fallback above: unmatched engine levels are reported to Oner as INFO.
        return OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_INFO;
    }

}
