/*
 * Sends one geckosdk_low_storage event through StatisticReporter, with the access key, channel and
 * version of the package whose download was stopped. Nothing is sent while no monitor is set.
 */
package com.bytedance.geckox.policy.report

import com.bytedance.geckox.model.UpdatePackage
import com.bytedance.geckox.statistic.StatisticReporter
import org.json.JSONObject

object ReportPolicy {
    /** A download that a storage limit stopped. */
    @JvmStatic
    fun reportLowStorage(extremeLow: Boolean, accessKey: String?, updatePackage: UpdatePackage) {
        StatisticReporter.upload("geckosdk_low_storage", JSONObject().apply {
            put("extreme_low", extremeLow)
            put("access_key", accessKey)
            put("channel", updatePackage.channel)
            put("version", updatePackage.version)
        })
    }
}
