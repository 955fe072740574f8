package com.bytedance.ep.m_account.channel

import android.app.Activity
import com.bytedance.ep.m_account.manager.AccountManager
import com.bytedance.ep.utils.LogHelper
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import org.json.JSONObject

/**
 * The account's Flutter channel: tells the Flutter side when the signed-in user changes.
 */
object AccountCompactPlugin {

    private var channel: MethodChannel? = null

    fun register(pluginRegistry: PluginRegistry?) {
        val registrar = pluginRegistry?.registrarFor(AccountCompactPlugin::class.java.name) ?: return
        channel = MethodChannel(registrar.messenger(), "ep_account_method_channel")
    }

    /**
     * Sends the cached user; before register there is no channel and nothing is sent.
     */
    fun notifyLoginUserUpdated() {
        val user = AccountManager.getLoginUser()
        LogHelper.debug(TAG, "notifyLoginUserUpdated, areLogin = ${user.areLogin}")
        channel?.invokeMethod(
            "loginUserUpdated",
            hashMapOf<String, Any?>(
                "areLogin" to user.areLogin,
                "userID" to user.userId,
                "userName" to user.userName,
                "sessionKey" to user.sessionKey,
                "mobile" to user.phoneNum,
                "avatarUrl" to user.avatarUrl,
                "secUserID" to user.secUid
            )
        )
    }

    /**
     * Tells the Flutter side that the account service is ready, with the cached user.
     */
    fun notifyAccountInit() {
        notifyLoginUserUpdated()
    }

    /**
     * Hands an account event from a web page (its type and data) on to the Flutter side.
     */
    fun onAccountEvent(activity: Activity?, type: String, data: JSONObject?) {
        channel?.invokeMethod("onAccountEvent", hashMapOf<String, Any?>("type" to type, "data" to data?.toString()))
    }

    private const val TAG = "AccountCompactPlugin"
}
