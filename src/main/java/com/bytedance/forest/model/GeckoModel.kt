package com.bytedance.forest.model

/**
 * A resource of a gecko package: bundle is the file's path inside the channel.
 */
data class GeckoModel(
    val accessKey: String,
    val channel: String,
    val bundle: String
)
