/*
 * Base for screen-casting controllers: it keeps the device list, the chosen device, a numeric play
 * status and a set of listeners, and turns incoming commands into listener callbacks. init()
 * registers one lambda per command code (device change, loading, play, pause, complete, exit,
 * error, position), and execute() routes commands through PSExecutorFactory under this
 * controller's tag. Most playback methods here only log, and subclasses add the work. Status goes
 * 0 (idle or exited), 1 (playing), 2 (paused), 3 (complete) and 4 (error); loading leaves it
 * unchanged. release() drops devices, listeners and the executors kept for the tag.
 */
package com.alvabex.feature.projectscreen.api.control

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.alvabex.feature.projectscreen.api.cmd.PSCmd
import com.alvabex.feature.projectscreen.api.cmd.PSExecutorFactory
import com.alvabex.feature.projectscreen.api.entity.IDevice
import com.alvabex.feature.projectscreen.api.entity.ProjectScreenConsts
import com.alvabex.feature.projectscreen.api.entity.ProjectScreenSource
import com.alvabex.feature.projectscreen.api.listener.IProjectScreenListener
import com.alvabex.feature.projectscreen.api.listener.ProjectScreenLog

abstract class BaseProjectScreenController : IProjectScreenController {
    override var dataSource: ProjectScreenSource? = null
    var currentDevice: IDevice<*>? = null
    protected var currentStatus = 0

    override val status: Int
        get() = currentStatus

    /**
     * Marks selection first so listeners see correct flags, then gives each listener its own copy
     * of the list, so a listener changing it does not touch deviceList.
     */
    protected val deviceChangeExecutor: ((PSCmd) -> Unit) = {
        updateSelectedDevice()
        log("found devices: ${convert(deviceList)}, use time: ${it.args.asString()}")
        listeners.forEach {listener ->
            listener.onDevicesChanged(deviceList.toMutableList())
        }
    }

    protected val notifyLoadingExecutor: ((PSCmd) -> Unit) = {
        log("play status : onLoading")
        listeners.forEach {listener ->
            listener.onLoading()
        }
    }

    protected val notifyPlayExecutor: ((PSCmd) -> Unit) = {
        log("play status : play, use time : ${it.args.asString()} ")
        currentStatus = 1
        listeners.forEach {listener ->
            listener.onVideoPlay()
        }
    }

    protected val notifyPauseExecutor: ((PSCmd) -> Unit) = {
        log("play status : pause")
        currentStatus = 2
        listeners.forEach {listener ->
            listener.onVideoPause()
        }
    }

    protected val notifyCompleteExecutor: ((PSCmd) -> Unit) = {
        log("play status : complete")
        currentStatus = 3
        listeners.forEach {listener ->
            listener.onVideoComplete()
        }
    }

    /**
     * Status resets to 0 only after the callbacks, so listeners still read the earlier status
     * inside onVideoExit.
     */
    protected val notifyExitExecutor: ((PSCmd) -> Unit) = {
        log("play status : exit")
        listeners.forEach {listener ->
            listener.onVideoExit()
        }
        currentStatus = 0
    }

    /**
     * Args are optional and loosely typed: a missing or mistyped code, message or extra falls back
     * to a fixed code, the text "null" or an empty Bundle.
     */
    protected val notifyErrorExecutor: ((PSCmd) -> Unit) = {
        val errorCode = if (it.args.isNotEmpty()) (it.args[0] as? Int ?: -69998) else -69998
        val errorMsg = if (it.args.size > 1) (it.args[1] as? String ?: "null") else "null"
        val errorExtra = if (it.args.size > 2) (it.args[2] as? Bundle ?: Bundle()) else Bundle()
        onError(errorCode, errorMsg, errorExtra)
    }

    /**
     * Args are read for each listener, so with no listeners nothing is read. Position and duration
     * must be Long values; any other type, Int included, reports 0.
     */
    protected val notifyPositionChange: ((PSCmd) -> Unit) = {
        listeners.forEach {listener ->
            val position = if (it.args.isNotEmpty()) (it.args[0] as? Long ?: 0L) else 0L
            val duration = if (it.args.size > 1) (it.args[1] as? Long ?: 0L) else 0L
            listener.onPositionChange(position, duration)
        }
    }

    /**
     * Copy-on-write, so a listener may add or remove listeners from inside a callback without
     * breaking the loop.
     */
    protected val listeners: MutableList<IProjectScreenListener> = java.util.concurrent.CopyOnWriteArrayList()
    protected val deviceList: MutableList<IDevice<*>> = mutableListOf()
    /**
     * Matching in isLegalDataSource is case-sensitive, so only these lowercase schemes pass.
     */
    protected val supportedSchemes: List<String> = mutableListOf(
        "http",
        "https",
        "file",
        "ftp",
        "content",
        "resource"
    )

    override val devices: List<IDevice<*>>
        get() {
            log("get devices")
            return deviceList
        }

    override val selectedDevice: IDevice<*>?
        get() {
            log("get selected device")
            return currentDevice
        }

    override fun pause() {
        log("pause")
    }

    override fun resume() {
        log("resume")
    }

    override fun stopScanDevices() {
        log("stop scan devices")
    }

    public override fun init() {
        log("init controller")
        registerExecutors()
    }

    /**
     * Only clears the selection; status goes back to 0 when the exit command reaches
     * notifyExitExecutor.
     */
    public override fun exit() {
        log("exit")
        currentDevice?.isSelected = false
        currentDevice = null
        updateSelectedDevice()
    }

    public override fun release() {
        log("release")
        currentDevice = null
        deviceList.clear()
        listeners.clear()
        PSExecutorFactory.release(tag)
    }

    /**
     * Devices come back through the device-change command, which refills the selection flags and
     * tells listeners.
     */
    override fun scanDevices() {
        synchronized(this) {
            deviceList.clear()
        }
        log("scan devices")
    }

    /**
     * A null device keeps the device chosen earlier, so play() with no argument replays on it.
     */
    override fun play(device: IDevice<*>?) {
        device?.let {
            currentDevice = device
        }
        updateSelectedDevice()
        log("play, data source ${dataSource}")
    }

    override fun removeListener(listener: IProjectScreenListener) {
        log("remove listener $listener")
        listeners.remove(listener)
    }

    override fun seekTo(position: Long) {
        log("seek to $position")
    }

    override fun addListener(listener: IProjectScreenListener) {
        log("add listener $listener")
        // The same listener is added once; a repeat add does nothing.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun addVolume(volume: Int) {
        log("add volume")
    }

    override fun subVolume(volume: Int) {
        log("sub volume")
    }

    protected open fun isLegalDataSource() = dataSource?.url?.let {
        if (TextUtils.isEmpty(it)) {
            false
        } else {
            val uri: Uri = Uri.parse(it)
            val uriScheme = uri.scheme
            if (TextUtils.isEmpty(uriScheme)) {
                false
            } else {
                supportedSchemes.contains(uriScheme!!)
            }
        }
    } ?: false

    override fun execute(cmd: PSCmd) {
        PSExecutorFactory.execute(cmd, tag)
    }

    /**
     * Sets status 4 and writes into the given Bundle, so a caller's extra is changed. A play-error
     * flag the caller already set is kept, while device and data source are always overwritten.
     */
    protected fun onError(code: Int, msg: String?, extra: Bundle? = null) {
        log("play status : error, $code, $msg, $extra")
        currentStatus = 4
        var tmpExtra = extra
        if (tmpExtra == null) {
            tmpExtra = Bundle()
        }
        if (!tmpExtra.containsKey("ps_key_is_play_error")) {
            tmpExtra.putBoolean("ps_key_is_play_error",
                ProjectScreenConsts.isPlayError(code))
        }
        tmpExtra.putString("ps_key_device", currentDevice?.toString() ?: "null")
        tmpExtra.putString("ps_key_data_source", dataSource?.toString() ?: "null")

        listeners.forEach {listener ->
            listener.onError(code, msg, tmpExtra)
        }
    }

    protected fun onInfo(code: Int, msg: String?) {
        listeners.forEach {listener ->
            listener.onInfo(code, msg) }
    }

    protected fun onDeviceConnected(device: IDevice<*>? = currentDevice) {
        onInfo(1001, device?.getName())
    }

    fun log(msg: String) {
        ProjectScreenLog.i(tag, msg)
    }

    protected open fun registerExecutors() {
        registerExecutor(1, deviceChangeExecutor)
        registerExecutor(2, notifyLoadingExecutor)
        registerExecutor(3, notifyPlayExecutor)
        registerExecutor(4, notifyPauseExecutor)
        registerExecutor(9, notifyCompleteExecutor)
        registerExecutor(5, notifyExitExecutor)
        registerExecutor(6, notifyErrorExecutor)
        registerExecutor(7, notifyPositionChange)
    }

    /**
     * The chosen device is flagged even when it is not in deviceList; every listed device is
     * flagged only if it equals it. For example, list [A, B] with B chosen gives A false and B
     * true.
     */
    protected fun updateSelectedDevice() {
        synchronized(this) {
            currentDevice?.isSelected = true
            deviceList.forEach {
                it.isSelected = it == currentDevice
            }
        }
    }
}
