package com.ss.android.agilelogger;

/**
 * Stand-in for the maker's file logger (not served): the settings its init is given; g() (also
 * getLogDirPath()) is the folder of its log files.
 */
public final class ALogConfig {
    private final String logDir;

    public ALogConfig(String logDir) {
        this.logDir = logDir;
    }

    public String g() {
        return logDir;
    }

    public String getLogDirPath() {
        return logDir;
    }
}
