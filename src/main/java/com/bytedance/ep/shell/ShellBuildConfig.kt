/*
 * Holds the shell's initializer and startup config; both must be assigned before any read.
 */
package com.bytedance.ep.shell

import com.bytedance.ep.shell.init.ShellInitializer
import com.bytedance.ep.shell.init.StartupConfig

object ShellBuildConfig {
    lateinit var shellCallback: ShellInitializer

    lateinit var shellDepend: StartupConfig
}
