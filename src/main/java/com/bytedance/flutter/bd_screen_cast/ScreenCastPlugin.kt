/*
 * Bridges a Flutter method channel to a screen-projection controller. Calls from Dart are
 * dispatched by name in onMethodCall to the controller, and the controller's listener callbacks go
 * back over the same channel as method invocations. Devices cross the channel as maps built by
 * DeviceMapper. The play branch matches such a map against the devices currently discovered or,
 * failing that, the last device played to. One instance owns the controller and is also its
 * listener, so it handles both directions, and it posts every outbound call to the main thread.
 */
package com.bytedance.flutter.bd_screen_cast

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.alvabex.feature.projectscreen.adapter.ProjectScreenManager
import com.alvabex.feature.projectscreen.adapter.config.ControllerParams
import com.alvabex.feature.projectscreen.api.control.IProjectScreenController
import com.alvabex.feature.projectscreen.api.entity.IDevice
import com.alvabex.feature.projectscreen.api.entity.ProjectScreenSource
import com.alvabex.feature.projectscreen.api.listener.IProjectScreenListener
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

class ScreenCastPlugin(private val channel: MethodChannel) : IProjectScreenListener,
    MethodChannel.MethodCallHandler {

    companion object {
        private const val TAG = "BdScreenCastPlugin"
        /**
         * Stored under "error_type" in the extra bundle of each error that play raises itself
         * through onError.
         */
        const val DEFAULT_ERROR_TYPE = 29892

        @JvmStatic
        fun registerWith(registrar: PluginRegistry.Registrar) {
            // This channel name has to match the one the Dart side opens, or no calls arrive.
            val channel = MethodChannel(registrar.messenger(), "bd_screen_cast")
            channel.setMethodCallHandler(ScreenCastPlugin(channel))
        }
    }

    private val controller: IProjectScreenController
    /**
     * Device of the last play call that got past controller.play. The play branch falls back to it
     * when the requested device is missing from the current device list, and
     * getLastConnectedDevice reports it.
     */
    private var lastDevice: IDevice<*>? = null

    init {
        controller = ProjectScreenManager.createControllerFromParams(
            ControllerParams(
                hashCode().toString()
            )
        )
        // The listener is added right after the controller is created, so device and playback
        // events from the first scan onward reach Dart.
        controller.addListener(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // An exception thrown in any branch, whether from the controller or an argument cast, is
        // caught below and returned as an error result with an empty code and the exception
        // message.
        try {
            Log.d(TAG, "onMethodCall ${call.method}")
            when (call.method) {
                "scanDevices" -> {
                    // Returns true at once; discovered devices reach Dart later through
                    // onDevicesChanged.
                    controller.scanDevices()
                    result.success(true)
                }

                "stopScanDevices" -> {
                    controller.stopScanDevices()
                    result.success(null)
                }

                "addVolume" -> {
                    controller.addVolume()
                    result.success(true)
                }

                "subVolume" -> {
                    controller.subVolume()
                    result.success(true)
                }

                "getDevices" -> {
                    // A device that is neither of the two mapped kinds, or that has no underlying
                    // device, maps to an empty map, so the list can hold empty entries.
                    val devices = controller.devices
                    result.success(devices.map {
                        DeviceMapper.toDeviceMap(it)
                    })
                }

                "release" -> {
                    controller.release()
                    result.success(true)
                }

                "getSelectedDevice" -> {
                    controller.selectedDevice.also { device ->
                        if (device == null){
                            result.success(null)
                        }else{
                            result.success(DeviceMapper.toDeviceMap(device))
                        }
                    }
                }

                "play" -> {
                    // Arguments that are not a map, null included, are reported twice: through
                    // onError to the Dart onError callback, and as this call's error result.
                    val params = call.arguments as? Map<*, *>
                    if (params == null) {
                        val extra = Bundle().apply {
                            putInt("error_type", DEFAULT_ERROR_TYPE)
                        }
                        onError(
                            -29890,
                            "设备无法直接投屏",
                            extra
                        )
                        result.error("", "参数错误", null)
                        return
                    }
                    // A missing or wrongly typed play_source becomes empty, so the source gets an
                    // empty id and url and start position 0.
                    val playSource = params["play_source"] as? Map<*, *> ?: emptyMap<String, Any>()
                    val deviceParams = params["device"] as? Map<*, *>
                    // Only the two keys that isSameDevice compares are kept, and missing keys
                    // become empty strings. With no device map at all, the empty map matches only
                    // devices whose own map is also empty, since both lookups then give null.
                    val device: Map<String, Any> = if (deviceParams != null) {
                        mapOf(
                            "device_name" to (deviceParams["device_name"] ?: ""),
                            "device_identity" to (deviceParams["device_identity"] ?: "")
                        )
                    } else {
                        emptyMap()
                    }
                    // startPosition is accepted only as an Int. Any other type, a Long included,
                    // gives 0.
                    val source = ProjectScreenSource(
                        id = playSource["id"] as? String ?: "",
                        url = playSource["url"] as? String ?: "",
                        startPosition = (playSource["startPosition"] as? Int)?.toLong() ?: 0
                    )
                    // Prefer a currently discovered device, fall back to the last one used
                    val selectedDevice =
                        controller.devices.find { DeviceMapper.isSameDevice(device, it) }.let {
                            // For example, if the requested device dropped out of the latest scan
                            // but equals lastDevice by name and identity, lastDevice is used.
                            if (it == null) {
                                lastDevice?.let {
                                    if (DeviceMapper.isSameDevice(device, it)) lastDevice else null
                                }
                            } else
                                it
                        }
                    // When nothing matches, failure is signalled only through the onError
                    // callback, and the call itself still completes with true.
                    if (selectedDevice == null) {
                        val extra = Bundle().apply {
                            putInt("error_type", DEFAULT_ERROR_TYPE)
                        }
                        onError(
                            -29890,
                            "设备无法直接投屏",
                            extra
                        )
                        result.success(true)
                        return
                    }
                    // play takes only the device, so the source is handed to the controller
                    // through dataSource first.
                    controller.dataSource = source
                    controller.play(selectedDevice!!)
                    lastDevice = selectedDevice
                    result.success(true)
                }

                "exit" -> {
                    controller.exit()
                    result.success(true)
                }

                "pause" -> {
                    controller.pause()
                    result.success(true)
                }

                "resume" -> {
                    controller.resume()
                    result.success(true)
                }

                "seekTo" -> {
                    val param = call.arguments
                    // Only an Int position is accepted; a Long, a double or null gives an argument
                    // error.
                    if (param is Int) {
                        controller.seekTo(param.toLong())
                        result.success(true)
                    } else {
                        result.error("", "参数错误", null)
                    }
                }

                "getLastConnectedDevice" -> {
                    if (lastDevice == null)
                        result.success(null)
                    else
                        result.success(DeviceMapper.toDeviceMap(lastDevice!!))
                }

                "getStatus" -> {
                    result.success(
                        controller.status
                    )
                }

                else -> result.notImplemented()

            }
        } catch (e: Exception) {
            Log.d(TAG, "onMethodCall ${call.method} , e = ${e.message}")
            result.error("", e.message.toString(), null)
        }
    }

    /**
     * Shared by errors from the controller and those raised by the play branch. The bundle is
     * flattened to a map so it can cross the channel.
     */
    override fun onError(what: Int, msg: String?, extra: Bundle?) {
        super.onError(what, msg, extra)
        Log.e(TAG, "onError , code = $what , reason = $msg")
        // Listener callbacks may come from other threads, so each channel call goes through
        // runOnMainThread.
        runOnMainThread {
            channel.invokeMethod(
                "onError",
                mapOf("code" to what, "reason" to msg, "extra" to bundleToMap(extra))
            )
        }
    }

    override fun onPositionChange(currentTime: Long, duration: Long) {
        super.onPositionChange(currentTime, duration)
        Log.d(TAG, "onPositionChanged currentTime = $currentTime , duration = $duration")
        runOnMainThread {
            channel.invokeMethod(
                "onPositionChanged",
                mapOf("currentTime" to currentTime, "duration" to duration)
            )
        }
    }

    override fun onInfo(what: Int, msg: String?) {
        super.onInfo(what, msg)
        Log.d(TAG, "onInfo , what = $what , msg = $msg")
        runOnMainThread {
            channel.invokeMethod(
                "onInfo", mapOf("what" to what, "msg" to msg)
            )
        }
    }

    override fun onDevicesChanged(devices: List<IDevice<*>>?) {
        super.onDevicesChanged(devices)
        Log.d(TAG, "onDevicesChanged = $devices ")
        runOnMainThread {
            // A null device list is sent as null arguments. Devices that cannot be mapped appear
            // as empty maps.
            channel.invokeMethod(
                "onDevicesChanged",
                devices?.map { DeviceMapper.toDeviceMap(it) }
            )
        }
    }

    override fun onVideoExit() {
        super.onVideoExit()
        Log.d(TAG, "onVideoExit")
        runOnMainThread {
            channel.invokeMethod("onVideoExit", null)
        }
    }

    override fun onVideoComplete() {
        super.onVideoComplete()
        Log.d(TAG, "onVideoComplete")
        runOnMainThread {
            channel.invokeMethod("onVideoComplete", null)
        }
    }

    override fun onVideoPause() {
        super.onVideoPause()
        Log.d(TAG, "onVideoPause")
        runOnMainThread {
            channel.invokeMethod("onVideoPause", null)
        }
    }

    /**
     * Only logged; nothing is sent to Dart for this event.
     */
    override fun onLoading() {
        super.onLoading()
        Log.d(TAG, "onLoading")
    }

    override fun onVideoPlay() {
        super.onVideoPlay()
        Log.d(TAG, "onVideoPlay")
        runOnMainThread {
            channel.invokeMethod("onVideoPlay", null)
        }
    }

    /**
     * On the main looper the block runs at once, before this method returns. From any other thread
     * it is posted to a new main-looper handler and runs later, after the callback has returned.
     */
    private fun runOnMainThread(block: () -> Unit) {
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (!isMainThread) {
            val handler = Handler(Looper.getMainLooper())
            handler.post(block)
        } else {
            block.invoke()
        }
    }

    /**
     * A null bundle yields an empty map, not null. Values are put in as stored, so each must be a
     * type the channel codec can encode, or the invokeMethod call fails.
     */
    private fun bundleToMap(bundle: Bundle?): Map<String, Any?> {
        val res = HashMap<String, Any?>()
        if (bundle != null)
            bundle.keySet()?.forEach {
                res[it] = bundle.get(it)
            }
        return res
    }
}
