package com.bytedance.crash;

/** Stand-in for part of the maker's crash SDK (npth): told of an out-of-memory crash. */
public interface IOOMCallback {
    void onCrash(CrashType type, Throwable throwable, Thread thread, long crashTime);
}
