/*
 * Wraps controller queries as commands that carry their answer back in the command's result. Also
 * reads a device's config type.
 */
package com.alvabex.feature.projectscreen.adapter.query

import com.alvabex.feature.projectscreen.api.cmd.PSCmd
import com.alvabex.feature.projectscreen.api.control.IProjectScreenController
import com.alvabex.feature.projectscreen.api.entity.IDevice

// 1000: 查询当前控制器类型
fun IProjectScreenController.getCurrentType(): String {
    val cmd = PSCmd(1000)
    execute(cmd)
    // A missing or non-String result becomes "unknown".
    return (cmd.result as? String) ?: "unknown"
}

fun getConfigType(device: IDevice<*>?): String? {
    // A null device gives null.
    return device?.getExtra("config_type", null) as String?
}

// 1001: 切换控制器
fun IProjectScreenController.switchController(): String {
    val cmd = PSCmd(1001)
    execute(cmd)
    return (cmd.result as? String) ?: "unknown"
}
