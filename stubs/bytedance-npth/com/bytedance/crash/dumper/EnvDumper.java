package com.bytedance.crash.dumper;

import android.os.Build;

import java.io.File;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: the device and system the crash happened on. */
public final class EnvDumper {
    private EnvDumper() {
    }

    public static void dump(File dir) {
        Dumps.write(dir, "env.txt", Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")");
    }
}
