/*
 * Runs the extreme-low, low and sensitive storage policies, in that order, against one free-space
 * figure for one package. The first policy that rejects throws DownloadLimitationException, which
 * ends the loop, so later policies are not evaluated.
 */
package com.bytedance.geckox.policy.storage

import com.bytedance.geckox.exception.DownloadLimitationException
import com.bytedance.geckox.model.Resources
import com.bytedance.geckox.model.UpdatePackage

/**
 * 资源存储相关策略。
 */
class StoragePolicyChecker(
    /**
     * 可用存储空间(单位：M)
     */
    private val availableSize: Float,
    private val updatePackage: UpdatePackage,

    private val extremeLowEnabled: Boolean,
    private val lowThreshold: Float,
    private val whitelist: Resources?,
    private val sensitiveThreshold: Float,
    private val blocklist: Resources?
) {

    companion object {

        private const val EXTREME_LOW_MIN_STORAGE = 30f
        private const val STORAGE_NOT_SET = -1f

    }

    /**
     * - 极度不足: 30M
     * - 资源存储空间较少: 业务设置
     * - 资源存储空间敏感旧容器: 业务设置
     */
    private val policies: Array<StoragePolicy> by lazy {
        // With extremeLowEnabled false the threshold is -1, which ExtremeLowStoragePolicy treats
        // as off. When it is true, free space of 20 against the threshold of 30 is rejected.
        arrayOf<StoragePolicy>(
            ExtremeLowStoragePolicy(
                updatePackage,
                if (extremeLowEnabled) EXTREME_LOW_MIN_STORAGE else STORAGE_NOT_SET
            )
            , LowStoragePolicy(updatePackage, lowThreshold, whitelist)
            , SensitiveStoragePolicy(updatePackage, sensitiveThreshold, blocklist)
        )
    }

    // 遍历检测存储限制策略
    @Throws(DownloadLimitationException::class)
    fun enforceAll() {
        for (policy in policies) {
            policy.enforceLimit(availableSize)
        }
    }

}
