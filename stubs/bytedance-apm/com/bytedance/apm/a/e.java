package com.bytedance.apm.a;

/**
 * Stand-in for the maker APM SDK (not served): what runs just before the log files are read for
 * an upload (a caller flushes its logs here).
 */
public interface e {
    void a();
}
