package com.bytedance.flutter.bd_screen_cast

import com.alvabex.feature.cling.entity.ClingDevice
import com.alvabex.feature.lebo.LeboDevice
import com.alvabex.feature.projectscreen.api.entity.IDevice

object DeviceMapper {

    /**
     * Devices of other types, or devices whose inner device is null, map to an empty map. An empty
     * map carries no name or identity.
     */
    fun toDeviceMap(device: IDevice<*>): Map<String, Any> {
        return if (device is LeboDevice) {
            device.getDevice()?.let {
                mutableMapOf("device_name" to device.getName(), "device_identity" to "${device.getName()}_${it.ip}")
            } ?: mutableMapOf()
        } else if (device is ClingDevice) {
            device.getDevice()?.let {
                // If the device has no identity (its UDN), the identity ends in "_null", and it
                // still compares equal to another map built the same way.
                mutableMapOf("device_name" to device.getName(), "device_identity" to "${device.getName()}_${it.identity}")
            } ?: mutableMapOf()
        } else mutableMapOf()
    }

    /**
     * Equality is by mapped name and identity only, so two different devices that map alike count
     * as the same device.
     */
    fun isSameDevice(deviceMap: Map<String, *>, device: IDevice<*>): Boolean {
        val cur = toDeviceMap(device)
        return cur["device_name"] == deviceMap["device_name"] && cur["device_identity"] == deviceMap["device_identity"]
    }
}
