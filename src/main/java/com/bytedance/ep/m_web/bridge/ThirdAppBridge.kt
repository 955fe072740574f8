/*
 * Opens another installed app for a web page, choosing it either by a known platform name looked
 * up in PLATFORM or by a raw package name. The async bridge call checks for an activity and for
 * some target, and then resolves the package to open. With forceDownload it hands off to
 * AppUtils.openAppOrMarket. Otherwise it tries the package's launch intent through launchPackage
 * and replies with success or with a status text that depends on whether the package is installed.
 */
package com.bytedance.ep.m_web.bridge

import android.app.Activity
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.AppUtils
import com.bytedance.ep.utils.PackageUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.BridgeCallContext
import org.json.JSONObject

class ThirdAppBridge {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Returns false without starting anything when the name is null or the package has no launch
     * intent. Otherwise it starts the launcher activity and returns true.
     */
    private fun launchPackage(activity: Activity, packageName: String?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(activity, packageName), this, changeQuickRedirect, false, 23661)
        return if (proxyResult.isSupported) (proxyResult.result as Boolean) else if (packageName == null) {
            false
        } else {
            val launchIntent = activity.packageManager.getLaunchIntentForPackage(packageName) ?: return false
            activity.startActivity(launchIntent)
            true
        }
    }

    @BridgeMethod(value = "app.openThirdApp", type = "ASYNC")
    fun openThirdApp(
        @BridgeContext bridgeContext: BridgeCallContext?,
        @BridgeParam(value = "platform") platformName: String?,
        @BridgeParam(value = "package") packageName: String?,
        @BridgeParam(value = "forceDownload") forceDownload: Boolean
    ) {
        // The boolean is passed to the patch redirect as a byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(arrayOf<Any?>(bridgeContext, platformName, packageName, (if (forceDownload) 1 else 0).toByte()), this, changeQuickRedirect, false, 23662).isSupported) {
            return
        }
        val context = bridgeContext?.activity
        // Without an activity the call ends here, and the error reply with a status field is sent
        // only when a context exists.
        if (context == null) {
            if (bridgeContext != null) {
                bridgeContext.callback(BridgeResult.createErrorResult(null, JSONObject().also { it.put("status", "打开失败, 环境错误") }))
            }
            return
        }
        // Neither a platform nor a package name was given
        if (!(platformName != null && platformName.length > 0) && !(packageName != null && packageName.length > 0)) {
            bridgeContext?.callback(BridgeResult.createErrorResult(null, JSONObject().also { it.put("status", "打开失败") }))
            return
        }
        var openParam = ""
        var appName = ""
        // The platform name wins over the package name when both are given. The loop does not stop
        // at the first match, so the last matching PLATFORM entry sets openParam and appName. If
        // nothing matches, both keep their initial value and the package name is ignored.
        if (platformName != null && platformName.length > 0) {
            PLATFORM.values()
                .forEach { platform ->
                    if (platform.platformName == platformName) {
                        openParam = platform.packageName
                        appName = platform.appName
                    }
                }
        } else if (packageName != null && packageName.length > 0) {
            openParam = packageName
        }
        // Installation is checked against the application context. The result is used only to
        // choose the failure text below.
        val isInstalled = PackageUtils.isPackageInstalled(AppHolder.applicationContext, openParam)
        // All three callbacks from openAppOrMarket reply with success, so the page cannot tell
        // which outcome occurred. Without forceDownload, the launch result decides between a
        // success reply and an error reply.
        if (forceDownload) {
            AppUtils.openAppOrMarket(openParam, context, {
                if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 23658).isSupported) {
                    return@openAppOrMarket
                }
                bridgeContext?.callback(BridgeResult.createSuccessResult())
            }, {
                if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 23659).isSupported) {
                    return@openAppOrMarket
                }
                bridgeContext?.callback(BridgeResult.createSuccessResult())
            }, {
                if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 23660).isSupported) {
                    return@openAppOrMarket
                }
                bridgeContext?.callback(BridgeResult.createSuccessResult())
            })
        } else if (launchPackage(context, openParam)) bridgeContext?.callback(BridgeResult.createSuccessResult()) else bridgeContext?.callback(BridgeResult.createErrorResult(null, JSONObject().also {
            // The text names appName when a platform lookup set it, and otherwise uses a generic
            // word. A package that is installed but cannot be launched gets the plain failure
            // text.
            val statusText = if (!isInstalled) "打开失败，未安装" + (if (appName.length > 0) appName else "应用") else "打开失败"
            it.put("status", statusText)
        }))
    }

}
