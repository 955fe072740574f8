package com.bytedance.crash.monitor;

/** Stand-in for part of the maker's crash SDK (npth): the monitor of the app's own process session. */
public class CrashMonitor extends MonitorSession {
    public CrashMonitor(String processName, long startTime, long uptime, long crashTime, String sessionId) {
        super(processName, startTime, uptime, crashTime, sessionId);
    }
}
