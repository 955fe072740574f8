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

    private val requester: ApiRequester = AccountV3ApiImpl.instance()
    private val callbacks: ApiCallbacks = AccountCoreApiImpl.instance()
    private val extraApi: AccountExtraApi = AccountServiceHolder.instance()
    private val legacyApi: AccountLegacyApi = AccountLegacyApiImpl.instance()
    private val providerApi: AccountProvider = AccountConfigHolder.instance()
    private val vcdApi: AccountVcdApiImpl = AccountVcdApiImpl.instance()

    override fun requestToken(params: Int, codeHint: String?, listener: TokenCallback?) {
        requester.requestToken(params, codeHint, listener)
    }

    override fun requestAccount(listener: AccountCallback?) {
        requester.requestAccount(listener)
    }

    override fun requestDevice(payload: DeviceTaskBase?) {
        requester.requestDevice(payload)
    }

    override fun requestOneLogin(
        queryParams: String?,
        loginWay: Int,
        description: Int,
        code: String?,
        priority: Int,
        durationMillis: Int,
        requisiteMode: String?,
        transportMode: String?,
        listener: Map<Any, Any>?,
        receivedOn: OneLoginTaskBase?
    ) {
        requester.requestOneLogin(queryParams, loginWay, description, code, priority, durationMillis, requisiteMode, transportMode, listener, receivedOn)
    }

    override fun requestUser(sender: String?, loginWay: Int, securityFlags: Boolean, destination: UserTaskBase?) {
        requester.requestUser(sender, loginWay, securityFlags, destination)
    }

    override fun requestLogin(encoding: String?, requestParams: LoginCallback?) {
        requester.requestLogin(encoding, requestParams)
    }

    override fun requestUserInfo(requestParams: String?, mediaUserInfo: UserInfoCallback?) {
        callbacks.requestUserInfo(requestParams, mediaUserInfo)
    }

    override fun logoutTask(appId: String?, appName: String?, openId: String?, reqSource: Int, reqFrom: String?, callbackUrl: String?, mediaTypes: Map<String, String>?, listener: LogoutTaskBase?) {
        requester.logoutTask(appId, appName, openId, reqSource, reqFrom, callbackUrl, mediaTypes, listener)
    }

    override fun logout(unionId: String?, userName: String?, description: String?, payload: LogoutCallback?) {
        requester.logout(unionId, userName, description, payload)
    }

    override fun requestAccountTask(appId: String?, appName: String?, openId: String?, listener: AccountTaskBase?) {
        requester.requestAccountTask(appId, appName, openId, listener)
    }

    override fun requestStatus(appId: String?, appName: String?, openId: String?, reqFrom: String?, listener: StatusCallback?) {
        requester.requestStatus(appId, appName, openId, reqFrom, listener)
    }

    override fun loginTask(appId: String?, appName: String?, openId: String?, reqFrom: String?, listener: LoginTaskBase?) {
        requester.loginTask(appId, appName, openId, reqFrom, listener)
    }

    override fun refreshTask(appId: String?, appName: String?, requestUrl: String?, reqTag: String?, listener: RefreshTaskBase?) {
        requester.refreshTask(appId, appName, requestUrl, reqTag, listener)
    }

    override fun requestData(category: String?, target: String?, source: String?, extra: Map<String, String>?, listener: DataCallback?) {
        requester.requestData(category, target, source, extra, listener)
    }

    override fun requestData(path: String?, param: String?, mediaRelative: Map<String, String>?, listener: DataCallback?) {
        requester.requestData(path, param, mediaRelative, listener)
    }

    override fun requestWithHandler(requestParams: String?, mediaUserInfo: Map<Any, Any>?, callback: ApiResponseHandler<ApiLoginResponse>?) {
        callbacks.requestWithHandler(requestParams, mediaUserInfo, callback)
    }
}
