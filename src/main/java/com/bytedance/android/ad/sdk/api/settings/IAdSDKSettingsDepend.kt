/*
 * Annotated service interface giving app-level and SDK-level SettingsManager instances; either may
 * be null.
 */
package com.bytedance.android.ad.sdk.api.settings

import com.bytedance.android.ad.sdk.spi.ReflectServiceFactory

@ReflectServiceFactory(className = "com.bytedance.android.ad.sdk.impl.settings.AdSDKSettingsDepend")
interface IAdSDKSettingsDepend {
    fun obtainAppSettingsManager(): SettingsManager?
    fun obtainSDKSettingsManager(): SettingsManager?
}
