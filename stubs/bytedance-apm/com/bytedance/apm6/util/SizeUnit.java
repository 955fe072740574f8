package com.bytedance.apm6.util;

/** Stand-in for part of the maker's APM SDK, which is not served: byte sizes. */
public enum SizeUnit {
    KB(1024L), MB(1024L * 1024L);

    private final long bytes;

    SizeUnit(long bytes) {
        this.bytes = bytes;
    }

    public long getBytes() {
        return bytes;
    }
}
