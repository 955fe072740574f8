package com.bytedance.android.monitor.lynx;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the maker's hybrid monitor SDK (not served): keeps, per Lynx view, the info
 * recorded for it (its page name).
 */
public final class LynxMonitorManager {
    private static final LynxMonitorManager INSTANCE = new LynxMonitorManager();
    private final LynxInfoRecord record = new LynxInfoRecord();

    public static LynxMonitorManager inst() {
        return INSTANCE;
    }

    public LynxInfoRecord getLynxInfoRecord() {
        return record;
    }

    public static final class LynxInfoRecord {
        private final Map<View, LynxInfo> infos = new WeakHashMap<>();

        public synchronized LynxInfo getLynxInfo(View view) {
            return infos.get(view);
        }
    }

    public static final class LynxInfo {
        private String pageName;

        public String getPageName() {
            return pageName;
        }
    }
}
