package com.bytedance.applog.monitor;

/**
 * Stand-in for the maker's event-log SDK (not served): why a record left the pipeline early:
 * dropped by a filter or by sampling.
 */
public enum MonitorState {
    f_filter, f_sampling
}
