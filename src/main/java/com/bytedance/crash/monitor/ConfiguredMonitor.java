package com.bytedance.crash.monitor;

import android.os.SystemClock;

import com.bytedance.crash.ICommonParams;
import com.bytedance.crash.util.ProcessUtils;

import java.util.Map;

/**
 * Stand-in for part of the maker's crash SDK (npth): the process's monitor built from the app's
 * common parameters, which go into each report's header.
 */
public class ConfiguredMonitor extends CrashMonitor {
    private final ICommonParams params;

    public ConfiguredMonitor(ICommonParams params) {
        super(ProcessUtils.getProcessName(), System.currentTimeMillis(), SystemClock.uptimeMillis(), 0,
                params == null ? null : params.getSessionId());
        this.params = params;
    }

    @Override
    public Map<String, Object> getCustomParams() {
        return params == null ? null : params.getCommonParams();
    }
}
