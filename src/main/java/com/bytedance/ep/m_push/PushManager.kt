/*
 * Handles taps on push notifications and reports device identifiers to the push client. initDepend
 * must run first, because the click handler reads the lateinit depend to decide whether the URL is
 * opened at once or handed to onInit. The click handler is built once, on first access of
 * pushInterface. It records launch tracking data, may report a cold launch, and then routes the
 * URL. syncDeviceInfo gathers SSIDs, adds an OAID read through fetchOaid when one is missing, and
 * passes the map to the push client; in tourist mode it does nothing.
 */
package com.bytedance.ep.m_push

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.bytedance.ep.basebusiness.e.AppLaunchTracker
import com.bytedance.ep.basebusiness.utils.LynxHostMatcher
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.i_account.extensions.areLogin2
import com.bytedance.ep.i_push.PushInitCallback
import com.bytedance.ep.m_push.in_app_push.InAppPushManager
import com.bytedance.ep.settings.TouristModeChecker
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.isNotEmpty
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.push.PushClient
import com.bytedance.push.interfaze.PushClickHandler
import com.bytedance.router.j
import com.ss.android.common.applog.TeaAgent
import com.ss.android.deviceregister.identifier.Oaid
import org.json.JSONObject

object PushManager {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    /**
     * Reading this before initDepend throws UninitializedPropertyAccessException.
     */
    private lateinit var depend: PushInitCallback
    /**
     * Wrapped in lazy so that every access of pushInterface gets the same handler instance.
     */
    private val pushInterfaceLazy = lazy {
        PushClickHandler { context, type, item ->
            val result = PatchProxy.proxy(
                arrayOf<Any?>(context, type, item),
                null,
                changeQuickRedirect,
                true,
                15194
            )
            if (result.isSupported) {
                return@PushClickHandler result.result as JSONObject?
            }
            // Tracking data is set on every click, whether or not the URL is later opened.
            AppLaunchTracker.setLaunchSource("click_push")
            AppLaunchTracker.setRuleId(item.rid64.toString())
            AppLaunchTracker.setGroupId(item.groupId)
            // An empty open_url falls back to the app scheme's home URL, whose host is home, so
            // such a click skips the cold launch report below.
            val open_url =
                if (TextUtils.isEmpty(item.open_url)) "${AppConfig.getAppScheme()}://home" else item.open_url
            // A URL without a host yields null here, which counts as non-home and so triggers the
            // report.
            val host = Uri.parse(open_url)?.host

            LogHelper.debug("Push_Click", "from push ，jump to : $open_url")
            // Only clicks leading somewhere other than the home pages report the cold launch, with
            // "other" as its page and the supplied login check.
            if (host != "native_home" && host != "home") {
                AppLaunchTracker.reportColdLaunch("other") {
                    val loginResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 15193)
                    if (loginResult.isSupported) {
                        return@reportColdLaunch loginResult.result as Boolean
                    }
                    // Login state returned to the tracker, unless the patch proxy supplies it.
                    PushManager.areLogin2()
                }
            }

            // Lynx-host URLs are never opened from a push; they are only logged as errors.
            if (LynxHostMatcher.isLynxHost(open_url)) {
                LogHelper.error("Push_Click", "forbiddenJump scheme=$open_url")
            } else {
                // When depend is not ready, the URL goes to depend.onInit instead of being routed
                // here.
                if (depend.isReady()) {
                    // Routing is posted to the main looper with a 300 ms delay, so it runs on the
                    // main thread after the handler has returned.
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (PatchProxy.proxy(
                                arrayOf<Any?>(context, open_url),
                                null,
                                changeQuickRedirect,
                                true,
                                15195
                            ).isSupported
                        ) {
                            return@postDelayed
                        }
                        j.a(context, open_url).a()
                    }, 300)
                } else {
                    depend.onInit(context, open_url)
                }
            }
            // The handler returns null unless the patch proxy supplies a result.
            null
        }
    }

    val pushInterface: PushClickHandler
        get() {
            val result = PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                15198
            )
            if (result.isSupported) {
                return result.result as PushClickHandler
            }
            return pushInterfaceLazy.value
        }

    fun initDepend(depend: PushInitCallback) {
        if (PatchProxy.proxy(arrayOf(depend), this, changeQuickRedirect, false, 15199).isSupported) {
            return
        }
        this.depend = depend
        // The same callback is also passed to InAppPushManager.init.
        InAppPushManager.init(depend)
    }

    /**
     * isForce defaults to false and is passed along unchanged with the identifier map.
     */
    fun syncDeviceInfo(isForce: Boolean = false) {
        if (PatchProxy.proxy(
                arrayOf<Any>((if (isForce) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                15196
            ).isSupported
        ) {
            return
        }
        if (TouristModeChecker.isTouristMode()) {
            return
        }
        val pairs: MutableMap<String, String> = HashMap()
        TeaAgent.getSSIDs(pairs)
        // An OAID is added only when TeaAgent did not supply one and the fetched value is non-null
        // and non-empty; otherwise the map is sent without it.
        if (!pairs.containsKey("oaid")) {
            val id = fetchOaid(Oaid.a(AppHolder.application))
            if (id != null && id.isNotEmpty()) {
                pairs["oaid"] = id
            }
        }
        PushClient.a().a(pairs, isForce)
    }

    // Reads the OAID through the Helios API hook.
    private fun fetchOaid(oaid: Oaid): String? {
        val hookDispatcher = com.bytedance.helios.statichook.api.ApiHookDispatcher()
        val args = arrayOf<Any>()
        // The JVM descriptor of a method that takes no arguments and returns String, matching
        // getOaidId.
        val extraInfo = com.bytedance.helios.statichook.api.CallInfo(false, "()Ljava/lang/String;")
        val hookResult: com.bytedance.helios.statichook.api.HookResult = hookDispatcher.dispatchBefore(
            10000009,
            "com/ss/android/deviceregister/base/Oaid",
            "getOaidId",
            oaid,
            args,
            "java.lang.String",
            extraInfo
        )
        // If a hook handled the call, its result is used and oaid.a() is skipped, and
        // dispatchAfter receives a null result and false.
        if (hookResult.isHandled()) {
            hookDispatcher.dispatchAfter(
                10000009,
                "com/ss/android/deviceregister/base/Oaid",
                "getOaidId",
                oaid,
                args,
                null,
                extraInfo,
                false
            )
            return hookResult.getResult() as String?
        }
        // Otherwise the real value is read and reported to dispatchAfter with true, using the same
        // id, class, method and extraInfo as dispatchBefore.
        val id = oaid.a()
        hookDispatcher.dispatchAfter(
            10000009,
            "com/ss/android/deviceregister/base/Oaid",
            "getOaidId",
            oaid,
            args,
            id,
            extraInfo,
            true
        )
        return id
    }
}
