package com.bytedance.crash.hotfile;

/** Stand-in for part of the maker's crash SDK (npth): asked to write out a log's buffered lines before it is collected. */
public interface FileCallback {
    void flush();
}
