/*
 * Process-wide singleton that implements AccountApi2 by forwarding every call to the
 * AccountPlatformApiImpl instance. That instance is fetched when the object is first initialized,
 * and arguments pass through unchanged and in the same order. Beyond that reference the object
 * holds no state of its own, so results, errors and threading come from the delegate through the
 * supplied handler or callback. Being internal, it gives module code one fixed access point to the
 * platform API.
 */
package com.bytedance.sdk.account.impl

import com.bytedance.sdk.account.api.AccountApi2
import com.bytedance.sdk.account.api.model.ApiResponse2
import com.bytedance.sdk.account.api.model.ApiResponseHandler
import com.bytedance.sdk.account.api.model.ApiUserResponse
import com.ss.android.account.AccountFeatureFlags
import com.ss.android.account.PlatformCallback

/**
 * 将平台账号接口委托给 [AccountPlatformApiImpl]。
 *
 */
internal object PlatformAccountApi : AccountApi2 {

    private val mContext by lazy {
        AccountFeatureFlags.getConfig().context
    }
    /**
     * Taken once during object initialization; every override below calls through it.
     */
    private val platform: AccountApi2 = AccountPlatformApiImpl.instance()

    override fun fetch(responder: String?, requester: ApiResponseHandler<ApiResponse2>?) {
        platform.fetch(responder, requester)
    }

    /**
     * Forwarding is positional, so reordering the same-typed String parameters would compile
     * silently and pass values into the wrong slots.
     */
    override fun requestUser(valence: String?, access: String?, privateFlags: String?, command: Long, extra: String?, userInfo: Map<Any, Any>?, receiver: ApiResponseHandler<ApiUserResponse>?) {
        platform.requestUser(valence, access, privateFlags, command, extra, userInfo, receiver)
    }

    override fun requestUserById(serverCode: String?, statusMessage: String?, cause: String?, errorCode: Long, headers: Map<Any, Any>?, responder: ApiResponseHandler<ApiUserResponse>?) {
        platform.requestUserById(serverCode, statusMessage, cause, errorCode, headers, responder)
    }

    override fun submit(params: String?, clientType: String?, catType: String?, platformType: Long, listener: Map<Any, Any>?, receivedOn: PlatformCallback?) {
        platform.submit(params, clientType, catType, platformType, listener, receivedOn)
    }

    override fun requestUserAuth(name: String?, id: String?, secret: String?, platformName: String?, isDark: Boolean, isFirst: Boolean, header: Map<Any, Any>?, errorMsg: ApiResponseHandler<ApiUserResponse>?) {
        platform.requestUserAuth(name, id, secret, platformName, isDark, isFirst, header, errorMsg)
    }

    override fun update(channelId: String?, platform1: String?, carrier: String?, group: Long, info: Map<Any, Any>?, errorMsg: ApiResponseHandler<ApiUserResponse>?) {
        platform.update(channelId, platform1, carrier, group, info, errorMsg)
    }

}
