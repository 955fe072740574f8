/*
 * Checks that DeviceRegistry keeps one chosen device per implementation, keyed by config type and
 * not by config instance, and that getConfigType reads a device's implementation from its extras.
 */
package com.alvabex.feature.projectscreen.adapter.controller

import com.alvabex.feature.projectscreen.adapter.config.ClingConfig
import com.alvabex.feature.projectscreen.adapter.config.LeboConfig
import com.alvabex.feature.projectscreen.adapter.query.getConfigType
import com.alvabex.feature.projectscreen.api.entity.AbsDevice
import com.alvabex.feature.projectscreen.api.entity.IDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class DeviceRegistryTest {
    /**
     * Wraps its name as the device, so the name compares devices, and stores the implementation
     * type under the config_type extra.
     */
    private class Device(name: String, type: String) : AbsDevice<String>(name) {
        init {
            putExtra("config_type", type)
        }

        override fun isValid() = true
        override fun getName() = mDevice
        override fun equalsDevice(other: IDevice<*>?) = other?.device == mDevice
        override fun equalsDevice(device: String?) = device == mDevice
    }

    @Test
    fun aChosenDeviceIsKeptPerImplementation() {
        val tv = Device("tv", "cling")
        DeviceRegistry.putDevice(tv, ClingConfig())
        // A ClingConfig with another priority still finds the device stored under ClingConfig, and
        // a LeboConfig finds none.
        assertSame(tv, DeviceRegistry.getDevice(ClingConfig(priority = 1)))
        assertNull(DeviceRegistry.getDevice(LeboConfig()))
        val box = Device("box", "cling")
        // A second device for the same implementation replaces the first.
        DeviceRegistry.putDevice(box, ClingConfig())
        assertSame(box, DeviceRegistry.getDevice(ClingConfig()))
    }

    @Test
    fun aDeviceTellsItsImplementation() {
        assertEquals("lebo", getConfigType(Device("box", "lebo")))
        // A null device has no config type.
        assertNull(getConfigType(null))
    }
}
