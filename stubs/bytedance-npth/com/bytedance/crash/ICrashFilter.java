package com.bytedance.crash;

/** Stand-in for part of the maker's crash SDK (npth): decides whether a crash is reported. */
public interface ICrashFilter {
    boolean onJavaCrashFilter(Throwable throwable, Thread thread);
}
