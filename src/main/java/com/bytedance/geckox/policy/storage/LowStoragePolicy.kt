/*
 * Rejects a download when free space is below a positive threshold, unless the package's group
 * name and channel hit the whitelist. On a rejection it may also report a low-storage event,
 * depending on app settings, before returning the reason for the base class to throw.
 */
package com.bytedance.geckox.policy.storage

import com.bytedance.geckox.AppSettingsManager
import com.bytedance.geckox.logger.GeckoLogger
import com.bytedance.geckox.model.Resources
import com.bytedance.geckox.model.UpdatePackage
import com.bytedance.geckox.policy.report.ReportPolicy

// 低存储空间，业务需要下载
class LowStoragePolicy(updatePackage: UpdatePackage, threshold: Float, private val whitelist: Resources?)
    : StoragePolicy(updatePackage, threshold) {
    override fun limitationReason(availableSize: Float): String? {
        if (threshold > 0 && availableSize < threshold) {
            // A null whitelist counts as a miss, so every package under the threshold is rejected.
            if (whitelist != null && whitelist.isHit(updatePackage.groupName, updatePackage.channel)) {
                GeckoLogger.d("gecko-debug-tag") {
                    "hitting \"low storage\" limitation, but [groupName:${updatePackage.groupName}, " +
                            "channel:${updatePackage.channel}] is in $whitelist."
                }
                return null
            } else {
                // whitelist未命中, 由设置决定是否上报
                val reportable = AppSettingsManager.instance().enableReportLowStorageEvent()
                if (reportable) {
                    ReportPolicy.reportLowStorage(false, updatePackage.accessKey, updatePackage)
                }
                return "hitting \"low storage\" limitation, whitelist is $whitelist!"
            }
        }

        return null
    }
}
