/*
 * Puts one IProjectScreenController in front of a series of swappable controllers. Each call goes
 * to currentController, which is built on demand from the config selector's current ImplConfig,
 * either through the plugin provider or by reflective construction, and is cached per config.
 * Every controller it builds reports to the inner ListenerRelay. The relay passes events on to the
 * registered listeners, drives the StopWatch, and resends errors as a delayed command with the
 * code that is bound to errorExecutor, which calls retryOnError. A retry re-inits the same
 * controller until the config's budget runs out, then moves the selector to the next config; if no
 * controller results, listeners get the error and the adapter releases itself.
 */
package com.alvabex.feature.projectscreen.adapter.controller

import android.content.Context
import android.os.Bundle
import com.alvabex.feature.projectscreen.adapter.ProjectScreenManager
import com.alvabex.feature.projectscreen.adapter.config.ClingConfig
import com.alvabex.feature.projectscreen.adapter.config.ImplConfig
import com.alvabex.feature.projectscreen.adapter.config.ProjectCallback
import com.alvabex.feature.projectscreen.adapter.query.ConstructorUtils
import com.alvabex.feature.projectscreen.adapter.query.getCurrentType
import com.alvabex.feature.projectscreen.adapter.report.StopWatch
import com.alvabex.feature.projectscreen.api.cmd.PSCmd
import com.alvabex.feature.projectscreen.api.cmd.PSExecutorFactory
import com.alvabex.feature.projectscreen.api.control.IProjectScreenController
import com.alvabex.feature.projectscreen.api.control.buildInfoStr
import com.alvabex.feature.projectscreen.api.control.executeUtil
import com.alvabex.feature.projectscreen.api.control.log
import com.alvabex.feature.projectscreen.api.control.registerExecutor
import com.alvabex.feature.projectscreen.api.entity.IDevice
import com.alvabex.feature.projectscreen.api.entity.ProjectScreenConsts
import com.alvabex.feature.projectscreen.api.entity.ProjectScreenSource
import com.alvabex.feature.projectscreen.api.listener.IProjectScreenListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 兼容逻辑都在这里
 */
internal open class DefaultController : IProjectScreenController {
    open override val tag = "adapter"
    /**
     * Makes registerExecutors run once per init/release cycle; release() clears it so the next
     * initController registers the executors again.
     */
    private var executorsRegistered = false
    /**
     * Counts re-inits of the current controller; it is reset when the budget is spent and whenever
     * playback starts (onVideoPlay).
     */
    private var retryCount = 0

    private var currentConfig: ImplConfig? = null
    private var currentController: IProjectScreenController? = null
    private var pendingPlugin: ProjectCallback? = null

    private val relayListener = ListenerRelay()
    /**
     * Reuses controllers keyed by ImplConfig, so lookups depend on ImplConfig equality;
     * releaseController removes only the current config's entry.
     */
    private val controllerCache = LinkedHashMap<ImplConfig, IProjectScreenController>()
    /**
     * Copy-on-write, so the relay can iterate while listeners are added or removed from other
     * callbacks.
     */
    protected val listeners = CopyOnWriteArrayList<IProjectScreenListener>()
    private val reporter = StopWatch()

    /**
     * Builds a fresh snapshot on each access, so notifyError iterates a copy that later changes
     * cannot touch.
     */
    private val copyListeners: MutableList<IProjectScreenListener>
        get() = ArrayList(listeners)

    override val devices: List<IDevice<*>>
        get() = currentController?.devices ?: emptyList()

    override val status: Int
        get() = currentController?.status ?: 0

    override fun init() {
        initController()
    }

    override fun scanDevices() {
        // Builds the controller first if needed; executeUtil also receives a check that
        // currentController is non-null next to the scan action.
        ensureInitialized()
        executeUtil("scan_devices_ProjectScreenAdapter", {
            DeviceScanner.startScan(currentController)
        }, {
            currentController != null
        }, 6000, 20)
    }

    open override fun stopScanDevices() {
        currentController?.stopScanDevices()
    }

    override fun exit() {
        currentController?.exit()
        reporter.pause()
    }

    override fun pause() {
        currentController?.pause()
        reporter.pause()
    }

    override fun resume() {
        currentController?.resume()
        reporter.resume()
    }

    override fun release() {
        releaseController()
        // Releases the executors registered under this tag and resets the config selector, so the
        // next init starts the selection over.
        PSExecutorFactory.release(tag)
        ProjectScreenManager.config.selector().reset()
        executorsRegistered = false
    }

    override fun addListener(listener: IProjectScreenListener) {
        // Skips duplicates, so a listener added twice is notified once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun removeListener(listener: IProjectScreenListener) {
        listeners.remove(listener)
    }

    open override fun execute(cmd: PSCmd) {
        // Without a controller, the command goes to the executors registered under this tag, where
        // the private executors below are bound.
        val controller = currentController
        if (controller != null) {
            controller.execute(cmd)
        } else {
            PSExecutorFactory.execute(cmd, tag)
        }
    }

    override fun play(device: IDevice<*>?) {
        ensureInitialized()

        val config = currentConfig
        // Stores the caller's device for the current config only when a controller exists, so a
        // later play(null) can fall back to it.
        if (device != null && config != null && currentController != null) {
            DeviceRegistry.putDevice(device, config)
        }
        var targetDevice = device
        // The device is chosen in this order: the argument, the controller's selected device, then
        // the device stored for the current config.
        if (targetDevice == null) {
            targetDevice = currentController?.selectedDevice
            log(tag, "play with selected device: $targetDevice")
        }
        if (targetDevice == null && config != null) {
            targetDevice = DeviceRegistry.getDevice(config)
            log(tag, "try play with stored device: $targetDevice")
        }
        val newSource = dataSource
        val oldSource = lastDataSource
        // The timer restarts only when the source id changes; for example, a previous id "a" and a
        // new id "b" resets it, while the same id keeps the elapsed time running. A change between
        // null and non-null also counts.
        if (oldSource?.id != newSource?.id) {
            reporter.reset()
        }
        currentController?.play(targetDevice)
    }

    override fun addVolume(volume: Int) {
        currentController?.addVolume(volume)
    }

    override fun subVolume(volume: Int) {
        currentController?.subVolume(volume)
    }

    override fun seekTo(position: Long) {
        currentController?.seekTo(position)
    }

    open override val selectedDevice: IDevice<*>?
        get() = currentController?.selectedDevice
    open override var dataSource: ProjectScreenSource? = null
        set(value) {
            // Keeps the outgoing value so play() can tell whether the source changed.
            lastDataSource = dataSource
            // The value reaches the controller before the backing field is updated; if no
            // controller can be built, only the field changes.
            ensureInitialized()
            currentController?.dataSource = value
            field = value
        }

    private var lastDataSource: ProjectScreenSource? = null

    private fun ensureInitialized() {
        if (currentController == null) {
            val result = initController()
            // initController also returns true while the plugin is still pending, so that case
            // raises no error.
            if (!result) {
                relayListener.onError(-99999, "初始化失败")
            }
        }
    }

    private fun releaseController() {
        // Sends the shutdown-side command before release() and clears both references afterwards,
        // so the next init builds a new controller instead of taking it from the cache.
        currentController?.execute(PSCmd(16))
        currentController?.release()
        currentController = null
        currentConfig?.let { controllerCache.remove(it) }
        currentConfig = null
    }

    private val infoExecutor: (PSCmd) -> Unit = {
        it.result = currentConfig?.name
    }

    private val initExecutor: (PSCmd) -> Unit = {
        releaseController()
        initController()
        it.result = getCurrentType()
    }

    private val errorExecutor: (PSCmd) -> Unit = {
        val errorCode = it.args.getOrNull(0) as? Int ?: -69998
        val msg = it.args.getOrNull(1) as? String ?: ""
        val extra = it.args.getOrNull(2) as? Bundle ?: Bundle()
        retryOnError(errorCode, msg, extra)
    }

    private val extraExecutor: (PSCmd) -> Unit = {
        val key = it.args.getOrNull(0) as? String ?: ""
        if (key.isNotEmpty()) {
            it.result = ProjectScreenManager.settings?.getExtras()?.get(key)
        }
    }

    private val configExecutor: (PSCmd) -> Unit = {
        (currentConfig as? ClingConfig)?.also { config ->
            it.result = config.limit
        }
    }

    private val costTimeExecutor: (PSCmd) -> Unit = {
        val noPause = it.args.getOrNull(0) as? Boolean ?: false
        it.result = reporter.getElapsed(noPause).coerceAtLeast(0)
    }

    protected open fun registerExecutors() {
        // 内部都是code级别的扩展
        registerExecutor(1000, infoExecutor)
        registerExecutor(1001, initExecutor)
        registerExecutor(1002, errorExecutor)
        registerExecutor(17, extraExecutor)
        registerExecutor(10001, configExecutor)
        registerExecutor(1003, costTimeExecutor)
    }

    /**
     * 初始化 controller 成功或插件下载中返回true，否则false
     */
    private fun initController(): Boolean {
        log(tag, "init controller: $currentController, $executorsRegistered")
        // Calling it again is harmless: an existing controller counts as success.
        if (currentController != null) {
            return true
        }
        if (!executorsRegistered) {
            registerExecutors()
            executorsRegistered = true
        }
        val controller = createController()
        if (controller != null) {
            controller.addListener(relayListener)
            controller.init()
        }
        // Assigned even when null, so the null checks elsewhere show the failed state.
        currentController = controller
        if (controller == null) {
            // 有实现，但没插件
            if (ProjectScreenManager.hasProvider() && !ProjectScreenManager.isReady()) {
                log(tag, "download plugin, $pendingPlugin")
                // Registers a single callback for the whole pending period, however often init is
                // retried.
                if (pendingPlugin == null) {
                    pendingPlugin = object : ProjectCallback {}
                    ProjectScreenManager.registerCallback(pendingPlugin!!)
                }
                return true
            } else {
                // 没实现、插件已下载
                currentConfig = null
            }
        }
        return currentController != null
    }

    private fun createController(): IProjectScreenController? {
        // No config from the selector means no controller; currentConfig then keeps its previous
        // value.
        val config = ProjectScreenManager.config.selector().current() ?: return null
        currentConfig = config
        val cacheItem = controllerCache[config]
        if (cacheItem != null) {
            log("ProjectScreenAdapter", "create controller for config $config, cached: $cacheItem")
            return cacheItem
        }
        // 和插件对接
        val result = createPluginController(config)?.also {
            log("ProjectScreenAdapter", "create controller from plugin: $it")
        } ?: ConstructorUtils.newInstanceByName(config.clazzName, arrayOf(Context::class.java), arrayOf(ProjectScreenManager.appContext!!)) as? IProjectScreenController
        log("ProjectScreenAdapter", "create controller for config $config, result: $result")
        // Only a successful result is cached, so a failed creation is attempted again on the next
        // init.
        result?.run {
            controllerCache[config] = this
        }
        return result
    }

    private fun createPluginController(config: ImplConfig): IProjectScreenController? {
        val context = ProjectScreenManager.appContext
        if (context != null && ProjectScreenManager.hasProvider() && ProjectScreenManager.isReady()) {
            // Calls ProjectScreenManager.release() when the plugin is ready but not active, before
            // asking it for a controller.
            if (!ProjectScreenManager.isActive()) {
                ProjectScreenManager.release().also {
                    log(tag, "load plugin -> $it")
                }
            }
            return ProjectScreenManager.createController(context, config)
        }
        return null
    }

    private fun notifyError(errorCode: Int, msg: String?, extra: Bundle?) {
        val bundle = extra ?: Bundle()
        // Every error carries the current data source as a string, or "null" when there is none.
        bundle.putString("ps_key_data_source", dataSource?.toString() ?: "null")
        log("ProjectScreenAdapter", "final on error: $errorCode, $msg")
        copyListeners.forEach {
            it.onError(errorCode, msg, bundle)
        }
    }

    private fun retryOnError(errorCode: Int, msg: String?, extra: Bundle?) {
        // Errors that cannot be retried reach the listeners at once, without touching the
        // controller.
        val canRetry = ProjectScreenConsts.isErrorCanRetry(errorCode, extra)
        log("ProjectScreenAdapter", "retry on error, code: $errorCode, reason: $msg, time: $retryCount, current: $currentController, extra: $extra, $canRetry")
        if (!canRetry) {
            notifyError(errorCode, msg, extra)
            return
        }

        fun anyFail(): String? {
            // The config's mode is the retry budget, so with mode 2 the controller is
            // re-initialised twice before the count resets and the next config is tried. A
            // missing config gives a budget of 0.
            val retryTime = currentConfig?.mode ?: 0
            // A null controller skips straight to this branch; the count is reset, no new
            // controller is built, and the helper reports failure.
            if (retryCount >= retryTime || currentController == null) {
                retryCount = 0
                // The budget is used up, so the strategy's next config takes over; with none left,
                // no controller is made.
                if (currentController != null) {
                    ProjectScreenManager.config.selector().next()
                    releaseController()
                    initController()
                }
                log("ProjectScreenAdapter", "new ${getCurrentType()}, $currentConfig")
                if (currentController != null) {
                    DeviceScanner.startScan(currentController)
                } else {
                    return "unknown"
                }
            } else {
                // Rebuilds the same controller in place: it is released, re-attached to the relay,
                // re-initialised, and then a scan starts.
                currentController?.run {
                    this.release()
                    this.addListener(relayListener)
                    this.init()
                    DeviceScanner.startScan(currentController)
                }
                retryCount++
            }
            return null
        }

        val anyFail = anyFail()
        // Any failure means the selector had nothing usable left, so the listeners get the
        // original error and the whole adapter is released.
        if (anyFail != null) {
            notifyError(errorCode, msg, extra)
            release()
            return
        } else {
            // report the retry to the listeners as info
            relayListener.onInfo(1000, buildInfoStr(errorCode, msg))
        }
    }

    inner class ListenerRelay: IProjectScreenListener {
        override fun onLoading() {
            // Each relay method runs the interface default first and then notifies every listener.
            super.onLoading()
            listeners.forEach {
                it.onLoading()
            }
        }

        override fun onVideoComplete() {
            super.onVideoComplete()
            // Pausing the timer on completion stops the post-playback idle time from counting as
            // play time.
            reporter.pause()
            listeners.forEach {
                it.onVideoComplete()
            }
        }

        override fun onVideoExit() {
            super.onVideoExit()
            listeners.forEach {
                it.onVideoExit()
            }
            // The timer resets after the listeners are notified, so they still see the accumulated
            // value during the callback.
            reporter.reset()
        }

        override fun onVideoPause() {
            super.onVideoPause()
            reporter.pause()
            listeners.forEach {
                it.onVideoPause()
            }
        }

        override fun onVideoPlay() {
            super.onVideoPlay()
            // A successful start refreshes the retry budget for later errors.
            retryCount = 0
            reporter.resume()
            listeners.forEach {
                it.onVideoPlay()
            }
        }

        override fun onDevicesChanged(devices: List<IDevice<*>>?) {
            this@DefaultController.log("ProjectScreenAdapter", "device chagned: ${devices?.size}")
            listeners.forEach {
                this@DefaultController.log("ProjectScreenAdapter", "notify listener: $it")
                it.onDevicesChanged(devices)
            }
            // Devices are stored against the config that found them, and play() reads them back
            // for that same config.
            if (devices != null && currentConfig != null) {
                DeviceRegistry.cacheDevices(devices, currentConfig!!)
            }
        }

        override fun onInfo(type: Int, extra: String?) {
            super.onInfo(type, extra)
            listeners.forEach {
                it.onInfo(type, extra)
            }
        }

        override fun onPositionChange(position: Long, duration: Long) {
            super.onPositionChange(position, duration)
            listeners.forEach {
                it.onPositionChange(position, duration)
            }
        }

        override fun onError(errorCode: Int, msg: String?, extra: Bundle?) {
            // Errors are not passed straight to listeners; they come back through execute after
            // the given delay, which lets retry logic run first.
            execute(PSCmd(1002, arrayOf(errorCode, msg, extra), delay = 1000))
        }
    }

    companion object
}
