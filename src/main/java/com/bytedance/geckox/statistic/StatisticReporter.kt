/*
 * Forwards events to one monitor held in a volatile field. While no monitor is set, reportAccess
 * and upload drop their events silently. reportChannelAccess only writes a debug log and never
 * reaches the monitor.
 */
package com.bytedance.geckox.statistic

import com.bytedance.geckox.logger.GeckoLogger
import com.bytedance.geckox.statistic.model.AccessModel
import org.json.JSONObject

object StatisticReporter {
    /** Set from the global config when the first client is created. */
    @JvmStatic
    @Volatile
    var monitor: IStatisticMonitor? = null

    @JvmStatic
    fun reportChannelAccess(accessKey: String, channel: String, source: String) {
        GeckoLogger.debug("gecko-debug-tag", "channel access", accessKey, channel, source)
    }

    /** One "geckosdk_access" event a channel, with its visit counts. */
    @JvmStatic
    fun reportAccess(records: Map<String, Map<String, AccessModel>>) {
        // The monitor is read once, so all events of one call go to the same monitor even if the
        // field changes meanwhile.
        val monitor = monitor ?: return
        for ((accessKey, channels) in records) {
            for ((channel, model) in channels) {
                // Example: two access keys with three channels each give six uploads.
                monitor.upload("geckosdk_access", JSONObject().apply {
                    put("access_key", accessKey)
                    put("channel", channel)
                    put("times_visit", model.timesVisit)
                    put("times_hit_local", model.timesHitLocal)
                })
            }
        }
    }

    @JvmStatic
    fun upload(eventName: String, data: JSONObject) {
        monitor?.upload(eventName, data)
    }
}
