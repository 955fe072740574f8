/*
 * Adapts app-wide sources to the push SDK's environment interface. App identity and version come
 * from AppInfo2, hosts from NetworkConstants, and the session key and SSIDs from the app log.
 * Logging uses the shared PushLogger held by PushInitializer. SDK callbacks are forwarded to the
 * IPushUIService found through ServiceManagerExt, and events go to the app log; when that service
 * or the AppLog2 instance is absent, the call is dropped.
 */
package com.bytedance.ep.ebase.push

import android.content.Context
import com.bytedance.news.common.service.manager.ServiceManagerExt
import com.ss.android.common.applog.AppLog
import com.evsaria.android.i_push.IPushUIService
import com.evsaria.android.business_utils.app.AppInfo2
import com.evsaria.android.business_utils.log.event.AppLogEvent
import com.evsaria.android.business_utils.network.NetworkConstants
import com.evsaria.android.social.base.applog.AppLog2
import com.evsaria.android.social.base.push.api.IPushEnvironment
import com.evsaria.android.social.base.push.api.IPushLogger
import org.json.JSONObject

class PushEnvironment(private val context: Context) : IPushEnvironment {

    override fun getContext(): Context = context

    override fun getSessionKey(): String {
        // Returns an empty string, not null, when no AppLog2 instance exists.
        return AppLog2.getInstance()?.sessionKey ?: ""
    }

    override fun getAppName(): String {
        return AppInfo2.getAppName()
    }

    override fun getChannel(): String {
        return AppInfo2.getChannel()
    }

    override fun getVersionName(): String {
        return AppInfo2.getVersionName()
    }

    override fun getVersionCode(): Int {
        return AppInfo2.getVersionCode()
    }

    override fun getAid(): Int {
        return AppInfo2.getAid()
    }

    override fun getServiceHost(): String {
        return NetworkConstants.getHttpsBaseServiceHost(false)
    }

    override fun getSubHost(): String {
        return NetworkConstants.getISubHost()
    }

    override fun getSecurityHost(): String {
        return NetworkConstants.getSecurityHost()
    }

    override fun getChannelHost(): String {
        return NetworkConstants.getIChannelHost()
    }

    override fun getSsids(): Map<String, String> {
        // A fresh map is created and filled by AppLog on every call.
        val result = HashMap<String, String>()
        AppLog.getSSIDs(result)
        return result
    }

    override fun getLogger(): IPushLogger {
        // Returns the single logger instance from PushInitializer rather than a new one on each
        // call.
        return PushInitializer.logger
    }

    override fun handle3rdMessage(
        context: Context?,
        pushType: Int,
        traceId: String?,
        taskId: Int,
        ext: String?,
        mock: Boolean
    ) {
        // The mock argument is not passed on; the UI service always receives false.
        ServiceManagerExt.getService(IPushUIService::class)?.handle3rdMessage(context, pushType, traceId, taskId, ext, false)
    }

    override fun onClickNotPassThroughNotification(
        context: Context?,
        pushType: Int,
        traceId: String?,
        taskId: Int,
        ext: String?
    ) {
        ServiceManagerExt.getService(IPushUIService::class)?.onClickNotPassThroughNotification(context, pushType, traceId, taskId, ext)
    }

    override fun onEvent(
        context: Context?,
        category: String?,
        tag: String?,
        label: String?,
        value: Long,
        extValue: Long,
        extra: JSONObject?
    ) {
        AppLog2.getInstance()?.onEvent(context, category, tag, label, value, extValue, extra)
    }

    override fun onEventV3(event: String?, params: JSONObject?) {
        // Unlike onEvent, this path goes through the AppLogEvent builder, which sets the event
        // name and params and then sends it.
        AppLogEvent.newBuilder().apply {
            setEvent(event, params)
            send()
        }
    }

}
