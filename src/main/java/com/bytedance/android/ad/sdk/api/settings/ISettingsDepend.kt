/*
 * Annotated service interface returning nullable SettingsManager instances, keyed by appId, plus a
 * scene for app settings.
 */
package com.bytedance.android.ad.sdk.api.settings

import com.bytedance.android.ad.sdk.spi.ReflectServiceFactory

@ReflectServiceFactory(className = "com.bytedance.android.ad.sdk.impl.settings.SettingsDepend")
interface ISettingsDepend {
    fun obtainAppSettingsManager(appId: String, scene: String): SettingsManager?
    fun obtainSDKSettingsManager(appId: String): SettingsManager?
}
