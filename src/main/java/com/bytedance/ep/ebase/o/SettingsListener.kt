/*
 * Reacts to settings load events. A local load is only logged. A server load with non-null
 * settings is forwarded to Flutter with fromServer true, and also to IPushService when that
 * service is registered.
 */
package com.bytedance.ep.ebase.o

import com.bytedance.ep.i_push.IPushService
import com.bytedance.ep.settings.listener.BaseSettingsListener
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import org.json.JSONObject

object SettingsListener : BaseSettingsListener() {

    var changeRedirect: ChangeQuickRedirect? = null

    private val label = "SettingsChannel Native"

    override fun onLocalSettingsLoaded(settings: JSONObject?) {
        if (PatchProxy.proxy(arrayOf(settings), this, changeRedirect, false, 3119).isSupported) {
            return
        }
        AppLogger.info(label, "onLocalSettingsLoaded")
    }

    override fun onServerSettingsLoaded(fromServer: Boolean, settings: JSONObject?) {
        if (PatchProxy.proxy(arrayOf((if (fromServer) 1 else 0).toByte(), settings), this, changeRedirect, false, 3120).isSupported) {
            return
        }
        // Both conditions must hold; otherwise nothing is logged or forwarded.
        if (fromServer && settings != null) {
            AppLogger.info(label, "onServerSettingsLoaded")
            SettingsChannel.sendToFlutter(settings, true)
            ServiceManager.getService(IPushService::class.java)?.updateSettings(settings)
        }
    }
}
