package com.bytedance.forest.model

/**
 * What a resource is for. Requests with no scene given are OTHER.
 */
enum class Scene {
    OTHER,
    WEB_MAIN_DOCUMENT,
    LYNX_TEMPLATE,
    LYNX_IMAGE,
    PRELOAD_CONFIG
}
