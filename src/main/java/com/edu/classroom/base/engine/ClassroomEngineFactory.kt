/*
 * Builds RTC engines and reports how long each load took. createEngine makes a forwarding handler,
 * asks OnerSdkProxyHolder for a proxy in the environment chosen by isOnline, and reports the
 * outcome to SdkMonitorLogger under classroom_rtc_service. It then wraps the proxy, the handler
 * and a creation timestamp in a WrappedEngine. The holder is shared, so release resets it for
 * every user of this factory.
 */
package com.edu.classroom.base.engine

import android.content.Context
import android.os.SystemClock
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import com.edu.classroom.compat.IOnerSDKProxy
import com.edu.classroom.compat.OnerSdkProxyHolder
import com.edu.classroom.compat.bytertc.ClassroomGlobalApiState
import com.edu.classroom.compat.bytertc.ClassroomOnerDefines
import org.json.JSONObject

/**
 * 引擎生成器
 */
class ClassroomEngineFactory : EngineFactory {

    override fun release() {
        OnerSdkProxyHolder.reset()
    }

    override fun createEngine(
        context: Context,
        appId: String,
        isOnline: Boolean,
        preload: Boolean,
        confRole: Boolean
    ): WrappedEngine {
        // Created before the SDK so it can be handed in at construction, and it drops events until
        // a target is attached through WrappedEngine.proxyEngineHandler.
        val handler = DelegatingEngineHandler()
        var engine: IOnerSDKProxy? = null
        // Wall-clock start of the load; for example, a start at 1000 ms and a finish at 1250 ms
        // report a load_time of 250.
        val start = System.currentTimeMillis()
        try {
            engine = createOnerSdk(context, appId, isOnline, preload, confRole, handler)
            // Load type 0 with result 0 marks a successful load.
            reportLoadResult(0, System.currentTimeMillis() - start, 0)
        } catch (exception: Exception) {
            // Load result 1 marks failure; the exception is rethrown after reporting.
            reportLoadResult(
                0,
                System.currentTimeMillis() - start,
                1
            )
            throw exception
        }
        // A failed load has already thrown above, so engine is set here.
        return WrappedEngine(
            appId,
            isOnline,
            engine!!,
            handler as ProxyEngineHandler,
            preload,
            SystemClock.elapsedRealtime()
        )
    }

    private fun createOnerSdk(
        context: Context,
        appId: String,
        isOnline: Boolean,
        preload: Boolean,
        confRole: Boolean,
        handler: DelegatingEngineHandler
    ): IOnerSDKProxy {
        // The device id is fetched fresh on every engine creation.
        val configUri = ClassroomConfig2.instance.appProperty.deviceId.invoke()
        // The two branches differ only in environment mode: online uses PRODUCT, offline uses BOE,
        // and both use the same device id and DEFAULT api state.
        return if (isOnline) {
            OnerSdkProxyHolder.getOrCreateProxy(
                context,
                appId,
                handler,
                ClassroomOnerDefines.EnvironmentMode.PRODUCT,
                configUri,
                ClassroomGlobalApiState.DEFAULT
            )
        } else {
            OnerSdkProxyHolder.getOrCreateProxy(
                context,
                appId,
                handler,
                ClassroomOnerDefines.EnvironmentMode.BOE,
                configUri,
                ClassroomGlobalApiState.DEFAULT
            )
        }
    }

    /**
     * The first JSON object carries load_type and load_result, and the second carries load_time in
     * milliseconds.
     */
    private fun reportLoadResult(
        loadType: Int,
        loadTime: Long,
        loadResult: Int
    ) {
        SdkMonitorLogger.reportWithCommonFields("classroom_rtc_service", JSONObject().apply {
            put("load_type", loadType)
            put("load_result", loadResult)
        }, JSONObject().apply {
            put("load_time", loadTime)
        })
    }
}
