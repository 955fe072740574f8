/*
 * Holds the video preload switch and size limits in bytes, which CacheConfigParser fills.
 */
package com.edu.classroom.base.settings

class CacheConfig(
    var enabled: Boolean = true,
    var maxPreloadSize: Int = 5242880, // 最大预加载5M视频
    var maxLruSize: Int = 524288000, // 最大lru 500M
)
