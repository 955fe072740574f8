package com.bytedance.crash;

/** Stand-in for part of the maker's crash SDK (npth): told of each crash of its type. */
public interface ICrashCallback {
    void onCrash(CrashType type, String stack, Thread thread);
}
