package com.bytedance.forest.model

/**
 * One sub-resource of a preload: its url, whether it is kept in memory, its expected size in
 * bytes and whether the CDN copy may be cached on disk.
 */
data class PreloadItem(
    val url: String,
    val enableMemory: Boolean,
    val size: Long,
    val enableCdnCache: Boolean
)
