/*
 * Exposes a screen-casting controller to Flutter over one method channel. onMethodCall maps each
 * Dart method name to a controller call and replies through Result, and the listener overrides
 * send controller events back as invokeMethod calls on the same channel. Controller events reach
 * Dart only after Dart calls addScreenCastCallback. The plugin keeps one piece of state, the
 * device last passed to play, so a later play can fall back to it when the controller's device
 * list no longer holds it. Every outgoing invocation goes through runOnUiThread.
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
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry

/**
 * Bridges the "bd_screen_cast" Flutter channel to an IProjectScreenController, answering Dart calls
 * and relaying controller callbacks back to Dart as channel invocations.
 */
class BdScreenCastPlugin(private val methodChannel: MethodChannel) : IProjectScreenListener, MethodCallHandler {

    companion object {
        private const val TAG = "BdScreenCastPlugin"
        /**
         * Map keys read from Dart arguments or written into maps sent back in callbacks.
         */
        private const val KEY_PLAY_SOURCE = "play_source"
        private const val KEY_DEVICE = "device"
        private const val KEY_URL = "url"
        private const val KEY_START_POSITION = "startPosition"
        private const val KEY_ERROR_TYPE = "error_type"
        private const val KEY_WHAT = "what"
        private const val KEY_MSG = "msg"
        private const val KEY_CODE = "code"
        private const val KEY_REASON = "reason"
        private const val KEY_EXTRA = "extra"
        private const val KEY_CURRENT_TIME = "currentTime"
        private const val KEY_DURATION = "duration"
        private const val KEY_ID = "id"

        /**
         * Values stored under error_type in an onError extras bundle; this class itself only puts
         * the connect-error one.
         */
        private const val ERROR_TYPE_INIT_ERROR = 29890;
        private const val ERROR_TYPE_SCAN_ERROR = 29891;
        private const val ERROR_TYPE_CONNECT_ERROR = 29892;
        private const val PLAY_TYPE_ERROR_PLAY = 29893;

        /**
         * Message and code reported through onError when play finds no matching device or gets
         * non-map arguments.
         */
        private const val ERROR_MSG_CAN_NOT_CAST_DIRECT = "设备无法直接投屏"
        private const val ERROR_CODE_CAN_NOT_CAST_DIRECT = -29890

        @JvmStatic
        fun registerWith(registrar: PluginRegistry.Registrar) {
            // One channel serves both directions: the new plugin is its call handler and also uses
            // it to send callbacks.
            val channel = MethodChannel(registrar.messenger(), "bd_screen_cast")
            channel.setMethodCallHandler(BdScreenCastPlugin(channel))
        }
    }

    /**
     * Set only after controller.play has been called, so a later play can reuse the device when
     * the device list no longer contains it; null until then.
     */
    private var lastConnectedDevice: IDevice<*>? = null

    /**
     * Each plugin instance creates its own controller at construction, passing its hashCode as a
     * string to ControllerParams.
     */
    private val controller: IProjectScreenController =
        ProjectScreenManager.createControllerFromParams(ControllerParams(hashCode().toString()))

    override fun onMethodCall(call: MethodCall, result: Result) {
        // Any exception thrown by the controller or a mapper is caught below and returned as a
        // channel error carrying the exception message.
        try {
            Log.d(TAG, "onMethodCall ${call.method}")
            when (call.method) {
                "getDevices" -> {
                    val devices = controller.devices
                    result.success(
                        devices.map {
                            DeviceMapper.toDeviceMap(it)
                        }
                    )
                }
                "scanDevices" -> {
                    controller.scanDevices()
                    result.success(true)
                }
                "stopScanDevices" -> {
                    controller.stopScanDevices()
                    result.success(null)
                }
                "getSelectedDevice" -> {
                    // result.success returns Unit, so the elvis branch runs only when no device is
                    // selected.
                    controller.selectedDevice?.let {
                        result.success(DeviceMapper.toDeviceMap(it))
                    } ?: result.success(null)
                }
                "getLastConnectedDevice" -> {
                    lastConnectedDevice?.let {
                        result.success(DeviceMapper.toDeviceMap(it))
                    } ?: result.success(null)
                }
                "play" -> {
                    (call.arguments as? Map<*, *>)?.let { argument ->
                        val playSource = argument[KEY_PLAY_SOURCE] as? Map<*, *> ?: emptyMap<Any?, Any?>()
                        // Only the name and identity of the requested device are kept, with
                        // missing entries defaulting to empty strings, for matching in
                        // isSameDevice.
                        val device =
                            (argument[KEY_DEVICE] as? Map<*, *>)?.let {
                                mapOf(
                                    "device_name" to (it["device_name"] ?: ""),
                                    "device_identity" to (it["device_identity"] ?: "")
                                )
                            } ?: emptyMap<String, Any>()
                        // Missing or wrongly typed fields fall back to an empty id, an empty URL
                        // and start position 0; startPosition is used only when it arrives as an
                        // Int, so 1500 becomes 1500L.
                        val dataSource = ProjectScreenSource(
                            playSource[KEY_ID] as? String ?: "",
                            playSource[KEY_URL] as? String ?: "",
                            (playSource[KEY_START_POSITION] as? Int)?.toLong() ?: 0
                        )
                        // Devices from the controller's current list win; the last connected
                        // device is tried only if none of them matches the requested one.
                        var preferCastDevice = controller.devices.firstOrNull {
                            DeviceMapper.isSameDevice(device, it)
                        } ?: lastConnectedDevice?.takeIf {
                            DeviceMapper.isSameDevice(device, it)
                        }
                        
                        //没有能够直接投屏的设备
                        if(preferCastDevice == null) {
                            // No match: Dart gets an onError event with the connect-error type,
                            // yet the call itself still succeeds with true.
                            val extra = Bundle().apply {
                                putInt(KEY_ERROR_TYPE, ERROR_TYPE_CONNECT_ERROR)
                            }
                            onError(ERROR_CODE_CAN_NOT_CAST_DIRECT, ERROR_MSG_CAN_NOT_CAST_DIRECT, extra)
                            result.success(true)
                            // let is inline, so this return leaves onMethodCall and skips the
                            // non-map error path below.
                            return
                        }

                        // Set before play, which receives only the device, so the source reaches
                        // the controller through this property.
                        controller.dataSource = dataSource
                        controller.play(preferCastDevice)

                        lastConnectedDevice = preferCastDevice

                        result.success(true)
                        return
                    }
                    // Reached only when the arguments are not a map: Dart gets both an onError
                    // event and an error result.
                    val extra = Bundle().apply {
                        putInt(KEY_ERROR_TYPE, ERROR_TYPE_CONNECT_ERROR)
                    }
                    onError(ERROR_CODE_CAN_NOT_CAST_DIRECT, ERROR_MSG_CAN_NOT_CAST_DIRECT, extra)
                    result.error("", "参数错误", null)
                }
                "resume" -> {
                    controller.resume()
                    result.success(true)
                }
                "pause" -> {
                    controller.pause()
                    result.success(true)
                }
                "exit" -> {
                    controller.exit()
                    result.success(true)
                }
                "getStatus" -> {
                    result.success(controller.status)
                }
                "release" -> {
                    controller.release()
                    result.success(true)
                }
                "seekTo" -> {
                    (call.arguments as? Int)?.let {
                        // Only an Int argument is accepted; any other type, including null, falls
                        // through to the error result.
                        controller.seekTo(it.toLong())
                        result.success(true)
                    } ?: result.error("", "参数错误", null)
                }
                "addVolume" -> {
                    controller.addVolume()
                    result.success(true)
                }
                "subVolume" -> {
                    controller.subVolume()
                    result.success(true)
                }
                "addScreenCastCallback" -> {
                    // Controller events reach the overrides below only after this call, though
                    // play can still call onError directly.
                    controller.addListener(this)
                    result.success(true)
                }
                "removeScreenCastCallback" -> {
                    controller.removeListener(this)
                    result.success(true)
                }
                else -> result.notImplemented()
            }
        } catch (e: Exception) {
            Log.d(TAG, "onMethodCall ${call.method} , e = ${e.message}")
            // The error code is an empty string for every failure reported by this handler.
            result.error("", e.message.toString(), null)
        }
    }


    /**
     * Each override calls the interface default first and logs; all but onLoading then forward to
     * Dart on the main thread.
     */
    override fun onDevicesChanged(devices: List<IDevice<*>>?) {
        super.onDevicesChanged(devices)
        Log.d(TAG, "onDevicesChanged = $devices ")
        runOnUiThread {
            // A null device list is sent to Dart as null rather than an empty list.
            methodChannel.invokeMethod("onDevicesChanged", devices?.map {
                DeviceMapper.toDeviceMap(it)
            }?.toList())
        }
    }

    override fun onLoading() {
        super.onLoading()
        Log.d(TAG, "onLoading")
    }

    override fun onVideoPlay() {
        super.onVideoPlay()
        Log.d(TAG, "onVideoPlay")
        runOnUiThread {
            methodChannel.invokeMethod("onVideoPlay", null)
        }
    }

    override fun onVideoPause() {
        super.onVideoPause()
        Log.d(TAG, "onVideoPause")
        runOnUiThread {
            methodChannel.invokeMethod("onVideoPause", null)
        }
    }

    override fun onVideoComplete() {
        super.onVideoComplete()
        Log.d(TAG, "onVideoComplete")
        runOnUiThread {
            methodChannel.invokeMethod("onVideoComplete", null)
        }
    }

    override fun onVideoExit() {
        super.onVideoExit()
        Log.d(TAG, "onVideoExit")
        runOnUiThread {
            methodChannel.invokeMethod("onVideoExit", null)
        }
    }

    override fun onPositionChange(currentTime: Long, duration: Long) {
        super.onPositionChange(currentTime, duration)
        Log.d(TAG, "onPositionChanged currentTime = $currentTime , duration = $duration")
        runOnUiThread {
            // Times are passed through unchanged as Longs under currentTime and duration.
            methodChannel.invokeMethod(
                "onPositionChanged",
                mapOf(
                    KEY_CURRENT_TIME to currentTime,
                    KEY_DURATION to duration
                )
            )
        }
    }

    override fun onInfo(what: Int, msg: String?) {
        super.onInfo(what, msg)
        Log.d(TAG, "onInfo , what = $what , msg = $msg")
        runOnUiThread {
            methodChannel.invokeMethod("onInfo", mapOf(KEY_WHAT to what, KEY_MSG to msg))
        }
    }

    override fun onError(code: Int, reason: String?, extra: Bundle?) {
        super.onError(code, reason, extra)
        Log.e(TAG, "onError , code = $code , reason = $reason")
        runOnUiThread {
            // The Bundle is copied key by key into a HashMap so the extras can be encoded for the
            // channel; a null bundle yields an empty map.
            methodChannel.invokeMethod("onError", mapOf(KEY_CODE to code, KEY_REASON to reason, KEY_EXTRA to HashMap<String, Any?>().apply {
                extra?.let {
                    for (key in it.keySet() ?: emptySet<String>()) {
                        this[key] = it[key]
                    }
                }
            }))
        }
    }

    // Runs the block directly on the main thread, otherwise posts it there.
    private fun <T> runOnUiThread(block: () -> T) {
        // Channel invocations must run on the main thread, so calls from other threads are posted
        // to a Handler on the main looper and run later, not before this returns.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Handler(Looper.getMainLooper()).post(MainThreadRunnable(block))
        } else {
            block()
        }
    }
}
