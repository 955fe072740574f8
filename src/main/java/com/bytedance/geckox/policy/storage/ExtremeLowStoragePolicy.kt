/*
 * Rejects a download when free space falls below a positive threshold; a zero or negative
 * threshold, such as the checker's -1, disables it.
 */
package com.bytedance.geckox.policy.storage

import com.bytedance.geckox.model.UpdatePackage

// 极度低存储
class ExtremeLowStoragePolicy(updatePackage: UpdatePackage, threshold: Float)
    : StoragePolicy(updatePackage, threshold) {
    override fun limitationReason(availableSize: Float): String? {
        if (threshold > 0 && availableSize < threshold) {
            return "hitting \"extreme low storage\" limitation!"
        }
        return null
    }
}
