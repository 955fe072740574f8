package com.bytedance.crash.upload;

import com.bytedance.crash.JavaInit;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: at start, sends the crash reports that an earlier run could not. */
public final class UploadScheduler {
    private UploadScheduler() {
    }

    public static void init() {
        JavaInit.uploadPending();
    }
}
