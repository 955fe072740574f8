/*
 * Bridges app settings between native code and Flutter over a method channel. registerWith must
 * run first, because it builds and stores the channel, and until then sendToFlutter returns
 * without sending anything. Flutter calls "getSettings" to read the SettingService JSON. It calls
 * "set" with a JSONObject whose dotted keys are split into a path and a name, written one at a
 * time and then saved to disk once.
 */
package com.bytedance.ep.ebase.settings

import android.text.TextUtils
import com.bytedance.ep.settings.SettingService
import com.bytedance.ep.utils.file.PathHelper
import com.bytedance.ep.utils.log.EpLogger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugin.common.f
import org.json.JSONObject
import java.util.HashMap

object SettingsPlugin : MethodChannel.MethodCallHandler {

    private val TAG = "SettingsPlugin"
    private val METHOD_CHANNEL = "ep_settings_method_channel"

    private var methodChannel: MethodChannel? = null

    private val service = SettingService.getInstance()

    fun registerWith(registrar: PluginRegistry.Registrar) {
        var channel = MethodChannel(registrar.messenger(), METHOD_CHANNEL, f.a)
        channel.setMethodCallHandler(SettingsPlugin)
        methodChannel = channel

    }

    override fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
        var method = methodCall.method
        EpLogger.log(TAG, "onMethodCall ${method}")
        // Unknown methods reply notImplemented; "set" replies success once the values are
        // applied.
        when (method) {
            "getSettings" -> result.success(service.getSettingsJson())
            "set" -> {
                setValue(methodCall)
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    private fun setValue(call: MethodCall) {
        EpLogger.log(TAG, call.arguments.toString())
        // Arguments that are not a JSONObject are ignored, yet onMethodCall still replies success.
        when (call.arguments) {
            is JSONObject -> {
                var settingsJo = call.arguments as JSONObject
                val it: Iterator<String> = settingsJo.keys()
                while (it.hasNext()) {
                    val key = it.next()
                    var value = settingsJo.opt(key)
                    setValue(key, value)
                }
                // Runs once after every key is applied, and also runs for an empty object.
                save()
            }
        }
    }

    private fun setValue(key: Any, value: Any?) {
        // Non-string and empty keys are skipped silently, without failing the batch.
        if (key !is String) return
        if (TextUtils.isEmpty(key)) return

        val split = key.split(".")

        // The last segment is the setting name, the segments before it form its path
        val name = split.last()
        // For example, "a.b.c" updates name "c" under keys ["a","b"], while "theme" splits to one
        // segment and is updated with no path.
        if (split.size > 1) {
            val keys = split.subList(0, split.size - 1).toTypedArray()
            service.updateValue(true, name, value, *keys)
        } else {
            service.updateValue(true, name, value)
        }
    }

    fun sendToFlutter(settings: JSONObject?, fromServer:Boolean = false) {
        if (settings == null) return
        // Settings sent before registerWith are dropped, not queued.
        var channel = methodChannel ?: return
        val map: HashMap<String, Any> = hashMapOf()
        map.put("settingsData", settings)
        map.put("fromServer", fromServer)
        // Flutter receives a map with "settingsData" and "fromServer", which is false unless the
        // caller passes true.
        channel.invokeMethod("onSettingsLoaded", map)
    }

    private fun save() {
        service.saveTo(PathHelper.getPath())
    }
}
