package com.bytedance.android.monitor.base;

/**
 * Stand-in for the maker's hybrid monitor SDK (not served): the data a monitor keeps for a view.
 */
public class MonitorData {
}
