/*
 * Configurable plugin whose configure step calls SysOptimizer.hookOptimizerEnable and whose start
 * passes the application saved by init to HighLevelTrimMemory.optimize. There is no check, so that
 * value is null if init has not run.
 */
package com.bytedance.platform.godzilla.sysopt;

import android.app.Application;

import com.bytedance.platform.godzilla.plugin.ConfigurablePlugin;
import com.bytedance.sysoptimizer.HighLevelTrimMemory;
import com.bytedance.sysoptimizer.SysOptimizer;

public class HighLevelTrimMemoryPlugin extends ConfigurablePlugin {


    private Application application;

    @Override
    public void configure() {
        SysOptimizer.hookOptimizerEnable();
    }

    @Override
    public void start() {
        HighLevelTrimMemory.optimize(application);
    }

    @Override
    public void init(Application application) {
        super.init(application);
        this.application = application;
    }

    @Override
    public String getName() {
        return "HighLevelTrimMemoryPlugin";
    }
}
