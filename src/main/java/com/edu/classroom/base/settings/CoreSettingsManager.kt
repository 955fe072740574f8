/*
 * Keeps one settings object for the classroom_core_settings key and asks it to refresh once the
 * device id, the install id and a network connection are all available. initialize must run first:
 * it stores that object, registers a builder that supplies the application context and a
 * SettingsFetcher, then starts the readiness check. While the check fails it reposts itself on the
 * main thread every 5 seconds until it passes. getClassroomCoreSettings reads
 * ClassroomCoreSettings from the stored object.
 */
package com.edu.classroom.base.settings

import android.os.Handler
import android.os.Looper
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.news.common.settings.a_2
import com.bytedance.news.common.settings.c_2
import com.edu.classroom.base.config.ClassroomConfig2

/**
 * 课堂核心组件的配置 Settings 管理器
 */
object CoreSettingsManager {

    // 首次获取后存储，后续都使用该变量
    private var settingsClient: a_2? = null
    /**
     * Held as a property so every retry posts the same checkAndRefresh reference.
     */
    private val retryAction: () -> Unit = ::checkAndRefresh
    /**
     * Bound to the main looper, so each retry runs on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * A second call returns at once, so the builder is registered and the check is started only
     * once.
     */
    fun initialize() {
        // 已经初始化过了，不需要重复初始化
        if (settingsClient != null) return
        settingsClient = a_2.a("classroom_core_settings")
        settingsClient?.a {
            createSettingsClient()
        }
        // Runs at once, so when the ids are already ready the first refresh skips the 5 second
        // wait.
        checkAndRefresh()
    }

    fun getClassroomCoreSettings(): ClassroomCoreSettings {
        return getSettingsClient().a(ClassroomCoreSettings::class.java)
    }

    private fun createSettingsClient(): c_2 {
        return c_2.a_2()
            .a(ClassroomConfig2.instance.context.applicationContext)
            .a(SettingsFetcher())
            .a()
    }

    private fun getSettingsClient(): a_2 {
        // Any read before initialize ends here with a plain Exception.
        return settingsClient ?: throw Exception("should call initialize function first")
    }

    private fun refreshSettings() {
        settingsClient?.a(true)
    }

    private fun checkAndRefresh() {
        // Both ids are fetched again on each retry, so values that arrive later are picked up on
        // the next pass.
        val deviceId = ClassroomConfig2.instance.appProperty.deviceId.invoke()
        val installId = ClassroomConfig2.instance.appProperty.installId.invoke()
        // 两个标识都已就绪且有网络时刷新配置，否则 5 秒后重试
        if (deviceId.isNotEmpty() && installId.isNotEmpty()
            && NetworkUtils.b(ClassroomConfig2.instance.context)
        ) {
            refreshSettings()
        } else {
            mainHandler.postDelayed(retryAction, 5000)
        }
    }

}
