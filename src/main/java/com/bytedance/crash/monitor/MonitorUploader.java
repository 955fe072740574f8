package com.bytedance.crash.monitor;

import com.bytedance.crash.anr.AnrMonitor;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: the start work of a session monitor: sends the ANR records kept on disk. */
class MonitorUploader {
    private final CrashMonitor monitor;

    MonitorUploader(CrashMonitor monitor) {
        this.monitor = monitor;
    }

    void execute() {
        AnrMonitor.uploadAll(monitor);
    }
}
