/*
 * Keeps a map from check key to the time in milliseconds it was last recorded. init loads the map
 * from shared prefs, and recordCheck writes the whole map back as one JSON object. isThrottled
 * compares the time elapsed since the last record with an interval.
 */
package com.bytedance.geckox.policy.meta

import android.content.Context
import com.bytedance.geckox.utils.GeckoSharedPrefs
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * When each check was last made, kept across starts, so that a throttled check is not made again
 * too soon.
 */
object MetaPolicy {
    private const val KEY_CHECK_TIME = "gecko_meta_check_time"

    private val checkTimes = ConcurrentHashMap<String, Long>()
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context
        val saved = GeckoSharedPrefs.getInstance().getString(context, KEY_CHECK_TIME, null) ?: return
        val json = JSONObject(saved)
        // putIfAbsent keeps times already recorded in this run over the saved ones.
        json.keys().forEach { key -> checkTimes.putIfAbsent(key, json.getLong(key)) }
    }

    fun isThrottled(checkKey: String, intervalMillis: Long): Boolean {
        val last = checkTimes[checkKey] ?: return false
        // Example: last record at 1000 with interval 500 is throttled at 1400 (400 < 500) but not
        // at 1500.
        return System.currentTimeMillis() - last < intervalMillis
    }

    fun recordCheck(checkKey: String) {
        checkTimes[checkKey] = System.currentTimeMillis()
        // Before init the time is kept in memory only.
        val context = context ?: return
        GeckoSharedPrefs.getInstance().putString(context, KEY_CHECK_TIME, JSONObject(checkTimes as Map<*, *>).toString())
    }
}
