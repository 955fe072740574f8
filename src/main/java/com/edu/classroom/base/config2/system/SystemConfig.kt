/*
 * Holds the system-level switches decoded from JSON; a switch is on only when its value is exactly
 * 1, so 0, 2 or any other number turns it off.
 */
package com.edu.classroom.base.config2.system

import com.edu.classroom.base.config2.ModuleConfigBase

data class SystemConfig(
    private val enable: Int,
    val network_monitor: NetworkMonitorConfig?
) : ModuleConfigBase {
    fun enableAll(): Boolean {
        return enable == 1
    }

    fun enableNetowrkMonitor(): Boolean {
        // A missing network_monitor section yields false rather than failing.
        return network_monitor != null && network_monitor.flag == 1
    }
}
