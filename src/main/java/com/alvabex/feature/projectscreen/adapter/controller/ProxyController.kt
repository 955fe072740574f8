package com.alvabex.feature.projectscreen.adapter.controller

import com.alvabex.feature.projectscreen.api.cmd.PSCmd
import com.alvabex.feature.projectscreen.api.control.IProjectScreenController
import com.alvabex.feature.projectscreen.api.entity.IDevice
import com.alvabex.feature.projectscreen.api.entity.ProjectScreenSource
import com.alvabex.feature.projectscreen.api.listener.IProjectScreenListener

/**
 * Forwards every call to the delegate, except that it keeps its own tag and its own copy of the
 * data source.
 */
open class ProxyController(private val delegate: IProjectScreenController) : IProjectScreenController {
    private var dataSource: ProjectScreenSource? = null
    private val tag: String = "proxy"

    /**
     * Returns the value last passed to setDataSource here, not the delegate's, so a source set
     * directly on the delegate is not seen.
     */
    override fun getDataSource(): ProjectScreenSource? {
        return dataSource
    }

    /**
     * The tag is always "proxy" and is never taken from the delegate.
     */
    override fun getTag(): String {
        return tag
    }

    override fun exit() {
        delegate.exit()
    }

    override fun getSelectedDevice(): IDevice<*>? {
        return delegate.getSelectedDevice()
    }

    override fun getStatus(): Int {
        return delegate.getStatus()
    }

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

    override fun getDevices(): List<IDevice<*>> {
        // Turns a null list from the delegate into an empty one, so callers never get null.
        return delegate.getDevices() ?: emptyList()
    }

    override fun addVolume(i: Int) {
        delegate.addVolume(i)
    }

    override fun play(device: IDevice<*>?) {
        delegate.play(device)
    }

    override fun seekTo(l: Long) {
        delegate.seekTo(l)
    }

    override fun setDataSource(dataSource: ProjectScreenSource?) {
        // The delegate is set first, so the cached copy is only stored once the delegate call has
        // returned.
        delegate.setDataSource(dataSource)
        this.dataSource = dataSource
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
