package com.bytedance.android.monitor.lynx.data.entity;

import com.bytedance.android.monitor.base.MonitorData;

/**
 * Stand-in for the maker's hybrid monitor SDK (not served): a Lynx view's data when no page
 * info is kept for it.
 */
public class LynxDefaultViewData extends MonitorData {
}
