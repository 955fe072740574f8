/*
 * Composite plugin. init builds the children through createPlugins and initializes each in list
 * order, start starts every child, and startByType starts only the children of the given type. The
 * child list is null until init runs, so init must come before either start method.
 */
package com.bytedance.platform.godzilla.plugin;

import android.app.Application;

import java.util.List;

public abstract class PluginGroup extends Plugin {
    private List<Plugin> plugins;

    private ConfigurablePlugin activePlugin;

    public ConfigurablePlugin getActivePlugin() {
        return activePlugin;
    }

    @Override
    public final void start() {
        super.start();
        for (Plugin plugin : plugins) {
            plugin.start();
        }
    }


    public void setActivePlugin(ConfigurablePlugin plugin) {
        activePlugin = plugin;
    }

    @Override
    public final void init(Application application) {
        super.init(application);
        plugins = createPlugins();
        for (Plugin plugin : plugins) {
            plugin.init(application);
        }
    }

    public final void startByType(StartType startType) {
        for (Plugin plugin : plugins) {
            if (plugin.getStartType() == startType) {
                plugin.start();
                if (plugin instanceof ConfigurablePlugin) {
                    // When several configurable children match, the last one in list order becomes
                    // active.
                    activePlugin = (ConfigurablePlugin) plugin;
                }
            }
        }
    }

    protected abstract List<Plugin> createPlugins();

}
