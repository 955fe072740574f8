package com.bytedance.ep.m_account.channel

import com.bytedance.ep.m_account.manager.AccountManager
import com.bytedance.ep.utils.LogHelper
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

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

    private const val TAG = "AccountCompactPlugin"
}
