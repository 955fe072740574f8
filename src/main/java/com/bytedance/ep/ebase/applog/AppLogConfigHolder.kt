/*
 * Listens for AppLog config updates. Once a server device id exists, it stores that id in
 * SharedStringHolder. Once an install id also exists, it passes both ids to the verification
 * config and the security service, registers SettingsListener, syncs settings and starts the push
 * service. getInstance builds one shared instance with double-checked locking and keeps the first
 * application as appContext.
 */
package com.bytedance.ep.ebase.applog

import android.app.Application
import android.content.Context
import android.text.TextUtils

import com.bytedance.bdturing.b_2 as VerifyManager
import com.bytedance.ep.business_utils.debug.SharedStringHolder
import com.bytedance.ep.business_utils.security.SecurityService
import com.bytedance.ep.ebase.o.SettingsListener
import com.bytedance.ep.i_applog.AppLogServiceLocator
import com.bytedance.ep.i_push.IPushService
import com.bytedance.ep.settings.SettingsManager
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.LogHelper
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.common.applog.AppLog

import org.json.JSONObject

class AppLogConfigHolder : AppLog.ConfigUpdateListenerEnhanced {

    override fun handleConfigUpdate(config: JSONObject?) {}

    override fun onConfigUpdate() {
        // Install-id handling is nested under the device-id check, so an install id alone triggers
        // nothing. Every config update that finds both ids reruns both handlers.
        if (!TextUtils.isEmpty(AppLog.getServerDeviceId())) {
            handleDeviceIdAcquired()
            if (!TextUtils.isEmpty(AppLog.getInstallId())) {
                handleIdsAcquired()
            }
        }
    }

    @Synchronized
    private fun handleDeviceIdAcquired() {
        LogHelper.info(TAG, "handleDidAcquired")

        SharedStringHolder.setText(AppLog.getServerDeviceId())
    }

    /**
     * Synchronized so that concurrent config updates cannot interleave this sequence.
     */
    @Synchronized
    private fun handleIdsAcquired() {
        LogHelper.info(TAG, "handleDidAndIIdAcquired")
        // These ids come from AppLogServiceLocator rather than AppLog, with an empty string when
        // that service is null. The verification config is skipped when c() returns null.
        VerifyManager.a().c()?.also { bdTuringConfig ->
            bdTuringConfig.setDeviceId(AppLogServiceLocator.getService()?.getDeviceId() ?: "")
            bdTuringConfig.setInstallId(AppLogServiceLocator.getService()?.getInstallId() ?: "")
        }
        val metaSecInstance = SecurityService.getMetaSecInstance()
        SecurityService.updateDidOrIid(metaSecInstance)
        SettingsManager.getInstance().addListener(SettingsListener)
        SettingsManager.getInstance().syncSettings(AppHolder.applicationContext)

        ServiceManager.getService(IPushService::class.java)?.start()
    }

    override fun onRemoteConfigUpdate(updated: Boolean) {}

    companion object {

        private val TAG: String = AppLogConfigHolder::class.java.simpleName

        /**
         * Volatile so the unsynchronised first null check in getInstance sees a fully published
         * instance.
         */
        @Volatile
        private var instance: AppLogConfigHolder? = null

        private var appContext: Context? = null

        fun getInstance(application: Application): AppLogConfigHolder {
            if (instance == null) {
                synchronized(AppLogConfigHolder::class.java) {
                    if (instance == null) {
                        instance = AppLogConfigHolder()
                        // Set only when the instance is created; later calls with another
                        // application leave it unchanged.
                        appContext = application
                    }
                }
            }
            return instance!!
        }
    }
}
