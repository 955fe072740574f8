/*
 * Runs one platform flow for either login or account binding. authorize records the account API,
 * the mode, the mobile-check flag and the listeners, and the outcome later arrives through
 * submitAuthCode or handleAuthorizeResult. submitAuthCode sends a non-empty code to the account
 * API with apiCallback for login or authCallback for bind, and those callbacks wrap each response
 * in a LoginResult or BindResult for the stored listener. authorize has to run first, because
 * accountApi starts null and its ?. calls do nothing until then. Every method here first asks
 * PatchProxy.proxy and returns early when it reports support.
 */
package com.bytedance.ep.m_account.view.platform

import android.app.Activity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.account.d_2
import com.bytedance.sdk.account.api.model.f
import com.bytedance.sdk.account.api.j
import com.bytedance.sdk.account.impl.e
import com.bytedance.sdk.account.platform.a.b_2
import com.ss.android.account.g

@Suppress("MemberVisibilityCanBePrivate", "unused")
abstract class PlatformAuthorizer(private val platformId: String, platformName: String) {

    /**
     * The value is stored only when PatchProxy does not report support; submitAuthCode sends the
     * current value with each request.
     */
    var platformName: String = platformName
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 6143).isSupported) {
                return
            }
            field = value
        }

    /**
     * Null until authorize runs, so submitAuthCode's account calls are skipped before then.
     */
    private var accountApi: j? = null
    /**
     * Only PLATFORM_LOGIN and PLATFORM_BIND have branches; with any other value a non-empty code
     * and handleAuthorizeResult do nothing, while an empty code takes the login path.
     */
    private var platformType: Int = 0
    /**
     * Both listeners are overwritten on each authorize call, so the one not passed falls back to a
     * no-op.
     */
    private var onLoginFinish: (LoginResult) -> Unit = {}
    private var onBindFinish: (BindResult) -> Unit = {}
    /**
     * Set to true by submitAuthCode and handleAuthorizeResult; authorize does not reset it.
     */
    private var finished: Boolean = false
    /**
     * Read only by submitAuthCode in login mode to choose the request form.
     */
    private var isMobileCheck: Boolean = false

    /**
     * Login listener given to accountApi; both methods yield a LoginResult holding only the
     * response, so the receiver tells them apart by isUserApiSuccess, and the Int code in a is
     * dropped.
     */
    private val apiCallback = object : d_2<f>() {
        override fun b(response: f) {
            if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 6118).isSupported) {
                return
            }
            handleLoginSuccess(response)
        }

        override fun a(response: f, code: Int) {
            if (PatchProxy.proxy(arrayOf<Any?>(response, code), this, changeQuickRedirect, false, 6119).isSupported) {
                return
            }
            handleLoginFailure(response)
        }
    }

    /**
     * Bind listener; the one-argument methods wrap only the response, while the four-argument a
     * turns null strings into "" so BindResult's non-null fields can hold them.
     */
    private val authCallback = object: g {
        override fun a(response: f) {
            if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 6117).isSupported) {
                return
            }
            handleBindSuccess(response)
        }

        override fun b(response: f) {
            if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 6115).isSupported) {
                return
            }
            handleBindFailure(response)
        }

        override fun a(response: f, errorTip: String?, confirmTop: String?, authToken: String?) {
            if (PatchProxy.proxy(arrayOf<Any?>(response, errorTip, confirmTop, authToken), this, changeQuickRedirect, false, 6116).isSupported) {
                return
            }
            notifyBindError(response, errorTip ?: "", confirmTop ?: "", authToken ?: "")
        }
    }

    fun authorizeLogin(
        activity: Activity,
        isMobileCheck: Boolean = false,
        onLoginFinish: (LoginResult) -> Unit = {},
    ): Boolean {
        // isMobileCheck goes to PatchProxy as a byte, 1 for true and 0 for false.
        val change = PatchProxy.proxy(arrayOf<Any?>(activity, if (isMobileCheck) 1.toByte() else 0.toByte(), onLoginFinish), this, changeQuickRedirect, false, 6140)
        if (change.isSupported) {
            return change.result as Boolean
        }
        // Returns the result of authorize, which subclasses that override it may supply.
        return authorize(activity, platformType = PLATFORM_LOGIN, isMobileCheck = isMobileCheck, onLoginFinish = onLoginFinish)
    }

    /**
     * Delegates to authorize in bind mode, leaving the login listener as the no-op default.
     */
    fun authorizeBind(
        activity: Activity,
        isMobileCheck: Boolean = false,
        onBindFinish: (BindResult) -> Unit = {},
    ): Boolean {
        val change = PatchProxy.proxy(arrayOf<Any?>(activity, if (isMobileCheck) 1.toByte() else 0.toByte(), onBindFinish), this, changeQuickRedirect, false, 6127)
        if (change.isSupported) {
            return change.result as Boolean
        }
        return authorize(activity, platformType = PLATFORM_BIND, isMobileCheck = isMobileCheck, onBindFinish = onBindFinish)
    }

    /**
     * An empty code becomes an authorization failure built from a fresh b_2; a non-empty code is
     * sent for the current mode.
     */
    fun submitAuthCode(authCode: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(authCode), this, changeQuickRedirect, false, 6132).isSupported) {
            return
        }
        finished = true
        if (authCode.isEmpty()) {
            // The bind branch goes through handleBindError, while the login branch builds its
            // LoginResult directly.
            if (platformType == PLATFORM_BIND) handleBindError(b_2())
            else onLoginFinish.invoke(LoginResult(authorizeErrorResponse = b_2()))
        } else when (platformType) {
            PLATFORM_LOGIN -> {
                // isMobileCheck picks which accountApi overload is used. Only the mobile-check
                // branch sends the extra "check_mobile" = "1" parameter.
                if (!isMobileCheck) {
                    accountApi?.a(platformId, platformName, authCode, 0L, null, apiCallback)
                } else {
                    accountApi?.a(
                        platformId, platformName, authCode, null, true, false,
                        mapOf(Pair("check_mobile", "1")), apiCallback
                    )
                }
            }
            // Bind ignores isMobileCheck and always uses the five-argument call with authCallback.
            PLATFORM_BIND -> accountApi?.a(platformId, platformName, authCode, 0L, null, authCallback)
        }
    }

    /**
     * Each b_2 arriving here is reported as an error, so the result's isAuthorizeSucceeded is
     * false in bind mode and errorTip reads b_2's d in login mode.
     */
    fun handleAuthorizeResult(response: b_2) {
        if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 6142).isSupported) {
            return
        }
        finished = true
        when (platformType) {
            PLATFORM_LOGIN -> handleLoginError(response)
            PLATFORM_BIND -> handleBindError(response)
        }
    }

    fun handleLoginSuccess(response: f) {
        if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 6134).isSupported) {
            return
        }
        onLoginFinish.invoke(LoginResult(response))
    }

    /**
     * Builds the same result as handleLoginSuccess; the two differ only in the response's
     * contents.
     */
    fun handleLoginFailure(response: f) {
        if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 6128).isSupported) {
            return
        }
        onLoginFinish.invoke(LoginResult(response))
    }

    fun handleLoginError(response: b_2) {
        if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 6133).isSupported) {
            return
        }
        onLoginFinish.invoke(LoginResult(authorizeErrorResponse = response))
    }

    fun handleBindSuccess(response: f) {
        if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 6135).isSupported) {
            return
        }
        onBindFinish.invoke(BindResult(response))
    }

    fun handleBindFailure(response: f) {
        if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 6136).isSupported) {
            return
        }
        onBindFinish.invoke(BindResult(response))
    }

    fun handleBindError(response: b_2) {
        if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 6139).isSupported) {
            return
        }
        onBindFinish.invoke(BindResult(authorizeErrorResponse = response))
    }

    /**
     * The only path that fills BindResult's three strings; every other bind result leaves them
     * empty.
     */
    fun notifyBindError(response: f, errorTip: String, confirmTop: String, authToken: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(response, errorTip, confirmTop, authToken), this, changeQuickRedirect, false, 6129).isSupported) {
            return
        }
        onBindFinish.invoke(BindResult(response, errorTip = errorTip, confirmTop = confirmTop, authToken = authToken))
    }

    /**
     * This base version only records state and returns false; an override that skips it leaves
     * accountApi null and the previous listeners and mode in place.
     */
    open fun authorize(
        activity: Activity,
        platformType: Int = PLATFORM_LOGIN,
        isMobileCheck: Boolean = false,
        onLoginFinish: (LoginResult) -> Unit = {},
        onBindFinish: (BindResult) -> Unit = {},
    ): Boolean {
        val change = PatchProxy.proxy(arrayOf<Any?>(activity, platformType, if (isMobileCheck) 1.toByte() else 0.toByte(), onLoginFinish, onBindFinish), this, changeQuickRedirect, false, 6130)
        if (change.isSupported) {
            return change.result as Boolean
        }
        accountApi = e.b(activity)
        this.platformType = platformType
        this.onLoginFinish = onLoginFinish
        this.onBindFinish = onBindFinish
        this.isMobileCheck = isMobileCheck
        return false
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * 0 is also platformType's starting value, so before authorize the class acts in login
         * mode.
         */
        const val PLATFORM_LOGIN = 0
        const val PLATFORM_BIND = 1
    }
}
