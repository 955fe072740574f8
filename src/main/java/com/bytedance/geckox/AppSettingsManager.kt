package com.bytedance.geckox

import com.ss.android.ugc.aweme.framework.services.ServiceManager

/**
 * The gecko settings the host app registers as a service; without one, the defaults hold.
 */
class AppSettingsManager private constructor() {

    interface IGeckoAppSettings {
        /** Whether a check for a group already being checked joins that check instead. */
        fun isUseOnDemand(): Boolean

        fun enableReportLowStorageEvent(): Boolean
    }

    private fun settings(): IGeckoAppSettings? =
        ServiceManager.getInstance().getLocal(IGeckoAppSettings::class.java)

    fun enableReportLowStorageEvent(): Boolean = settings()?.enableReportLowStorageEvent() ?: false

    companion object {
        private val instance = AppSettingsManager()

        @JvmStatic
        fun instance(): AppSettingsManager = instance
    }
}
