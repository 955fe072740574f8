/*
 * Rejects a download when the package hits the blocklist and free space is under the threshold,
 * and a threshold of zero applies the blocklist regardless of space. A negative threshold, or free
 * space at or above a positive one, lets every package through, and a null blocklist never
 * rejects.
 */
package com.bytedance.geckox.policy.storage

import com.bytedance.geckox.logger.GeckoLogger
import com.bytedance.geckox.model.Resources
import com.bytedance.geckox.model.UpdatePackage

// sensitive 模块是 blocklist
// 如果业务不设置 threshold，那就只判断是否在 blocklist 中
class SensitiveStoragePolicy(updatePackage: UpdatePackage, threshold: Float, private val blocklist: Resources?)
    : StoragePolicy(updatePackage, threshold) {

    /**
     * 实际的效果其实是这样：
     * 1. 只要 blocklist 不为 null, 那么默认只要命中 blocklist，一定 cancel。（这个很好理解，非白名单模型嘛）
     * 2. 但是如果资源容量大于设置的阈值，那么不管是不是 blocklist 都放行
     */
    override fun limitationReason(availableSize: Float): String? {
        // 如果业务没有设置 threshold，默认就拦截blocklist
        if (threshold == 0f || (threshold > 0 && availableSize < threshold)) {
            if (blocklist != null && blocklist.isHit(updatePackage.groupName, updatePackage.channel)) {
                // 命中黑名单
                return "hitting \"sensitive storage\" limitation, blocklist is $blocklist!"
            } else {
                GeckoLogger.d("gecko-debug-tag") {
                    "hitting \"sensitive storage\" limitation, but [groupName:${updatePackage.groupName}, " +
                            "channel:${updatePackage.channel}] is not in $blocklist."
                }
                return null
            }

        }
        // Reached when the threshold is negative or free space is at least the positive threshold.
        return null
    }

}
