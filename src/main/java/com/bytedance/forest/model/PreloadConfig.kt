package com.bytedance.forest.model

/**
 * A page to preload and its sub-resources, grouped by kind (the keys of preload.json).
 */
class PreloadConfig(
    val mainUrl: String?,
    val type: PreloadType,
    val subResources: Map<String, List<PreloadItem>>?
)
