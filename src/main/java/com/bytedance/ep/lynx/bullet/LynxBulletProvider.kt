/*
 * Supplies the app's Lynx settings to the Bullet container. The nested props provider builds a
 * fresh flat map of device, screen, app-build and Lynx SDK values each time it is asked. The b
 * override registers a bridge module on the shared providerFactory and then delegates to the
 * superclass. a hands out a new props provider on each call. Every other override forwards the
 * same providerFactory to the superclass unchanged.
 */
package com.bytedance.ep.lynx.bullet

import android.os.Build
import com.bytedance.common.utility.q
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.i_applog.AppLogServiceLocator
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ies.bullet.base.c_2
import com.bytedance.ies.bullet.core.kit.bridge.IBridgeMethod
import com.bytedance.ies.bullet.core.kit.bridge.k
import com.bytedance.ies.bullet.core.kit.bridge.m
import com.bytedance.ies.bullet.kit.lynx.a.d
import com.bytedance.ies.bullet.service.schema.param.core.BulletKitType
import com.bytedance.ies.bullet.service.schema.param.core.n
import com.bytedance.sdk.bridge.lynx.LynxDelegateBridgeModule

class LynxBulletProvider : c_2, d {
    /**
     * Holds no state of its own, so each call to a recomputes every value from the current top
     * activity and AppConfig.
     */
    class LynxGlobalPropsProvider : com.bytedance.ies.bullet.kit.lynx.a.a_2() {


        override fun a(
            instance: com.bytedance.ies.bullet.kit.lynx.b_2,
            providerFactory: com.bytedance.ies.bullet.core.b.a.b_2
        ): Map<String, Any> {
            // These default to 0 and stay 0 when there is no top activity, so the map always
            // carries the screen keys.
            var deviceWidth = 0
            var deviceHeight = 0
            var statusBarHeight = 0
            // The status bar value from q.e is a float passed through pxToDp and truncated by
            // toInt, so 24.7 becomes 24.
            AppHolder.getTopActivity()?.let {
                deviceWidth = q.a(it)
                deviceHeight = q.b(it)
                // 状态栏高度转为 dp
                statusBarHeight = ResourceUtils.pxToDp(q.e(it).toFloat(), it).toInt()
            }

            // Every value is non-null: device ID and Lynx SDK version fall back to "".
            // updateVersionCode is stored as a String while the screen sizes stay Int.
            val bulletParams = mutableMapOf<String, Any>(
                "deviceId" to getDeviceId(),
                "channel" to AppConfig.getChannel(),
                "region" to "CN",


                "os" to "android",
                // 系统版本号
                "osVersion" to Build.VERSION.RELEASE,
                // 设备宽和高
                "screenWidth" to deviceWidth,
                "screenHeight" to deviceHeight,
                "statusBarHeight" to statusBarHeight,

                "appName" to "ep",
                // 应用版本号
                "appVersion" to AppConfig.ssVersionName,
                // 应用更新版本号
                "updateVersionCode" to AppConfig.ssVersionCode.toString(),
                "aid" to "YOUR_AID",

                // lynx sdk 版本号
                "lynxSdkVersion" to (providerFactory.b(com.bytedance.ies.bullet.core.d::class.java)
                    ?.a(BulletKitType.LYNX)
                    ?.getKitSDKVersion() ?: ""),
            )
            // A new map is built on every call, so callers never share one instance.
            return bulletParams
        }

        /**
         * Returns "" both when no applog service is available and when it yields no device ID.
         */
        private fun getDeviceId(): String {
            return AppLogServiceLocator.getService()?.getDeviceId() ?: ""
        }
    }

    /**
     * Each call registers a c_2 holding one entry, "bridge", on the given factory. That entry
     * wraps LynxDelegateBridgeModule and this same factory. The method then returns whatever
     * super.b produces.
     */
    override fun b(providerFactory: com.bytedance.ies.bullet.core.b.a.b_2): com.bytedance.ies.bullet.kit.lynx.c_2? {
        // 增加 JSB 注册
        providerFactory.a<com.bytedance.kit.nglynx.d.c_2>(
            com.bytedance.kit.nglynx.d.c_2::class.java, com.bytedance.ies.bullet.core.b.a.a_2(
                com.bytedance.kit.nglynx.d.c_2(
                    mapOf(
                        "bridge" to com.bytedance.kit.nglynx.d.b_2(
                            LynxDelegateBridgeModule::class.java,
                            providerFactory
                        )
                    )
                )
            )
        )
        return super.b(providerFactory)
    }

    /**
     * The factory argument is not used, and a new provider is returned on each call.
     */
    override fun a(providerFactory: com.bytedance.ies.bullet.core.b.a.b_2): com.bytedance.ies.bullet.kit.lynx.e {
        return LynxGlobalPropsProvider()
    }

    /**
     * From here to the end, each override passes the factory straight to the superclass and adds
     * nothing.
     */
    override fun h(providerFactory: com.bytedance.ies.bullet.core.b.a.b_2): com.bytedance.ies.bullet.ui.common.a.c_2? {
        return super.h(providerFactory)
    }

    override fun c(providerFactory: com.bytedance.ies.bullet.core.b.a.b_2): com.bytedance.ies.bullet.core.b.b.a_2<com.bytedance.ies.bullet.core.kit.bridge.b_2>? {
        return super.c(providerFactory)
    }


    override fun d(providerFactory: com.bytedance.ies.bullet.core.b.a.b_2): List<k>? {
        return super.d(providerFactory)
    }

    override fun e(providerFactory: com.bytedance.ies.bullet.core.b.a.b_2): List<IBridgeMethod>? {
        return super.e(providerFactory)
    }

    override fun f(providerFactory: com.bytedance.ies.bullet.core.b.a.b_2): List<n> {
        return super.f(providerFactory)
    }

    override fun g(providerFactory: com.bytedance.ies.bullet.core.b.a.b_2): List<m> {
        return super.g(providerFactory)
    }

    companion object
}
