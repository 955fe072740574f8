/*
 * Plugin that configures and enables StackLeakChecker with the context, check interval, timeout,
 * process names and listener passed to its only constructor. That constructor overwrites every
 * field default.
 */
package com.bytedance.platform.godzilla.sysopt;

import android.content.Context;

import com.bytedance.platform.godzilla.plugin.Plugin;
import com.bytedance.sysoptimizer.StackLeakChecker;

public class StackCheckPlugin extends Plugin {

    private int interval = 10;

    private long timeout = 10 * 1000 * 1000;

    private Context context;

    private String[] processNames;

    private StackLeakChecker.StackLeakListener listener;

    public StackCheckPlugin(Context context, int interval, long timeout, String[] processNames,
                            StackLeakChecker.StackLeakListener listener) {
        this.context = context;
        this.interval = interval;
        this.timeout = timeout;
        this.processNames = processNames;
        this.listener = listener;
    }

    @Override
    public String getName() {
        return "StackCheckPlugin";
    }


    @Override
    public void start() {
        super.start();
        // The listener and interval are set before enableChecker so checking begins with them
        // already in place.
        StackLeakChecker.registerStackLeakListener(listener);
        StackLeakChecker.setInterval(interval, timeout);
        StackLeakChecker.enableChecker(context, processNames);
    }
}
