/*
 * Drives UPnP media renderers through the Cling control point: it discovers renderers, plays a URL
 * on the selected one, and then controls and polls it. A registry listener installed on the first
 * addListener keeps deviceList up to date, and edits to that list are guarded by the controller's
 * monitor. play hands the URL to performPlay, which chains SetAVTransportURI, Play and an
 * AVTransport subscription. A successful Play starts position polling (command 12, every 2 s until
 * the track ends) and a volume read (command 13). release tears this down and shuts the service
 * down through command 10002.
 */
package com.alvabex.feature.cling.control

import android.content.Context
import android.os.Bundle
import com.alvabex.feature.cling.Utils
import com.alvabex.feature.cling.callback.AVTransportSubscription
import com.alvabex.feature.cling.callback.PlayPositionAction
import com.alvabex.feature.cling.entity.ClingDevice
import com.alvabex.feature.cling.listener.BrowseRegistryListener
import com.alvabex.feature.projectscreen.api.cmd.PSCmd
import com.alvabex.feature.projectscreen.api.cmd.PSExecutorFactory
import com.alvabex.feature.projectscreen.api.control.BaseProjectScreenController
import com.alvabex.feature.projectscreen.api.control.executeDelay
import com.alvabex.feature.projectscreen.api.control.registerExecutor
import com.alvabex.feature.projectscreen.api.entity.IDevice
import com.alvabex.feature.projectscreen.api.listener.IProjectScreenListener
import kotlin.math.abs
import org.fourthline.cling.UpnpServiceImpl
import org.fourthline.cling.android.AndroidRouter
import org.fourthline.cling.android.AndroidUpnpServiceConfiguration
import org.fourthline.cling.b.a_2
import org.fourthline.cling.controlpoint.ActionCallback
import org.fourthline.cling.model.action.ActionInvocation
import org.fourthline.cling.model.message.UpnpResponse
import org.fourthline.cling.model.meta.Action
import org.fourthline.cling.model.meta.Device
import org.fourthline.cling.model.meta.Service
import org.fourthline.cling.model.types.DeviceType
import org.fourthline.cling.model.types.ServiceType
import org.fourthline.cling.model.types.UDADeviceType
import org.fourthline.cling.model.types.UDAServiceType
import org.fourthline.cling.protocol.ProtocolFactory
import org.fourthline.cling.registry.Registry
import org.fourthline.cling.support.avtransport.callback.Pause
import org.fourthline.cling.support.avtransport.callback.Play
import org.fourthline.cling.support.avtransport.callback.Seek
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI
import org.fourthline.cling.support.avtransport.callback.Stop
import org.fourthline.cling.support.model.PositionInfo
import org.fourthline.cling.support.renderingcontrol.callback.GetVolume
import org.fourthline.cling.support.renderingcontrol.callback.SetVolume
import org.fourthline.cling.transport.Router

/**
 * Commands are dispatched by number through execute and executeDelay; the executors registered in
 * registerExecutors map numbers 11 to 19 and 10002 onto the private handlers below.
 */
class ClingProjectController(context: Context) : BaseProjectScreenController() {
    companion object {
        private val AV_TRANSPORT_SERVICE: ServiceType = UDAServiceType("AVTransport")
        private val RENDERING_CONTROL_SERVICE: ServiceType = UDAServiceType("RenderingControl")
        private val DMR_DEVICE_TYPE: DeviceType = UDADeviceType("MediaRenderer")
        /**
         * These action type codes are only interpreted by executeAVAction; TYPE_ACTION_SET_VOLUME
         * is only interpreted by executeRenderAction.
         */
        private const val TYPE_ACTION_PLAY = 1
        private const val TYPE_ACTION_PAUSE = 2
        private const val TYPE_ACTION_EXIT = 3
        private const val TYPE_ACTION_SET_VOLUME = 100

        /**
         * Minimum gap in milliseconds between two SetVolume requests that are actually sent.
         */
        private const val RECEIVE_DELAY = 500
        private const val TYPE_SEEK = 4
    }

    override val tag: String = "cling"

    private var upnpService: UpnpServiceImpl
    private var registryListener: BrowseRegistryListener? = null
    private val context = context.applicationContext
    /**
     * Start of the current scan, reset on each added device, so the measured cost becomes the
     * interval since the previous discovery; 0 means no scan has started.
     */
    private var scanStartTimeMs = 0L
    /**
     * Set when play is called and cleared after Play succeeds, so the reported cost covers the
     * whole URI-set plus Play round trip.
     */
    private var playStartTimeMs = 0L
    /**
     * Start offset of the data source, applied once by a delayed seek when the renderer really
     * starts playing.
     */
    private var startPosition = 0L
    /**
     * Last volume known from the renderer; -1 means unknown, and while it is -1 addVolume refuses
     * to change the volume.
     */
    private var volume: Int = -1

    private var avTransportSubscription: AVTransportSubscription? = null

    private val getPositionExecutor: (PSCmd) -> Unit = { getPlayPosition() }

    private val getVolumeExecutor: (PSCmd) -> Unit = { getVolume() }

    private val resumeExecutor: (PSCmd) -> Unit = { registryResume() }

    private val pauseExecutor: (PSCmd) -> Unit = { registryPause() }

    /**
     * Calls the base shutdown(Boolean) overload directly, because the overridden no-arg shutdown
     * only dispatches this command, which would loop back here.
     */
    private val shutdownExecutor: (PSCmd) -> Unit = {
        upnpService.shutdown(false)
        PSExecutorFactory.release(tag)
    }

    private val versionExecutor: (PSCmd) -> Unit = {
        it.result = "1.1.14-st"
    }

    /**
     * Logs the first command argument when it is a String, otherwise the literal text null.
     */
    private val logErrorExecutor: (PSCmd) -> Unit = {
        log(StringBuilder().append("control error : ").append(it.args.getOrNull(0) as? String ?: "null").toString())
    }

    private val seekExecutor: (PSCmd) -> Unit = {
        seekTo(it.args.getOrNull(0) as? Long ?: -1L)
    }

    /**
     * Answers the callback in the second argument with true right away, without contacting any
     * device.
     */
    private val connectDeviceExecutor: (PSCmd) -> Unit = {
        (it.args.getOrNull(1) as? ((Any?) -> Unit))?.invoke(true)
    }

    /**
     * Command 10001 runs synchronously so that its result can size the UPnP thread pool; when no
     * executor stores an Int result, 20 threads are used.
     */
    init {
        a_2.a(false, true)
        val cmd = PSCmd(10001)
        execute(cmd)
        val threadCount = cmd.result as? Int ?: 20
        upnpService = object : UpnpServiceImpl(AndroidUpnpServiceConfiguration(threadCount)) {
            @Synchronized
            override fun shutdown() {
                execute(PSCmd(10002))
            }

            // The router gets the application context captured in the constructor, which avoids
            // holding on to an Activity.
            override fun createRouter(protocolFactory: ProtocolFactory, registry: Registry): Router {
                return AndroidRouter(getConfiguration(), protocolFactory, this@ClingProjectController.context)
            }
        }
    }

    /**
     * Idempotent: a second call is a no-op while a listener is installed, so repeated addListener
     * calls register only one registry listener.
     */
    private fun initDeviceListener() {
        if (registryListener != null) {
            return
        }
        registryListener = object : BrowseRegistryListener() {
            override fun onDeviceRemove(upnpDevice: Device<*, *, *>?) {
                a_2.a(tag, "onDeviceRemove : $upnpDevice")
                synchronized(this@ClingProjectController) {
                    if (upnpDevice == null || deviceList.size == 0) {
                        return
                    }
                    // Removal matches the wrapped Cling device by equality, so only the first
                    // matching entry is dropped.
                    val removeIndex = deviceList.indexOfFirst { upnpDevice == (it as? ClingDevice)?.device }
                    if (removeIndex != -1) {
                        deviceList.removeAt(removeIndex)
                    }
                    executeDelay(1)
                }
            }

            override fun onDeviceAdd(upnpDevice: Device<*, *, *>?) {
                a_2.a(tag, "onDeviceAdd : $upnpDevice")
                synchronized(this@ClingProjectController) {
                    if (upnpDevice == null) {
                        return
                    }
                    // Only media renderers can play the projected video
                    if (upnpDevice.type != DMR_DEVICE_TYPE) {
                        return
                    }
                    // A renderer already in the list, by equalsDevice, is ignored, so repeated
                    // announcements do not duplicate entries.
                    for (device in deviceList) {
                        if (device is ClingDevice && device.equalsDevice(upnpDevice)) {
                            return
                        }
                    }
                    val clingDevice = ClingDevice(upnpDevice)
                    if (clingDevice.isValid()) {
                        deviceList.add(clingDevice)
                        // Example: scan started at t=1000 and the first device arrives at t=1800,
                        // so cost is 800; the next device at t=2100 gives 300. Without a scan,
                        // cost is -1.
                        val cost = if (scanStartTimeMs > 0) {
                            System.currentTimeMillis() - scanStartTimeMs
                        } else {
                            -1L
                        }
                        scanStartTimeMs = System.currentTimeMillis()
                        executeDelay(1, cost)
                    }
                }
            }
        }
        upnpService.registry?.addListener(registryListener)
    }

    override fun exit() {
        // Stop goes to the selected device before super.exit() forgets it.
        executeAVAction(TYPE_ACTION_EXIT)
        super.exit()
    }

    /**
     * The base state is updated before the Pause request is sent; success triggers command 4,
     * while a failure or a missing action only logs through command 11.
     */
    override fun pause() {
        super.pause()
        executeAVAction(TYPE_ACTION_PAUSE)
    }

    override fun resume() {
        super.resume()
        executeAVAction(TYPE_ACTION_PLAY)
    }

    /**
     * Registry pause and resume are reachable as commands 16 and 15, and release uses pause first
     * so that no discovery events arrive during teardown.
     */
    private fun registryPause() {
        upnpService.controlPoint?.registry?.pause()
    }

    private fun registryResume() {
        upnpService.controlPoint?.registry?.resume()
    }

    /**
     * The timestamp is taken before search so that the first onDeviceAdd measures the discovery
     * latency.
     */
    override fun scanDevices() {
        super.scanDevices()
        scanStartTimeMs = System.currentTimeMillis()
        upnpService.controlPoint?.search()
    }

    private fun findServiceFromSelectedDevice(serviceType: ServiceType): Service<*, *>? {
        return findServiceFromDevice(currentDevice, serviceType)
    }

    /**
     * Returns null when no device is given or when its wrapped object is not a Cling Device, so
     * callers silently skip the action.
     */
    private fun findServiceFromDevice(device: IDevice<*>?, serviceId: ServiceType): Service<*, *>? {
        val selectedDevice = device ?: return null
        val d = selectedDevice.device
        if (d is Device<*, *, *>) {
            return d.findService(serviceId)
        }
        return null
    }

    /**
     * Time of the last SetVolume that was sent, used for the RECEIVE_DELAY throttle.
     */
    private var volumeLastTime: Long = 0
    /**
     * Set once the track is judged finished; late position responses are then ignored until the
     * next successful Play resets it.
     */
    private var currentPlayComplete = false

    /**
     * Polls GetPositionInfo and reschedules itself: each response or failure schedules command 12
     * again after 2000 ms, until the end of the track is reached. When the controller, the
     * AVTransport service or the action is missing, polling stops without rescheduling.
     */
    private fun getPlayPosition() {
        val controlPoint = upnpService.controlPoint ?: return
        val service = findServiceFromSelectedDevice(AV_TRANSPORT_SERVICE) ?: return
        val serviceAction = service.getAction("GetPositionInfo") ?: return
        controlPoint.execute(object : PlayPositionAction(serviceAction) {
            override fun received(invocation: ActionInvocation<*>?, positionInfo: PositionInfo?) {
                if (positionInfo == null || currentPlayComplete) {
                    return
                }
                val currentTime = Utils.getTimeMilliSecond(positionInfo.relTime)
                val totalTime = Utils.getTimeMilliSecond(positionInfo.trackDuration)
                // Within 2 s of the end counts as finished
                if (totalTime > 0 && abs(currentTime - totalTime) <= 2000) {
                    executeDelay(9)
                    PSExecutorFactory.cancel(12)
                    currentPlayComplete = true
                } else {
                    execute(PSCmd(7, arrayOf(currentTime, totalTime), 0))
                    executeDelay(12, null, 2000)
                }
            }

            override fun failure(invocation: ActionInvocation<*>?, upnpResponse: UpnpResponse, msg: String?) {
                executeDelay(12, null, 2000)
            }
        })
    }

    /**
     * Reads the renderer volume once. Only a missing action or a failure schedules a retry 5 s
     * later; a negative reading leaves the stored volume unchanged.
     */
    private fun getVolume() {
        val controlPoint = upnpService.controlPoint ?: return
        val service = findServiceFromSelectedDevice(RENDERING_CONTROL_SERVICE) ?: return
        val action = service.getAction("GetVolume")
        if (action == null) {
            executeDelay(13, null, 5000)
            return
        }
        controlPoint.execute(object : GetVolume(action) {
            override fun received(invocation: ActionInvocation<*>?, currentVolume: Int) {
                if (currentVolume >= 0) {
                    volume = currentVolume
                }
            }

            override fun failure(invocation: ActionInvocation<*>?, upnpResponse: UpnpResponse, msg: String?) {
                executeDelay(13, null, 5000)
            }
        })
    }

    /**
     * Each read rebuilds deviceList from every MediaRenderer in the registry, without the isValid
     * filter used by onDeviceAdd, and returns a copy. The current device is marked selected by
     * comparing the wrapped Cling devices.
     */
    override val devices: List<IDevice<*>>
        get() = synchronized(this) {
            deviceList.clear()
            val it = upnpService.registry?.getDevices(DMR_DEVICE_TYPE)
            if (it.isNullOrEmpty()) {
                return@synchronized ArrayList(deviceList)
            }

            for (device in it) {
                if (device == null) {
                    continue
                }
                val dev = ClingDevice(device)
                if (device == currentDevice?.device) {
                    dev.isSelected = true
                }
                deviceList.add(dev)
            }
            ArrayList(deviceList)
        }

    override fun registerExecutors() {
        super.registerExecutors()
        registerExecutor(12, getPositionExecutor)
        registerExecutor(13, getVolumeExecutor)
        registerExecutor(11, logErrorExecutor)
        registerExecutor(14, seekExecutor)
        registerExecutor(15, resumeExecutor)
        registerExecutor(16, pauseExecutor)
        registerExecutor(10002, shutdownExecutor)
        registerExecutor(18, versionExecutor)
        registerExecutor(19, connectDeviceExecutor)
    }

    /**
     * Order matters: the registry is paused first, then the state is cleared, and then the
     * listener is removed and nulled so that a later addListener can install a new one. The
     * subscription ends before shutdown, which goes through command 10002.
     */
    override fun release() {
        registryPause()
        log("release")
        currentDevice = null
        deviceList.clear()
        listeners.clear()
        stopScanDevices()
        upnpService.registry?.removeListener(registryListener)
        registryListener = null
        avTransportSubscription?.end()
        avTransportSubscription = null
        upnpService.shutdown()
    }

    override fun addListener(listener: IProjectScreenListener) {
        initDeviceListener()
        super.addListener(listener)
    }

    /**
     * A pending command 7, the position update from polling, is cancelled so that a stale position
     * is not delivered after the seek request.
     */
    override fun seekTo(seekToMillSeconds: Long) {
        super.seekTo(seekToMillSeconds)
        PSExecutorFactory.cancel(7)
        executeAVAction(TYPE_SEEK, seekToMillSeconds)
    }

    /**
     * The new value is not capped here: with volume 95 and addValue 10, 105 is sent to the
     * renderer as it is.
     */
    override fun addVolume(addValue: Int) {
        super.addVolume(addValue)
        if (volume != -1) {
            executeRenderAction(TYPE_ACTION_SET_VOLUME, volume + addValue)
        } else {
            onInfo(-1999, "\u8c03\u8282\u97f3\u91cf\u5931\u8d25")
        }
    }

    /**
     * Requires a positive known volume and clamps at zero: with volume 3 and subValue 5, 0 is
     * sent.
     */
    override fun subVolume(subValue: Int) {
        super.subVolume(subValue)
        if (volume > 0) {
            val result = volume - subValue
            executeRenderAction(TYPE_ACTION_SET_VOLUME, if (result <= 0) 0 else result)
        } else {
            onInfo(-1999, "\u8c03\u8282\u97f3\u91cf\u5931\u8d25")
        }
    }

    /**
     * Only a ClingDevice replaces currentDevice; for any other device the URL is played on the
     * previously selected renderer.
     */
    override fun play(device: IDevice<*>?) {
        super.play(device)
        if (!isLegalDataSource()) {
            onError(-79998, "url\u4e0d\u5408\u6cd5")
            return
        }
        dataSource?.let {
            if (device is ClingDevice) {
                // A different renderer makes the stored volume meaningless, so it is reset to
                // unknown until GetVolume for the new device succeeds.
                if (!device.equalsDevice(currentDevice)) {
                    volume = -1
                }
                currentDevice = device
                synchronized(this) {
                    deviceList.forEach { listDevice ->
                        listDevice.isSelected = listDevice.equalsDevice(device)
                    }
                }
            }
            playStartTimeMs = System.currentTimeMillis()
            startPosition = it.startPosition
            performPlay(it.url)
        }
    }

    /**
     * Plays in a fixed chain: SetAVTransportURI, and only after it succeeds Play, then the
     * subscription. An empty URL or a missing SetAVTransportURI or Play action is reported as an
     * error, while a missing service or controller returns silently.
     */
    private fun performPlay(url: String) {
        if (url.isEmpty()) {
            notifyError("url\u4e0d\u5408\u6cd5", -79998)
            return
        }
        val avtService = findServiceFromSelectedDevice(AV_TRANSPORT_SERVICE) ?: return
        val controlPointImpl = upnpService.controlPoint ?: return
        val metadata = Utils.createMetaData(context, url)
        val action = avtService.getAction("SetAVTransportURI")
        if (action == null) {
            notifyError("SetAVTransportURI action == null", -69999)
            return
        }
        controlPointImpl.execute(object : SetAVTransportURI(action, url, metadata) {
            override fun success(invocation: ActionInvocation<*>?) {
                super.success(invocation)
                val playAction: Action<*>? = avtService.getAction("Play")
                if (playAction == null) {
                    notifyError("play action == null", -69999)
                    return
                }
                controlPointImpl.execute(object : Play(playAction) {
                    override fun success(invocation: ActionInvocation<*>?) {
                        super.success(invocation)
                        val cost = if (playStartTimeMs > 0) {
                            System.currentTimeMillis() - playStartTimeMs
                        } else {
                            -1L
                        }
                        // Clearing the start time makes a later Play success without a new play
                        // call report cost -1.
                        playStartTimeMs = 0
                        currentPlayComplete = false
                        // Position polling and the volume read both start only here, after the
                        // renderer has accepted Play.
                        executeDelay(3, cost)
                        executeDelay(12)
                        executeDelay(13)
                    }

                    override fun failure(invocation: ActionInvocation<*>?, upnpResponse: UpnpResponse, msg: String?) {
                        notifyError("play error: $msg", -69999)
                    }
                })
                // Listen for transport state changes of the renderer
                avTransportSubscription?.end()
                // The subscription is created while the Play request may still be in flight, and
                // ending the previous one first leaves only one active subscription.
                avTransportSubscription = object : AVTransportSubscription(avtService) {
                    override fun onRealPlay() {
                        if (startPosition > 0) {
                            // The start offset goes through command 14, the seek executor, 2 s
                            // later; zeroing it afterwards makes it run once per play.
                            execute(PSCmd(14, startPosition, delay = 2000, overrideMethod = 2))
                            startPosition = 0
                        }
                    }
                }
                controlPointImpl.execute(avTransportSubscription)
            }

            override fun failure(invocation: ActionInvocation<*>?, upnpResponse: UpnpResponse, msg: String?) {
                notifyError("play error: $msg", -69999)
            }
        })
    }

    /**
     * Only TYPE_ACTION_SET_VOLUME builds a request; other types, or requests inside the throttle
     * window, send nothing.
     */
    private fun executeRenderAction(actionType: Int, value: Int) {
        val rcService = findServiceFromSelectedDevice(RENDERING_CONTROL_SERVICE) ?: return
        val controlPoint = upnpService.controlPoint ?: return
        var volumeAction: ActionCallback? = null
        when (actionType) {
            TYPE_ACTION_SET_VOLUME -> {
                val currentTimeMillis = System.currentTimeMillis()
                // Drop volume changes that follow each other too closely
                if (currentTimeMillis > volumeLastTime + RECEIVE_DELAY) {
                    volumeAction = object : SetVolume(rcService, value.toLong()) {
                        override fun success(invocation: ActionInvocation<*>?) {
                            if (invocation == null) {
                                return
                            }
                            try {
                                // On success the stored volume is taken from the DesiredVolume
                                // input value, and parse errors leave it unchanged.
                                val desiredMute = invocation.getInput("DesiredVolume")
                                volume = desiredMute.value.toString().toInt()
                            } catch (ex: Throwable) {
                            }
                        }

                        override fun failure(invocation: ActionInvocation<*>?, upnpResponse: UpnpResponse, msg: String?) {
                            executeDelay(11, "set_volume action : $msg")
                        }
                    }
                    volumeLastTime = currentTimeMillis
                }
            }

            else -> {}
        }
        volumeAction?.let {
            controlPoint.execute(volumeAction)
        }
    }

    /**
     * seekToMillSeconds is used only by TYPE_SEEK, which turns it into a time string through
     * Utils.getStringTime. A missing Play action is reported as an error, while missing Pause,
     * Stop or Seek actions are only logged through command 11.
     */
    private fun executeAVAction(actionType: Int, seekToMillSeconds: Long = -1) {
        val service = findServiceFromSelectedDevice(AV_TRANSPORT_SERVICE) ?: return
        val controlPoint = upnpService.controlPoint ?: return
        var callback: ActionCallback? = null
        when (actionType) {
            TYPE_ACTION_PAUSE -> {
                val action = service.getAction("Pause")
                if (action == null) {
                    executeDelay(11, "pause action == null")
                    return
                }
                callback = object : Pause(action) {
                    override fun success(invocation: ActionInvocation<*>?) {
                        super.success(invocation)
                        executeDelay(4)
                    }

                    override fun failure(invocation: ActionInvocation<*>?, upnpResponse: UpnpResponse, msg: String?) {
                        executeDelay(11, "pause action : $msg")
                    }
                }
            }

            TYPE_ACTION_PLAY -> {
                val action = service.getAction("Play")
                if (action == null) {
                    notifyError("play action == null", -69999)
                    return
                }
                callback = object : Play(action) {
                    override fun success(invocation: ActionInvocation<*>?) {
                        super.success(invocation)
                        executeDelay(3)
                    }

                    override fun failure(invocation: ActionInvocation<*>?, upnpResponse: UpnpResponse, msg: String?) {
                        notifyError("error: $msg", -69999)
                    }
                }
            }

            TYPE_ACTION_EXIT -> {
                val action = service.getAction("Stop")
                if (action == null) {
                    executeDelay(11, "exit action == null")
                    return
                }
                callback = object : Stop(action) {
                    override fun success(invocation: ActionInvocation<*>?) {
                        super.success(invocation)
                        executeDelay(5)
                    }

                    override fun failure(invocation: ActionInvocation<*>?, upnpResponse: UpnpResponse, msg: String?) {
                        executeDelay(11, "exit action : $msg")
                    }
                }
            }

            TYPE_SEEK -> {
                val timeStr = Utils.getStringTime(seekToMillSeconds)
                val action = service.getAction("Seek")
                if (action == null) {
                    executeDelay(11, "seek action == null")
                    return
                }
                // Seek has no success override, so a successful seek triggers no follow-up
                // command.
                callback = object : Seek(action, timeStr) {
                    override fun failure(invocation: ActionInvocation<*>?, upnpResponse: UpnpResponse, msg: String?) {
                        executeDelay(11, "seek action : $msg")
                    }
                }
            }

            else -> {}
        }
        callback?.let { controlPoint.execute(it) }
    }

    /**
     * Errors go out as command 6 with the code, the message and a Bundle as arguments; a null
     * extra is replaced by an empty Bundle, so the third argument is never null.
     */
    private fun notifyError(errorMessage: String, errorCode: Int = -69998, extra: Bundle? = null) {
        execute(PSCmd(6, arrayOf(errorCode, errorMessage, extra ?: Bundle()), 0))
    }
}
