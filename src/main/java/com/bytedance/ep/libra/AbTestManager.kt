/*
 * Initializes the experiment SDK once and fetches config from the network when the lambdas it
 * passes to e.a are invoked. A fetched message is posted to the main thread, marked as received
 * and handed to AbTestCallbackDispatcher. DataPlatformEnabler reads useLocalConfig to choose
 * between running at once and waiting for that dispatch.
 */
package com.bytedance.ep.libra

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.bytedance.dataplatform.e
import com.bytedance.dataplatform.k
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.assist.rpc_client.AbTestServiceClient
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.Gson
import com.ss.android.common.applog.AppLog
import java.lang.reflect.Type

/**
 * AB测试管理器，负责初始化实验SDK与拉取配置
 */
object AbTestManager {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Set only after e.a returns, so if that call throws, init can run again.
     */
    private var initialized = false

    /**
     * Set to true before each dispatch, even when the message later fails the dispatcher's code
     * and data checks.
     */
    var useLocalConfig = false

    /**
     * Sent with every getConfig request, and starts at 0.
     */
    var configVersion = 0

    val isInitialized: Boolean
        get() = initialized

    @JvmStatic
    private fun setAbSdkVersion(version: String) {
        if (PatchProxy.proxy(
                arrayOf<Any>(version),
                null,
                changeQuickRedirect,
                true,
                3821
            ).isSupported
        ) {
            return
        }
        AppLog.setAbSDKVersion(version)
    }

    @JvmStatic
    private fun dispatchConfigMessage(message: String?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(message),
                null,
                changeQuickRedirect,
                true,
                3820
            ).isSupported
        ) {
            return
        }
        useLocalConfig = true
        // Any listener registered after this point sees useLocalConfig already true and does not
        // wait.
        AbTestCallbackDispatcher.dispatch(message!!)
    }

    /**
     * 初始化AB测试SDK
     * @param application Application实例
     */
    fun init(application: Application) {
        val swap = PatchProxy.proxy(
            arrayOf(application),
            this,
            changeQuickRedirect,
            false,
            3822
        )
        if (swap.isSupported) {
            return
        }

        if (initialized) {
            return
        }

        e.a(
            application,
            "https://experiments.example/common",
            true,
            null,
            GsonConfigParser(),
            { version -> setAbSdkVersion(version) },
            { key -> fetchConfig(key) }
        )
        initialized = true
    }

    @JvmStatic
    private fun fetchConfig(key: String): String? {
        var message: String? = null
        val swap = PatchProxy.proxy(
            arrayOf<Any>(key),
            null,
            changeQuickRedirect,
            true,
            3823
        )
        if (swap.isSupported) {
            return swap.result as String?
        }

        try {
            val response = ApiServiceFactory.createService(
                AbTestServiceClient::class.java
            ).getConfig(key, configVersion).a()
            message = response.e()
            // A val copy, so the posted lambda captures the value as it is now rather than the
            // mutable var.
            val finalMessage = message
            // Posting to the main looper makes dispatch and every listener run on the main thread.
            Handler(Looper.getMainLooper()).post { dispatchConfigMessage(finalMessage) }
        } catch (ignored: Exception) {
        }
        // On any exception, null is returned and nothing is posted.
        return message
    }

    /**
     * 使用Gson解析配置
     */
    private class GsonConfigParser : k {
        /**
         * Deserializes with a new Gson for each call, and the result is cast unchecked to T.
         */
        override fun <T> a(json: String, type: Type): T {
            val swap = PatchProxy.proxy(
                arrayOf<Any>(json, type),
                this,
                changeQuickRedirect,
                false,
                3818
            )
            if (swap.isSupported) {
                return swap.result as T
            }

            return Gson().fromJson(json, type)
        }
    }
}
