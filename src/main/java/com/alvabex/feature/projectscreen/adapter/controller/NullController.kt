/*
 * Acts as an inert controller: every playback, volume, scan, listener and command method does
 * nothing. The device list is empty and no device is selected. Callers can hold it in place of a
 * real controller and call any IProjectScreenController method without a null check. Because
 * addListener keeps nothing, listeners never receive events from it.
 */
package com.alvabex.feature.projectscreen.adapter.controller

import com.alvabex.feature.projectscreen.api.cmd.PSCmd
import com.alvabex.feature.projectscreen.api.control.IProjectScreenController
import com.alvabex.feature.projectscreen.api.entity.IDevice
import com.alvabex.feature.projectscreen.api.entity.ProjectScreenSource
import com.alvabex.feature.projectscreen.api.listener.IProjectScreenListener

class NullController : IProjectScreenController {
    override var dataSource: ProjectScreenSource? = null
    override val tag: String
        get() = "empty"

    override fun init() {
    }

    override fun release() {
    }

    override val status: Int = 4

    /**
     * A read-only empty list on every read.
     */
    override val devices: List<IDevice<*>>
        get() = emptyList()
    override val selectedDevice: IDevice<*>? = null

    override fun scanDevices() {
    }

    override fun stopScanDevices() {
    }

    override fun play(device: IDevice<*>?) {
    }

    override fun resume() {
    }

    override fun pause() {
    }

    override fun exit() {
    }

    override fun seekTo(position: Long) {
    }

    override fun addVolume(volume: Int) {
    }

    override fun subVolume(volume: Int) {
    }

    override fun addListener(listener: IProjectScreenListener) {
    }

    override fun removeListener(listener: IProjectScreenListener) {
    }

    /**
     * Commands are dropped, so the query helpers see no String result and return "unknown".
     */
    override fun execute(cmd: PSCmd) {

    }
}
