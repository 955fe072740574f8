/*
 * Starts quality reporting from remote settings and routes the reporter's own log output into the
 * app log. init only registers a settings listener. QualityStat.start runs later, each time either
 * settings callback fires, using the object stored under "option" in "ep_quality_settings".
 * applySettings builds report options from that object and falls back to the fixed reportConfig
 * when it is null or when building or starting fails. reportConfig and its LogPrinter are created
 * once with this object and shared by every start that uses the defaults.
 */
package com.bytedance.ep.quality

import android.content.Context
import android.util.Log
import com.bytedance.ep.qualitystat.QualityStat
import com.bytedance.ep.qualitystat.interceptor.ILogDelegate
import com.bytedance.ep.qualitystat.base.QualityLogger
import com.bytedance.ep.qualitystat.config.ReportOptions
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.settings.callback.SettingsListener
import com.bytedance.ep.utils.ChannelUtil
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import org.json.JSONObject

object QualityStatInit {
    /**
     * Single delegate instance, used by the default options.
     */
    private val logPrinter = LogPrinter()
    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    /**
     * Defaults: reporting enabled, realtime, logging through logPrinter, and debug reporting on
     * outside local-test builds, the opposite of the QualityStat debug flag set in applySettings.
     */
    private val reportConfig = ReportOptions.Builder()
        .setEnabled(true)
        .setLogDelegate(logPrinter)
        .setDebugReport(!ChannelUtil.isLocalTest())
        .setRealtime(true)
        .build()
    @JvmStatic
    fun init(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), null, changeQuickRedirect, true, 24184).isSupported) {
            return
        }
        // The listener captures context and reuses it on every later callback, so whatever context
        // init receives is held as long as the listener stays registered.
        SettingsFacade.getInstance().addListener(object : SettingsListener() {
            // Shadows the outer object's field, so the PatchProxy checks in both callbacks use the
            // listener's own handle.
            @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onSettings(settings: JSONObject?) {
                if (PatchProxy.proxy(arrayOf<Any?>(settings), this, changeQuickRedirect, false, 24182).isSupported) {
                    return
                }
                super.onSettings(settings)
                // The settings argument is not used; the option object is read from SettingsFacade
                // with an empty JSONObject as the default.
                val option = SettingsFacade.getInstance()
                    .getSettingOrDefault("option", JSONObject(), "ep_quality_settings")
                applySettings(context, option)
                LogHelper.debug(
                    "QualityStatInit",
                    "QualityReport settings  on local settings" + option
                )
            }

            override fun onSettingsWithFlag(updated: Boolean, settings: JSONObject?) {
                if (PatchProxy.proxy(arrayOf<Any?>((if (updated) 1 else 0).toByte(), settings), this, changeQuickRedirect, false, 24183).isSupported) {
                    return
                }
                super.onSettingsWithFlag(updated, settings)
                // Same path as onSettings whatever the updated flag is; only the log text differs.
                val option = SettingsFacade.getInstance()
                    .getSettingOrDefault("option", JSONObject(), "ep_quality_settings")
                applySettings(context, option)
                LogHelper.debug(
                    "QualityStatInit",
                    "QualityReport settings  on server settings" + option
                )
            }
        })
    }

    @JvmStatic
    private fun applySettings(context: Context, settings: JSONObject?) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, settings), null, changeQuickRedirect, true, 24185).isSupported) {
            return
        }
        // Set before start so the debug flag applies whichever options are used; it is on only for
        // local-test builds.
        QualityStat.setDebug(ChannelUtil.isLocalTest())
        LogHelper.debug(
            "QualityStatInit",
            "QualityReport settings " + settings
        )
        try {
            // A non-null object is turned into options through setOptions; null falls back to
            // reportConfig.
            if (settings != null) {
                QualityStat.start(
                    ReportOptions.Builder().setOptions(settings).build(),
                    context
                )
            } else {
                QualityStat.start(reportConfig, context)
            }
        } catch (e: Exception) {
            // If building the options or starting throws, the error goes to QualityLogger and
            // reporting starts again with reportConfig; an exception from that second start is not
            // caught.
            QualityLogger.error(e.toString())
            QualityStat.start(reportConfig, context)
        }
    }

    private class LogPrinter : ILogDelegate {
        companion object {
            @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        }
        override fun log(priority: Int, tag: String, msg: String) {
            if (PatchProxy.proxy(arrayOf<Any?>(priority, tag, msg), this, changeQuickRedirect, false, 24181).isSupported) {
                return
            }
            // DEBUG, INFO, WARN and ERROR go through LogHelper with the same tag; any other
            // priority, such as VERBOSE or ASSERT, is written straight to android.util.Log.
            when (priority) {
                Log.DEBUG -> LogHelper.debug(tag, msg)
                Log.INFO -> LogHelper.info(tag, msg)
                Log.WARN -> LogHelper.warn(tag, msg)
                Log.ERROR -> LogHelper.error(tag, msg)
                else -> Log.println(priority, tag, msg)
            }
        }
    }
}
