/*
 * Abstract base for startup components: subclasses must handle start, stop and release, and may
 * override init, the foreground and background hooks, and plugin registration.
 */
package com.bytedance.ep.shell.init

import android.content.Context
import com.bytedance.ep.shell.crash.LaunchPlugin
import com.bytedance.ep.shell.crash.NetworkPlugin
import com.bytedance.ep.shell.crash.StoragePlugin
import com.bytedance.platform.godzilla.plugin.Plugin

/**
 * 启动器抽象基类
 */
abstract class ShellInitializer {

    private var initialized = false

    open fun init(context: Context) {
        initialized = true
    }

    /**
     * 向 builder 注册插件
     */
    open fun registerPlugins(builder: MutableList<Plugin>) {
        // Overrides that call super keep these three plugins, in this order.
        builder.add(LaunchPlugin())
        builder.add(NetworkPlugin())
        builder.add(StoragePlugin())
    }

    abstract fun onStart()

    abstract fun onStop()

    abstract fun onRelease()

    open fun onForeground() {}

    open fun onBackground() {}

}
