package com.bytedance.crash.dumper;

import java.io.File;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: the process's open file descriptors from /proc, one a line. */
public final class FdDumper {
    private FdDumper() {
    }

    public static void dump(File dir) {
        String[] fds = new File("/proc/self/fd").list();
        StringBuilder text = new StringBuilder();
        if (fds != null) {
            for (String fd : fds) {
                text.append(fd).append('\n');
            }
        }
        Dumps.write(dir, "fds.txt", text.toString());
    }
}
