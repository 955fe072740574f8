/*
 * Adapts the Lelink source SDK, reached mostly through SafeLelink, to the project-screen
 * controller framework. init creates the browse, connect, player and relevant-info listeners once,
 * binds the SDK with app keys fetched through PSCmd 17, and then registers the listeners. SDK
 * callbacks become executeDelay or execute calls with numeric codes, such as 20001 for device
 * lists, 7 for positions and 6 for errors. play either casts at once when currentDevice is already
 * the connected device, or connects first and sets playAfterConnected so onConnect starts the
 * cast. Near the end of a video a delayed PSCmd 9 is scheduled; pause, seek, exit and a new play
 * cancel it.
 */
package com.alvabex.feature.lebo

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.hpplay.sdk.source.api.IBindSdkListener
import com.hpplay.sdk.source.api.IConnectListener
import com.hpplay.sdk.source.api.ILelinkPlayerListener
import com.hpplay.sdk.source.api.ILogCallback
import com.hpplay.sdk.source.api.IRelevantInfoListener
import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.IBrowseListener
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.alvabex.feature.lebo.utils.LelinkDecoderUtils
import com.alvabex.feature.projectscreen.api.cmd.PSCmd
import com.alvabex.feature.projectscreen.api.cmd.PSExecutorFactory
import com.alvabex.feature.projectscreen.api.control.BaseProjectScreenController
import com.alvabex.feature.projectscreen.api.control.executeDelay
import com.alvabex.feature.projectscreen.api.control.executeUtil
import com.alvabex.feature.projectscreen.api.control.isConnected
import com.alvabex.feature.projectscreen.api.control.registerExecutor
import com.alvabex.feature.projectscreen.api.control.setConnected
import com.alvabex.feature.projectscreen.api.entity.DeviceDecoderInfo
import com.alvabex.feature.projectscreen.api.entity.IDevice

/**
 * Commands registered in registerExecutors and the SDK listener callbacks both read and write the
 * same mutable fields, so a change to one path has to respect the flags the other path sets.
 */
class LeboProjectController(
    context: Context,
) : BaseProjectScreenController() {

    override val tag: String = "lebo"

    /**
     * Only the application context is kept, and it is the context handed to SafeLelink.bind, so
     * the caller's context is not held beyond construction.
     */
    private val context: Context = context.applicationContext

    // 补偿的缓存时间
    private val completeBuffer = 5000L
    /**
     * Written only by the bind callback; scanDevices passes this value to executeUtil as its
     * condition, so browsing is tied to a successful bind.
     */
    private var initSuccess: Boolean = false
    /**
     * Read from the host in bindSdk; uploadLog falls back to a fixed default id when it is null.
     */
    private var deviceId: String? = null

    /**
     * Last duration and position from onPositionUpdate, both already in milliseconds; they
     * suppress repeated updates and give the remaining time used to schedule completion.
     */
    private var vDuration: Long = 0L
    private var vPosition: Long = 0L

    /**
     * Set by play when a connection must be made first; onConnect consumes it once, and a
     * disconnect of the current device, exit, stopLeboController and init clear it.
     */
    private var playAfterConnected: Boolean = false

    @Volatile
    private var scanStartTime: Long = 0L
    /**
     * Set by exit and cleared by play. While it is true, onDisconnect stays silent after its
     * bookkeeping, and stopPlay keeps stopping playback.
     */
    private var isExit: Boolean = false
    private var startPosition: Long = 0L
    /**
     * True while a delayed PSCmd 9 is pending, so scheduleComplete(-1) cancels only when something
     * was scheduled and a position update schedules only once.
     */
    private var scheduleComplete: Boolean = false
    /**
     * Stamped in play; onStart turns it into a startup latency and then zeroes it, so only the
     * first onStart after a play reports a real time.
     */
    private var playStartTime: Long = 0L

    /**
     * All four listeners are built lazily in init and kept, so a repeated init hands the same
     * objects to the SDK again.
     */
    private var connectListener: IConnectListener? = null
    private var playerListener: ILelinkPlayerListener? = null
    private var browseListener: IBrowseListener? = null
    private var relevantInfoListener: IRelevantInfoListener? = null

    /**
     * Result of parsing option 14 in onReverseInfoResult; it is also attached to currentDevice as
     * "decoder_info".
     */
    private var decoderBean: DeviceDecoderInfo? = null

    /**
     * Device for which onConnect last fired. It is cleared by onDisconnect for that device, exit,
     * release and stopLeboController; play and the connect check compare it to currentDevice.
     */
    internal var mConnectedDevice: IDevice<*>? = null
    // 上次错误码
    private var mLastErrorCode = 1008

    // 重置错误码
    private fun resetLastErrorCode() {
        // 1008 is the neutral value. onError sets 1009 or 1003, a notified disconnect sets 4001,
        // and uploadLogExecutor reads the value when it is asked for code -1.
        mLastErrorCode = 1008
    }

    /**
     * The SDK resume call is skipped when the SDK reports no connected device.
     */
    override fun resume() {
        super.resume()
        if (checkConnectStatus()) {
            SafeLelink.resume()
        }
    }

    /**
     * Treats a null or empty connect-info list as not connected; any entry counts, not only
     * currentDevice.
     */
    private fun checkConnectStatus(): Boolean {
        val connectInfo = SafeLelink.getConnectInfo()
        return connectInfo != null && connectInfo.isNotEmpty()
    }

    /**
     * A null or non-Int option value falls back to 6.
     */
    private fun getState(): Int {
        return SafeLelink.getOption(1048626).let {
            (it as? Int) ?: 6
        }
    }

    /**
     * States 6, 9 and 2 count as in playback. Because getState falls back to 6, an unreadable
     * state also counts as playing, and stopPlay keeps trying to stop.
     */
    private fun isInPlayback(): Boolean {
        val state = getState()
        return state == 6 || state == 9
                || state == 2
    }

    /**
     * Tears down browsing and connections and forgets both devices, but unlike release it leaves
     * the SDK bound, so scanning or playing can start again without a new init.
     */
    private fun stopLeboController() {
        playAfterConnected = false
        stopScanDevices()
        disconnectDevice()
        mConnectedDevice = null
        currentDevice = null
    }

    /**
     * isExit must be true before stopPlay runs, because stopPlay's lambdas act only while it is
     * set. Clearing mConnectedDevice makes the next play connect again instead of casting
     * directly.
     */
    override fun exit() {
        super.exit()
        scheduleComplete(-1)
        isExit = true
        playAfterConnected = false
        mConnectedDevice = null
        stopPlay {
        }
    }

    /**
     * Cancels pending completion first, so a paused video near its end is not reported as
     * finished.
     */
    override fun pause() {
        super.pause()
        scheduleComplete(-1)
        if (checkConnectStatus()) {
            SafeLelink.pause()
        }
    }

    /**
     * Disconnects before unbinding the SDK, and the base release runs last.
     */
    override fun release() {
        playAfterConnected = false
        stopScanDevices()
        disconnectDevice()

        SafeLelink.unBind()
        mConnectedDevice = null
        super.release()
    }

    /**
     * Called from the bind callback. relevantInfoListener is handed to the SDK here, which works
     * because init builds that listener before it calls bindSdk.
     */
    private fun onInitSuccess() {
        val instance = LelinkSourceSDK.getInstance()
        instance.setLogCallback(object : ILogCallback {
            override fun onCastLog(i: Int, s: String?) {
                log("sdk log: what: $i, msg: $s")
            }
        })
        SafeLelink.setOption(1179650, relevantInfoListener)
        instance.setOption(1048649, true)
    }

    /**
     * Refreshes each device's selected flag against currentDevice and returns a copy under the
     * controller lock, so callers can iterate while the browse callback rebuilds deviceList.
     */
    override val devices: List<IDevice<*>>
        get() = synchronized(this) {
            for (device in deviceList) {
                device.isSelected = device == currentDevice
            }
            ArrayList(deviceList)
        }

    /**
     * Maps command codes 18, 19 and 20001 to 20004 to the executors below, after the base
     * registrations.
     */
    override fun registerExecutors() {
        super.registerExecutors()
        registerExecutor(18, versionExecutor)

        // lebo
        registerExecutor(20001, leboDevicesNotifyExecutor)
        registerExecutor(20004, stopLeboControllerExecutor)
        registerExecutor(19, connectDeviceExecutor)
        registerExecutor(20002, uploadLogExecutor)
        registerExecutor(20003, leboUidExecutor)
    }

    /**
     * Command 18 answers synchronously through cmd.result.
     */
    private val versionExecutor: (PSCmd) -> Unit = {
        it.result = "1.1.14-st"
    }

    /**
     * Expects args[0] to be the device list posted by onBrowse. A missing arg, a null or a
     * non-List value leaves deviceList untouched. An empty list clears it and still fires
     * executeDelay(1), so listeners also see an empty scan.
     */
    private val leboDevicesNotifyExecutor: (PSCmd) -> Unit = {
        try {
            var devices: List<IDevice<*>?>? = null
            if (it.args.isNotEmpty()) {
                devices = try {
                    // The as? check only covers List, so element types are not verified here.
                    it.args[0] as? List<IDevice<*>?>
                } catch (e: Exception) {
                    null
                }
            }
            if (devices != null) {
                deviceList.clear()
                if (devices.isNotEmpty()) {
                    deviceList.addAll(devices as Collection<IDevice<*>>)
                }
                scanStartTime = 0L
                executeDelay(1)
            }
        } catch (e: Exception) {
        }
    }

    private val stopLeboControllerExecutor: (PSCmd) -> Unit = {
        stopLeboController()
    }

    /**
     * args[0] may replace currentDevice and args[1] may be a (Boolean) -> Unit result callback;
     * wrong types are ignored. With no device, SafeLelink.connect receives null.
     */
    private val connectDeviceExecutor: (PSCmd) -> Unit = {
        var device = currentDevice
        if (it.args.isNotEmpty()) {
            try {
                val iDevice = it.args[0] as? IDevice<*>
                if (iDevice != null) {
                    device = iDevice
                }
            } catch (e: Exception) {
            }
        }

        var connectListener: ((Boolean) -> Unit)? = null
        if (it.args.size > 1) {
            connectListener = try {
                // Function types are erased at runtime, so this cast only checks for a function
                // object, not its parameter type.
                it.args[1] as? ((Boolean) -> Unit)
            } catch (e: Exception) {
                null
            }
        }

        if (device != null) {
            currentDevice = device
            log("connect device: $device")
        }

        SafeLelink.connect(device?.device as? LelinkServiceInfo)
        val target = device

        if (connectListener != null) {
            // Without a callback the connection is fired and nothing watches it. With one,
            // executeUtil gets the success call, the connection check, the numbers 100 and 50, and
            // a failure call that passes false.
            executeUtil("check_connected", {
                connectListener.invoke(true)
            }, {
                // Both the SDK connect list and onConnect's mConnectedDevice must agree, so a link
                // the SDK reports before onConnect has fired does not yet count.
                isConnected(target as? LeboDevice) && currentDevice == mConnectedDevice
            }, 100, 50, {
                connectListener.invoke(false)
            })
        }
    }

    /**
     * Code -1 means use the last recorded code. For example, after onError with what 210020,
     * mLastErrorCode is 1009, so uploadLog(1009) is sent and the code then resets to 1008. Without
     * args it uploads 1008.
     */
    private val uploadLogExecutor: (PSCmd) -> Unit = {
        var errorCode: Int = 1008
        if (it.args.isNotEmpty()) {
            try {
                val extraErrorCode = it.args[0] as? Int
                if (extraErrorCode != null) {
                    errorCode = extraErrorCode
                }
            } catch (e: Exception) {
            }
        }
        uploadLog(if (errorCode == -1) mLastErrorCode else errorCode)
        resetLastErrorCode()
    }

    /**
     * Returns an empty string rather than null when the SDK has no info for option 1.
     */
    private val leboUidExecutor: (PSCmd) -> Unit = {
        val sdkInfo = SafeLelink.getSDKInfo(1)
        it.result = sdkInfo ?: ""
    }

    /**
     * Stopping before starting makes each call restart browsing; scanStartTime is stamped between
     * the two. The work is handed to executeUtil with initSuccess as its condition and the numbers
     * 1000 and 10.
     */
    override fun scanDevices() {
        super.scanDevices()
        executeUtil(
            "scan_devices", {
                try {
                    SafeLelink.stopBrowse()
                    scanStartTime = System.currentTimeMillis()
                    SafeLelink.startBrowse()
                } catch (t: Throwable) {
                    log("exception in scan\n" + Log.getStackTraceString(t))
                }
            }, {
                initSuccess
            },
            1000, 10
        )
    }

    override fun stopScanDevices() {
        super.stopScanDevices()
        try {
            SafeLelink.stopBrowse()
        } catch (t: Throwable) {
            log("exception in stop scan\n" + Log.getStackTraceString(t))
        }
    }

    /**
     * Disconnects every device in the SDK's connect list, not only currentDevice; null entries are
     * skipped, and failures are logged and swallowed.
     */
    private fun disconnectDevice() {
        try {
            log("disconnect devices")
            val connectInfo: List<LelinkServiceInfo>? = SafeLelink.getConnectInfo()
            if (connectInfo == null || connectInfo.isEmpty()) {
                return
            }
            for (lelinkServiceInfo in connectInfo) {
                if (lelinkServiceInfo == null) {
                    continue
                }
                SafeLelink.disConnect(lelinkServiceInfo)
            }
        } catch (t: Throwable) {
            log("exception in disconnectDevice\n" + Log.getStackTraceString(t))
        }
    }

    /**
     * Rejects the data source before building LelinkPlayerInfo and reports -79998. The player info
     * targets currentDevice's service info.
     */
    private fun playToScreen() {
        log("lebo play, data source: $dataSource")
        if (!isLegalDataSource()) {
            onError(-79998, "url不合法")
            return
        }
        val url = dataSource?.url
        val startPosition = dataSource?.startPosition ?: 0L
        val info = LelinkPlayerInfo()
        info.setLelinkServiceInfo((currentDevice as? LeboDevice)?.device)
        info.type = 102
        info.url = url
        // 当前是否应该直接使用 ms
        info.startPosition = startPosition.toInt() / 1000
        info.setOption(65542, arrayOf<Any?>(null))
        SafeLelink.play(info)
    }

    /**
     * The listeners are created only when absent, so init can run again without duplicating them.
     * bindSdk runs before they are registered with SafeLelink.
     */
    override fun init() {
        super.init()
        if (browseListener == null) {
            browseListener = object : IBrowseListener {
                // Every status except 2 posts a device list through 20001, even an empty one, so
                // an empty scan clears deviceList. Status -1 reports an auth error but still falls
                // through.
                override fun onBrowse(status: Int, list: List<LelinkServiceInfo>?) {
                    log("scan status changed: $status, ${list?.size}")
                    if (status == 2) {
                        log("scan stop")
                        return
                    }

                    val devices = mutableListOf<LeboDevice>()

                    if (status == -1) {
                        log("scan fail because auth error!")
                        notifyError("认证失败", -89998)
                    }

                    if (list != null && list.isNotEmpty()) {
                        synchronized(this@LeboProjectController) {
                            for (serviceInfo in list) {
                                // Offline entries and devices whose isValid fails are dropped.
                                if (serviceInfo == null || !serviceInfo.isOnLine) {
                                    continue
                                }
                                val leboDevice = LeboDevice(serviceInfo)
                                if (leboDevice.isValid()) {
                                    devices.add(leboDevice)
                                }
                            }
                            // Posted while holding the controller lock, the same lock the devices
                            // getter uses.
                            executeDelay(20001, devices)
                        }
                        return
                    }
                    executeDelay(20001, devices)
                }
            }
        }
        if (connectListener == null) {
            connectListener = object : IConnectListener {
                // Acts only for currentDevice. A pending cast starts before mConnectedDevice is
                // assigned. onDeviceConnected is called for every connection, matching or not.
                override fun onConnect(serviceInfo: LelinkServiceInfo?, i: Int) {
                    log("onConnect, device : $serviceInfo, extra : $i, play: $playAfterConnected")
                    if (isSameDevice(serviceInfo)) {
                        if (playAfterConnected) {
                            playAfterConnected = false
                            playToScreen()
                        }

                        mConnectedDevice = currentDevice

                        currentDevice?.apply {
                            setConnected(true)
                        }
                    }
                    onDeviceConnected()
                }

                // Device bookkeeping runs before the isExit return, so state is cleared even
                // during exit, while user-facing errors are reported only for currentDevice and
                // only when not exiting.
                override fun onDisconnect(serviceInfo: LelinkServiceInfo?, what: Int, extra: Int) {
                    if (isSameDevice(serviceInfo, mConnectedDevice)) mConnectedDevice = null
                    if (isSameDevice(serviceInfo)) playAfterConnected = false
                    if (isExit) return
                    if (isSameDevice(serviceInfo)) {
                        var tip: String
                        var showMessage: Boolean
                        var notify: Boolean = true

                        currentDevice?.apply {
                            setConnected(false)
                        }
                        val deviceName = "设备" + (currentDevice?.device as? LelinkServiceInfo)?.name

                        // Only what 212000 with an unlisted extra, and what 212012, skip
                        // notification. Every other case notifies. For example, what 212010 with
                        // extra 212018 shows a message and sets the last code to 4001.
                        when (what) {
                            212000 -> {
                                when (extra) {
                                    212013 -> {
                                        tip = deviceName + "连接被拒绝"
                                        showMessage = true
                                    }
                                    212014 -> {
                                        tip = deviceName + "防骚扰响应超时"
                                        showMessage = true
                                    }
                                    212015 -> {
                                        tip = deviceName + "已被加\u2f0a投屏\u2fca名单"
                                        showMessage = true
                                    }
                                    212018 -> {
                                        tip = deviceName + "已离线"
                                        showMessage = true
                                    }
                                    else -> {
                                        // A plain disconnect also clears any earlier error code,
                                        // so a later upload with -1 sends 1008.
                                        resetLastErrorCode()
                                        tip = deviceName + "连接断开"
                                        showMessage = false
                                        notify = false
                                    }
                                }
                            }

                            212012 -> {
                                tip = deviceName + "等待\u2f64户确认"
                                showMessage = false
                                notify = false
                            }

                            212010 -> {
                                when (extra) {
                                    212018 -> {
                                        tip = deviceName + "不在线"
                                        showMessage = true
                                    }
                                    else -> {
                                        tip = deviceName + "连接失败"
                                        showMessage = false
                                    }
                                }
                            }

                            else -> {
                                showMessage = false
                                tip =
                                    ("设备断开,错误码:" + what + "," + extra)
                            }
                        }

                        // A notified disconnect records 4001 for uploadLogExecutor and marks the
                        // error as not a play error.
                        if (notify) {
                            mLastErrorCode = 4001
                            notifyError(
                                tip,
                                what,
                                Bundle().apply {
                                    putBoolean("ps_key_is_play_error", false)
                                    putBoolean(KEY_SHOW_ERROR_MESSAGE, showMessage)
                                }
                            )
                        }
                        log("onDisconnect, device : $serviceInfo, what : $what, extra : $extra")
                    }
                }
            }
        }

        if (playerListener == null) {
            playerListener = object : ILelinkPlayerListener {
                // Each playback callback is turned into an executeDelay code for the base
                // controller: 9 for completion, 2 for loading, 4 for pause, 5 for stop, 3 for
                // start and 8 for volume.
                override fun onSeekComplete(currentTime: Int) {}
                override fun onCompletion() {
                    executeDelay(9)
                }

                override fun onLoading() {
                    executeDelay(2)
                }

                override fun onPause() {
                    executeDelay(4)
                }

                override fun onStop() {
                    executeDelay(5)
                }

                // Reports the time from play to first start, for example 1200 when start arrives
                // 1200 ms after play, or -1 when no play stamp exists.
                override fun onStart() {
                    val startTime = if (playStartTime > 0) {
                        System.currentTimeMillis() - playStartTime
                    } else {
                        -1L
                    }
                    playStartTime = 0
                    resetLastErrorCode()
                    executeDelay(3, startTime)
                }

                override fun onVolumeChanged(v: Float) {
                    executeDelay(8, v)
                }

                override fun onInfo(what: Int, extra: Int) {
                    log("play status onInfo what:$what" + "extra:" + extra)
                    this@LeboProjectController.onInfo(what, extra.toString())
                }

                override fun onInfo(what: Int, msg: String?) {
                    log("play status onInfo what:$what" + "msg:" + msg)
                    this@LeboProjectController.onInfo(what, msg.toString())
                }

                // Inputs arrive in seconds and are scaled to milliseconds. The duration is taken
                // only when it is positive, not below the position and different from the stored
                // one. An update is dropped when neither the duration nor the position changed.
                override fun onPositionUpdate(duration: Long, position: Long) {
                    /**
                     * duration 当前视频的总时长
                     * position 当前的播放位置
                     */
                    var durationInMs = duration * 1000
                    val position = position * 1000
                    var updateDuration = false
                    var positionUpdate = true

                    if (durationInMs > 0 && durationInMs >= position && durationInMs != vDuration) {
                        vDuration = durationInMs
                        updateDuration = true
                    }

                    if (!updateDuration && vPosition == position) {
                        positionUpdate = false
                    }
                    vPosition = position

                    // The stored values are already updated before this guard, so updates arriving
                    // outside status 1 or 2 still count for duplicate detection.
                    if (currentStatus != 1 &&
                        currentStatus != 2) {
                        log("illegal status: $currentStatus, ignore position update, $position, $durationInMs")
                        return
                    }

                    // Schedules completion once the remaining time is within completeBuffer. For
                    // example, 600 s and 597 s become 600000 and 597000; the delay of 3000 is at
                    // most 5000, so scheduleComplete(5000) runs. Position 0 never schedules.
                    if (!scheduleComplete && vDuration >= position && position > 0) {
                        val delay = vDuration - position
                        if (0 <= delay && completeBuffer >= delay) {
                            scheduleComplete(delay + 2000)
                        }
                    }
                    if (positionUpdate) {
                        // PSCmd 7 carries the position, then the duration, both in milliseconds.
                        execute(
                            PSCmd(
                                7,
                                arrayOf(position, durationInMs),
                                0L
                            )
                        )
                    }
                }

                // Exit, pause and resume failures (210030, 210020, 210040) record 1009 and all
                // other errors record 1003. The tip is picked by what and extra, and unmatched
                // pairs leave it null.
                override fun onError(what: Int, extra: Int) {
                    if (what == 210030 ||
                        what == 210020 ||
                        what == 210040) {
                        mLastErrorCode = 1009
                    } else {
                        mLastErrorCode = 1003
                    }
                    var tip: String? = null
                    if (what == 210000) {
                        tip = when (extra) {
                            210001 -> "文件不存在"
                            210002 -> "图片错误"
                            210003 -> "IM不支持的媒体类型"
                            210004 -> "IM TV不在线"
                            else -> "未知错误"
                        }
                    } else if (what == 211000) {
                        when (extra) {
                            211001 -> {
                                tip = "不支持镜像"
                            }

                            211002 -> {
                                tip = "镜像权限拒绝"
                            }

                            211004 -> {
                                tip = "设备不支持镜像"
                            }

                            211026 -> {
                                tip = "请输入投屏码"
                            }
                        }
                    } else if (what == 211010) {
                        when (extra) {
                            211011 -> {
                                tip = "获取镜像端口出错"
                            }
                            211012 -> {
                                tip = "获取镜像信息出错"
                            }

                            211026 -> {
                                tip = "请输入投屏码"
                            }
                        }
                    } else if (what == 210010) {
                        when (extra) {
                            22100 -> {
                                tip = "老乐联不支持数据透传,请升级接收端的版本！"
                            }
                            210012 -> {
                                tip = "播放无响应"
                            }
                            211026 -> {
                                tip = "请输入投屏码"
                            }
                        }
                    } else if (what == 210030) {
                        if (extra == 210012) {
                            tip = "退出 播放无响应"
                        }
                    } else if (what == 210020) {
                        if (extra == 210012) {
                            tip = "暂停无响应"
                        }
                    } else if (what == 210040) {
                        if (extra == 210012) {
                            tip = "恢复无响应"
                        }
                    }
                    // After this fallback the tip is never empty, so the show-error flag below is
                    // true in every case.
                    if (TextUtils.isEmpty(tip)) {
                        tip = "错误码:" + what + "," + extra
                    }
                    notifyError(
                        tip ?: "未知错误",
                        what,
                        Bundle().apply {
                            putInt("ps_key_extra", extra)
                            putBoolean("ps_key_is_play_error", true)
                            putBoolean(KEY_SHOW_ERROR_MESSAGE, !TextUtils.isEmpty(tip))
                        }
                    )
                }
            }
        }

        // Option 14 is parsed into decoderBean and stored on currentDevice. For option 1179655 the
        // result is parsed as an integer, and only 1 or -1 is logged.
        if (relevantInfoListener == null) {
            relevantInfoListener = object : IRelevantInfoListener {
                override fun onSendRelevantInfoResult(i: Int, s: String?) {
                    log("on send relevant info result, option: $i, result: $s")
                }

                override fun onReverseInfoResult(option: Int, result: String?) {
                    super.onReverseInfoResult(option, result)
                    log("on reverse info result, option: $option, result: $result")
                    if (option == 14) {
                        decoderBean = LelinkDecoderUtils.parseDecoderInfo(result)
                        // device 下存储 decoderInfo 信息
                        currentDevice?.apply {
                            putExtra("decoder_info", decoderBean)
                        }
                    } else if (option == 1179655) {
                        if (result != null && Integer.parseInt(result) == 1) {
                            Log.d("LeboProjectController", "log_upload_success")
                        } else if (result != null && Integer.parseInt(result) == -1) {
                            Log.d("LeboProjectController", "log_upload_fail")
                        }
                    }
                }
            }
        }

        // Clears any cast left pending by a previous session before the listeners are registered
        // again.
        playAfterConnected = false
        bindSdk()
        SafeLelink.setBrowseListener(browseListener)
        SafeLelink.setPlayListener(playerListener)
        SafeLelink.setConnectListener(connectListener)
    }

    /**
     * App info comes from the host through synchronous PSCmd 17 lookups. If the key or secret is
     * still empty afterwards, binding is abandoned with an error and the debug mode and option
     * below are not set.
     */
    private fun bindSdk() {
        var lid = getAppInfo<String>("ps_key_oaid")
        val appVer = getAppInfo<String>("ps_key_app_ver")
        deviceId = getAppInfo<String>("ps_key_did")

        var appKey = ""
        var appSecret = ""
        if (!checkAppKey(appKey, appSecret)) {
            appKey = getAppInfo<String>("ps_key_app_key") ?: ""
            appSecret = getAppInfo<String>("ps_key_app_secret") ?: ""
        }

        if (!checkAppKey(appKey, appSecret)) {
            notifyError("app key or app secret is empty!")
            return
        }

        log("init lebo, appKey: $appKey, appVer: $appVer")
        SafeLelink.bind(
            context,
            appKey,
            appSecret,
            "",
            appVer,
            lid,
            object : IBindSdkListener {
                // onInitSuccess runs on both outcomes. initSuccess takes the reported result, and
                // a failure is also reported as error -99999.
                override fun onBindCallback(success: Boolean) {
                    log("init lebo result: $success")
                    onInitSuccess()
                    initSuccess = success
                    if (!success) {
                        notifyError("lebo sdk init failed", -99999)
                    }
                }
            }
        )

        SafeLelink.setDebugMode(true)
        SafeLelink.setOption(65541, false)
    }

    /**
     * The base class is always notified, but the SDK is told to change volume only while a device
     * is connected; the same holds for subVolume.
     */
    override fun addVolume(current: Int) {
        super.addVolume(current)
        if (checkConnectStatus()) {
            SafeLelink.addVolume()
        }
    }

    override fun subVolume(current: Int) {
        super.subVolume(current)
        if (checkConnectStatus()) {
            SafeLelink.subVolume()
        }
    }

    /**
     * Sends the error code and device id through SDK option 1048659, with a fixed default id when
     * deviceId is null.
     */
    private fun uploadLog(errorCode: Int) {
        val instance = LelinkSourceSDK.getInstance()
        instance.setOption(1048659, errorCode, deviceId ?: "xg_ps_user_default")
    }

    /**
     * Pending completion is cancelled so a later position update can reschedule it against the new
     * position. Milliseconds become whole seconds for the SDK.
     */
    override fun seekTo(position: Long) {
        super.seekTo(position)
        scheduleComplete(-1)
        if (checkConnectStatus()) {
            SafeLelink.seekTo((position / 1000).toInt())
        }
    }

    /**
     * Runs PSCmd 17 synchronously and reads cmd.result. Because T is reified, the cast really
     * checks the type, and a value of another type yields null.
     */
    private inline fun <reified T> getAppInfo(key: String): T? {
        val cmd = PSCmd(17, key)
        execute(cmd)
        val result = try {
            cmd.result as? T
        } catch (e: Exception) {
            null
        }
        return result
    }

    /**
     * True only when the SDK's connect list holds an entry that equalsDevice matches; a null
     * device or an empty list gives false.
     */
    private fun isConnected(device: LeboDevice?): Boolean {
        if (device == null) return false
        val connectInfo: List<LelinkServiceInfo>? = SafeLelink.getConnectInfo()
        if (connectInfo == null || connectInfo.isEmpty()) {
            return false
        }

        for (it in connectInfo) {
            if (device.equalsDevice(it)) {
                return true
            }
        }

        return false
    }

    /**
     * executeUtil runs call once isComplete holds, with 1000 as its timing argument. While
     * exiting, each check stops playback if it is still active and passes only when playback has
     * ended. If play clears isExit meanwhile, the check passes at once and call skips after.
     */
    private fun stopPlay(after: () -> Unit) {
        val exit = {
            if (isExit && checkConnectStatus()) {
                SafeLelink.stop()
            }
        }
        val call = {
            if (isExit) {
                after()
            }
        }
        val isComplete = {
            if (isExit) {
                if (isInPlayback()) {
                    exit.invoke()
                }
            }
            !isInPlayback() || !isExit
        }
        executeUtil(tag + "-exit", call, isComplete, 1000)
    }

    /**
     * A delay of 0 or more issues PSCmd 9 delayed by that many milliseconds. A negative delay
     * cancels pending code 9 through PSExecutorFactory, but only when this controller scheduled
     * it.
     */
    private fun scheduleComplete(delay: Long) {
        if (delay >= 0) {
            log("schedule complete in $delay")
            scheduleComplete = true
            execute(PSCmd(9, arrayOf<Any>(), delay, 2))
        } else if (scheduleComplete) {
            log("cancel scheduled complete")
            scheduleComplete = false
            PSExecutorFactory.cancel(9)
        }
    }

    /**
     * When switching from one Lebo device to another, the old one is disconnected before the base
     * play runs. Afterwards currentDevice must be a LeboDevice, otherwise -69997 is reported.
     */
    override fun play(device: IDevice<*>?) {
        // 应该先注销之前的投屏设备
        scheduleComplete(-1)
        if (device is LeboDevice && currentDevice is LeboDevice &&
                !device.equalsDevice(currentDevice)) {
            // 需要disconnect 上次投屏设备
            if (currentDevice?.device != null) {
                SafeLelink.disConnect(currentDevice!!.device as LelinkServiceInfo)
            }
        }

        super.play(device)
        if (currentDevice !is LeboDevice) {
            onError(-69997, "illegal device, device: $currentDevice")
            return
        }
        try {
            playStartTime = System.currentTimeMillis()
            startPosition = dataSource?.startPosition ?: 0L
            isExit = false
            playAfterConnected = false
            // Casts directly only when the SDK link and onConnect's record both point at
            // currentDevice; otherwise it connects and lets onConnect start the cast.
            if (isConnected(currentDevice as LeboDevice) && mConnectedDevice == currentDevice) {
                playToScreen()
            } else if (currentDevice?.device != null) {
                playAfterConnected = true
                SafeLelink.connect(currentDevice?.device as LelinkServiceInfo)
            }
        } catch (t: Throwable) {
            log("exception in connectDevice\n" + Log.getStackTraceString(t))
        }
    }

    private fun checkAppKey(appKey: String, appSecret: String): Boolean {
        return !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret)
    }

    /**
     * Compares against currentDevice unless another device is given; any non-Lebo device never
     * matches.
     */
    private fun isSameDevice(info: LelinkServiceInfo?, device: IDevice<*>? = currentDevice): Boolean {
        return device is LeboDevice && device.equalsDevice(info)
    }

    /**
     * Every error leaves as PSCmd 6 with code, tip and a bundle that is never null; the code
     * defaults to -69998.
     */
    private fun notifyError(
        tip: String,
        code: Int = -69998,
        extra: Bundle? = null
    ) {
        execute(PSCmd(6, arrayOf(code, tip, extra ?: Bundle()), 0L))
    }

    companion object {
        const val KEY_SHOW_ERROR_MESSAGE = "show_error_message"
    }
}
