/*
 * Plugin that starts SmFakeNameHandler with the application saved by init. start skips the call
 * when no non-null application was saved, and it does not call super.start.
 */
package com.bytedance.platform.godzilla.sysopt;

import android.app.Application;

import com.bytedance.platform.godzilla.plugin.Plugin;
import com.bytedance.sysoptimizer.fake.name.SmFakeNameHandler;

public class SmFakeNameHandlerPlugin extends Plugin {

    private Application application;

    @Override
    public String getName() {
        return "SmFakeNameHandlerPlugin";
    }

    @Override
    public void start() {
        if (application != null) {
            SmFakeNameHandler.start(application);
        }
    }

    @Override
    public void init(Application application) {
        super.init(application);
        this.application = application;
    }
}
