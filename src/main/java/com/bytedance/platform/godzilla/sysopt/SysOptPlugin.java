/*
 * Plugin group of seven system-optimizer plugins. The list order here is the order in which
 * PluginGroup initializes and starts them, and each init call builds a fresh list. The MTK plugin
 * is created with always-catch-SIGSEGV turned off.
 */
package com.bytedance.platform.godzilla.sysopt;

import com.bytedance.platform.godzilla.plugin.Plugin;
import com.bytedance.platform.godzilla.plugin.PluginGroup;

import java.util.ArrayList;
import java.util.List;

public class SysOptPlugin extends PluginGroup {
    @Override
    protected List<Plugin> createPlugins() {
        List<Plugin> list = new ArrayList<>();
        list.add(new DvmOptimizerPlugin());
        list.add(new ArtOptimizerPlugin());
        list.add(new SmFakeNameHandlerPlugin());
        list.add(new SysOptimizerPlugin());
        list.add(new MtkPvrOptimizerPlugin(false));
        list.add(new HighLevelTrimMemoryPlugin());
        list.add(new DvmDeadLockOptimizerPlugin());
        return list;
    }

    @Override
    public String getName() {
        return "SysOptPlugin";
    }


}
