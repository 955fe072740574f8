/*
 * Supplies the deep-link SDK's IZlinkDepend with this app's values and hooks. App id, update
 * version code and scheme come from AppConfig, the device id from the app-log service, and privacy
 * state from PrivacyHelper. JumpSchemaActivity is named as the deep-link activity. Schemas the SDK
 * passes back go to DeepLinkHandler, events to LogEvent, monitoring to ApmAgent and log lines to
 * AppLogger. Every method except delayMillis checks PatchProxy first and returns its result when
 * supported.
 */
package com.bytedance.ep.ebase.deeplink

import com.bytedance.apm.ApmAgent
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.ebase.privacy.PrivacyHelper
import com.bytedance.ep.i_applog.AppLogServiceLocator
import com.bytedance.ep.i_applog.IAppLogService
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ug.sdk.deeplink.IZlinkDepend
import org.json.JSONObject

class ZlinkDependImpl : IZlinkDepend {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getAppId(): String {
        val proxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 2740)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return AppConfig.getAppId().toString()
    }

    override fun getUpdateVersionCode(): Long {
        val proxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 2736)
        if (proxyResult.isSupported) {
            return proxyResult.result as Long
        }
        return AppConfig.getUpdateVersionCode().toLong()
    }

    override fun isConfirmedPrivacy(): Boolean {
        val proxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 2738)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        return PrivacyHelper.isPrivacyConfirmed
    }

    override fun getDeepLinkActivities(): List<String> {
        val proxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 2739)
        if (proxyResult.isSupported) {
            return proxyResult.result as List<String>
        }
        val list = mutableListOf<String>()
        // canonicalName is null for local or anonymous classes, and an empty string is used then;
        // either way the list has exactly one entry.
        list.add(JumpSchemaActivity::class.java.canonicalName ?: "")
        return list
    }

    override fun getDeviceId(): String {
        val proxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 2741)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        val service: IAppLogService? = AppLogServiceLocator.getService()
        // Returns "" when no IAppLogService is found or its deviceId is null.
        return service?.deviceId ?: ""
    }

    override fun getSchemeList(): MutableList<String> {
        val proxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 2744)
        if (proxyResult.isSupported) {
            return proxyResult.result as MutableList<String>
        }
        // Only the app's own scheme, the same prefix JumpSchemaActivity.handleSchema checks before
        // routing.
        return mutableListOf(AppConfig.getAppScheme())
    }

    override fun dealWithSchema(schema: String?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(schema), this, changeQuickRedirect, false, 2745)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // The result is true for every schema, null included; nothing DeepLinkHandler does here
        // changes it.
        DeepLinkHandler.handleSchema(schema)
        return true
    }

    override fun onEvent(event: String?, params: JSONObject?) {
        if (PatchProxy.proxy(arrayOf<Any?>(event, params), this, changeQuickRedirect, false, 2737).isSupported) {
            return
        }
        // Builds a LogEvent from the SDK's event name and params and flushes it at once.
        LogEvent.EventBuilder.newBuilder().event(event, params).flush()
    }

    override fun dealWithClipboard(isClipboard: Boolean, text: String?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>((if (isClipboard) 1 else 0).toByte(), text), this, changeQuickRedirect, false, 2746)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        AppLogger.debug("EpDeepLink", "isCheckedClipboard  $isClipboard text $text ")
        // Clipboard text is only logged; the method returns false for every input.
        return false
    }

    override fun monitorEvent(service: String?, status: JSONObject?, extra: JSONObject?, categoryKey: JSONObject?) {
        if (PatchProxy.proxy(arrayOf<Any?>(service, status, extra, categoryKey), this, changeQuickRedirect, false, 2743).isSupported) {
            return
        }
        ApmAgent.monitorEvent(service, status, extra, categoryKey)
    }

    override fun delayMillis(): Long {
        // Fixed 500 ms, returned without the PatchProxy check the other methods make.
        return 500L
    }

    override fun log(priority: Int, tag: String?, msg: String?, throwable: Throwable?) {
        if (PatchProxy.proxy(arrayOf<Any?>(priority, tag, msg, throwable), this, changeQuickRedirect, false, 2742).isSupported) {
            return
        }
        // priority is ignored: messages without a throwable go to AppLogger.debug and ones with a
        // throwable to errorWithThrowable, whatever level the SDK asked for.
        if (throwable == null) {
            AppLogger.debug(tag, msg)
        } else {
            AppLogger.errorWithThrowable(tag, msg, throwable)
        }
    }

}
