package com.bytedance.ep.shell.env

import com.bytedance.ep.i_applog.config.AppLogParams
import com.bytedance.ep.shell.applog.AppInfoHolder

/**
 * The shell's environment: the app log parameters its start hands the app log.
 */
object ShellEnvironment {
    val appLogParams: AppLogParams
        get() = AppInfoHolder.appInfoProvider
}
