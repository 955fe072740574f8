/*
 * Sets up one shared settings instance and then calls it only once the app id and app key are
 * non-empty and NetworkUtils.h passes for the config context. Until those checks pass, it
 * re-checks every 5 seconds on the main looper. init creates the instance, registers the factory
 * and runs the first check.
 */
package com.edu.classroom.base.settings

import android.os.Handler
import android.os.Looper
import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.config.ClassroomConfig2

object ClassroomSettingsManager {
    private var settings: com.bytedance.news.common.settings.a? = null

    /**
     * Builds its configuration from the application context, not a caller's context, together with
     * a new SettingsRequestService.
     */
    private object SettingsFactory : com.bytedance.news.common.settings.b {
        override fun create(): com.bytedance.news.common.settings.c_2 {
            val builder = com.bytedance.news.common.settings.c_2.b()
            builder.a(ClassroomConfig2.instance.context.applicationContext)
            builder.a(SettingsRequestService())
            return builder.a()
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The retry path reposts this lambda, so refresh reschedules itself after every failed check.
     */
    private val refreshAction = { refresh() }

    private fun applySettings() {
        settings?.a(true)
    }

    private fun refresh() {
        if (ClassroomConfig2.instance.appProperty.appId().isNotEmpty() &&
            ClassroomConfig2.instance.appProperty.appKey().isNotEmpty() &&
                NetworkUtils.h(ClassroomConfig2.instance.context)
        ) {
            applySettings()
        } else {
            // Retry until app credentials and network are available
            mainHandler.postDelayed(refreshAction, 5 * 1_000)
        }
    }

    /**
     * 初始化settings管理器
     */
    fun init() {
        // Repeat calls return here, so only the first call creates the instance, registers the
        // factory and starts checking.
        if (settings != null) {
            return
        }
        settings = com.bytedance.news.common.settings.a.a("classroom_core_settings")
        settings?.a(SettingsFactory)
        refresh()
    }
}
