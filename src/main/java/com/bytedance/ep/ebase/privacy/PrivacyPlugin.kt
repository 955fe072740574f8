/*
 * Receives privacy calls from Dart on a dedicated method channel. On the confirmed call it
 * activates the app log user and then notifies PrivacyManager; any other method name is only
 * logged.
 */
package com.bytedance.ep.ebase.privacy

import android.text.TextUtils
import com.ss.android.common.applog.AppLog
import com.evsaria.android.utils.AppContextHolder
import com.evsaria.android.utils.log.Logger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

class PrivacyPlugin : MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val method = call.method
        Logger.log(TAG, "onMethodCall $method")
        if (TextUtils.equals(method, "confirmed")) {
            AppLog.activeUser(AppContextHolder.getContext())
            PrivacyManager.onPrivacyConfirmed()
        }
    }

    companion object {

        private const val TAG = "PrivacyPlugin"
        private const val METHOD_CHANNEL = "ep_privacy_method_channel"

        fun registerWith(registrar: PluginRegistry.Registrar) {
            // Each registration creates a fresh handler, which works because the plugin holds no
            // state.
            MethodChannel(registrar.messenger(), METHOD_CHANNEL).setMethodCallHandler(PrivacyPlugin())
        }

    }
}
