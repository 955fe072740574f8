/*
 * The top-level provide(), callable from Java as SdkMonitorProvider.provide(), initializes from
 * ClassroomConfig2.instance when needed and returns the aid's instance, or null while
 * initialization is skipped.
 */
@file:JvmName("SdkMonitorProvider")

package com.edu.classroom.base.sdkmonitor

import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.bytedance.framwork.core.sdkmonitor.g

/**
 * 获取监控实例的统一入口。
 * - 若尚未初始化，将尝试基于当前的 ClassroomConfig 配置进行初始化
 * - 初始化失败时返回 null（调用方需做空安全处理）
 */
fun provide(): g? {
  if (!SdkMonitorInitializer.isInitialized()) {
    SdkMonitorInitializer.initialize(ClassroomConfig2.instance)
    // Rechecked because initialize returns silently when the device id is empty.
    if (!SdkMonitorInitializer.isInitialized()) return null
  }
  return SDKMonitorUtils.a("YOUR_SDK_AID")
}
