/*
 * Forwards every controller call and property read to the wrapped delegate, so subclasses can
 * override single methods and still reach the real controller through super. Only tag, the
 * empty-list fallback for devices and the locally stored dataSource differ from pure forwarding.
 */
package com.alvabex.feature.projectscreen.adapter.controller

import com.alvabex.feature.projectscreen.api.cmd.PSCmd
import com.alvabex.feature.projectscreen.api.control.IProjectScreenController
import com.alvabex.feature.projectscreen.api.entity.IDevice
import com.alvabex.feature.projectscreen.api.entity.ProjectScreenSource
import com.alvabex.feature.projectscreen.api.listener.IProjectScreenListener

open class ProxyController(private val delegate: IProjectScreenController) : IProjectScreenController {
    override var dataSource: ProjectScreenSource? = null
        set(dataSource) {
            delegate.dataSource = dataSource
            field = dataSource
        }

    /**
     * This is a fixed value, not the delegate's tag. The subclass releases its executors under it.
     */
    override val tag: String = "proxy"

    override fun exit() {
        delegate.exit()
    }

    override val selectedDevice: IDevice<*>?
        get() = delegate.selectedDevice

    override val status: Int
        get() = delegate.status

    override fun init() {
        delegate.init()
    }

    override fun pause() {
        delegate.pause()
    }

    override fun release() {
        delegate.release()
    }

    override fun resume() {
        delegate.resume()
    }

    override fun scanDevices() {
        delegate.scanDevices()
    }

    override fun stopScanDevices() {
        delegate.stopScanDevices()
    }

    override val devices: List<IDevice<*>>
        get() = delegate.devices ?: emptyList()

    override fun addVolume(i: Int) {
        delegate.addVolume(i)
    }

    override fun play(device: IDevice<*>?) {
        delegate.play(device)
    }

    override fun seekTo(l: Long) {
        delegate.seekTo(l)
    }

    override fun subVolume(i: Int) {
        delegate.subVolume(i)
    }

    override fun addListener(listener: IProjectScreenListener) {
        delegate.addListener(listener)
    }

    override fun execute(cmd: PSCmd) {
        delegate.execute(cmd)
    }

    override fun removeListener(listener: IProjectScreenListener) {
        delegate.removeListener(listener)
    }
}
