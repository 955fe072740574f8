package com.bytedance.applog;

import android.content.Context;

import com.bytedance.applog.log.IAppLogLogger;
import com.bytedance.applog.monitor.Monitor;

/**
 * Stand-in for the maker's event-log SDK (not served): what its filters and observers read of one
 * running instance: the app's context, its monitor and its logger.
 */
public interface AppContext {
    Context getContext();

    Monitor getMonitor();

    IAppLogLogger getLogger();
}
