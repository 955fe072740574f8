package com.bytedance.crash.dumper;

import java.io.File;
import java.util.Locale;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: the locale at the crash. */
public final class LocaleInfo {
    private LocaleInfo() {
    }

    public static void dump(File dir) {
        Dumps.write(dir, "locale.txt", Locale.getDefault().toString());
    }
}
