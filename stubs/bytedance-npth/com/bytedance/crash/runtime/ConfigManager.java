package com.bytedance.crash.runtime;

/** Stand-in for part of the maker's crash SDK (npth): settings the app gives before init. */
public class ConfigManager {
    private volatile boolean debugMode;
    private volatile String currentProcessName;

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setCurrentProcessName(String processName) {
        this.currentProcessName = processName;
    }
}
