/*
 * Connects Gecko to the Pitaya core "3262". initPitaya sets that core up once global setup has
 * finished, and isEnabled reports whether the core is ready. requestSmartDelay adds portrait
 * values and libra info to the caller's JSON, runs the "gecko_smart_delay" task and passes the
 * returned delay and portrait flag to a ResultCallback. Portrait keys and libra info are read from
 * app settings lazily on first use and then kept for the object's lifetime.
 */
package com.bytedance.geckox.policy.ai

import android.content.Context
import com.bytedance.geckox.AppSettingsManager
import com.bytedance.geckox.GeckoGlobalConfig
import com.bytedance.geckox.logger.GeckoLogger
import com.bytedance.pitaya.api.AbTestProvider
import com.bytedance.pitaya.api.CoreProvider
import com.bytedance.pitaya.api.DeviceInfoProvider
import com.bytedance.pitaya.api.LogHandler
import com.bytedance.pitaya.api.TaskCallback
import com.bytedance.pitaya.api.bean.SetupConfig
import com.bytedance.pitaya.api.bean.TaskData
import com.bytedance.pitaya.api.bean.TaskEvent
import com.bytedance.pitaya.api.bean.TaskExtra
import com.bytedance.pitaya.api.bean.TaskOptions
import com.bytedance.pitaya.api.setup.SetupListener
import com.bytedance.pitaya.api.setup.SetupStateMonitor
import com.ss.android.portrait.api.PortraitCenterService
import org.json.JSONObject

/**
 * Ai分发
 */
object AiDistributionPolicy {
    interface ResultCallback {
        /**
         * delay and usePortrait are null when the task returns no data object; if the object lacks
         * the key, optLong and optInt give 0.
         */
        fun onResult(success: Boolean, delay: Long?, usePortrait: Int?)
    }

    /**
     * Computed once on first access; apply logs the value, possibly null, that is then cached.
     */
    private val portraitKeys by lazy {
        val settingsManager = AppSettingsManager.inst()
        settingsManager.getAppSettings()?.getConfig()?.getPortraitKeys().apply {
            GeckoLogger.debug("gecko-debug-tag", "gecko ai distribution portrait keys", this)
        }
    }

    private val libraInfo by lazy {
        val settingsManager = AppSettingsManager.inst()
        settingsManager.getAppSettings()?.getConfig()?.getLibraInfo().apply {
            GeckoLogger.debug("gecko-debug-tag","gecko ai distribution libra info",this)
        }
    }

    fun isEnabled(): Boolean {
        return CoreProvider.getCore("3262").isReady()
    }

    private fun buildPortraits(): JSONObject? {
        val portraitKeys = portraitKeys
        // With no keys this returns null, and org.json's put with a null value removes
        // "portrait_info" from the request data.
        if (portraitKeys.isNullOrEmpty()) {
            return null
        }
        return JSONObject().apply {
            portraitKeys.forEach { key ->
                PortraitCenterService.instance().getPortrait(key)?.also {
                    put(key, it)
                } ?: put(key, "")
            }
        }.also {
            GeckoLogger.debug("gecko-debug-tag", "gecko ai distribution portraits", it)
        }
    }

    fun requestSmartDelay(data: JSONObject, callback: ResultCallback) {
        var portraits: JSONObject? = null
        // Portrait errors are logged and swallowed, so the task still runs without portraits.
        try {
            portraits = buildPortraits()
        } catch (e: Throwable) {
            GeckoLogger.error("gecko-debug-tag", "gecko get portraits error", e)
        }
        data.put("portrait_info", portraits)
        data.put("libra_info", libraInfo)
        val model = TaskData(data)
        val options = TaskOptions(true, null, 3f)
        CoreProvider.getCore("3262").runTask("gecko_smart_delay", model, options, object : TaskCallback {
            override fun onResult(success: Boolean, event: TaskEvent?, error: TaskData?, extra: TaskExtra?) {
                GeckoLogger.debug("gecko-debug-tag", "gecko ai distribution on result", error?.toJson())
                // Result values are read from the callback's error TaskData, not from event;
                // success is passed through unchanged.
                callback.onResult(
                    success,
                    error?.toJson()?.optLong("delay_time"),
                    error?.toJson()?.optInt("use_portrait")
                )
            }
        })
    }

    fun initPitaya(context: Context, config: GeckoGlobalConfig) {
        // Keeps only the text before the first "-", so "3.5.3-rc.6.1-bugfix" yields "3.5.3".
        val gameVersion = "3.5.3-rc.6.1-bugfix".split("-")[0]
        val gameChannel = config.appChannel
        // positional arguments in the order the setup config expects
        val pitayaConfig = SetupConfig(
            "3262",
            gameVersion,
            gameChannel,
            object : DeviceInfoProvider {},
            object : LogHandler {},
            null,
            object : AbTestProvider {},
            2,
            true,
            null,
            2,
            null,
            false,
            false,
            null
        )
        // If setup is already done, the core is set up immediately. Otherwise a listener sets it
        // up only on a successful result, and on failure the core stays unset.
        if (SetupStateMonitor.isSetupDone()) {
            GeckoLogger.debug("gecko-debug-tag", "gecko pitaya setup")
            CoreProvider.getCore("3262").setup(context, pitayaConfig, null)
        } else {
            SetupStateMonitor.addListener(object : SetupListener {
                override fun onSetupResult(b: Boolean) {
                    if (b) {
                        GeckoLogger.debug("gecko-debug-tag", "gecko pitaya setup")
                        CoreProvider.getCore("3262").setup(context, pitayaConfig, null)
                    }
                }
            })
        }
    }
}
