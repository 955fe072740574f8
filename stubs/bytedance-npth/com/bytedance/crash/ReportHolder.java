package com.bytedance.crash;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: whether the SDK reports its own errors (it does). */
public final class ReportHolder {
    private static final ReportHolder INSTANCE = new ReportHolder();

    private ReportHolder() {
    }

    public static ReportHolder getInstance() {
        return INSTANCE;
    }

    public boolean isReportErrorEnable() {
        return true;
    }
}
