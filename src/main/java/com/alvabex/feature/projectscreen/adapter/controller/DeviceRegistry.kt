/*
 * Keeps process-wide lookups keyed by a config's name: one stored device per name, and a filtered
 * device list per name.
 */
package com.alvabex.feature.projectscreen.adapter.controller

import com.alvabex.feature.projectscreen.adapter.config.ImplConfig
import com.alvabex.feature.projectscreen.adapter.query.getConfigType
import com.alvabex.feature.projectscreen.api.control.safeRun
import com.alvabex.feature.projectscreen.api.entity.IDevice

object DeviceRegistry {

    /**
     * Holds one device per config name, so a second putDevice under the same name replaces the
     * earlier device.
     */
    private val devicesByConfig = mutableMapOf<String, IDevice<*>>()

    private val deviceListsByConfig = mutableMapOf<String, List<IDevice<*>>>()


    fun getDevice(config: ImplConfig): IDevice<*>? {
        return devicesByConfig[config.name]
    }

    fun putDevice(device: IDevice<*>, config: ImplConfig) {
        devicesByConfig[config.name] = device
    }

    fun cacheDevices(devices: List<IDevice<*>>, config: ImplConfig) {
        safeRun {
            // Keeps only the devices whose config_type extra equals the config name. The stored
            // list replaces any earlier list for that name.
            deviceListsByConfig[config.name] = devices.filter {
                getConfigType(it) == config.name
            }
        }
    }
}
