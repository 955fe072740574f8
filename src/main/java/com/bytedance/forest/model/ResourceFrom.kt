package com.bytedance.forest.model

/**
 * Where a response's data came from.
 */
enum class ResourceFrom {
    MEMORY,
    GECKO,
    BUILTIN,
    CDN
}
