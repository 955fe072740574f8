package com.bytedance.ep.shell.init

import android.content.Context
import com.bytedance.ep.shell.plugin.LaunchPlugin
import com.bytedance.ep.shell.plugin.NetworkPlugin
import com.bytedance.ep.shell.plugin.StoragePlugin
import com.bytedance.platform.godzilla.a_2.a_3

/**
 * 启动器抽象基类
 */
abstract class ShellInitializer {

    private var initialized = false

    /**
     * Only marks this instance as initialized; subclasses should call super so the flag is set.
     */
    open fun init(context: Context) {
        initialized = true
    }

    /**
     * 向 builder 注册插件
     */
    open fun registerPlugins(builder: a_3) {
        builder.a(LaunchPlugin())
        builder.a(NetworkPlugin())
        builder.a(StoragePlugin())
    }

    abstract fun onStart()

    abstract fun onStop()

    abstract fun onRelease()

    open fun onForeground() {}

    open fun onBackground() {}

}
