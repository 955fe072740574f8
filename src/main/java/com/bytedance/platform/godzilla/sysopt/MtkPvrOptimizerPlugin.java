/*
 * Configurable plugin that enables MTK_PVR_Optimizer for the application saved by init, using the
 * always-catch-SIGSEGV setting chosen at construction. configure calls
 * SysOptimizer.hookOptimizerEnable.
 */
package com.bytedance.platform.godzilla.sysopt;

import android.app.Application;

import com.bytedance.platform.godzilla.plugin.ConfigurablePlugin;
import com.bytedance.sysoptimizer.MTK_PVR_Optimizer;
import com.bytedance.sysoptimizer.SysOptimizer;

public class MtkPvrOptimizerPlugin extends ConfigurablePlugin {

    private boolean alwaysCatchSigsegv = false;

    private Application application;

    public MtkPvrOptimizerPlugin(boolean alwaysCatchSigsegv) {
        this.alwaysCatchSigsegv = alwaysCatchSigsegv;
    }


    @Override
    public String getName() {
        return "MTK_PVR_OptimizerPlugin";
    }

    @Override
    public void configure() {
        SysOptimizer.hookOptimizerEnable();
    }

    @Override
    public void start() {
        // The SIGSEGV setting is applied before enable so it is already in place when the
        // optimizer is turned on.
        MTK_PVR_Optimizer.setAlwaysCatchSIGSEGV(alwaysCatchSigsegv);
        MTK_PVR_Optimizer.enable(application);
    }

    @Override
    public void init(Application application) {
        super.init(application);
        this.application = application;
    }


}
