/*
 * Base for the storage checks: each subclass turns free space in megabytes into a rejection reason
 * or null, and enforceLimit converts any reason into a DownloadLimitationException.
 */
package com.bytedance.geckox.policy.storage

import com.bytedance.geckox.exception.DownloadLimitationException
import com.bytedance.geckox.logger.GeckoLogger
import com.bytedance.geckox.model.UpdatePackage

/**
 * 资源存储相关策略
 */
abstract class StoragePolicy(
    protected val updatePackage: UpdatePackage,
    /**
     * 触发策略的阀值(单位：M)
     */
    protected val threshold: Float
) {

    /**
     * 控制策略，如果有限制返回受限原因， 否则返回null
     */
    protected abstract fun limitationReason(availableSize: Float): String?

    @Throws(DownloadLimitationException::class)
    fun enforceLimit(availableSize: Float) {
        // A negative available size skips the check entirely, so no subclass ever sees one.
        if (availableSize < 0) return

        val reason = limitationReason(availableSize)
        if (reason != null) {
            GeckoLogger.d(
                "gecko-debug-tag",
                "$reason, Status=[availableSize : ${availableSize}Mb, threshold : ${threshold}Mb]."
            )
            // Callers learn of a rejection only through this exception, and enforceLimit returns
            // normally otherwise.
            throw DownloadLimitationException(
                "Cancel downloading for $updatePackage! Cause=[$reason]. Threshold : ${threshold}Mb."
            )
        }
    }

}
