package com.bytedance.crash.monitor;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: the start work of a monitor made outside the app's own process session: records its pid. */
class MonitorTask {
    private final MonitorBase monitor;

    MonitorTask(MonitorBase monitor) {
        this.monitor = monitor;
    }

    void execute() {
        monitor.setPid(android.os.Process.myPid());
    }
}
