package com.bytedance.apm.alog;

/**
 * Stand-in for the maker APM SDK (not served): what runs just before the log files are read for an
 * upload (a caller writes out its buffered lines here).
 */
public interface AlogFlushCallback {
    void flushAlogDataToFile();
}
