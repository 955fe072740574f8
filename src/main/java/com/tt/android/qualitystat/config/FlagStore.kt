/*
 * Saves and loads the duration and error switches in private shared preferences. Both calls do
 * nothing, or return null, while no app context is available.
 */
package com.tt.android.qualitystat.config

import android.content.Context
import com.bytedance.ep.qualitystat.base.ContextHolder

/**
 * Keeps UserStat's flag in the app's preferences.
 */
object FlagStore {
    private const val PREFS = "quality_stat_flag"

    private fun prefs() = ContextHolder.getAppContext()?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun getSavedFlag(): QualityFlag? {
        val prefs = prefs() ?: return null
        // The duration key marks that a flag was saved. With none saved, null lets the caller pick
        // a default instead of the getBoolean fallbacks.
        if (!prefs.contains("duration")) return null
        return QualityFlag(prefs.getBoolean("duration", true), prefs.getBoolean("error", true))
    }

    fun saveFlag(flag: QualityFlag) {
        prefs()?.edit()?.putBoolean("duration", flag.durationEnabled)?.putBoolean("error", flag.errorEnabled)?.apply()
    }
}
