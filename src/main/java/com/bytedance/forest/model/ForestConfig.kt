package com.bytedance.forest.model

/**
 * memoryCacheSize is the byte budget of the memory cache. memoryCacheSettings turns the memory
 * cache off for a scene (a scene not named is cached).
 */
class ForestConfig(
    val geckoConfig: GeckoConfig,
    val memoryCacheSize: Int = 10 * 1024 * 1024,
    val memoryCacheSettings: Map<Scene, Boolean> = emptyMap()
)
