package com.bytedance.crash.upload;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: server-side switches that stop uploads to a path; the maker's server can't be had, so nothing is blocked. */
public final class UploadBlocker {
    private UploadBlocker() {
    }

    public static void init() {
    }

    public static boolean isBlocked(String aid, String path) {
        return false;
    }

    public static boolean shouldBlock(String aid, String path) {
        return false;
    }
}
