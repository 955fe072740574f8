/*
 * Declares the account service contract that callers obtain from the service manager. It covers
 * login state, the current user and that user's bound platforms, and bridges that pass account
 * data to Flutter and to web-page messages. Only hasBindDyPlatform has a body, and it derives its
 * answer from getCurUser, so it reflects whatever the implementation returns there.
 */
package com.bytedance.ep.i_account

import android.app.Activity
import android.content.Context
import com.bytedance.ep.i_account.listener.LoginChangeListener
import com.bytedance.ep.i_account.model.LoginResult
import com.bytedance.ep.i_account.model.LoginUser
import com.bytedance.news.common.service.manager.IService
import com.bytedance.sdk.account.api.AccountEventListener
import com.ss.android.token.StringPair
import io.flutter.plugin.common.PluginRegistry
import org.json.JSONObject

interface IAccountService : IService {

    companion object {

        const val EXTRA_LOGIN_SUCCESS = "login_success"
        const val EXTRA_NOTIFY_LOGIN_SUCCESS = "notify_login_success"

        // activity result intent request code/result code
        const val REQUEST_CODE_ACCOUNT = 100000
        const val RESULT_CODE_ACCOUNT = 200000

        /**
         * These are three distinct outcome codes for a Douyin open-platform conflict, so callers
         * can compare against named values.
         */
        const val DY_OPEN_CONFLICT_RESOLVED_CODE_SUCCESS = 0
        const val DY_OPEN_CONFLICT_RESOLVED_CODE_FAILED = 1
        const val DY_OPEN_CONFLICT_RESOLVED_CODE_GIVE_UP = 2

        const val DY_OPEN_CONFLICT_RESOLVED = "douyin_open_conflict_resolved"
    }

    fun initBdTurning(context: Context)

    fun init(context: Context)

    fun setTouristMode(isTourist: Boolean)

    /**
     * Both map and callback default to null, so login(context) alone is a valid call.
     */
    fun login(context: Context, map: Map<String, Any>? = null, callback: ((LoginResult) -> Unit)? = null)

    fun logout()

    fun areLogin(): Boolean

    /**
     * loginAction defaults to an empty lambda, so callers may leave it out.
     */
    fun ensureLogin(context: Context, map: Map<String, Any>?, loginAction: () -> Unit = {})

    fun refreshAccountInfo(onSuccess: (LoginUser) -> Unit, onError: (Int) -> Unit)

    /**
     * A null user makes hasBindDyPlatform false, and so does a null platform list, because its
     * chain ends in == true.
     */
    fun getCurUser(): LoginUser?

    /**
     * Whether the logged-in user has a Douyin account among its bound platforms.
     */
    fun hasBindDyPlatform(): Boolean = getCurUser()?.thirdPlatforms?.any { it.platform == "aweme_v2" } == true

    fun addLoginChangeListener(listener: LoginChangeListener)

    fun removeLoginChangeListener(listener: LoginChangeListener)

    fun registerChannel(pluginRegistry: PluginRegistry)

    fun sendToFlutter()

    fun onReceiveMsgFromJsb(activity: Activity, msg: String, json: JSONObject)

    fun thirdPartyAuth(platform: String, activity: Activity, callback: (String) -> Unit)

    fun sessionExpire(platform: String, response: MutableList<StringPair>)

    fun registerAccountListener(listener: AccountEventListener)
}
