/*
 * Plugin that calls DvmOptimizer.optDvmLinearAllocBuffer with the application saved by init. start
 * skips the call when no non-null application was saved, and it never calls super.start.
 */
package com.bytedance.platform.godzilla.sysopt;

import android.app.Application;

import com.bytedance.platform.godzilla.plugin.Plugin;
import com.bytedance.sysoptimizer.DvmOptimizer;

public class DvmOptimizerPlugin extends Plugin {
    private Application application;

    @Override
    public String getName() {
        return "DvmOptimizerPlugin";
    }

    @Override
    public void start() {
        if (application != null) {
            DvmOptimizer.optDvmLinearAllocBuffer(application);
        }
    }

    @Override
    public void init(Application application) {
        super.init(application);
        this.application = application;
    }
}
