package com.bytedance.crash.dumper;

import java.io.File;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: the process's memory maps from /proc. */
public final class MapsDumper {
    private MapsDumper() {
    }

    public static void dump(File dir) {
        Dumps.copy("/proc/self/maps", dir, "maps.txt");
    }
}
