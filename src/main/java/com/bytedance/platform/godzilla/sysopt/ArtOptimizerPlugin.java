/*
 * Plugin that applies ArtOptimizer's suspend-timeout option to the application stored by init.
 * start does nothing unless init stored a non-null application, and it does not call super.start.
 */
package com.bytedance.platform.godzilla.sysopt;

import android.app.Application;

import com.bytedance.platform.godzilla.plugin.Plugin;
import com.bytedance.sysoptimizer.ArtOptimizer;

public class ArtOptimizerPlugin extends Plugin {
    private  Application application;

    @Override
    public String getName() {
        return "ArtOptimizerPlugin";
    }

    @Override
    public void start() {
        if (application != null) {
            ArtOptimizer.optSuspendTimeout(application);
        }
    }

    @Override
    public void init(Application application) {
        super.init(application);
        this.application = application;
    }
}
