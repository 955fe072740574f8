package com.bytedance.crash.dumper;

import java.io.File;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: the process's status from /proc. */
public final class ProcInfoDumper {
    private ProcInfoDumper() {
    }

    public static void dump(File dir) {
        Dumps.copy("/proc/self/status", dir, "proc_status.txt");
    }
}
