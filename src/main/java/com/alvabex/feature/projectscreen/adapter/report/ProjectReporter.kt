/*
 * Abstract reporter whose subclasses handle device-list updates, device selection, timed device
 * events and TV cast start, stop, cancel, click and error. The base class only stores a session id
 * and the current device, both set by callers.
 */
package com.alvabex.feature.projectscreen.adapter.report

import com.alvabex.feature.projectscreen.api.entity.IDevice

abstract class ProjectReporter {
    private lateinit var sessionId: String
    /**
     * With no argument, the id is the current wall-clock time in milliseconds, as a decimal
     * string.
     */
    fun setSessionId(id: String = System.currentTimeMillis().toString()) {
        sessionId = id
    }

    private var device: IDevice<*>? = null
    fun setDevice(device: IDevice<*>?) {
        this.device = device
    }

    abstract fun handleDeviceListUpdate(
        deviceList: List<IDevice<*>>, mobileDeviceCount: Int, latency: Long
    )

    abstract fun handleDeviceSelected(device: IDevice<*>?)
    abstract fun handleDeviceEvent(category: String, action: String, device: IDevice<*>?,
                                   duration: Int)

    abstract fun handleTVCastStart(currentTab: String = "")
    abstract fun handleTVCastStop()
    abstract fun handleTVCastCancel()
    abstract fun handleTVClick(position: String? = "", action: String = "")

    abstract fun handleTVError(error: String)

}
