/*
 * Sets up the monitoring library once a device id is available. initialize builds common params
 * from the app property and passes the aid with two URL lists to SDKMonitorUtils. It then passes
 * the application context, those params and a callback object, installs the exception monitor
 * proxy, and only then sets the flag. provide reads isInitialized to decide whether to call
 * initialize again.
 */
package com.edu.classroom.base.sdkmonitor

import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils
import com.bytedance.framwork.core.sdkmonitor.g
import com.edu.classroom.base.config.ClassroomConfig2
import org.json.JSONObject

object SdkMonitorInitializer {

  @Volatile
  private var initialized = false

  fun isInitialized(): Boolean = initialized

  /**
   * 初始化 SDKMonitorUtils，设置基础配置。
   */
  fun initialize(classroomConfig: ClassroomConfig2) {
    // An empty device id returns before any setup and leaves the flag false, so the next provide
    // call tries again.
    if (classroomConfig.appProperty.deviceId().isEmpty()) {
      return // device_id 为空，跳过
    }

    val appContext = classroomConfig.context
    val appProperty = classroomConfig.appProperty

    val commonParams = JSONObject()
    commonParams.put("device_id", appProperty.deviceId())
    commonParams.put("host_aid", appProperty.aid)
    commonParams.put("sdk_version", "6.9.0.1")
    commonParams.put("channel", appProperty.channel)
    commonParams.put("app_version", appProperty.appVersionCode)
    commonParams.put("update_version_code", appProperty.sdkVersion)
    // 设置配置拉取地址与上报地址
    SDKMonitorUtils.a(
      "YOUR_SDK_AID",
      listOf(
        "https://mon.alpha.example/monitor/appmonitor/v2/settings",
        "https://monsetting.beta.example/monitor/appmonitor/v2/settings"
      )
    )
    SDKMonitorUtils.b(
      "YOUR_SDK_AID",
      listOf(
        "https://mon.alpha.example/monitor/collect/",
        "https://mon.beta.example/monitor/collect/",
        "https://mon.gamma.example/monitor/collect/",
        "https://mon.delta.example/monitor/collect/"
      )
    )
    // The callback object supplies an empty map and a null session id.
    SDKMonitorUtils.a(
      appContext.applicationContext,
      "YOUR_SDK_AID",
      commonParams,
      object : g.a {
        override fun getCommonParams(): MutableMap<String, String> {
          return mutableMapOf<String, String>()
        }

        override fun getSessionId(): String? {
          return null
        }
      }
    )
    MonitorProxyHolder.setMonitorProxy(classroomConfig.qualityConfig.exceptionMonitor)
    // Set last, so an exception in any call above leaves it false; volatile makes the write
    // visible to reads on other threads.
    initialized = true
  }
}
