/*
 * Exposes SettingsFacade to Flutter over "ep_settings_method_channel" using JSONMethodCodec, so
 * call arguments arrive as org.json values. Dart writes settings with "set", whose keys each go
 * through setSetting before a single save, and reads the cached JSON with "getSettings". Native
 * code pushes settings back to Dart with sendToFlutter as "onSettingsLoaded". The channel exists
 * only after register, and until then sendToFlutter sends nothing.
 */
package com.bytedance.ep.ebase.o

import android.text.TextUtils
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import io.flutter.plugin.common.JSONMethodCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import org.json.JSONObject
import java.util.HashMap

object SettingsChannel : MethodChannel.MethodCallHandler {
    /**
     * Fetched once, when SettingsChannel is first accessed, and shared by all methods of this
     * object.
     */
    private val settingsManager = SettingsFacade.getInstance()
    private var channel: MethodChannel? = null

    var changeRedirect: ChangeQuickRedirect? = null

    private fun pushSettings() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeRedirect, false, 3126).isSupported) {
            return
        }
        settingsManager.saveSettings(AppHolder.applicationContext)
    }

    /**
     * Each top-level key is applied on its own, then the settings are saved once at the end. The
     * caller replies on result for the "set" call.
     */
    private fun handleSetCall(call: MethodCall) {
        if (PatchProxy.proxy(arrayOf(call), this, changeRedirect, false, 3123).isSupported) {
            return
        }
        AppLogger.debug("SettingsPlugin", call.arguments.toString())
        val argument = call.arguments
        // A non-object argument skips both the writes and the save, yet onMethodCall still replies
        // success.
        if (argument !is JSONObject) {
            return
        }
        val iterator = argument.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            val value = argument.opt(key)
            setSetting(key, value)
        }
        pushSettings()
    }

    fun register(registrar: PluginRegistry.Registrar) {
        if (PatchProxy.proxy(arrayOf(registrar), this, changeRedirect, false, 3121).isSupported) {
            return
        }
        AppLogger.debug("====registerWithnative==", "dddd")
        channel = MethodChannel(registrar.messenger(), "ep_settings_method_channel", JSONMethodCodec.INSTANCE)
        channel?.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (PatchProxy.proxy(arrayOf(call, result), this, changeRedirect, false, 3122).isSupported) {
            return
        }
        val method = call.method
        AppLogger.debug("SettingsPlugin", "onMethodCall $method")
        when (method) {
            "set" -> {
                handleSetCall(call)
                // The reply is sent only after the save in handleSetCall has run.
                result.success(null)
            }
            "getSettings" -> {
                result.success(settingsManager.cacheJson)
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    private fun setSetting(key: Any?, value: Any?) {
        if (PatchProxy.proxy(arrayOf(key, value), this, changeRedirect, false, 3127).isSupported) {
            return
        }
        // Keys that are not non-empty strings are skipped without notice.
        if (key !is String) {
            return
        }
        if (TextUtils.isEmpty(key)) {
            return
        }
        // Example: "a.b.c" gives k "c" with paths ["a", "b"]; "theme" gives k "theme" with no
        // paths; "a." gives an empty k under path ["a"].
        val strings = key.split(".")
        val k = strings.last()
        // A dotted key also passes all segments but the last one as a path
        if (strings.size > 1) {
            val paths = strings.subList(0, strings.size - 1).toTypedArray()
            settingsManager.setValueAndNotify(true, k, value, *paths)
        } else {
            settingsManager.setValueAndNotify(true, k, value)
        }
    }

    fun sendToFlutter(settings: JSONObject?, fromServer: Boolean = false) {
        // The proxy receives fromServer as a byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(arrayOf(settings, (if (fromServer) 1 else 0).toByte()), this, changeRedirect, false, 3124).isSupported) {
            return
        }
        AppLogger.debug("====sendToFlutterhnative==", "")
        // A null payload is dropped without reaching Dart.
        if (settings == null) {
            return
        }
        AppLogger.error("SettingsChannel", "SettingsPlugin.sendToFlutter $fromServer")
        channel?.let {
            // Dart receives the whole settings object under "settingsData" and the origin flag
            // under "fromServer", which defaults to false.
            it.invokeMethod("onSettingsLoaded", HashMap<String, Any>().apply {
                put("settingsData", settings)
                put("fromServer", fromServer)
            })
        }
    }
}
