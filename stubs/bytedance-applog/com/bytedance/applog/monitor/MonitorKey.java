package com.bytedance.applog.monitor;

/**
 * Stand-in for the maker's event-log SDK (not served): what the SDK's own monitor counts: the kinds
 * of records (v3 events, misc logs) and the events dropped by a filter or by sampling.
 */
public enum MonitorKey {
    event_v3, log_data, filtered_event, sampling_event
}
