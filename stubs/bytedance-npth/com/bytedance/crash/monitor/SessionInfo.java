package com.bytedance.crash.monitor;

/** Stand-in for part of the maker's crash SDK (npth): a process session's start, uptime, crash time and id. */
public class SessionInfo {
    private final long startTime;
    private final long uptime;
    private final long crashTime;
    private final String sessionId;

    public SessionInfo(long startTime, long uptime, long crashTime, String sessionId) {
        this.startTime = startTime;
        this.uptime = uptime;
        this.crashTime = crashTime;
        this.sessionId = sessionId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getUptime() {
        return uptime;
    }

    public long getCrashTime() {
        return crashTime;
    }

    public String getSessionId() {
        return sessionId;
    }
}
