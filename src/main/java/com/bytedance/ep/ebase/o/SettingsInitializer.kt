/*
 * Initialises the SettingsFacade singleton at startup with the base URL and wires its change
 * listener. After that, any settings change pushes the full cached settings JSON to Flutter with
 * fromServer false.
 */
package com.bytedance.ep.ebase.o

import android.content.Context
import com.bytedance.ep.business_utils.urls.Urls
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.settings.callback.ChangeListener
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.JvmStatic

object SettingsInitializer {

    var changeRedirect: ChangeQuickRedirect? = null

    private val logTag = SettingsInitializer::class.java.simpleName

    @JvmStatic
    fun init(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), null, changeRedirect, true, 3118).isSupported) {
            return
        }
        try {
            val manager = SettingsFacade.getInstance()
            manager.init(context, Urls.getBaseUrl(true), null)
            manager.setChangeListener(ChangeListener { key, paths -> onSettingsChanged(manager, key, paths) })
        } catch (t: Throwable) {
            // A Throwable from init or setChangeListener is logged and not rethrown, so startup
            // goes on.
            AppLogger.errorWithThrowable(logTag, "init failed", t)
        }
    }

    private fun onSettingsChanged(settings: SettingsFacade, key: String?, paths: Array<out String>?) {
        if (PatchProxy.proxy(arrayOf(settings, key, paths), null, changeRedirect, true, 3117).isSupported) {
            return
        }
        // The changed key and paths are ignored; every change sends the whole cache.
        SettingsChannel.sendToFlutter(settings.cacheJson)
    }
}
