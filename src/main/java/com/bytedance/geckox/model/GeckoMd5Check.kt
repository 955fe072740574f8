package com.bytedance.geckox.model

/**
 * Md5
 */

data class GeckoMd5Check(
    val md5: String
)
