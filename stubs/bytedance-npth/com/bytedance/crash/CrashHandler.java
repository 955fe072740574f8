package com.bytedance.crash;

/** Stand-in for part of the maker's crash SDK (npth): a crash handler kept with the type callbacks. */
public interface CrashHandler extends TypeCallback {
}
