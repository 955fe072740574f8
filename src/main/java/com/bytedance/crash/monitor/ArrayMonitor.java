/*
 * Holds a title and a string array alongside the session fields it passes up to MonitorSession,
 * and lets both be replaced later through the setters.
 */
package com.bytedance.crash.monitor;

public class ArrayMonitor extends MonitorSession {
    private String[] items;
    private String title;

    public void setItems(String[] items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayMonitor(String processName, long startTime, String sessionId, String title, String[] items) {
        super(processName, startTime, sessionId);
        this.title = title;
        this.items = items;
    }
}
