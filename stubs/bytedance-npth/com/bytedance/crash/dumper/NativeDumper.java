package com.bytedance.crash.dumper;

import com.bytedance.crash.CrashType;

import java.io.File;


/** Stand-in for part of the maker's crash SDK (npth), which is not served: the native runtime state at the crash; the native part is not rebuilt, so there is none. */
public final class NativeDumper {
    private NativeDumper() {
    }

    public static void dump(File dir, CrashType type) {
    }

}
