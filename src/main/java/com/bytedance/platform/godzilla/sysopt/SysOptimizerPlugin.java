package com.bytedance.platform.godzilla.sysopt;

import com.bytedance.platform.godzilla.plugin.Plugin;
import com.bytedance.sysoptimizer.SysOptimizer;

/** Stand-in for part of the maker's system-stability SDK (godzilla), which is not served: turns on the native system optimizer hooks (not rebuilt: see SysOptimizer). */
public class SysOptimizerPlugin extends Plugin {
    @Override
    public String getName() {
        return "SysOptimizerPlugin";
    }

    @Override
    public void start() {
        super.start();
        SysOptimizer.hookOptimizerEnable();
    }
}
