/*
 * Implements the aggregated AccountApi by forwarding each request overload to one of two
 * singletons held in fields. Arguments pass through unchanged and in the same order. Calls whose
 * result comes back through UserInfoCallback or ApiResponseHandler<ApiLoginResponse> go to
 * callbacks, and every other overload goes to requester. The facade keeps no per-call state and
 * checks no argument, so null handling, threading and errors are whatever the delegates do.
 * Overloads differ mainly by the type of their last callback or task parameter, so the
 * compile-time type the caller passes selects both the method and its delegate.
 */
package com.bytedance.sdk.account.api

import com.bytedance.sdk.account.AccountConfigHolder
import com.bytedance.sdk.account.AccountExtraApi
import com.bytedance.sdk.account.AccountProvider
import com.bytedance.sdk.account.AccountServiceHolder
import com.bytedance.sdk.account.api.handler.AccountCallback
import com.bytedance.sdk.account.api.handler.DataCallback
import com.bytedance.sdk.account.api.handler.LoginCallback
import com.bytedance.sdk.account.api.handler.LogoutCallback
import com.bytedance.sdk.account.api.handler.StatusCallback
import com.bytedance.sdk.account.api.handler.TokenCallback
import com.bytedance.sdk.account.api.handler.UserInfoCallback
import com.bytedance.sdk.account.api.model.ApiLoginResponse
import com.bytedance.sdk.account.api.model.ApiResponseHandler
import com.bytedance.sdk.account.legacy.AccountLegacyApi
import com.bytedance.sdk.account.legacy.AccountLegacyApiImpl
import com.bytedance.sdk.account.impl.AccountCoreApiImpl
import com.bytedance.sdk.account.impl.AccountV3ApiImpl
import com.bytedance.sdk.account.impl.AccountVcdApiImpl
import com.bytedance.sdk.account.onelogin.base.AccountTaskBase
import com.bytedance.sdk.account.onelogin.base.DeviceTaskBase
import com.bytedance.sdk.account.onelogin.base.LoginTaskBase
import com.bytedance.sdk.account.onelogin.base.LogoutTaskBase
import com.bytedance.sdk.account.onelogin.base.OneLoginTaskBase
import com.bytedance.sdk.account.onelogin.base.RefreshTaskBase
import com.bytedance.sdk.account.onelogin.base.UserTaskBase

/**
 * 账户facade，提供API。
 *
 */
class AccountApiFacade : AccountApi {

    /**
     * Captured once when the facade is built; fourteen of the sixteen overloads forward here.
     */
    private val requester: ApiRequester = AccountV3ApiImpl.instance()
    /**
     * Used only by the two overloads answering through UserInfoCallback or
     * ApiResponseHandler<ApiLoginResponse>.
     */
    private val callbacks: ApiCallbacks = AccountCoreApiImpl.instance()
    private val extraApi: AccountExtraApi = AccountServiceHolder.getInstance()
    private val legacyApi: AccountLegacyApi = AccountLegacyApiImpl.instance()
    private val providerApi: AccountProvider = AccountConfigHolder.getInstance()
    private val vcdApi: AccountVcdApiImpl = AccountVcdApiImpl.instance()

    override fun request(params: Int, codeHint: String?, listener: TokenCallback?) {
        requester.request(params, codeHint, listener)
    }

    /**
     * Overloads on the callback type alone, next to the DeviceTaskBase variant below, so a caller
     * passing a bare null must cast it to pick one.
     */
    override fun request(listener: AccountCallback?) {
        requester.request(listener)
    }

    override fun request(payload: DeviceTaskBase?) {
        requester.request(payload)
    }

    override fun request(
        queryParams: String?,
        loginWay: Int,
        description: Int,
        code: String?,
        priority: Int,
        durationMillis: Int,
        requisiteMode: String?,
        transportMode: String?,
        listener: MutableMap<Any?, Any?>?,
        receivedOn: OneLoginTaskBase?
    ) {
        // All ten arguments pass positionally; several Int and String parameters share a type, so
        // swapping two here would still compile and send values to the wrong slots.
        requester.request(queryParams, loginWay, description, code, priority, durationMillis, requisiteMode, transportMode, listener, receivedOn)
    }

    override fun request(sender: String?, loginWay: Int, securityFlags: Boolean, destination: UserTaskBase?) {
        requester.request(sender, loginWay, securityFlags, destination)
    }

    /**
     * Same shape as the next overload, which takes UserInfoCallback instead; the callback type
     * alone decides whether requester or callbacks handles the call.
     */
    override fun request(encoding: String?, requestParams: LoginCallback?) {
        requester.request(encoding, requestParams)
    }

    override fun request(requestParams: String?, mediaUserInfo: UserInfoCallback?) {
        callbacks.request(requestParams, mediaUserInfo)
    }

    override fun request(appId: String?, appName: String?, openId: String?, reqSource: Int, reqFrom: String?, callbackUrl: String?, mediaTypes: Map<String, String>?, listener: LogoutTaskBase?) {
        requester.request(appId, appName, openId, reqSource, reqFrom, callbackUrl, mediaTypes, listener)
    }

    override fun request(unionId: String?, userName: String?, description: String?, payload: LogoutCallback?) {
        requester.request(unionId, userName, description, payload)
    }

    override fun request(appId: String?, appName: String?, openId: String?, listener: AccountTaskBase?) {
        requester.request(appId, appName, openId, listener)
    }

    override fun request(appId: String?, appName: String?, openId: String?, reqFrom: String?, listener: StatusCallback?) {
        requester.request(appId, appName, openId, reqFrom, listener)
    }

    /**
     * Differs from the StatusCallback overload above only in the listener type, so an untyped null
     * listener makes the call ambiguous.
     */
    override fun request(appId: String?, appName: String?, openId: String?, reqFrom: String?, listener: LoginTaskBase?) {
        requester.request(appId, appName, openId, reqFrom, listener)
    }

    override fun request(appId: String?, appName: String?, requestUrl: String?, reqTag: String?, listener: RefreshTaskBase?) {
        requester.request(appId, appName, requestUrl, reqTag, listener)
    }

    override fun request(category: String?, target: String?, source: String?, extra: Map<String, String>?, listener: DataCallback?) {
        requester.request(category, target, source, extra, listener)
    }

    override fun request(path: String?, param: String?, mediaRelative: Map<String, String>?, listener: DataCallback?) {
        requester.request(path, param, mediaRelative, listener)
    }

    /**
     * The facade passes the same MutableMap reference to callbacks without copying it.
     */
    override fun request(requestParams: String?, mediaUserInfo: MutableMap<Any?, Any?>?, callback: ApiResponseHandler<ApiLoginResponse>?) {
        callbacks.request(requestParams, mediaUserInfo, callback)
    }
}
