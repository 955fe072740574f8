/*
 * Configurable plugin whose configure step calls SysOptimizer.hookOptimizerEnable and whose start
 * hands the application saved by init to DvmDeadLockOptimizer.optimize. start has no null check,
 * so it passes null if init has not run.
 */
package com.bytedance.platform.godzilla.sysopt;

import android.app.Application;

import com.bytedance.platform.godzilla.plugin.ConfigurablePlugin;
import com.bytedance.sysoptimizer.DvmDeadLockOptimizer;
import com.bytedance.sysoptimizer.SysOptimizer;

public class DvmDeadLockOptimizerPlugin extends ConfigurablePlugin {
    private Application application;

    @Override
    public void configure() {
        SysOptimizer.hookOptimizerEnable();
    }

    @Override
    public void start() {
        DvmDeadLockOptimizer.optimize(application);
    }

    @Override
    public void init(Application application) {
        super.init(application);
        this.application = application;
    }

    @Override
    public String getName() {
        return "DvmDeadLockOptimizerPlugin";
    }
}
