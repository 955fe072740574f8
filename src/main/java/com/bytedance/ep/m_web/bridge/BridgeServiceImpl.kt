package com.bytedance.ep.m_web.bridge

import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.i_applog.AppLogServiceLocator
import com.bytedance.ep.utils.AppHolder
import com.bytedance.sdk.bridge.BridgeResult2
import com.bytedance.sdk.bridge.api.BridgeService

/**
 * The bridge SDK's lazy config (BridgeService, as ServiceImplRegistry names this class): the app's
 * aid, version, device id and package name, which the bridge's auth request sends. The builder
 * sets no switch, so the bridge's server-side auth stays off.
 */
class BridgeServiceImpl : BridgeService {
    override fun initBridgeLazyConfig(): BridgeResult2 {
        return BridgeResult2.ResultBuilder()
            .setCode(AppConfig.getAppId())
            .setName(AppConfig.getVersionName())
            .setMessage(AppLogServiceLocator.getService()?.getDeviceId() ?: "")
            .setData(AppHolder.applicationContext.packageName)
            .build()
    }
}
