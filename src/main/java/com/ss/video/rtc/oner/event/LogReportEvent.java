package com.ss.video.rtc.oner.event;

import org.json.JSONObject;

/**
 * One report line for the log service: its type and its fields.
 */
public class LogReportEvent {
    public final String logType;
    public final JSONObject logInfo;

    public LogReportEvent(String logType, JSONObject logInfo) {
        this.logType = logType;
        this.logInfo = logInfo;
    }
}
