package com.bytedance.forest.model

/**
 * A request that runs on the caller's thread when executed.
 */
interface SyncRequest {
    fun execute(): Response?
}
