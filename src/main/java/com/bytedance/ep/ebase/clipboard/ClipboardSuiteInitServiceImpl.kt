/*
 * Sets up ClipboardSuite once per instance. The first makeSureSuiteInit call enables the suite
 * unconditionally, installs a config provider that parses a fixed JSON literal, and initializes
 * the suite with the application from AppHolder. The providers are set before init runs. Later
 * calls return true at once, so none of these steps repeats for the same instance.
 */
package com.bytedance.ep.ebase.clipboard

import android.util.Log
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.timon.clipboard.suite.ITMClipboardSuiteInitService
import com.bytedance.timon.clipboard.suite.core.ClipboardSuite
import com.google.gson.Gson
import com.google.gson.JsonObject

class ClipboardSuiteInitServiceImpl : ITMClipboardSuiteInitService {

    /**
     * Per instance, not shared; a second ClipboardSuiteInitServiceImpl would run the whole setup
     * again.
     */
    private var initialized: Boolean = false

    override fun makeSureSuiteInit(): Boolean {
        val proxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 2735)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }

        if (initialized) return true
        Log.d("TMClipboardSuiteTask", "makeSureSuiteInit")
        // Set before the providers and init run, so any later call on this instance returns true
        // without repeating setup.
        initialized = true

        // The enable provider answers true every time it is asked.
        ClipboardSuite.setEnableProvider { true }

        // Local default config for the clipboard suite; null when it cannot be parsed.
        ClipboardSuite.setConfigProvider {
            try {
                val jsonString = """{
            "unit_disable":0,
            "bpea-live_comment_paste":{
                 "expire_time":0,
                 "unit_disable":2,
                  "pattern_confidence":0,
                   "patterns":[]
            },
             "bpea-cjpay_android_edit_text_clipboard":{
                 "expire_time":0,
                 "unit_disable":2,
                  "pattern_confidence":0,
                   "patterns":[]
            },
            "bpea-vs_replay_emoji_paste":{
                 "expire_time":0,
                 "unit_disable":2,
                  "pattern_confidence":0,
                   "patterns":[]
            },
            "bpea-vs_video_emoji_paste":{
                 "expire_time":0,
                 "unit_disable":2,
                  "pattern_confidence":0,
                   "patterns":[]
            }
        }"""
                Gson().fromJson(jsonString, JsonObject::class.java)
            } catch (e: Exception) {
                // Parsing happens inside the provider lambda, so a malformed literal is logged
                // under "TMClipboardSuiteConfigImpl" rather than thrown into ClipboardSuite.
                AppLogger.error("TMClipboardSuiteConfigImpl", e.message)
                null
            }
        }

        val application = AppHolder.application
        ClipboardSuite.init(application)
        // Always true here, since the flag was set above.
        return initialized
    }

    /**
     * changeQuickRedirect lives on the companion, so all instances share it for their PatchProxy
     * checks.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
