package com.bytedance.forest.model

/**
 * Where Forest finds gecko's offline packages: the access key, the root folder the gecko client
 * unpacks into (offlineDir/accessKey/channel/version/...), and the CDN path prefixes whose urls
 * are read as prefix/channel/bundle.
 */
class GeckoConfig(
    val accessKey: String,
    val offlineDir: String,
    val cdnPrefixes: List<String>
)
