/*
 * Wraps a controller so that playback, device and error events go to an optional ProjectReporter.
 * On construction it registers executors for the control, status and device-list commands and
 * attaches its own listener. The listener tracks play state, position and duration, which later
 * feed the exit report. play and scanDevices reset per-session state. release detaches the
 * listener, clears the device and releases the executors before the delegate.
 */
package com.alvabex.feature.projectscreen.adapter.controller

import android.os.Bundle
import android.text.TextUtils
import com.alvabex.feature.projectscreen.adapter.cmd.ControlCmd
import com.alvabex.feature.projectscreen.adapter.cmd.StatusCmd
import com.alvabex.feature.projectscreen.adapter.config.ControllerParams
import com.alvabex.feature.projectscreen.adapter.report.ClickReportParams
import com.alvabex.feature.projectscreen.adapter.report.ProjectReporter
import com.alvabex.feature.projectscreen.api.cmd.PSCmd
import com.alvabex.feature.projectscreen.api.cmd.PSExecutorFactory
import com.alvabex.feature.projectscreen.api.control.IProjectScreenController
import com.alvabex.feature.projectscreen.api.control.registerExecutor
import com.alvabex.feature.projectscreen.api.control.safeRun
import com.alvabex.feature.projectscreen.api.entity.IDevice
import com.alvabex.feature.projectscreen.api.entity.ProjectScreenConsts
import com.alvabex.feature.projectscreen.api.listener.IProjectScreenListener
import java.util.Locale

class ReportingProjectScreenController(controller: IProjectScreenController, private val reportParams: ControllerParams, private val reporter: ProjectReporter?) : ProxyController(controller) {

    /**
     * Set by the listener: 0 idle or exited, 1 playing, 2 paused, 3 complete, 4 error.
     */
    private var playStatus = 0
    private var position = 0L
    private var duration = 0L
    /**
     * Cleared by scanDevices, so only the first device change after a scan is forwarded to
     * devicesHandler.
     */
    private var devicesLoaded = false
    private var reportedDevice: IDevice<*>? = null
    private var pluginVersion: String = ""

    private val paramsReporter = ClickReportParams { _, params ->
        params.put("s_tag", reportParams.tag)
        // The version is fetched once with a PSCmd of id 18 and then cached. A non-string or
        // failing result leaves it empty, so the query runs again on the next report.
        if (TextUtils.isEmpty(pluginVersion)) {
            val cmd = PSCmd(18)
            execute(cmd)
            pluginVersion = try {
                cmd.result as? String
            } catch (e: Exception) {
                null
            } ?: ""
        }
        params.put("plugin_version", pluginVersion)
        val extras = reportParams.extras
        if (extras != null) {
            for (entry in extras.entries) {
                params.put(entry.key, entry.value)
            }
        }
    }

    private val devicesHandler = fun (cmd: PSCmd) {
        // A missing or non-list first argument yields an empty list.
        val devices = (cmd.args.getOrNull(0) as? List<IDevice<*>>) ?: emptyList()
        val searchTimes = DeviceSearchStats.getSearchTimes()
        val successTime = DeviceSearchStats.getSuccessTime()
        safeRun {
            reporter?.handleDeviceListUpdate(devices, searchTimes, successTime)
        }
    }

    override fun scanDevices() {
        // This must be reset before the scan starts, otherwise the callbacks it triggers would be
        // skipped.
        devicesLoaded = false
        super.scanDevices()
        reporter?.handleTVCastStop()
    }

    override fun release() {
        // Teardown order: the listener is removed, the reported device is cleared and the
        // executors are released before the delegate itself.
        removeListener(listener)
        updateSelectedDevice(null)
        PSExecutorFactory.release(tag)
        super.release()
    }

    override fun play(device: IDevice<*>?) {
        // Each play starts a fresh progress record, so a later exit report covers only this
        // session.
        playStatus = 0
        position = 0L
        duration = 0L
        updateSelectedDevice(device)
        super.play(device)
        reporter?.setSessionId()
    }

    private val listener = object : IProjectScreenListener {

        override fun onVideoComplete() {
            super.onVideoComplete()
            playStatus = 3
        }

        override fun onVideoPause() {
            super.onVideoPause()
            playStatus = 2
        }

        override fun onVideoExit() {
            super.onVideoExit()
            reporter?.handleTVError(formatPercent(position, duration))
            updateSelectedDevice(null)
            playStatus = 0
        }

        override fun onVideoPlay() {
            super.onVideoPlay()
            // Only a start from idle, complete or error reports the device selection. A resume
            // from pause or a repeated play event does not.
            if (playStatus != 2 && playStatus != 1) {
                reporter?.handleDeviceSelected(selectedDevice)
            }
            playStatus = 1
        }

        override fun onDevicesChanged(devices: List<IDevice<*>>?) {
            super.onDevicesChanged(devices)
            if (!devicesLoaded) {
                val list = devices ?: emptyList()
                // The list goes through the executor registered under cmdId, which is
                // devicesHandler.
                val cmd = PSCmd(cmdId, Array(1) { list }, 1000L)
                execute(cmd)
            }
            devicesLoaded = true
        }

        override fun onPositionChange(playTime: Long, totalTime: Long) {
            super.onPositionChange(playTime, totalTime)
            position = playTime
            duration = totalTime
        }

        override fun onError(what: Int, msg: String?, extra: Bundle?) {
            super.onError(what, msg, extra)
            // Error category: 0 init, 1 scan, 2 play url, 3 play or other
            val with = when {
                ProjectScreenConsts.isPlayError(what, extra) -> "3"
                ProjectScreenConsts.isInitError(what) -> "0"
                ProjectScreenConsts.isScanError(what) -> "1"
                ProjectScreenConsts.isPlayUrlError(what) -> "2"
                else -> "3"
            }
            reporter?.handleDeviceEvent(with, msg ?: "unknown", selectedDevice, what)
            playStatus = 4
        }
    }

    private fun updateSelectedDevice(device: IDevice<*>?) {
        reportedDevice = device
        reporter?.setDevice(device)
    }

    fun getReportParams(): ControllerParams {
        return reportParams
    }

    fun getReporter(): ProjectReporter? {
        return reporter
    }

    private fun formatPercent(time: Long, time2: Long): String {
        // A zero or negative duration reports "0.0". The China locale
        // keeps a dot as the decimal mark.
        val percent = if (time2 > 0L) (time * 100.0f) / time2 else 0.0f
        return String.format(Locale.CHINA, "%.1f", percent)
    }

    companion object {
        /**
         * There is one id per class, shared by every instance.
         */
        private val cmdId = PSExecutorFactory.obtainCmdId()
    }

    init {
        registerExecutor(ControlCmd.cmdId) { cmd ->
            val instance = reporter
            if (instance != null) {
                // A missing first argument reports an empty string.
                instance.handleTVClick(cmd.args.getOrNull(0) as? String ?: "")
            }
        }
        registerExecutor(StatusCmd.cmdId) { cmd ->
            val instance = reporter
            if (instance != null) {
                // A missing first argument falls back to "click".
                instance.setSessionId(cmd.args.getOrNull(0) as? String ?: "click")
            }
        }
        registerExecutor(cmdId, devicesHandler)
        addListener(listener)
        // This is sent once for each new instance.
        reporter?.handleTVCastCancel()
    }
}
